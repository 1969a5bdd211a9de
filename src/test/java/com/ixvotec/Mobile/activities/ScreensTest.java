package com.ixvotec.Mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixvotec.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog;
import com.ixvotec.Mobile.dialogs.EditFoldersDialog;
import com.ixvotec.Mobile.dialogs.UnpairDialog;
import com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment;
import com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.TestModule;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.ipdiscovery.IDiscoveryManager;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.IMediaManager;

import dagger.ObjectGraph;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.ChromecastStandIn;
import standin.DesktopStandIn;
import standin.RelayStandIn;

/**
 * The screens as Robolectric starts them, on a service of their own, with the desktop and
 * Chromecast stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The tests read this device's player state, media, tracks, volume and idle reason to see what
     * reached it.
     */
    ChromecastStandIn mDevice;
    /**
     * The desktop's folder is the library; tests add files to it, put it to sleep, set its pairing
     * answer, and read its paired phones and its edit-folders count.
     */
    DesktopStandIn mDesktop;
    VideostreamService mService;
    /**
     * Set only by startService, as are the two fields below, so a test that uses them calls
     * startService first.
     */
    ObjectGraph mGraph;
    IKeystone mKeystone;
    VideostreamSettings mSettings;

    @Before
    public void setUp() throws Exception {
        mDevice = TestModule.chromecast();
        // Four files give three videos: library() waits for a media count of 3, so the .srt is not
        // counted as media. The two Show files form one series.
        mDesktop = TestModule.desktop("Show S01E01 Pilot.mkv", "Show S01E01 Pilot.srt", "Show S01E02 Second.mkv", "Alien (1979).mp4");
        // The desktop needs the device's address, since loads go through the desktop that holds
        // the media.
        mDesktop.setCastDevice("127.0.0.1", mDevice.getPort());
    }

    void startService() throws Exception {
        mService = TestModule.service();
        TestModule.bind(mService);
        // The service's graph extended with TestModule; the keystone and the settings are taken
        // from it.
        mGraph = mService.getServiceGraph().plus(new TestModule());
        mKeystone = mGraph.get(IKeystone.class);
        mSettings = mGraph.get(VideostreamSettings.class);
    }

    @After
    public void tearDown() throws Exception {
        TestModule.disconnect();
        mDesktop.stop();
        mDevice.stop();
    }

    /** Starts the service, pairs with the desktop and opens the library as the user would. */
    MainActivity library() throws Exception {
        startService();
        // The pairing below is handed the keystone's desktop list, so it waits for discovery and
        // the status poll to put the desktop in that list.
        TestModule.await(() -> !mKeystone.getDesktopList().isEmpty());
        mKeystone.startPairProcess();
        IMediaManager mediaManager = mGraph.get(IMediaManager.class);
        // Three media rows mean that the first sync after pairing has been applied.
        TestModule.await(() -> mediaManager.getMediaCount() == 3);
        // Marks setup as done, as the intro's installed button does in the first-launch test.
        mSettings.setHasCompletedSetup(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("userLaunched", true)).setup().get();
        // One row in the paired-computer list means the library has seen the paired desktop.
        TestModule.await(() -> main.mPairedComputerAdapter.getCount() == 1);
        return main;
    }

    /** The list's rows, each built by its adapter. */
    static View[] rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        View[] rows = new View[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView inflates a fresh row for every position, including rows the list
            // never laid out, so any row's text can be read.
            rows[i] = adapter.getView(i, null, list);
        }
        return rows;
    }

    static String listText(ListView list) {
        StringBuilder text = new StringBuilder();
        for (View row : rows(list)) {
            text.append(text(row));
        }
        return text.toString();
    }

    /**
     * Returns the first row whose text contains the string; when none does, the AssertionError
     * fails the test at once.
     */
    static View row(ListView list, String text) {
        for (View row : rows(list)) {
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the type, in the fragment manager's order.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theFirstLaunchGoesThroughTheIntroToTheLibraryOnceADesktopIsSeen() throws Exception {
        // While asleep the desktop is not found, so the intro's installed button starts disabled.
        mDesktop.mAsleep = true;
        startService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup is not yet complete, so the splash starts the intro.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started).setup().get();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2 holds the installed button; the wait lets the pager build that page before the
        // button is read.
        TestModule.await(() -> intro.findViewById(R.id.installed_vs_button) != null);
        View installed = intro.findViewById(R.id.installed_vs_button);
        assertFalse(installed.isEnabled());

        // the desktop app comes up, and the phone's next discovery pass finds it
        mDesktop.mAsleep = false;
        // Runs one discovery pass now, so the desktop that has just woken is found.
        mGraph.get(IDiscoveryManager.class).runOnce();
        TestModule.await(installed::isEnabled);
        // The click opens the library and records that setup is done.
        installed.performClick();
        started = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(mSettings.hasCompletedSetup());
        Robolectric.buildActivity(MainActivity.class, started).setup();

        // A second launch skips the intro and opens the library as user-launched.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("userLaunched", false));
    }

    @Test
    public void theLibraryListsTheVideosInBothTabsAndUpdatesAfterASync() throws Exception {
        MainActivity main = library();
        LibraryRecentDownloadsFragment recent = fragment(main, LibraryRecentDownloadsFragment.class);
        ListView recentList = recent.getView().findViewById(R.id.list_view);
        // Both tabs read the same synced library: the recent tab lists episodes by title, and the
        // A-Z tab shows the series as Show.
        TestModule.await(() -> listText(recentList).contains("Alien"));
        assertTrue(listText(recentList).contains("Pilot"));
        ListView alphabeticalList = fragment(main, LibraryAlphabeticalFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(listText(alphabeticalList).contains("Alien"));
        assertTrue(listText(alphabeticalList).contains("Show"));

        // a new download, and the user pulls to refresh
        new File(mDesktop.mFolder, "Brazil (1985).mp4").createNewFile();
        // The new file is on the desktop only, so the app picks it up only through the refresh.
        SwipeRefreshLayout pull = recent.getView().findViewById(R.id.swipe_refresh);
        // With no drag gesture made, the layout's private refresh listener is read by name and
        // called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // Each tab reads its own cursor, so both are waited for.
        TestModule.await(() -> listText(recentList).contains("Brazil") && listText(alphabeticalList).contains("Brazil"));
    }

    @Test
    public void searchFindsATitleAndSaysWhenNothingMatches() throws Exception {
        MainActivity main = library();
        main.mSearchItem.expandActionView();
        // "ali" must match "Alien" despite the case difference, and must match none of the Show
        // episodes.
        main.mSearchView.setQuery("ali", false);
        ListView results = main.findViewById(R.id.search_fragment_wrapper).findViewById(R.id.list_view);
        TestModule.await(() -> listText(results).contains("Alien"));
        assertFalse(listText(results).contains("Show"));

        main.mSearchView.setQuery("zzz", false);
        // A query with no match shows the no-results view.
        TestModule.await(() -> main.findViewById(R.id.search_no_results_wrapper).getVisibility() == View.VISIBLE);
    }

    /** Taps the series in the A-Z tab: its episodes show. */
    static ListView openTheSeries(MainActivity main) throws Exception {
        ListView alphabeticalList = fragment(main, LibraryAlphabeticalFragment.class).getView().findViewById(R.id.list_view);
        TestModule.await(() -> listText(alphabeticalList).contains("Show"));
        // Clicking the Show row opens the series' episode list in the main activity.
        row(alphabeticalList, "Show").performClick();
        return main.findViewById(R.id.media_group_media_list);
    }

    @Test
    public void aSeriesOpensItsEpisodes() throws Exception {
        MainActivity main = library();
        ListView episodes = openTheSeries(main);
        TestModule.await(() -> listText(episodes).contains("Pilot") && listText(episodes).contains("Second"));
        // The activity records that the series details are showing.
        assertTrue(main.mSeriesDetailsShowing);
    }

    /** Taps the movie in the Recent tab and picks the device in the Chromecast picker. */
    void cast(MainActivity main) throws Exception {
        ListView recentList = fragment(main, LibraryRecentDownloadsFragment.class).getView().findViewById(R.id.list_view);
        TestModule.await(() -> listText(recentList).contains("Alien"));
        // With no cast session yet, tapping a video opens the Chromecast picker.
        row(recentList, "Alien").performClick();
        pickTheDevice();
        // The peeker title shows the video once the device plays it.
        TestModule.await(() -> text((View) main.findViewById(R.id.peeker_title)).contains("Alien"));
    }

    /** Picks the device in the Chromecast picker, and waits for the video to play on it. */
    void pickTheDevice() throws Exception {
        // The picker opens from the tap's handler, so the test waits for it to be the latest shown
        // dialog.
        TestModule.await(() -> ShadowDialog.getLatestDialog() instanceof ChromecastDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView routes = ShadowDialog.getLatestDialog().findViewById(R.id.chromecast_route_list);
        TestModule.await(() -> listText(routes).contains("Living Room"));
        row(routes, "Living Room").performClick();
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PLAYING);
    }

    @Test
    public void aLibraryOpenedWhileTheCastConnectsShowsItConnecting() throws Exception {
        startService();
        IChromecast chromecast = mGraph.get(IChromecast.class);
        // a push asks to join a session the device has ended, which is tried for a while
        chromecast.joinSessionById("ended");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The connecting state shows as an animated icon on the Chromecast menu item.
            TestModule.await(() -> shadowOf(main).getOptionsMenu().findItem(R.id.chromecast_button).getIcon() instanceof AnimationDrawable);
        } finally {
            // Disconnects even when the wait fails, so the join attempts do not carry on past the
            // test.
            chromecast.disconnect();
        }
    }

    @Test
    public void aVideoTappedWithNoCastOpensThePickerThenPlaysOnTheDeviceAndShowsInTheControls() throws Exception {
        MainActivity main = library();
        cast(main);
        // The load's customData carries the file's full path, which ends with the video's file
        // name.
        assertTrue(mDevice.mMedia.getJSONObject("customData").getString("fullPath").endsWith("Alien (1979).mp4"));
        // The controls name the device the video plays on.
        assertTrue(text((View) main.findViewById(R.id.playing_on)).contains("Living Room"));
    }

    /** The view, once it is on screen. */
    static View shown(MainActivity main, int id) throws Exception {
        View view = main.findViewById(id);
        // isShown also needs every parent to be visible, so a button inside hidden controls is
        // waited for until the controls appear.
        TestModule.await(view::isShown);
        return view;
    }

    @Test
    public void theControlsPlayPauseSeekAndStop() throws Exception {
        MainActivity main = library();
        cast(main);
        shown(main, R.id.pause_button_main).performClick();
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PAUSED);
        shown(main, R.id.play_button_main).performClick();
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PLAYING);
        shown(main, R.id.sec_fwd_button_main).performClick();
        // optDouble gives NaN while customData has no offset, and NaN >= 30 is false, so the wait
        // goes on until a seek sets one.
        TestModule.await(() -> mDevice.mMedia.optJSONObject("customData").optDouble("offset") >= 30);
        double offset = mDevice.mMedia.optJSONObject("customData").optDouble("offset");
        shown(main, R.id.sec_back_button_main).performClick();
        // The back seek is checked against the offset the forward seek reached, whatever that was.
        TestModule.await(() -> mDevice.mMedia.optJSONObject("customData").optDouble("offset") < offset);
        main.findViewById(R.id.stop_button_main).performClick();
        // Stopping leaves the device idle with the cancelled reason.
        TestModule.await(() -> mDevice.mIdleReason == ChromecastStandIn.IDLE_REASON_CANCELED);
    }

    @Test
    public void theVolumeKeysOpenTheVolumeDialogAndSetTheDevicesVolume() throws Exception {
        MainActivity main = library();
        cast(main);
        // One volume-up press should bring the device's volume to 0.6, compared within 0.001
        // because the volume is a double.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        TestModule.await(() -> Math.abs(mDevice.mVolume - 0.6) < 0.001);
        Dialog volume = ShadowDialog.getLatestDialog();
        // The key press also opens the volume dialog.
        assertTrue(volume instanceof ChromecastVolumeDialog);
        assertTrue(volume.isShowing());

        // the controls' volume button opens it too while the video plays
        volume.dismiss();
        shown(main, R.id.volume_button_main).performClick();
        // The button shows the same dialog again: the assert reads the instance that the key press
        // opened.
        assertTrue(volume.isShowing());
    }

    @Test
    public void aSubtitlePickedInTheTrackDialogReachesTheDevice() throws Exception {
        MainActivity main = library();
        ListView episodes = openTheSeries(main);
        TestModule.await(() -> listText(episodes).contains("Pilot"));
        // Pilot is the episode with an .srt beside it in the folder.
        row(episodes, "Pilot").performClick();
        pickTheDevice();

        main.findViewById(R.id.track_selection_button_main).performClick();
        Spinner subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.subtitle_track_spinner);
        // The spinner holds two entries once the subtitle is listed; entry 1 must send the .srt's
        // absolute path on the desktop as selectedSubtitle.
        TestModule.await(() -> subtitles.getCount() == 2);
        subtitles.setSelection(1);
        String subtitle = new File(mDesktop.mFolder, "Show S01E01 Pilot.srt").getAbsolutePath();
        TestModule.await(() -> subtitle.equals(mDevice.mTracks.optString("selectedSubtitle")));
    }

    /** The drawer item's row on screen, with its group opened. */
    static View drawerRow(MainActivity main, long group, long item) {
        main.mDrawer.openDrawer();
        // An item inside a closed group has no position, so the group is toggled open at its own
        // position.
        if (main.mDrawer.getPosition(item) < 0) {
            main.mDrawer.getAdapter().toggleExpandable(main.mDrawer.getPosition(group));
        }
        // Lets the drawer open and its rows lay out before a view holder is looked up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder row = main.mDrawer.getRecyclerView().findViewHolderForAdapterPosition(main.mDrawer.getPosition(item));
        return row.itemView;
    }

    @Test
    public void addingAComputerEndsWhenTheDesktopAcceptsAndSaysSoWhenItRefuses() throws Exception {
        startService();
        // Pairing needs the desktop in the list, as in library().
        TestModule.await(() -> !mKeystone.getDesktopList().isEmpty());
        // The desktop refuses this first pairing.
        mDesktop.setPairAnswer(false);
        AddComputerActivity refused = Robolectric.buildActivity(AddComputerActivity.class).setup().get();
        // Runs the add screen's posted steps for 600 ms of main looper time.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Step 2e is the view the add screen shows after a refusal.
        TestModule.await(() -> refused.findViewById(R.id.add_activity_step_2e).getVisibility() == View.VISIBLE);

        // accepted, from the library's Add computer button: back in front, the library shows the videos
        mDesktop.setPairAnswer(true);
        mSettings.setHasCompletedSetup(true);
        ActivityController<MainActivity> library = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("userLaunched", true)).setup();
        MainActivity main = library.get();
        main.findViewById(R.id.add_computer_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The library is paused and stopped while the add screen is in front, as Android would do.
        library.pause().stop();
        AddComputerActivity accepted = Robolectric.buildActivity(AddComputerActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The add screen finishes itself once the desktop accepts.
        TestModule.await(accepted::isFinishing);
        // The library comes back to the front only after the add screen has finished, and its
        // lists fill from then on.
        library.restart().resume();
        ListView recentList = fragment(main, LibraryRecentDownloadsFragment.class).getView().findViewById(R.id.list_view);
        TestModule.await(() -> listText(recentList).contains("Alien") && main.findViewById(R.id.no_media_view).getVisibility() == View.GONE);
    }

    @Test
    public void unpairingFromTheDrawerTellsTheDesktop() throws Exception {
        MainActivity main = library();
        // Group 2, item 6 in the drawer opens the unpair dialog.
        drawerRow(main, 2, 6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnpairDialog && dialog.isShowing());
        ListView desktops = dialog.findViewById(R.id.desktop_list);
        assertTrue(listText(desktops).contains("Desk"));
        // Clicks the first desktop row through the list's item listener.
        desktops.performItemClick(rows(desktops)[0], 0, 0);
        // The desktop drops this phone, and the library drops the computer from its list.
        TestModule.await(() -> mDesktop.mPairedPhones.isEmpty() && main.mPairedComputerAdapter.getCount() == 0);
    }

    @Test
    public void editFoldersAsksTheDesktopAndShowsTheDialog() throws Exception {
        MainActivity main = library();
        // Group 2, item 4 is Edit folders; with one paired desktop online, that desktop is asked
        // exactly once.
        drawerRow(main, 2, 4).performClick();
        TestModule.await(() -> ShadowDialog.getLatestDialog() instanceof EditFoldersDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, mDesktop.mEditFoldersCount);
    }

    @Test
    public void theDrawersSettingsSwitchesAreKept() throws Exception {
        MainActivity main = library();
        // Group 8 holds the three switches, items 9 to 11; one click on each turns it off.
        drawerRow(main, 8, 9).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
        drawerRow(main, 8, 10).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
        drawerRow(main, 8, 11).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
        assertFalse(mSettings.showDownloadNotifications());
        assertFalse(mSettings.autoConnectToChromecast());
        assertFalse(mSettings.receivePushNotifications());
        // A new activity reads the three switches back from the settings.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.mShowDownloadNotifications.isChecked());
        assertFalse(again.mAutoConnectToChromecast.isChecked());
        assertFalse(again.mReceivePushNotifications.isChecked());
        // the library's lists fill, and the sale pushes stay off
        TestModule.await(() -> again.mPairedComputerAdapter.getCount() == 1);
        assertFalse(FirebaseMessaging.getInstance().topics.contains("sale"));
    }

    @Test
    public void withNothingBoughtThePremiumEntryStaysInTheDrawer() throws Exception {
        MainActivity main = library();
        assertTrue(mSettings.getIsPairedToUpdatedComputer());
        assertFalse(main.mPremiumHidden);
        // Item 7 is in the drawer while premium is not hidden.
        assertTrue(main.mDrawer.getPosition(7) >= 0);
        // Its row starts the upgrade screen.
        drawerRow(main, 7, 7).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSaleFlagInTheConfigFileBadgesThePremiumEntry() throws Exception {
        RelayStandIn relay = new RelayStandIn();
        relay.mEnableSale = true;
        // Port 0 gives the relay a free port, and its settings file has the sale flag on.
        relay.start(0);
        try {
            // The settings URL points at the relay before library() starts the service.
            RuntimeEnvironment.getApplication().getSharedPreferences(VideostreamSettings.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .edit().putString(VideostreamSettings.SETTINGS_URL, relay.getUrl() + "/settings/settings.json").commit();
            MainActivity main = library();
            // isOnSale turns true once the settings file has been read.
            TestModule.await(() -> main.isOnSale);
            // Gives the drawer time to redraw the premium row with its badge.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            assertTrue(text(drawerRow(main, 7, 7)).contains("On Sale!"));
        } finally {
            // Stops the relay even when an assert fails.
            relay.stop();
        }
    }

}

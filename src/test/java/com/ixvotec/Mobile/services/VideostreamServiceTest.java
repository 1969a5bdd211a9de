package com.ixvotec.Mobile.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.View;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls;
import com.ixvotec.Mobile.mediabuttons.impl.MediaButtonReceiver;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.Mobile.notifications.INotificationControls;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.TestClient;
import com.ixvotec.TestModule;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.keystone.Media;
import com.ixvotec.media.Track;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.ObjectGraph;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.ChromecastStandIn;
import standin.DesktopStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideostreamServiceTest {
    ChromecastStandIn mDevice;
    DesktopStandIn mDesktop;
    VideostreamService mService;
    IChromecast mChromecast;
    IKeystone mKeystone;
    IMediaManager mMediaManager;
    VideostreamSettings mSettings;
    TestClient mClient;

    @Before
    public void setUp() throws Exception {
        mDevice = TestModule.chromecast();
        mDesktop = TestModule.desktop("Show S01E01 Pilot.mkv", "Show S01E01 Pilot.srt", "Show S01E02 Second.mkv");
        mDesktop.setCastDevice("127.0.0.1", mDevice.getPort());
        mService = TestModule.service();
        ObjectGraph graph = mService.getServiceGraph().plus(new TestModule());
        mChromecast = graph.get(IChromecast.class);
        mKeystone = graph.get(IKeystone.class);
        mMediaManager = graph.get(IMediaManager.class);
        mSettings = graph.get(VideostreamSettings.class);
        mClient = new TestClient(mService);
        TestModule.await(() -> !mKeystone.getDesktopList().isEmpty() && !mChromecast.getState().routes.isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        TestModule.disconnect();
        mDesktop.stop();
        mDevice.stop();
    }

    String launch(ChromecastStandIn device) throws Exception {
        return ChromecastStandIn.request("127.0.0.1", device.getPort(), new JSONObject().put("cmd", "launch")
                .put("appId", mService.getString(R.string.chromecast_app_id))).getString("sessionId");
    }

    String launch() throws Exception {
        return launch(mDevice);
    }

    /** Whether the player's receiver of the notification's and the media buttons' broadcasts is registered. */
    boolean buttonsHeard() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof MediaButtonReceiver);
    }

    void start(String method, String sessionId) {
        Intent intent = new Intent(mService, VideostreamService.class).putExtra("method", method).putExtra("sessionId", sessionId);
        mService.onStartCommand(intent, 0, 2);
    }

    Notification notification() {
        return shadowOf(mService).getLastForegroundNotification();
    }

    /** The playback notification's expanded view, as it is shown now. */
    View expandedView() {
        return notification().bigContentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    /** Presses a button of the playback notification's expanded view. */
    void press(int button) {
        expandedView().findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestModule.runStartedServices();
    }

    /** Has a screen load the pilot. */
    Media loadThePilot() {
        Media pilot = mMediaManager.getMediaById(new File(mDesktop.mFolder, "Show S01E01 Pilot.mkv").getPath());
        Bundle bundle = new Bundle();
        bundle.putSerializable("media", pilot);
        mClient.sendMessage(R.string.load_media, bundle);
        return pilot;
    }

    /** Pairs, connects to the device and has a screen load the pilot, which then plays. */
    void play() throws Exception {
        mKeystone.startPairProcess();
        TestModule.await(() -> mMediaManager.getMediaCount() == 2);
        Media pilot = loadThePilot();
        TestModule.await(() -> mClient.mMessages.containsKey("promptSelect"));
        Bundle route = new Bundle();
        route.putString("routeId", mChromecast.getState().routes.get(0).getId());
        mClient.sendMessage(R.string.chromecast_connect_to_id, route);
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PLAYING && mChromecast.isPlaying());
        assertEquals(pilot.id, mDesktop.mPlayingMediaId);
    }

    @Test
    public void aScreenThatBindsGetsTheDesktopsTheCastAndThePlayer() throws Exception {
        TestModule.await(() -> mClient.mMessages.containsKey("desktopList") && mClient.mMessages.containsKey("chromecastState")
                && mClient.mMessages.containsKey("playerState") && mClient.mMessages.containsKey("trackList AudioTrack"));
        // no desktop has answered a ping
        assertFalse(mClient.mMessages.containsKey("pingedComputerFound"));
    }

    @Test
    public void aVideoLoadedWhileDisconnectedAsksForADeviceAndLoadsOnItAndShowsTheNotification() throws Exception {
        assertNull(notification());
        play();
        assertNotNull(notification());
        assertFalse(shadowOf(mService).isForegroundStopped());
    }

    @Test
    public void theNotificationButtonsAct() throws Exception {
        play();
        press(R.id.statusbar_expanded_pause_button);
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PAUSED);
        press(R.id.statusbar_expanded_play_button);
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PLAYING);

        Bundle seek = new Bundle();
        seek.putLong("position", 300000);
        mClient.sendMessage(R.string.seek, seek);
        TestModule.await(() -> mChromecast.getProgress() >= 300000);
        press(R.id.statusbar_expanded_rewind_30_button);
        TestModule.await(() -> mDevice.mMedia.optJSONObject("customData").optDouble("offset") < 300);
        assertEquals(270, mDevice.mMedia.optJSONObject("customData").optDouble("offset"), 5);

        // Stop while the device is busy: it is held until its connection has read the button's
        // remoteStop and waits, so the stop and the close reach it before it answers into the
        // closed connection. It takes the stop all the same.
        synchronized (mDevice) {
            expandedView().findViewById(R.id.statusbar_expanded_stop_button).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().equals("chromecast-client") && thread.getState() == Thread.State.BLOCKED); ) {
                Thread.sleep(10);
            }
            TestModule.runStartedServices();
        }
        TestModule.await(() -> mDevice.mSessionId == null && !mChromecast.isConnected());
        assertTrue(shadowOf(mService).isForegroundStopped());
    }

    @Test
    public void theUpNextControlsShowTheOfferAndSendTheAnswer() throws Exception {
        mDesktop.mDuration = 2;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaybackControllerConnector player = new PlaybackControllerConnector(activity);
        NextEpisodeControls controls = new NextEpisodeControls(new SmartConnector(activity), activity, player);
        controls.setView(activity.getLayoutInflater().inflate(R.layout.activity_main, null).findViewById(R.id.current_video_done_another_one_ready));
        player.bindService(VideostreamService.class);
        play();
        TestModule.await(() -> controls.getView().getVisibility() == View.VISIBLE);
        controls.getView().findViewById(R.id.next_episode_play_button).performClick();
        TestModule.await(() -> mDevice.mMedia.optJSONObject("customData").optString("fullPath").endsWith("S01E02 Second.mkv"));
    }

    /** Whether the playback notification's expanded view shows the button. */
    boolean shows(int button) {
        return expandedView().findViewById(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anEpisodeWithANextOneEndsWithPlayNextAndCancelInTheNotification() throws Exception {
        mDesktop.mDuration = 2;
        play();
        TestModule.await(() -> shows(R.id.statusbar_expanded_play_next_button) && shows(R.id.statusbar_expanded_cancel_next_button));
        press(R.id.statusbar_expanded_cancel_next_button);
        TestModule.await(() -> mDevice.mNext == null && !shows(R.id.statusbar_expanded_play_next_button));

        // the pilot again, and this time the next episode is taken
        loadThePilot();
        TestModule.await(() -> shows(R.id.statusbar_expanded_play_next_button));
        press(R.id.statusbar_expanded_play_next_button);
        TestModule.await(() -> mDevice.mMedia.optJSONObject("customData").optString("fullPath").endsWith("S01E02 Second.mkv"));
    }

    @Test
    public void theCloseButtonDisconnects() throws Exception {
        play();
        assertTrue(buttonsHeard());
        press(R.id.statusbar_expanded_close_button);
        TestModule.await(() -> !mChromecast.isConnected());
        assertTrue(shadowOf(mService).isForegroundStopped());
        assertFalse(buttonsHeard());
        // disconnect leaves the receiver playing
        assertNotNull(mDevice.mSessionId);
    }

    @Test
    public void aNotificationShownRightAfterAHideStays() throws Exception {
        play();
        INotificationControls notification = mService.getServiceGraph().plus(new TestModule()).get(INotificationControls.class);
        notification.hide(false);
        notification.show();
        Thread.sleep(1500);
        assertFalse(shadowOf(mService).isForegroundStopped());
    }

    @Test
    public void belowJellyBeanTheNotificationGoesWithHide() throws Exception {
        INotificationControls notification = mService.getServiceGraph().plus(new TestModule()).get(INotificationControls.class);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        try {
            notification.show();
            notification.hide(true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(0, shadowOf((NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aMediaButtonActs() throws Exception {
        play();
        // one without the button's extra is ignored
        mService.sendBroadcast(new Intent(MediaButtonReceiver.INTENT_NAME));
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(mService.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        mService.sendBroadcast(intent);
        TestModule.await(() -> mDevice.mPlayerState == ChromecastStandIn.PLAYER_STATE_PAUSED);
    }

    @Test
    public void theMethodExtrasJoinDisconnectAndStop() throws Exception {
        // a session the device doesn't run is given up after 25 s, on the connector's timer, and
        // the player still tells the screens it is cleared
        start("joinSession", "ended");
        Thread.sleep(26000);
        TestModule.await(() -> mClient.mMessages.containsKey("mediaUnloaded"));

        String sessionId = launch();
        start("joinSession", sessionId);
        TestModule.await(() -> mChromecast.isConnected());
        assertEquals(sessionId, mChromecast.getSessionId());

        start("disconnect", null);
        TestModule.await(() -> !mChromecast.isConnected());
        assertEquals(sessionId, mDevice.mSessionId);

        start("joinSession", sessionId);
        TestModule.await(() -> mChromecast.isConnected());
        start("stopAndDisconnect", null);
        TestModule.await(() -> mDevice.mSessionId == null && !mChromecast.isConnected());
    }

    @Test
    public void aPlayingDesktopWithASessionIsJoinedOnceUntilReset() throws Exception {
        // the device the phone knows runs another session; the desktop plays on one found later
        launch();
        ChromecastStandIn bedroom = new ChromecastStandIn("Bedroom");
        bedroom.start(0);
        try {
            mDesktop.setCastDevice("127.0.0.1", bedroom.getPort());
            mSettings.setHasCompletedSetup(true);
            mDesktop.mSessionId = launch(bedroom);
            mDesktop.mPlayingMediaId = new File(mDesktop.mFolder, "Show S01E01 Pilot.mkv").getPath();
            bedroom.load(new JSONObject().put("customData", new JSONObject().put("fullPath", new File(mDesktop.mPlayingMediaId).getAbsolutePath())
                    .put("duration", 600)), null, null);
            TestModule.await(() -> mChromecast.isConnecting() || mChromecast.isConnected());
            RuntimeEnvironment.getApplication().getSharedPreferences(MediaRouter.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putString(MediaRouter.CAST_DEVICES, "127.0.0.1:" + mDevice.getPort() + ",127.0.0.1:" + bedroom.getPort()).commit();
            TestModule.await(() -> mChromecast.isConnected());
            assertEquals(mDesktop.mSessionId, mChromecast.getSessionId());

            mChromecast.disconnect();
            Thread.sleep(3000);
            ShadowLooper.idleMainLooper();
            assertFalse(mChromecast.isConnected() || mChromecast.isConnecting());

            mClient.sendMessage(R.string.reset_auto_connect, new Bundle());
            TestModule.await(() -> mChromecast.isConnected());
        } finally {
            bedroom.stop();
        }
    }

    @Test
    public void aTrackSelectedReachesTheReceiverAndTheListsReachTheScreen() throws Exception {
        play();
        TestModule.await(() -> {
            Bundle list = mClient.mMessages.get("trackList SubtitleTrack");
            return list != null && !((java.util.List<?>) list.getSerializable("trackList")).isEmpty();
        });
        String subtitle = new File(mDesktop.mFolder, "Show S01E01 Pilot.srt").getAbsolutePath();
        Bundle selection = new Bundle();
        selection.putString("type", "SubtitleTrack");
        selection.putString("identifier", subtitle);
        mClient.sendMessage(R.string.select_track, selection);
        TestModule.await(() -> {
            Bundle selected = mClient.mMessages.get("trackSelected SubtitleTrack");
            return selected != null && selected.getSerializable("track") != null
                    && subtitle.equals(((Track) selected.getSerializable("track")).identifier);
        });
    }

    @Test
    public void theFixerSetsTheCastUpAgainAndStops() throws Exception {
        ServiceController<ChromecastFixerService> fixer = Robolectric.buildService(ChromecastFixerService.class).create().startCommand(0, 1);
        assertTrue(mSettings.getLastFixTime() > 0);
        assertFalse(shadowOf(fixer.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(fixer.get()).isStoppedBySelf());
    }
}

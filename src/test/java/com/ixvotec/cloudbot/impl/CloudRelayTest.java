/*
 * Drives the phone-side push and cloud-relay code end to end against a RelayStandIn and a
 * DesktopStandIn that each test starts and stops. setUp starts the relay and a desktop holding one
 * video, and points the desktop at that relay. Each test then calls startService, which writes the
 * relay URLs into shared preferences before it builds the service and reads components from its
 * object graph, so those steps must run in that order. Helpers register for pushes, pair with the
 * desktop or add a file for it to find. The tests then wait on the relay's recorded phones and
 * messages, the keystone's desktop list and posted notifications.
 */
package com.ixvotec.cloudbot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.TestModule;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.cloudbot.ICloudBot;
import com.ixvotec.cloudbot.IPushController;
import com.ixvotec.cloudbot.Settings;
import com.ixvotec.constants.impl.Constants;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.IMediaManager;

import dagger.ObjectGraph;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.ChromecastStandIn;
import standin.DesktopStandIn;
import standin.RelayStandIn;

@RunWith(RobolectricTestRunner.class)
public class CloudRelayTest {
    /**
     * mRelay and mDesktop are made in setUp and stopped in tearDown. mService, mKeystone,
     * mPushController, mSettings and mGraph stay null until a test calls startService, and a
     * second call replaces them.
     */
    RelayStandIn mRelay;
    DesktopStandIn mDesktop;
    VideostreamService mService;
    IKeystone mKeystone;
    IPushController mPushController;
    Settings mSettings;
    ObjectGraph mGraph;

    /**
     * Starts a new relay with 0 as its port; the port it ends up on is read back through getPort
     * and its address through getUrl, which lets the restart test bring a relay back where the
     * stored URLs point.
     */
    static RelayStandIn relay() throws Exception {
        RelayStandIn relay = new RelayStandIn();
        relay.start(0);
        return relay;
    }

    /** Points push at gcmRelay and the cloud relay at cloudBotRelay, then starts the service. */
    void startService(RelayStandIn gcmRelay, RelayStandIn cloudBotRelay) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both preferences are written with commit, which finishes the write before returning, so
        // the service built next reads the test relays' URLs.
        context.getSharedPreferences(GoogleCloudMessaging.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(GoogleCloudMessaging.SERVER_URL, gcmRelay.getUrl()).commit();
        context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.CLOUD_BOT_URL, cloudBotRelay.getUrl()).commit();
        mService = TestModule.service();
        // The test's components are fetched from the service's own graph extended with TestModule.
        mGraph = mService.getServiceGraph().plus(new TestModule());
        mKeystone = mGraph.get(IKeystone.class);
        mPushController = mGraph.get(IPushController.class);
        mSettings = mGraph.get(Settings.class);
    }

    @Before
    public void setUp() throws Exception {
        // Every test gets its own relay, and the desktop is told its URL before any service
        // exists.
        mRelay = relay();
        mDesktop = TestModule.desktop("Show S01E01 Pilot.mkv");
        mDesktop.setRelay(mRelay.getUrl());
    }

    @After
    public void tearDown() {
        mDesktop.stop();
        mRelay.stop();
    }

    /**
     * Registers through the push controller and blocks until the callback runs, throwing a
     * TimeoutException after 10 seconds; the callback may pass null, which
     * anIdTheRelayRefusesIsNotStored expects.
     */
    String register() throws Exception {
        CompletableFuture<String> id = new CompletableFuture<>();
        mPushController.register(id::complete);
        return id.get(10, TimeUnit.SECONDS);
    }

    /**
     * Waits for the desktop to be found and pairs with it. It then waits until the single video
     * from setUp is in the media library and the relay holds a registration id for this phone's
     * keystone id, before any test sends pushes.
     */
    void pair() throws Exception {
        TestModule.await(() -> !mKeystone.getDesktopList().isEmpty());
        mKeystone.startPairProcess();
        IMediaManager mediaManager = mGraph.get(IMediaManager.class);
        TestModule.await(() -> mediaManager.getMediaCount() == 1);
        TestModule.await(() -> mRelay.mPhones.containsKey(mKeystone.getKeystoneId()));
    }

    /**
     * Takes the first listed desktop; iterator().next() throws NoSuchElementException on an empty
     * list, so callers wait for a desktop first.
     */
    Desktop desktop() {
        return mKeystone.getDesktopList().iterator().next();
    }

    NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Adds a video to the desktop's folder and has it rescan, which pushes downloadComplete. */
    void download(String name) throws Exception {
        new File(mDesktop.mFolder, name).createNewFile();
        mDesktop.rescan();
    }

    @Test
    public void theServiceRegistersOnceAndRegistersAgainAfterAnUpdate() throws Exception {
        startService(mRelay, mRelay);
        // stored as the app's versionCode once the relay accepted it
        TestModule.await(() -> mSettings.getRegistrationAppVersion() == 185);
        String registrationId = mSettings.getRegistrationId();
        // The id the service stored is the one the relay holds for this keystone, and asking again
        // returns that same id.
        assertEquals(registrationId, mRelay.mPhones.get(mKeystone.getKeystoneId()));
        assertEquals(registrationId, register());

        // Marking the stored id as coming from an older app version (184 against the current 185)
        // makes the next register obtain a new id and store 185 again.
        mSettings.setRegistrationAppVersion(184);
        String renewed = register();
        assertNotEquals(registrationId, renewed);
        assertEquals(renewed, mSettings.getRegistrationId());
        assertEquals(185, mSettings.getRegistrationAppVersion());
    }

    @Test
    public void anIdTheRelayRefusesIsNotStored() throws Exception {
        // A second relay serves push registration while the cloud relay stays at mRelay; the test
        // expects register to report null and nothing to be stored.
        RelayStandIn other = relay();
        try {
            startService(other, mRelay);
            assertNull(register());
            assertNull(mSettings.getRegistrationId());
        } finally {
            other.stop();
        }
    }

    @Test
    public void aJoinSessionPushJoinsThatSessionAfterTheAppStartsAgainWithItsIdStored() throws Exception {
        ChromecastStandIn device = TestModule.chromecast();
        try {
            startService(mRelay, mRelay);
            pair();
            // the app's process ends, and its wait for pushes with it; then the app starts again
            int port = mRelay.getPort();
            mRelay.stop();
            // GoogleCloudMessaging keeps instances in a static map that lives as long as the JVM;
            // clearing it makes the next service start without them, as a new process would.
            ReflectionHelpers.<Map<?, ?>>getStaticField(GoogleCloudMessaging.class, "sInstances").clear();
            mRelay.start(port);
            startService(mRelay, mRelay);
            // Launching the app on the Chromecast device with the app id from resources yields the
            // session id that the desktop then pushes.
            String sessionId = ChromecastStandIn.request("127.0.0.1", device.getPort(), new JSONObject().put("cmd", "launch")
                    .put("appId", mService.getString(R.string.chromecast_app_id))).getString("sessionId");
            mDesktop.push(new JSONObject().put("method", "joinSession").put("sessionId", sessionId));
            IChromecast chromecast = mGraph.get(IChromecast.class);
            // The connection happens asynchronously, so the test polls isConnected before it
            // compares the joined session with the pushed one.
            TestModule.await(chromecast::isConnected);
            assertEquals(sessionId, chromecast.getSessionId());
        } finally {
            device.stop();
        }
    }

    @Test
    public void aDownloadPushShowsItsNotificationUnlessTheyAreOffAndTheTrialOneWhenExpired() throws Exception {
        startService(mRelay, mRelay);
        pair();
        download("Alien (1979).mp4");
        TestModule.await(() -> shadowOf(notifications()).size() == 1);
        Notification downloaded = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(mService.getString(R.string.download_complete_notification_title), shadowOf(downloaded).getContentTitle());

        // Notifications are cleared first, so the zero below counts only what the second download
        // might post.
        notifications().cancelAll();
        mGraph.get(VideostreamSettings.class).setShowDownloadNotifications(false);
        download("Brazil (1985).mp4");
        // Once the relay has carried the second push, the test waits a second and runs started
        // services, so any notification it could post has had its chance before the count is
        // checked.
        TestModule.await(() -> mRelay.mMessages.size() == 2);
        Thread.sleep(1000);
        TestModule.runStartedServices();
        assertEquals(0, shadowOf(notifications()).size());

        mGraph.get(VideostreamSettings.class).setShowDownloadNotifications(true);
        // With download notifications back on and the trial marked expired, the third download is
        // checked by waiting for the notification posted under id 11011.
        mDesktop.mTrialExpired = true;
        download("Cube (1997).mp4");
        TestModule.await(() -> shadowOf(notifications()).getNotification(11011) != null);
    }

    @Test
    public void anOfflineDesktopIsUnpairedAndWokenThroughTheRelay() throws Exception {
        startService(mRelay, mRelay);
        pair();
        mDesktop.mAsleep = true;
        // A desktop that stops answering stays in the keystone's list with a null ip.
        TestModule.await(() -> desktop().ip == null);

        // The wake-up goes through the relay; the desktop leaving its asleep state and its ip
        // coming back show that the wake reached it.
        mKeystone.wakeUpDesktops();
        TestModule.await(() -> !mDesktop.mAsleep);
        TestModule.await(() -> desktop().ip != null);

        // a caller that asks for the relay's answer gets it: delivered, or no such destination
        ICloudBot cloudBot = mGraph.get(ICloudBot.class);
        CompletableFuture<Boolean> delivered = new CompletableFuture<>();
        // wakeUp for a known keystone id completes with true, and unpair for an id the relay has
        // no destination for completes with false.
        cloudBot.wakeUp(desktop().keystoneId, delivered::complete);
        assertTrue(delivered.get(10, TimeUnit.SECONDS));
        CompletableFuture<Boolean> unknown = new CompletableFuture<>();
        cloudBot.unpair("unknown", unknown::complete);
        assertFalse(unknown.get(10, TimeUnit.SECONDS));

        mDesktop.mAsleep = true;
        TestModule.await(() -> desktop().ip == null);
        // Unpairing while the desktop is asleep still clears its paired phones and drops it from
        // the keystone's list.
        mKeystone.unpairDesktop(desktop().keystoneId);
        TestModule.await(() -> mDesktop.mPairedPhones.isEmpty());
        TestModule.await(() -> mKeystone.getDesktopList().isEmpty());
    }
}

package com.ixvotec.chromecast.impl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvotec.Mobile.R;
import com.ixvotec.TestModule;
import com.ixvotec.chromecast.BasicChromecastHandler;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.media.Video;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ChromecastStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChromecastAPITest {
    ChromecastStandIn mDevice;
    ChromecastAPI mChromecast;
    /**
     * Events are kept in arrival order, so tests can compare indexOf values to check sequence.
     */
    List<String> mEvents = new CopyOnWriteArrayList<>();
    List<Video> mVideos = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mDevice = TestModule.chromecast();
        mChromecast = TestModule.graph().get(ChromecastAPI.class);
        mChromecast.addHandler(new BasicChromecastHandler() {
            @Override public void onRouteAdded(SerializableRoute route) { mEvents.add("added " + route.getName()); }
            @Override public void onRouteRemoved(SerializableRoute route) { mEvents.add("removed " + route.getName()); }
            @Override public void onChromecastConnecting() { mEvents.add("connecting"); }
            @Override public void onChromecastConnected(SerializableRoute route) { mEvents.add("connected " + route.getName()); }
            @Override public void onChromecastDisconnected() { mEvents.add("disconnected"); }
            // Double's toString gives the text, so setVolume(0.25, true) is recorded as "volume
            // 0.25 true".
            @Override public void onChromecastVolumeChanged(double volume, boolean isMuted) { mEvents.add("volume " + volume + " " + isMuted); }
            @Override public void onChromecastVideoLoaded(Video video) { mVideos.add(video); mEvents.add("loaded"); }
            @Override public void onChromecastBuffering() { mEvents.add("buffering"); }
            @Override public void onChromecastPlaying() { mEvents.add("playing"); }
            @Override public void onChromecastPaused() { mEvents.add("paused"); }
            @Override public void onChromecastProgress(long progress) { mEvents.add("progress"); }
            @Override public void onChromecastVideoFinished() { mEvents.add("finished"); }
            @Override public void onChromecastVideoCanceled() { mEvents.add("canceled"); }
        });
        // the service set the cast up as it started, and may have found the device already
        TestModule.await(() -> !mChromecast.getState().routes.isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        // Goes through the service's start command while the device still runs, so the connection
        // ends inside this test.
        TestModule.disconnect();
        mDevice.stop();
    }

    void connect() throws Exception {
        // Connects to the first route, the one setUp waited for, and blocks until the handler
        // reports the connection.
        mChromecast.connectById(mChromecast.getState().routes.get(0).getId());
        TestModule.await(() -> mEvents.contains("connected Living Room"));
    }

    /**
     * Duration is in seconds, and the API turns it into milliseconds: 60 gives getDuration 60000.
     * contentId escapes the space as %20, while fullPath keeps the raw path, which becomes the
     * Video id.
     */
    JSONObject media(double duration) throws Exception {
        return new JSONObject().put("contentId", "file:///v/Show%20S01E01.mkv").put("customData", new JSONObject()
                .put("fullPath", "/v/Show S01E01.mkv").put("title", "Show").put("subtitle", "Pilot")
                .put("duration", duration).put("offset", 0).put("type", "video"));
    }

    @Test
    public void aDeviceIsARouteUntilItGoes() throws Exception {
        assertEquals("Living Room", mChromecast.getState().routes.get(0).getName());
        mDevice.stop();
        TestModule.await(() -> mEvents.contains("removed Living Room"));
        assertTrue(mChromecast.getState().routes.isEmpty());
    }

    @Test
    public void connectingByRouteLaunchesTheReceiverAndAsksForTracks() throws Exception {
        connect();
        assertTrue(mEvents.indexOf("connecting") < mEvents.indexOf("connected Living Room"));
        assertTrue(mEvents.contains("volume 0.5 false"));
        assertTrue(mChromecast.isConnected());
        // The API must report the session id the device created when it launched the receiver.
        assertEquals(mDevice.mSessionId, mChromecast.getSessionId());
        assertEquals("Living Room", mChromecast.getState().currentRoute.getName());
        // fetchTrackData went over the app's channel: the device learnt the channel from it
        TestModule.await(() -> mDevice.mCustomNamespace != null);
    }

    @Test
    public void joiningARunningSessionByItsIdOrByNone() throws Exception {
        // Launches the receiver straight on the device, so a session is already running before the
        // phone joins it.
        String sessionId = ChromecastStandIn.request("127.0.0.1", mDevice.getPort(),
                new JSONObject().put("cmd", "launch").put("appId", RuntimeEnvironment.getApplication().getString(R.string.chromecast_app_id))).getString("sessionId");
        mChromecast.joinSessionById(sessionId);
        TestModule.await(() -> mChromecast.isConnected());
        assertEquals(sessionId, mChromecast.getSessionId());

        mChromecast.disconnect();
        // With an empty id the test expects the phone to join that same running session.
        mChromecast.joinSessionById("");
        TestModule.await(() -> mChromecast.isConnected());
        assertEquals(sessionId, mChromecast.getSessionId());
    }

    @Test
    public void aFailedLaunchEndsInDisconnected() throws Exception {
        // Restricts the app ids the device accepts so the receiver launch fails. The attempt must
        // then end in "disconnected", neither connecting nor connected.
        mDevice.mAppIds = Set.of("ANOTHER");
        mChromecast.connectById(mChromecast.getState().routes.get(0).getId());
        TestModule.await(() -> mEvents.contains("disconnected"));
        assertFalse(mChromecast.isConnecting());
        assertFalse(mChromecast.isConnected());
    }

    @Test
    public void aConnectionCancelledBeforeItsFirstTryLaunchesNothing() throws Exception {
        mChromecast.connectById(mChromecast.getState().routes.get(0).getId());
        mChromecast.disconnect();
        // Idles the main looper twenty times with 50 ms sleeps, about one second, to give any
        // pending try time to run. The device must still hold no session.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(mChromecast.isConnected());
        assertNull(mDevice.mSessionId);
    }

    @Test
    public void disconnectLeavesTheReceiverAndStopAndDisconnectStopsIt() throws Exception {
        connect();
        mChromecast.disconnect();
        // No await here: the disconnected event and the cleared route must be there as soon as
        // disconnect returns. The session stays, since plain disconnect leaves the receiver
        // running.
        assertTrue(mEvents.contains("disconnected"));
        assertNull(mChromecast.getState().currentRoute);
        assertTrue(mDevice.mSessionId != null);

        // Cleared so the second connect's wait for "connected Living Room" is not met by the first
        // connection's event.
        mEvents.clear();
        connect();
        mChromecast.stopAndDisconnect();
        TestModule.await(() -> mDevice.mSessionId == null);
        assertFalse(mChromecast.isConnected());
    }

    @Test
    public void volumeAndMuteGoBothWays() throws Exception {
        connect();
        mChromecast.setVolume(0.25, true);
        TestModule.await(() -> mEvents.contains("volume 0.25 true"));
        assertEquals(0.25, mDevice.mVolume, 0);
        assertTrue(mDevice.mMuted);

        // The volume changes on the device's side and carries no mute flag; the phone must see
        // 0.75 with mute still true.
        ChromecastStandIn.request("127.0.0.1", mDevice.getPort(), new JSONObject().put("cmd", "volume").put("level", 0.75));
        TestModule.await(() -> mEvents.contains("volume 0.75 true"));
        assertEquals(0.75, mChromecast.getState().currentVolume, 0);
    }

    @Test
    public void aVideoOnTheDevicePlaysPausesAndFinishes() throws Exception {
        connect();
        // an idle device reports finished on connect
        TestModule.await(() -> mEvents.contains("finished"));
        // Cleared so the later wait for "finished" after the seek is not met by the event from
        // connecting.
        mEvents.clear();
        mDevice.load(media(60), null, null);
        TestModule.await(() -> mEvents.contains("playing"));
        assertTrue(mEvents.contains("buffering"));
        Video video = mVideos.get(0);
        assertEquals("/v/Show S01E01.mkv", video.getId());
        assertEquals("Show", video.getSeries());
        assertEquals("Pilot", video.getTitle());
        // 60 seconds in customData become 60000 ms.
        assertEquals(60000, video.getDuration());
        assertEquals(Video.TYPE_VIDEO, video.getType());
        TestModule.await(() -> mEvents.contains("progress"));

        mChromecast.pauseVideo();
        TestModule.await(() -> mEvents.contains("paused"));
        assertEquals(ChromecastStandIn.PLAYER_STATE_PAUSED, mDevice.mPlayerState);
        // Removed so the wait after playVideo needs a fresh "playing" event.
        mEvents.remove("playing");
        mChromecast.playVideo();
        TestModule.await(() -> mEvents.contains("playing"));
        assertEquals(ChromecastStandIn.PLAYER_STATE_PLAYING, mDevice.mPlayerState);

        // A seek to 59000 ms becomes an offset of 59.0 seconds on the device; with a 60 second
        // video that point is near its end, and the test expects "finished".
        mChromecast.seekVideo(59000);
        TestModule.await(() -> mEvents.contains("finished"));
        assertEquals(59.0, mDevice.mMedia.getJSONObject("customData").getDouble("offset"), 0);
    }

    @Test
    public void stopFromThePhoneCancelsTheVideo() throws Exception {
        connect();
        mDevice.load(media(60), null, null);
        TestModule.await(() -> mEvents.contains("playing"));
        mChromecast.stopVideo();
        TestModule.await(() -> mEvents.contains("canceled"));
        assertEquals(ChromecastStandIn.IDLE_REASON_CANCELED, mDevice.mIdleReason);
    }

    @Test
    public void theDeviceOffersTheNextEpisode() throws Exception {
        List<JSONArray> prompts = new CopyOnWriteArrayList<>();
        mChromecast.onMessage("prompt-next-episode", (message, response) -> prompts.add(message));
        connect();
        // The prompt travels over the app's own channel, so the test waits until the device has
        // learnt that channel.
        TestModule.await(() -> mDevice.mCustomNamespace != null);
        JSONObject next = new JSONObject().put("metadata", new JSONObject().put("path", "/v/Show S01E02.mkv")
                .put("series", "Show").put("season", "1").put("episodes", new JSONArray().put("2")))
                .put("screenshot", "").put("media", media(60));
        // A one-second video with next passed as the third argument; the test expects exactly one
        // prompt, whose first entry carries next's path.
        mDevice.load(media(1), null, next);
        TestModule.await(() -> prompts.size() == 1);
        assertEquals("/v/Show S01E02.mkv", prompts.get(0).getJSONObject(0).getString("path"));
    }
}

/*
 * Keeps a Chromecast session, the desktops reported by the keystone component and media loading in
 * step. The first onStart makes this class the handler for the service connector and registers the
 * keystone, Chromecast and Wi-Fi handlers. loadMedia sends media at once when a Chromecast is
 * connected; otherwise the media waits in mPendingMedia until the Chromecast handler reports a
 * connection. While a connection is pending, a timer repeatedly starts ChromecastFixerService.
 * Discovery is throttled only while a video is loaded.
 */
package com.ixvotec.Mobile.services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.managers.WifiManager;
import com.ixvotec.Mobile.notifications.INotificationControls;
import com.ixvotec.Mobile.servicepipe.service.ChromecastServiceConnector;
import com.ixvotec.Mobile.servicepipe.service.KeystoneConnector;
import com.ixvotec.Mobile.servicepipe.service.MediaManagerConnector;
import com.ixvotec.Mobile.servicepipe.service.MediaPlayerConnector;
import com.ixvotec.Mobile.servicepipe.service.VideostreamServiceConnector;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.chromecast.BasicChromecastHandler;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.cloudbot.IPushController;
import com.ixvotec.ipdiscovery.IDiscoveryManager;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.SimpleKeystoneHandler;
import com.ixvotec.media.Video;
import com.ixvotec.utils.Callback;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * VideostreamServiceConnector calls back into this class after setHandler runs in onStart.
 */
public class VideostreamService extends MainService implements VideostreamServiceConnector.Handler {

    public static final String TAG = "VideostreamService";
    @Inject
    IPushController gcm;
    @Inject
    KeystoneConnector mKeystoneConnector;
    @Inject
    IKeystone mKeystone;
    @Inject
    IChromecast mChromecast;
    @Inject
    ChromecastServiceConnector mChromecastConnector;
    @Inject
    VideostreamServiceConnector mServiceConnector;
    @Inject
    MediaManagerConnector mMediaManagerConnector;
    @Inject
    MediaPlayerConnector mMediaPlayerConnector;
    @Inject
    VideostreamAnalytics mAnalytics;
    @Inject
    VideostreamSettings mSettings;
    @Inject
    WifiManager mWifiManager;
    @Inject
    INotificationControls mNotificationControls;
    @Inject
    IDiscoveryManager mDiscoveryManager;
    /**
     * Guards onStart so that handlers are registered only once, however often the service is
     * started.
     */
    boolean mHasStarted = false;
    /**
     * Set on the first connection or auto-connect attempt so that later desktop updates do not
     * auto-connect again; only resetAutoConnect clears it.
     */
    boolean mHasConnectedToChromecastBefore;
    Timer mChromecastRescanHackTimer;
    /**
     * Media waiting for a Chromecast connection. Only one item is held, so a newer loadMedia call
     * replaces an older one.
     */
    Media mPendingMedia;

    private BasicChromecastHandler mChromecastHandler = new BasicChromecastHandler() {
        @Override
        public void onChromecastConnected(SerializableRoute route) {
            // A successful connection ends the rescan timer that was started while connecting.
            stopChromecastFixerTimer();
            mHasConnectedToChromecastBefore = true;
            // Pending media is sent with the same three steps as loadMedia and then cleared so
            // that it is not sent twice.
            if (mPendingMedia != null) {
                mMediaPlayer.onMediaLoading();

                mKeystone.loadMedia(mChromecast.getSessionId(), mPendingMedia);
                mServiceConnector.loadMediaProcessing();

                mPendingMedia = null;
            }
        }

        @Override
        public void onChromecastConnecting() {
            startChromecastFixerTimer();
        }

        @Override
        public void onChromecastVideoCanceled() {
            // Cancel, disconnect, error and interruption each lift the discovery throttle set in
            // onChromecastVideoLoaded.
            mDiscoveryManager.setIsThrottled(false);
        }

        @Override
        public void onChromecastDisconnected() {
            mDiscoveryManager.setIsThrottled(false);
            stopChromecastFixerTimer();
        }

        @Override
        public void onChromecastVideoError() {
            mDiscoveryManager.setIsThrottled(false);
        }

        @Override
        public void onChromecastVideoInterrupted() {
            mDiscoveryManager.setIsThrottled(false);
        }

        @Override
        public void onChromecastVideoLoaded(Video video) {
            //Throttle discovery while a video is loaded.
            mDiscoveryManager.setIsThrottled(true);

        }
    };

    private SimpleKeystoneHandler mKeystoneHandler = new SimpleKeystoneHandler() {
        @Override
        public void desktopAdded(Desktop desktop) {
            desktopUpdated(desktop);
        }

        @Override
        public void desktopUpdated(Desktop desktop) {
            // Auto-connect requires all of these: no connection made or in progress, no earlier
            // attempt, setup completed, and a desktop that reports a session id, an IP and
            // playback in progress. If any check fails, only the version check below runs.
            if (!mChromecast.isConnecting()
                    && !mChromecast.isConnected()
                    && !mHasConnectedToChromecastBefore
                    && mSettings.hasCompletedSetup()
                    && desktop.sessionId != null && desktop.isPlaying && desktop.ip != null) {
                Log.e(TAG, "Auto connecting: " + desktop.name);
                // The flag is set and the attempt is tracked even when autoConnectToChromecast is
                // off, so this desktop still counts as the one attempt until resetAutoConnect
                // runs.
                mHasConnectedToChromecastBefore = true;
                mAnalytics.trackChromecastConnectionAttempt(VideostreamAnalytics.ChromecastConnectionSource.AUTO_JOIN_NETWORK);
                if (mSettings.autoConnectToChromecast()) {
                    mChromecast.joinSessionById(desktop.sessionId);
                }
            }
            // Any desktop with keystoneVersion 2 or higher marks the pairing; nothing here sets it
            // back to false.
            if (desktop.keystoneVersion > 1) {
                mSettings.setIsPairedToUpdatedComputer(true);
            }
        }
    };

    @Override
    void onStart(Bundle bundle) {
        Log.e(TAG, "SERVICE STARTING UP, SERVICE STARTING UP, SOUND THE ALARM: " + this);
        // Registering only once keeps repeated starts from adding duplicate keystone, Chromecast
        // and Wi-Fi handlers.
        if (!mHasStarted) {
            mServiceConnector.setHandler(this);
            mKeystone.addHandler(mKeystoneHandler);
            mChromecast.addHandler(mChromecastHandler);
            mHasStarted = true;

            mWifiManager.addHandler(new WifiManager.WifiHandler() {
                @Override
                public void onWifiConnected() {
                    mDiscoveryManager.runOnce();
                }

                @Override
                public void onWifiDisconnected() {
                }
            });
        }
        // The bundle can name a method. A missing or unknown method does nothing here, but the
        // purchase info below is still sent.
        if (bundle != null && bundle.getString("method") != null) {
            switch (bundle.getString("method")) {
                case "joinSession":
                    String sessionId = bundle.getString("sessionId");
                    joinSessionIfNotAlreadyJoined(sessionId);
                    break;
                case "stopAndDisconnect":
                    mMediaPlayer.stopAndDisconnect();
                    break;
                case "disconnect":
                    mNotificationControls.hide(true);
                    mChromecast.disconnect();
                    break;
            }
        }
        // Runs on every start, so the keystone gets the purchase info currently stored in
        // settings.
        mKeystone.setPurchaseInfo(mSettings.getPremiumPurchaseSubscriptionId(), mSettings.getPremiumPurchaseToken());
    }

    @Override
    public void onDestroy() {
        // The media player and the fixer timer are shut down before the base service is destroyed.
        mMediaPlayer.onDestroy();
        // Cancelling the timer stops it from starting ChromecastFixerService again.
        stopChromecastFixerTimer();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback only reads and logs the keystone id once registration reports back.
        gcm.register(new Callback<String>() {

            @Override
            public void onResult(String data) {
                String myKeystoneId = mKeystone.getKeystoneId();
                Log.e(TAG, "My KeystoneID: " + myKeystoneId);
            }
        });
    }

    @Override
    public void loadMedia(Media media) {
        // If connected, the media is sent now. If connecting, it is kept for
        // onChromecastConnected. Otherwise it is kept and a Chromecast picker is requested, and
        // onChromecastDialogDismissed may drop it again.
        if (mChromecast.isConnected()) {
            mMediaPlayer.onMediaLoading();
            mKeystone.loadMedia(mChromecast.getSessionId(), media);
            mServiceConnector.loadMediaProcessing();
        } else if (mChromecast.isConnecting()) {
            mPendingMedia = media;
        } else {
            mPendingMedia = media;
            mChromecastConnector.promptChromecastSelect();
        }

    }

    @Override
    public void introComplete() {
        // Replays every known desktop through the auto-connect check, so desktops turned down
        // earlier, for example before setup was completed, get another chance.
        for (Desktop desktop : mKeystone.getDesktopList()) {
            mKeystoneHandler.desktopUpdated(desktop);
        }
    }

    @Override
    public void joinSessionIfNotAlreadyJoined(String sessionId) {
        // Does nothing while a Chromecast is connected or connecting, or when auto-connect is off
        // in settings.
        if (!mChromecast.isConnected() && !mChromecast.isConnecting() && mSettings.autoConnectToChromecast()) {
            //Means the player is not being used.
            Log.e(TAG, "joinSessionIfNotAlreadyJoined: " + sessionId);
            mWifiManager.enableWifi();
            mAnalytics.trackChromecastConnectionAttempt(VideostreamAnalytics.ChromecastConnectionSource.PUSH_MESSAGE);
            mChromecast.joinSessionById(sessionId);
        }
    }

    @Override
    public void resetAutoConnect() {
        // The flag is cleared first so that the desktop replay below can start a new auto-connect.
        mHasConnectedToChromecastBefore = false;
        mChromecast.ensureListening();
        mWifiManager.enableWifi();
        for (Desktop desktop : mKeystone.getDesktopList()) {
            mKeystoneHandler.desktopUpdated(desktop);
        }
    }

    @Override
    public void onChromecastDialogDismissed() {
        // While connecting, the pending media is kept because onChromecastConnected will send it.
        if (!mChromecast.isConnecting()) {
            mPendingMedia = null;
        }
    }

    @Override
    public void onPurchaseMade(String subscriptionId, String purchaseToken) {
        // Stored in settings so that onStart can send it again, then passed straight to the
        // keystone.
        mSettings.setPremiumPurchaseSubscriptionId(subscriptionId);
        mSettings.setPremiumPurchaseToken(purchaseToken);
        mKeystone.setPurchaseInfo(subscriptionId, purchaseToken);
    }

    /**
     * Both timer methods are synchronized on the service, so the null check and the assignment of
     * the timer field cannot interleave with a stop.
     */
    private synchronized void startChromecastFixerTimer() {
        // A repeated connecting callback keeps the running timer instead of scheduling a second
        // one.
        if (mChromecastRescanHackTimer == null) {
            Log.e(TAG, "Starting Fixer fixing");
            mChromecastRescanHackTimer = new Timer();
            // The first run comes 8000 ms after scheduling and later runs every 15000 ms after
            // that, for example at 8 s, 23 s and 38 s after connecting began.
            mChromecastRescanHackTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // ChromecastFixerService is started only if the Chromecast is still connecting
                    // when the task fires.
                    if (mChromecast.isConnecting()) {
                        Log.e(TAG, "Iterating Fixer fixing");
                        startService(new Intent(VideostreamService.this, ChromecastFixerService.class));
                    }
                }
            }, 8000, 15000);
        }
    }

    private synchronized void stopChromecastFixerTimer() {
        Log.e(TAG, "Stopping Fixer fixing");
        if (mChromecastRescanHackTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and the next start
            // creates a new one.
            mChromecastRescanHackTimer.cancel();
            mChromecastRescanHackTimer = null;
        }
    }
}

/*
 * Finds the discovered route with a given id and launches a cast session on it, retrying until the
 * route appears. The constructor runs the first attempt; each attempt posts to the main looper,
 * asks ChromecastDiscovery for the route and, if it is absent, schedules a new one-shot Timer to
 * repeat the attempt 3 s later. Once the route is found, this object registers as the session's
 * handler and reports through onResult: the session on connect, null on connect failure or
 * disconnect. cancel() sets a flag that queued attempts check, disconnects any session already
 * made and stops a pending timer.
 */
package com.ixvotec.chromecast.impl2.connectors;

import android.content.Context;
import android.os.Handler;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.ixvotec.chromecast.IChromecastHandler;
import com.ixvotec.chromecast.IChromecastMediaHandler;
import com.ixvotec.chromecast.impl2.ChromecastDiscovery;
import com.ixvotec.chromecast.impl2.ChromecastSession;
import com.ixvotec.utils.Callback;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

public class RouteCastConnector extends CastConnector implements ChromecastSession.Handler {

    private static final String TAG = "RouteCastConnector";
    String mAppId;
    IChromecastMediaHandler mMediaHandler;
    Context mContext;
    ChromecastSession mChromecastSession;
    String mRouteId;
    /**
     * Timer of the pending 3 s retry; it is set back to null when that retry fires, so cancel()
     * only stops a wait that has not ended yet.
     */
    Timer mCurrentTimerHandler;
    /**
     * Set by cancel(), so an attempt already posted to the main looper does nothing when it runs.
     */
    volatile boolean mIsCancelled;
    Collection<IChromecastHandler> mHandlerList;

    ChromecastDiscovery mChromecastDiscovery;

    public RouteCastConnector(Context context,
                       IChromecastMediaHandler mediaHandler,
                              ChromecastDiscovery chromecastDiscovery,
                       String routeId,
                              String appId,
                       Callback<ChromecastSession> resultCallback) {
        super(resultCallback);


        mContext = context;
        mMediaHandler = mediaHandler;
        mRouteId = routeId;
        mChromecastDiscovery = chromecastDiscovery;
        mAppId = appId;

        // The first attempt is queued before the constructor returns, so every field it reads must
        // already be assigned above.
        mAttemptTimer.run();
    }

    @Override
    public void cancel() {
        mIsCancelled = true;

        if(mChromecastSession != null) {

            mChromecastSession.removeHandler(this);
            mChromecastSession.disconnect();
        }

        if(mCurrentTimerHandler != null) {
            mCurrentTimerHandler.cancel();
        }

    }

    private Runnable mAttemptTimer = new Runnable() {

        @Override
        public void run() {
            mCurrentTimerHandler = null;


            // Lookup and session setup run on the main looper, whichever thread, the constructor's
            // or a Timer's, calls this.
            Handler mainHandler = new Handler(mContext.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mIsCancelled) {
                        return;
                    }
                    // Null while discovery has not listed the route yet; that branch keeps
                    // retrying every 3 s with no attempt limit until found or cancelled.
                    MediaRouter.RouteInfo routeInfo = mChromecastDiscovery.getRouteInfo(mRouteId);

                    if (routeInfo != null) {
                        Log.w(TAG, "Found routeInfo for routeId, Connecting...");
                        mChromecastSession = new ChromecastSession(mContext, mMediaHandler, routeInfo, mAppId);
                        mChromecastSession.addHandler(RouteCastConnector.this);
                        mChromecastSession.launchSession();

                    } else {
                        Log.w(TAG, "Could not find routeInfo for routeId... trying again in 3 seconds");
                        final Timer timer = new Timer();
                        mCurrentTimerHandler = timer;
                        mCurrentTimerHandler.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Ends this timer's thread once this run returns.
                                timer.cancel();
                                mAttemptTimer.run();
                            }
                        }, 3000);
                    }
                }
            };
            mainHandler.post(myRunnable);
        }
    };

    @Override
    public void onConnectFailed(ChromecastSession session) {
        // Detached first so this connector gets no later events from the session once it has
        // reported.
        mChromecastSession.removeHandler(this);
        onResult(null);
    }

    @Override
    public void onConnected(ChromecastSession session) {
        mChromecastSession.removeHandler(this);
        onResult(mChromecastSession);

    }

    /**
     * A launch that fails ends here: the caller learns that no session came.
     */
    @Override
    public void onDisconnected(ChromecastSession session) {
        onResult(null);
    }

    @Override
    public void onVolumeChanged(ChromecastSession session) {

    }

    @Override
    public void onReconnected(ChromecastSession session) {

    }

}

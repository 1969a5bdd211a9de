/*
 * Rejoins an existing cast session, given by its session id, on whichever discovered device
 * accepts it. The constructor starts three timers: a search that every 3 s, on the main looper,
 * feeds each route from ChromecastDiscovery to routeDiscovered, which opens one ChromecastSession
 * per eligible route and asks it to join; a retry that every 5 s calls retry() on each pending
 * session; and a 25 s fail timer that reports null and cancels. The first session to connect wins:
 * the others are disconnected, all timers stop and onResult receives it. mSessionMap holds the
 * pending sessions keyed by route id, and entries are added and removed only inside synchronized
 * methods.
 */
package com.ixvotec.chromecast.impl2.connectors;

import android.content.Context;
import android.os.Handler;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.CastDevice;
import com.ixvotec.chromecast.IChromecastMediaHandler;
import com.ixvotec.chromecast.impl2.ChromecastDiscovery;
import com.ixvotec.chromecast.impl2.ChromecastSession;
import com.ixvotec.utils.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SessionCastConnector extends CastConnector implements ChromecastSession.Handler {

    private static final String TAG = "SessionCastConnector";

    String mAppId;
    IChromecastMediaHandler mMediaHandler;
    Context mContext;
    String mSessionId;
    ChromecastDiscovery mChromecastDiscovery;

    /**
     * Set by cancel() and by a successful connect; once true, the search and retry timers stop
     * themselves, the fail timer does nothing and a late connect is disconnected instead of
     * reported.
     */
    boolean mIsCancelled;
    volatile Timer mSearchTimer;
    volatile Timer mRetryTimer;
    volatile Timer mFailTimer;

    /**
     * Pending sessions keyed by route id; the key check in routeDiscovered keeps it to at most one
     * session per route.
     */
    volatile Map<String, ChromecastSession> mSessionMap = new HashMap<>();


    public SessionCastConnector(ChromecastDiscovery discovery, Context context,
                                    IChromecastMediaHandler mediaHandler,
                                    Callback<ChromecastSession> resultCallback,
                                    String sessionId,
                                    String appId) {



        super(resultCallback);

        Log.e(TAG, "new SessionCastConnector: "+sessionId);

        mContext = context;
        mMediaHandler = mediaHandler;
        mSessionId = sessionId;
        mAppId = appId;
        mChromecastDiscovery = discovery;

        startChromecastSearch();
        startRetryTimer();
        startFailTimer();
    }

    @Override
    public void cancel() {
        Log.e(TAG, "Cancelled");
        mIsCancelled = true;

        Collection<ChromecastSession> sessionList = new ArrayList<>(mSessionMap.values());

        for(ChromecastSession s : sessionList) {
            s.disconnect();
            s.removeHandler(this);
        }

        // With the map emptied, later onConnectFailed or onDisconnected calls for these sessions
        // find no key and do nothing.
        mSessionMap = new HashMap<>();

        stopChromecastSearch();
        stopRetryTimer();
        stopFailTimer();
    }


    /**
     * Starts a join on a route unless it already has a session or is filtered out. Only ids
     * containing "gms" pass; ids containing "_nearby_", names containing "nearby device" in any
     * letter case, and cast devices that report being off the local network are skipped. A route
     * whose extras hold no CastDevice still passes that last check.
     */
    private synchronized void routeDiscovered(MediaRouter.RouteInfo routeInfo) {

        if(mSessionMap.containsKey(routeInfo.getId())){
            return;
        }

        if(routeInfo.getId().contains("gms") == false) {
            return;
        }

        if(routeInfo.getId().contains("_nearby_")) {
            return;
        }

        if(routeInfo.getName().toLowerCase().contains("nearby device")) {
            return;
        }
        CastDevice castDevice = CastDevice.getFromBundle(routeInfo.getExtras());

        if(castDevice != null && !castDevice.isOnLocalNetwork()) {
            return;
        }

        Log.w(TAG, "routeDiscovered: "+routeInfo.getId() + " "+routeInfo.getName() + mSessionMap.size());

        ChromecastSession chromecastSession = new ChromecastSession(mContext, mMediaHandler, routeInfo, mAppId);
        mSessionMap.put(routeInfo.getId(), chromecastSession);
        chromecastSession.addHandler(SessionCastConnector.this);
        // The map entry and the handler are set before joining, so the connect or failure
        // callbacks for this route find both in place.
        chromecastSession.joinSession(mSessionId);

    }

    @Override
    public synchronized void onConnectFailed(ChromecastSession session) {

        // Sessions no longer tracked, because cancel or a winning connect replaced the map, are
        // left alone.
        if(mSessionMap.containsKey(session.getRouteInfo().getId())) {
            session.removeHandler(this);
            session.disconnect();
            mSessionMap.remove(session.getRouteInfo().getId());
        }
    }

    @Override
    public synchronized void onConnected(ChromecastSession session) {
        // The first connected session wins: searching, retries and the fail timer stop, and every
        // other pending session is detached and disconnected.
        stopChromecastSearch();
        stopRetryTimer();
        stopFailTimer();
        Log.e(TAG, "onConnected");

        for(ChromecastSession chromecastSession : mSessionMap.values()) {

            chromecastSession.removeHandler(this);

            if(chromecastSession != session) {
                chromecastSession.disconnect();
            }
        }

        // A connect arriving after cancel or after the fail timer has fired is disconnected rather
        // than reported.
        if(mIsCancelled) {

            session.disconnect();
        } else {
            mSessionMap = new HashMap<>();
            // Marks the connector finished, so the timers and any later callbacks treat it as
            // cancelled.
            mIsCancelled = true;
            onResult(session);
        }

    }

    @Override
    public synchronized void onDisconnected(ChromecastSession session) {
        Log.e(TAG, "onDisconnected");

        if(mSessionMap.containsKey(session.getRouteInfo().getId())) {

            session.removeHandler(this);
            session.disconnect();
            mSessionMap.remove(session.getRouteInfo().getId());
        }

    }

    @Override
    public void onVolumeChanged(ChromecastSession session) {

    }

    @Override
    public void onReconnected(ChromecastSession session) {

    }


    private synchronized void startChromecastSearch() {

        mSearchTimer = new Timer();
        // First tick after 10 ms, then every 3 s; the Timer thread only posts, and the route scan
        // runs on the main looper.
        mSearchTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                Handler mainHandler = new Handler(mContext.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // A tick posted before cancellation can still run, so the flag is
                        // rechecked here on the main thread and the timer stopped.
                        if(SessionCastConnector.this.mIsCancelled) {
                            stopChromecastSearch();
                            return;
                        }

                        List<MediaRouter.RouteInfo> routeInfoList = mChromecastDiscovery.getRouteList();

                        for(MediaRouter.RouteInfo routeInfo : routeInfoList) {
                            routeDiscovered(routeInfo);
                        }

                    }
                };
                mainHandler.post(myRunnable);
            }

        }, 10, 3000);
    }

    private synchronized void stopChromecastSearch() {
        if(mSearchTimer != null) {
            mSearchTimer.cancel();
        }
    }



    private synchronized void startRetryTimer() {

        mRetryTimer = new Timer();
        // First retry 5 s after start, then every 5 s; unlike the search, it runs directly on the
        // timer thread.
        mRetryTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if(SessionCastConnector.this.mIsCancelled) {
                    stopRetryTimer();
                    return;
                }

                // Copied under the lock that the removals from the map take; cancel and
                // onConnected replace the map whole while this timer thread runs.
                Collection<ChromecastSession> sessions;
                synchronized (SessionCastConnector.this) {
                    sessions = new ArrayList<>(mSessionMap.values());
                }
                for(ChromecastSession chromecastSession : sessions) {
                    chromecastSession.retry();
                }
            }
        }, 5000, 5000);
    }

    private synchronized void stopRetryTimer() {
        if(mRetryTimer != null) {
            mRetryTimer.cancel();
            mRetryTimer = null;
        }
    }


    private synchronized void startFailTimer() {
        mFailTimer = new Timer();
        mFailTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread 25 s after construction. It reports null first, then
                // cancel() disconnects any sessions still joining. The lock keeps a route that
                // connects meanwhile from reporting a second result.
                synchronized (SessionCastConnector.this) {
                    if(!mIsCancelled) {
                        Log.e(TAG, "Giving up - auto-connect failed");
                        onResult(null);
                        SessionCastConnector.this.cancel();
                    }
                }
            }
        }, 25000);
    }

    private synchronized void stopFailTimer() {
        if(mFailTimer != null) {
            mFailTimer.cancel();
            mFailTimer = null;
        }
    }

}

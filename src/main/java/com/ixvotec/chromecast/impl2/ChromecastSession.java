/*
 * Holds one Cast connection to the device behind a media route. A GoogleApiClient built from the
 * route's extras connects; onConnected() then joins a known session or launches the app. A
 * successful application result creates the ChromecastMedia controller, and when its first bind
 * finishes, handlers are told the session is connected. A suspended connection sets a reconnect
 * flag, and the next onConnected() rebinds the media channel and reports a reconnect. disconnect()
 * sets a flag that makes later connection or application results disconnect again, then swaps out
 * the handler set and notifies the old handlers.
 */
package com.ixvotec.chromecast.impl2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixvotec.chromecast.IChromecastMediaHandler;
import com.ixvotec.utils.Callback;

import java.util.HashSet;
import java.util.Set;

public class ChromecastSession extends Cast.Listener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "ChromecastSession";

    GoogleApiClient mApiClient;
    CastDevice mCastDevice;
    Context mContext;
    String mAppId;
    MediaRouter.RouteInfo mRouteInfo;
    IChromecastMediaHandler mMediaHandler;
    public ChromecastMedia media;

    boolean mDisconnected;

    /**
     * disconnect() replaces this set instead of clearing it. Loops over the old set are
     * unaffected, and old handlers are not told of a second disconnect.
     */
    volatile Set<Handler> mHandlerList = new HashSet<>();

    boolean mWaitingForReconnect;
    String mSessionId;

    public ChromecastSession(Context context, IChromecastMediaHandler mediaHandler, MediaRouter.RouteInfo routeInfo, String appId) {
        mContext = context;
        mMediaHandler = mediaHandler;
        mRouteInfo = routeInfo;
        mAppId = appId;
        mCastDevice = CastDevice.getFromBundle(mRouteInfo.getExtras());
        // Without a CastDevice in the route extras no client is built, and joinSession() and
        // launchSession() then do nothing.
        if (mCastDevice!=null) {
            Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(mCastDevice, this);
            mApiClient = new GoogleApiClient.Builder(mContext).addApi(Cast.API, apiOptionsBuilder.build())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    ///
    // Handlers and Callbacks

    public void addHandler(Handler handler) {
        mHandlerList.add(handler);
    }

    public void removeHandler(Handler handler) {
        mHandlerList.remove(handler);
    }

    public interface Handler {
        void onConnected(ChromecastSession session);
        void onReconnected(ChromecastSession session);
        void onDisconnected(ChromecastSession session);
        void onConnectFailed(ChromecastSession session);
        void onVolumeChanged(ChromecastSession session);
    }

    private ResultCallback mApplicationCallback = new ResultCallback<Cast.ApplicationConnectionResult>() {
        @Override
        public void onResult(Cast.ApplicationConnectionResult result) {

            // A result that arrives after disconnect() triggers disconnect again instead of
            // creating media.
            if (mDisconnected) {
                disconnect();
            } else {
                Status status = result.getStatus();
                mSessionId = result.getSessionId();
                Log.e(TAG, "mApplicationCallback.onResult: " + status.isSuccess());
                if (status.isSuccess()) {
                    // Media is created only once; later successful results keep the existing
                    // controller.
                    if (media == null) {
                        media = new ChromecastMedia(mApiClient, mMediaHandler, new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                // Handlers hear onConnected once the media controller's first bind
                                // finishes, whatever its boolean outcome.
                                for (ChromecastSession.Handler handler : mHandlerList) {
                                    handler.onConnected(ChromecastSession.this);
                                }
                            }
                        }, ChromecastSession.this);
                    }

                } else {
                    disconnect();
                }
            }
        }
    };

    /**
     * Stores the id for onConnected(). An empty id joins the app's running session without naming
     * one, and a non-empty id joins that exact session.
     */
    public void joinSession(String sessionId) {
        mSessionId = sessionId;
        if (mApiClient != null) {
            mApiClient.connect();
        }
    }

    /**
     * Leaves mSessionId as it is, so a stored id still leads onConnected() to join rather than
     * launch.
     */
    public void launchSession() {
        if (mApiClient != null) {
            mApiClient.connect();
        }
    }


    public void disconnect() {
        mDisconnected = true;

        if (mApiClient != null) {
            try {
                mApiClient.disconnect();
            } catch (Exception e) {}
        }

        // The old set is kept for the notification loop below, while new adds go to the fresh set.
        Set<Handler> handlerList = mHandlerList;
        mHandlerList = new HashSet<Handler>();

        // Media is disconnected before handlers are notified, so progress reports have already
        // stopped when they hear of it.
        if (media != null) {
            media.disconnect();
        }

        for (Handler handler : handlerList) {
            handler.onDisconnected(this);
        }
    }

    public void stopAndDisconnect() {
        if (mApiClient != null) {
            try {
                // Stops the receiver app for the stored session and ignores any failure before
                // disconnecting.
                Cast.CastApi.stopApplication(mApiClient, mSessionId);
            } catch (Exception e) {}
        }
        disconnect();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public MediaRouter.RouteInfo getRouteInfo() {
        return mRouteInfo;
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }



    @Override
    public void onConnected(Bundle connectionHint) {
        // There are three cases. After disconnect() it disconnects again. After a suspension, or
        // if the client is absent or reports not connected, it only rebinds media. Otherwise it
        // joins or launches the app.
        if (mDisconnected) {
            disconnect();
        } else if (mWaitingForReconnect || mApiClient == null || !mApiClient.isConnected()) {
            // The reconnect is handled only once media exists; without media the flag stays set
            // for a later call.
            if (mWaitingForReconnect) {
                if (media != null) {
                    mWaitingForReconnect = false;
                    media.bind();

                    for (Handler handler : mHandlerList) {
                        handler.onReconnected(this);
                    }
                }
            }
        } else {
            if (mSessionId != null) {
                //if we have a session id we will attempt to re-join our session
                Log.e(TAG, "joinApplication: " + mSessionId);
                // Example: joinSession("") leads here to a join without a session id, while a null
                // id falls through to launch.
                if (mSessionId.length() == 0) {
                    Cast.CastApi.joinApplication(mApiClient, mAppId).setResultCallback(mApplicationCallback);
                } else {
                    Cast.CastApi.joinApplication(mApiClient, mAppId, mSessionId).setResultCallback(mApplicationCallback);
                }
            } else {
                //otherwise we'll launch
                Cast.CastApi.launchApplication(mApiClient, mAppId, false)
                        .setResultCallback(mApplicationCallback);
            }
        }
    }

    public void retry() {
        // Re-runs the connected logic, for example to join or launch again on a client that is
        // already connected.
        onConnected(null);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "onConnectionSuspended");
        mWaitingForReconnect = true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Handlers hear the failure first; disconnect() then swaps them out and also sends them
        // onDisconnected.
        for (Handler handler: mHandlerList) {
            handler.onConnectFailed(this);
        }
        //close and give up ;)
        disconnect();
    }

    @Override
    public void onApplicationStatusChanged() {
        if (mApiClient != null) {
            try {
                Log.d(TAG, "onApplicationStatusChanged: " + Cast.CastApi.getApplicationStatus(mApiClient));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onApplicationDisconnected(int statusCode) {
        Log.d(TAG, "onApplicationDisconnected: " + statusCode);
        disconnect();
    }

    @Override
    public void onVolumeChanged() {
        Log.d(TAG, "onVolumeChanged");
        // Volume changes are forwarded only while the client is connected.
        if (mApiClient != null && mApiClient.isConnected()) {
            for (Handler handler : mHandlerList) {
                handler.onVolumeChanged(this);
            }
        }
    }

}

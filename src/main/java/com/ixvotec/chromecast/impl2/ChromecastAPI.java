/*
 * Acts as the single entry point the app uses for casting. ChromecastDiscovery reports routes into
 * it; it records them in ChromecastState and forwards them to every registered IChromecastHandler.
 * connectById or joinSessionById creates a CastConnector whose outcome arrives through
 * mConnectionResult, which installs the ChromecastSession, points the message controller at its
 * API client and notifies handlers. Media commands either go to session.media or are sent as JSON
 * arrays through the message controller, and session events come back through
 * ChromecastSession.Handler. setup must run before connecting, because connectors receive mAppId
 * and messages need the namespace.
 */
package com.ixvotec.chromecast.impl2;

import android.content.Context;
import android.media.RemoteControlClient;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.ixvotec.chromecast.ChromecastException;
import com.ixvotec.chromecast.ChromecastState;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.IChromecastHandler;
import com.ixvotec.chromecast.IChromecastMediaHandler;
import com.ixvotec.chromecast.IChromecastMessage;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.chromecast.impl2.connectors.CastConnector;
import com.ixvotec.chromecast.impl2.connectors.RouteCastConnector;
import com.ixvotec.chromecast.impl2.connectors.SessionCastConnector;
import com.ixvotec.media.Video;
import com.ixvotec.utils.Callback;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ChromecastAPI implements IChromecast, ChromecastSession.Handler, IChromecastMediaHandler {
    private static final String TAG = "ChromecastAPI";

    private Context mContext;
    private ChromecastDiscovery mChromecastDiscovery;
    private ChromecastMessageController mChromecastMessageController;
    /**
     * Null means not connected. Together with mChromecastConnector it gives the states read by
     * isConnected and isConnecting.
     */
    private volatile ChromecastSession mChromecastSession;

    /**
     * getState hands out this same instance, so callers see every later change to routes, volume
     * and mute.
     */
    private ChromecastState mState = new ChromecastState();

    /**
     * Stays null until setup runs, and is passed to every connector.
     */
    private String mAppId;
    /**
     * A HashSet, so registering the same handler twice still delivers each event to it once.
     */
    private Set<IChromecastHandler> mHandlerList = new HashSet<IChromecastHandler>();
    /**
     * Non-null only from connectById or joinSessionById until mConnectionResult fires or
     * disconnect cancels it.
     */
    private volatile CastConnector mChromecastConnector;

    @Inject
    public ChromecastAPI(Context context,
                         ChromecastDiscovery chromecastDiscovery,
                         ChromecastMessageController chromecastMessageController) {
        mContext = context;
        mChromecastDiscovery = chromecastDiscovery;
        mChromecastMessageController = chromecastMessageController;
    }

    @Override
    public void setup(String appId, String messageNamespace) throws ChromecastException {
        mChromecastDiscovery.setup(appId);
        mChromecastMessageController.setNamespace(messageNamespace);
        mAppId = appId;

        // Registers a "loading" listener that turns the first element of the message into a Video
        // and hands it to the session's media. A message whose first element is not a JSON object
        // is dropped.
        onMessage("loading", new IChromecastMessage() {
            @Override
            public void onMessage(JSONArray message, Callback<JSONArray> response) {
                try {
                    Log.e(TAG, "onLoading: " + message);
                    JSONObject messageObject = message.getJSONObject(0);
                    Video video = Video.parseLoadingInfo(messageObject);
                    // Loading messages that arrive while no session is installed are discarded.
                    if (mChromecastSession != null) {
                        mChromecastSession.media.onVideoLoading(video);
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    @Override
    public void ensureListening() {
        mChromecastDiscovery.ensureListening();
    }

    // called by the discovery when a route shows up
    public void onRouteAdded(MediaRouter.RouteInfo routeInfo) {
        SerializableRoute route = new SerializableRoute(routeInfo);
        // Only the SerializableRoute wrapper is stored, never the MediaRouter RouteInfo itself.
        mState.addRoute(route);
        for (IChromecastHandler handler: mHandlerList) {
            handler.onRouteAdded(route);
        }
    }

    public void onRouteRemoved(MediaRouter.RouteInfo routeInfo) {
        // removeRoute receives a newly built wrapper rather than the one stored by onRouteAdded,
        // so it has to match routes by value.
        SerializableRoute route = new SerializableRoute(routeInfo);
        mState.removeRoute(route);
        for (IChromecastHandler handler: mHandlerList) {
            handler.onRouteRemoved(route);
        }
    }

    @Override
    public void addHandler(IChromecastHandler handler) {
        mHandlerList.add(handler);
    }

    @Override
    public void removeHandler(IChromecastHandler handler) {
        mHandlerList.remove(handler);
    }

    @Override
    public void addRemoteControlClient(RemoteControlClient remoteControlClient) {
        mChromecastDiscovery.addRemoteControlClient(remoteControlClient);
    }

    @Override
    public void removeRemoteControlClient(RemoteControlClient remoteControlClient) {
        mChromecastDiscovery.removeRemoteControlClient(remoteControlClient);
    }

    @Override
    public void disconnect() {
        // disconnect, but also let observer know
        disconnect(true);
    }

    @Override
    public void setVolume(double volumeLevel, boolean isMuted) {
        // When disconnected the call is ignored and mState keeps its old values. When connected,
        // mState is updated before the device confirms the change.
        if (mChromecastSession != null) {
            mState.currentVolume = volumeLevel;
            mState.isMuted = isMuted;
            mChromecastSession.media.setVolume(volumeLevel, isMuted);
        }
    }

    @Override
    public void disconnect(boolean listenerNotification) {
        // The current route is cleared even when there was no session or connector.
        mState.currentRoute = null;

        // need to abort all connection attempts
        if (mChromecastConnector != null) {
            mChromecastConnector.cancel();
            mChromecastConnector = null;
        }
        if (mChromecastSession != null) {
            // remove ourselves as a listener of the chromecast session
            mChromecastSession.removeHandler(this);
            // disconnect the session
            mChromecastSession.disconnect();
            mChromecastSession = null;
        }

        // Passing false tears the connection down without any onChromecastDisconnected callbacks.
        if (listenerNotification) {
            // notify listeners that we have disconnected
            for (IChromecastHandler handler: mHandlerList) {
                handler.onChromecastDisconnected();
            }
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return mChromecastSession != null;
    }

    @Override
    public synchronized boolean isConnecting() {
        // True only while a connector is pending and no session has been installed yet.
        return mChromecastSession == null && mChromecastConnector != null;
    }

    @Override
    public String getSessionId() {
        return mChromecastSession == null ? null : mChromecastSession.getSessionId();
    }

    @Override
    public ChromecastState getState() {
        return mState;
    }

    @Override
    public synchronized void joinSessionById(String sessionId) {
        // Does nothing when already connected or already connecting. connectById differs, because
        // it replaces a pending connector.
        if (mChromecastSession == null && mChromecastConnector == null) {
            // inform caller we are connecting
            for (IChromecastHandler handler: mHandlerList) {
                handler.onChromecastConnecting();
            }
            // join the session
            mChromecastConnector = new SessionCastConnector(mChromecastDiscovery, mContext, this, mConnectionResult, sessionId, mAppId);
        }
    }

    @Override
    public synchronized void connectById(String routeId) {
        // get ready to connect to the new chromecast
        if (mChromecastSession == null) {
            if (mChromecastConnector != null) {
                // The cancelled connector is replaced below, and handlers get
                // onChromecastConnecting again.
                mChromecastConnector.cancel();
            }

            // inform caller we are connecting
            for (IChromecastHandler handler: mHandlerList) {
                handler.onChromecastConnecting();
            }

            // connect to the chromecast route
            mChromecastConnector = new RouteCastConnector(mContext, this, mChromecastDiscovery, routeId, mAppId, mConnectionResult);
        }
    }

    /**
     * Receives the connector's outcome, where a null session means the attempt failed. The
     * connector reference is cleared first, so isConnecting reports false from this point on.
     */
    Callback<ChromecastSession> mConnectionResult = new Callback<ChromecastSession>() {
        @Override
        public void onResult(ChromecastSession session) {
            // close this out
            mChromecastConnector = null;

            if (session == null) {
                // the connection failed, let listeners know
                for (IChromecastHandler handler: mHandlerList) {
                    handler.onChromecastDisconnected();
                }
            }
            else {
                // this is a new chromecast connection
                mChromecastSession = session;

                // add ourselves as a listener for this session
                mChromecastSession.addHandler(ChromecastAPI.this);

                // setup the message controller to send messages to the correct fella
                mChromecastMessageController.setApiClient(mChromecastSession.getApiClient());

                // set route info
                mState.currentRoute = new SerializableRoute(mChromecastSession.getRouteInfo());
                mState.currentVolume = getVolume();
                mState.isMuted = isMuted();

                // make sure the mediarouter knows which route we are connecting to
                mChromecastDiscovery.setSelectedRoute(mChromecastSession.getRouteInfo());

                // inform caller we are connected
                for (IChromecastHandler handler: mHandlerList) {
                    handler.onChromecastConnected(mState.currentRoute);
                }

                // Handlers receive onChromecastConnected first, then a volume update with the
                // values just stored.
                for (IChromecastHandler handler: mHandlerList) {
                    handler.onChromecastVolumeChanged(mState.currentVolume, mState.isMuted);
                }

                fetchTrackData();
            }
        }
    };


    @Override
    public void loadMedia(Video video, Callback<Boolean> callback) {
        // When disconnected, the callback is never invoked. pauseVideo and playVideo behave the
        // same way.
        if (mChromecastSession != null) {
            // perform the load
            mChromecastSession.media.loadMedia(video, callback);
        }
    }

    @Override
    public void setVolume(double volumeLevel) {
        if (mChromecastSession != null) {
            mChromecastSession.media.setVolume(volumeLevel);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (mChromecastSession != null) {
            mChromecastSession.media.setIsMuted(muted);
        }
    }

    @Override
    public double getVolume() {
        // Values reported while disconnected: volume 0.0, muted true, not playing, progress 0 and
        // duration 0.
        return mChromecastSession == null ? 0.0d : mChromecastSession.media.getVolume();
    }

    @Override
    public boolean isMuted() {
        return mChromecastSession == null ? true : mChromecastSession.media.isMuted();
    }

    @Override
    public boolean isPlaying() {
        return mChromecastSession == null ? false : mChromecastSession.media.isPlaying();
    }

    @Override
    public long getProgress() {
        return mChromecastSession == null ? 0 : mChromecastSession.media.getProgress();
    }

    @Override
    public long getDuration() {
        return mChromecastSession == null ? 0 : mChromecastSession.media.getDuration();
    }

    @Override
    public void pauseVideo() {
        pauseVideo(null);
    }

    @Override
    public void pauseVideo(Callback<Boolean> callback) {
        if (mChromecastSession != null) {
            // forward pause message
            mChromecastSession.media.pauseVideo(callback);
        }
    }

    @Override
    public void playVideo() {
        playVideo(null);
    }

    @Override
    public void playVideo(Callback<Boolean> callback) {
        if (mChromecastSession != null) {
            mChromecastSession.media.playVideo(callback);
        }
    }

    @Override
    public void stopVideo() {
        stopVideo(null);
    }

    /**
     * The session is stopped first. disconnect() then clears state, cancels any connector and
     * notifies handlers.
     */
    @Override
    public void stopAndDisconnect() {
        // if there's a session, we want to close it
        if (mChromecastSession != null)
            mChromecastSession.stopAndDisconnect();
        // stop and disconnect the local socket
        disconnect();
    }

    @Override
    public void stopVideo(Callback<Boolean> callback) {
        // don't stop unless we have a session
        if (mChromecastSession == null || mChromecastSession.media.mCurrentVideo == null)
            return;

        // an image is unloaded rather than stopped
        if (mChromecastSession.media.mCurrentVideo.getType() != Video.TYPE_IMAGE) {
            // Sends ["remoteStop"] and halts the local progress timer.
            JSONArray message = new JSONArray();
            message.put("remoteStop");
            sendMessage(message);
            mChromecastSession.media.stopProgressTimer();
        }
        else {
            // Sends ["remoteUnloadImage"]. Handlers are then told the video finished without
            // waiting for the device.
            JSONArray message = new JSONArray();
            message.put("remoteUnloadImage");
            sendMessage(message);
            // simulate finished state
            for (IChromecastHandler handler: mHandlerList) {
                handler.onChromecastVideoFinished();
            }
        }
    }

    @Override
    public void seekVideo(long position) {
        seekVideo(position, null);
    }

    @Override
    public void seekVideo(long position, Callback<Boolean> callback) {
        // The progress timer is stopped and handlers get the target position right away, so the
        // shown progress jumps before the device confirms the seek.
        if (mChromecastSession != null) {
            JSONArray message = new JSONArray();
            try {
                mChromecastSession.media.stopProgressTimer();
                for (IChromecastHandler handler: mHandlerList) {
                    handler.onChromecastProgress(position);
                }
                message.put("remoteSeek");
                // Positions are in milliseconds and are sent in seconds. For example, 90500
                // becomes 90.5, giving ["remoteSeek", 90.5].
                message.put((double)position / (double)1000);
                sendMessage(message);
                Log.e(TAG, "seekVideo: " + (double)position / (double)1000);
                // Marked as seeking only after the message has been handed off.
                mChromecastSession.media.setSeeking(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendMessage(JSONArray message) {
        sendMessage(message, null);
    }

    @Override
    public void sendMessage(JSONArray message, final Callback<JSONArray> response) {
        // The response callback, which may be null, is passed to the controller unchanged.
        mChromecastMessageController.sendMessage(message, response);
    }

    @Override
    public void onMessage(String name, final IChromecastMessage receiver) {
        mChromecastMessageController.addListener(name, new Callback<JSONArray>() {
            @Override
            public void onResult(JSONArray message) {
                // Receivers always get null as the response callback, so they cannot reply through
                // it.
                receiver.onMessage(message, null);
            }
        });
    }

    @Override
    public void onConnectFailed(ChromecastSession session) {
    }

    @Override
    public void onConnected(ChromecastSession session) {
    }

    @Override
    public void onReconnected(ChromecastSession session) {
        // Events from a session other than the current one close that session. For the current
        // one, the message controller takes the session's API client again.
        if (session != mChromecastSession)
            session.disconnect();
        else {
            mChromecastMessageController.setApiClient(mChromecastSession.getApiClient());
        }
    }

    @Override
    public void onDisconnected(ChromecastSession session) {
        // Goes through disconnect(), so handlers receive onChromecastDisconnected.
        disconnect();
    }

    @Override
    public void onVolumeChanged(ChromecastSession session) {
        // Unlike isConnectedToExistingSession, this closes any session that is not the current
        // one, even when no session is installed.
        if (session != mChromecastSession)
            session.disconnect();
        else {
            double volumeLevel = mChromecastSession.media.getVolume();
            boolean isMuted = mChromecastSession.media.isMuted();
            mState.currentVolume = volumeLevel;
            mState.isMuted = isMuted;
            for (IChromecastHandler listener : mHandlerList) {
                listener.onChromecastVolumeChanged(volumeLevel, isMuted);
            }
        }
    }

    @Override
    public void onChromecastBuffering(ChromecastSession session) {
        // Events are forwarded when they come from the current session, or when no session is
        // installed yet. This applies to every event method below.
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastBuffering();
        }
    }
    @Override
    public void onChromecastVideoLoading(ChromecastSession session, Video video) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastVideoLoading(video);
        }
    }
    @Override
    public void onChromecastVideoLoaded(ChromecastSession session, Video video) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastVideoLoaded(video);
        }
    }
    @Override
    public void onChromecastPaused(ChromecastSession session) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastPaused();
        }
    }
    @Override
    public void onChromecastPlaying(ChromecastSession session) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastPlaying();
        }
    }
    @Override
    public void onChromecastVideoFinished(ChromecastSession session) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastVideoFinished();
        }
    }
    @Override
    public void onChromecastVideoInterrupted(ChromecastSession session) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastVideoInterrupted();
        }
    }
    @Override
    public void onChromecastVideoError(ChromecastSession session) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastVideoError();
        }
    }
    @Override
    public void onChromecastVideoCanceled(ChromecastSession session) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastVideoCanceled();
        }
    }
    @Override
    public void onChromecastProgress(ChromecastSession session, long progress) {
        if (isConnectedToExistingSession(session))
            return;

        for (IChromecastHandler listener : mHandlerList) {
            listener.onChromecastProgress(progress);
        }
    }

    /**
     * Returns true, and closes the sender, only when a current session exists and the sender is a
     * different one. For example, if A is current and B reports progress, B is disconnected and
     * its event dropped. With no current session, B's events pass through.
     */
    private boolean isConnectedToExistingSession(ChromecastSession session) {
        if (mChromecastSession != null && session != mChromecastSession) {
            // disconnect some old chromecast...
            session.disconnect();
            return true;
        }
        return false;
    }

    private void fetchTrackData() {
        // Sends ["fetchTrackData"] without waiting for a response.
        JSONArray message = new JSONArray();
        message.put("fetchTrackData");
        sendMessage(message);
    }
}

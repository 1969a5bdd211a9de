/*
 * Finds routes by polling, once a second on a timer thread, each non-blank host:port entry in a
 * preference and posting every answer or silence to the main looper, unlike the support library's
 * MediaRouter, which learns routes from its route providers.
 */
package android.support.v7.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the support library's MediaRouter (mediarouter-v7 is not served here). While a
 * callback is added it asks, every second, each Cast device stand-in (standin.ChromecastStandIn)
 * named in the "castDevices" preference of "MediaRouterSettings" ("host:port", comma-separated)
 * for its id and name; a device that answers is a route, one that stops answering goes. Callbacks
 * run on the main looper.
 */
public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    public static final String SHARED_PREFERENCES_NAME = "MediaRouterSettings";
    public static final String CAST_DEVICES = "castDevices";

    private static final long SCAN_INTERVAL = 1000;
    private static final Map<Context, MediaRouter> sRouters = new HashMap<Context, MediaRouter>();

    public static abstract class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        private final String mId;
        private final String mName;
        private final String mDescription;
        private final Bundle mExtras = new Bundle();

        RouteInfo(String id, String name, String description, CastDevice device) {
            mId = id;
            mName = name;
            mDescription = description;
            mExtras.putSerializable(CastDevice.EXTRA_CAST_DEVICE, device);
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getDescription() {
            return mDescription;
        }

        public Bundle getExtras() {
            return mExtras;
        }
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<Callback>();
    /** Routes by the address of their device; changed on the main looper only. */
    private final Map<String, RouteInfo> mRoutes = new HashMap<String, RouteInfo>();
    private final List<Object> mRemoteControlClients = new ArrayList<Object>();
    private RouteInfo mSelectedRoute;
    private Timer mTimer;

    private MediaRouter(Context context) {
        mContext = context;
    }

    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (!sRouters.containsKey(application)) {
            sRouters.put(application, new MediaRouter(application));
        }
        return sRouters.get(application);
    }

    /**
     * Unlike the support library, the selector and flags are ignored: every polled device becomes
     * a route for every callback, and adding the same callback again changes nothing.
     */
    public synchronized void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        if (mTimer == null) {
            mTimer = new Timer("media-router", true);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scan();
                }
            }, 0, SCAN_INTERVAL);
        }
    }

    public synchronized void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
        if (mCallbacks.isEmpty() && mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void addRemoteControlClient(Object remoteControlClient) {
        mRemoteControlClients.add(remoteControlClient);
    }

    public void removeRemoteControlClient(Object remoteControlClient) {
        mRemoteControlClients.remove(remoteControlClient);
    }

    /**
     * Holds only the polled devices, without the default route that the library's getRoutes
     * includes.
     */
    public List<RouteInfo> getRoutes() {
        return new ArrayList<RouteInfo>(mRoutes.values());
    }

    /**
     * Only stores the route; unlike the support library, no callback is told of the selection.
     */
    public void selectRoute(RouteInfo route) {
        mSelectedRoute = route;
    }

    private void scan() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        for (String address : preferences.getString(CAST_DEVICES, "").split(",")) {
            if (address.trim().isEmpty()) {
                continue;
            }
            final String host = address.trim().substring(0, address.trim().lastIndexOf(':'));
            final int port = Integer.parseInt(address.trim().substring(address.trim().lastIndexOf(':') + 1));
            final JSONObject info = info(host, port);
            final String key = address.trim();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    update(key, info == null ? null : new RouteInfo(
                            "com.google.android.gms/.cast.media.CastMediaRouteProviderService:" + info.optString("id"),
                            info.optString("name"), key, new CastDevice(host, port)));
                }
            });
        }
    }

    private void update(String address, RouteInfo route) {
        RouteInfo known = mRoutes.get(address);
        if (route != null && (known == null || !known.getId().equals(route.getId()))) {
            if (known != null) {
                update(address, null);
            }
            mRoutes.put(address, route);
            for (Callback callback : callbacks()) {
                callback.onRouteAdded(this, route);
            }
        } else if (route == null && known != null) {
            mRoutes.remove(address);
            for (Callback callback : callbacks()) {
                callback.onRouteRemoved(this, known);
            }
        }
    }

    private synchronized List<Callback> callbacks() {
        return new ArrayList<Callback>(mCallbacks);
    }

    private static JSONObject info(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 500);
            socket.setSoTimeout(1000);
            socket.getOutputStream().write("{\"id\":0,\"cmd\":\"info\"}\n".getBytes(StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject reply = new JSONObject(line);
                if (reply.has("reply")) {
                    return reply;
                }
            }
        } catch (IOException | JSONException e) {
            // not there
        }
        return null;
    }
}

/*
 * Finds Cast devices through MediaRouter and reports them to ChromecastAPI. setup builds a
 * selector for the app ID and for generic Cast, and registers this object as the router callback.
 * Route additions are filtered before they are forwarded, while removals are forwarded as they
 * come. RemoteControlClients are remembered so they can be attached whether they arrive before or
 * after setup. setup must run before ensureListening, getRouteInfo, getRouteList or
 * setSelectedRoute, since those use mMediaRouter without a null check.
 */
package com.ixvotec.chromecast.impl2;

import android.content.Context;
import android.media.RemoteControlClient;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import dagger.Lazy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChromecastDiscovery extends MediaRouter.Callback {
    MediaRouter mMediaRouter;
    MediaRouteSelector mMediaRouteSelector;
    Context mContext;
    /**
     * Resolved on the first route callback, not at construction.
     */
    Lazy<ChromecastAPI> mChromecastAPI;
    /**
     * Starts at 0, so the first ensureListening always rescans, because the current time minus 0
     * exceeds ten minutes.
     */
    long lastSetupTime = 0;

    Set<RemoteControlClient> mRemoteControlClientList = new HashSet<RemoteControlClient>();

    @Inject
    public ChromecastDiscovery(Context context, Lazy<ChromecastAPI> chromecastAPI) {
        mContext = context;
        mChromecastAPI = chromecastAPI;
    }

    public void setup(String appId) {
        mMediaRouter = MediaRouter.getInstance(mContext);
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(appId))
                .addControlCategory(CastMediaControlIntent.CATEGORY_CAST)
                .build();
        // Requests passive discovery. ensureListening later swaps this for an active scan.
        mMediaRouter.addCallback(mMediaRouteSelector, this, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

        // Attaches clients that were added before setup created the router.
        for (RemoteControlClient rc: mRemoteControlClientList) {
            mMediaRouter.addRemoteControlClient(rc);
        }
    }

    public void ensureListening() {
        // The window is 10 * 60 * 1000 = 600000 ms, or ten minutes. Any call within ten minutes of
        // the last rescan does nothing.
        if (System.currentTimeMillis() - lastSetupTime > 10 * 60 * 1000) {
            Log.e("ChromecastDiscovery", "ensureListening");
            lastSetupTime = System.currentTimeMillis();
            // The callback is removed first so that the registration with the active-scan flag
            // replaces the earlier one.
            mMediaRouter.removeCallback(this);
            mMediaRouter.addCallback(mMediaRouteSelector, this, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }
    }

    public MediaRouter.RouteInfo getRouteInfo(String id) {
        List<MediaRouter.RouteInfo> routes = mMediaRouter.getRoutes();

        // A linear search by ID that returns null when no route matches.
        for(MediaRouter.RouteInfo info: routes) {
            if(info.getId().equals(id))
                return info;
        }
        return null;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        // only keep cast routes that aren't nearby-device routes
        if (!info.getId().contains("gms") || info.getId().contains("_nearby_") || info.getName().toLowerCase().contains("nearby device"))
            return;

        CastDevice castDevice = CastDevice.getFromBundle(info.getExtras());
        // skip devices that aren't on the local network
        if (castDevice != null && !castDevice.isOnLocalNetwork())
            return;

        super.onRouteAdded(router, info);
        Log.e("ChromecastDiscovery", "onRouteAdded: " + info.getName() + " - " + info.getId());
        mChromecastAPI.get().onRouteAdded(info);
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
        // Removals are not filtered, so ChromecastAPI also hears about routes it was never told
        // were added.
        Log.e("ChromecastDiscovery", "onRouteRemoved: " + info.getName() + " - " + info.getId());
        super.onRouteRemoved(router, info);
        mChromecastAPI.get().onRouteRemoved(info);
    }

    public List<MediaRouter.RouteInfo> getRouteList() {
        return mMediaRouter.getRoutes();
    }

    public void setSelectedRoute(MediaRouter.RouteInfo route) {
        mMediaRouter.selectRoute(route);
    }

    public void addRemoteControlClient(RemoteControlClient remoteControlClient) {
        if (mMediaRouter != null)
            mMediaRouter.addRemoteControlClient(remoteControlClient);
        // Stored even when the router exists, so that setup can attach it again later.
        mRemoteControlClientList.add(remoteControlClient);
    }

    public void removeRemoteControlClient(RemoteControlClient remoteControlClient) {
        if (mMediaRouter != null)
            mMediaRouter.removeRemoteControlClient(remoteControlClient);
        mRemoteControlClientList.remove(remoteControlClient);
    }
}

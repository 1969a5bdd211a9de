package com.ixvotec.Mobile.servicepipe.service;

import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.chromecast.ChromecastState;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.IChromecastHandler;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.media.Video;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;

/**
 * Relays chromecast callbacks to registered clients as servicepipe messages and exposes the
 * service methods clients call to control the chromecast.
 */
public class ChromecastServiceConnector extends ExtendedConnector implements IChromecastHandler {
	IChromecast mChromecast;
	VideostreamAnalytics mAnalytics;

	@Inject
	public ChromecastServiceConnector(BaseConnector baseConnector,
			IChromecast chromecast, VideostreamAnalytics analytics) {
		super(baseConnector);
		mChromecast = chromecast;
		// The handler is registered before mAnalytics is assigned. Nothing in this class removes
		// it, so the connector stays subscribed for as long as the chromecast holds it.
		mChromecast.addHandler(this);
		mAnalytics = analytics;
	}

	@Override
	public void onRouteAdded(SerializableRoute route) {
		Bundle bundle = new Bundle();
		// Receivers read the route under the "route" key, and the added, removed and connected
		// messages all use this same key.
		bundle.putSerializable("route", route);
		super.sendMessage(R.id.chromecast_route_added, bundle);
	}

	@Override
	public void onRouteRemoved(SerializableRoute route) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("route", route);
		super.sendMessage(R.id.chromecast_route_removed, bundle);
	}

    /**
     * Prompt the Chromecast select popup
     */
    public void promptChromecastSelect() {
        super.sendMessage(R.id.chromecast_prompt_select);
    }

    /**
     * Update peers that we are trying to connect to a chromecast
     */
    @Override
	public void onChromecastConnecting() {
		super.sendMessage(R.id.chromecast_connecting);
	}

    /**
     * Chromecast connection succeeded
     * Notifies peers that we connected to chromecast `route`
     * @param route the chromecast route connected to
     */
    @Override
	public void onChromecastConnected(SerializableRoute route) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("route", route);
		super.sendMessage(R.id.chromecast_connected, bundle);
		// Peers get the message before analytics records the connection.
		mAnalytics.trackChromecastConnected();
	}

    /**
     * Chromecast disconnected
     * Notify peers that we disconnected
     */
    @Override
	public void onChromecastDisconnected() {
		super.sendMessage(R.id.chromecast_disconnected);
		mAnalytics.trackChromecastDisconnected();
	}

    /**
     * A video which we tried to cast is loading
     */
    @Override
    public void onChromecastVideoLoading(Video video) {}

    /**
     * A video was loaded onto Chromecast, or unloaded if `video` is null
     * Reports the load or unload to analytics
     * @param video the video that was loaded, or null
     */
    @Override
	public void onChromecastVideoLoaded(Video video) {
        // A null video means an unload, not a load, so it is tracked separately.
        if(video != null) {
            mAnalytics.trackChromecastVideoLoaded(video);
        } else {
            mAnalytics.trackChromecastVideoUnloaded();
        }
	}

    /**
     * Volume has changed (user change, or muted)
     * Notifies peers of the new volume
     * @param volume the new volume
     * @param isMuted whether or not we're muted now
     */
    @Override
	public void onChromecastVolumeChanged(double volume, boolean isMuted) {
		Bundle bundle = new Bundle();
		// These keys match the ones setVolume reads, so a client can send this bundle back to set
		// the same volume.
		bundle.putDouble("volume", volume);
		bundle.putBoolean("isMuted", isMuted);
		super.sendMessage(R.id.chromecast_volume_changed, bundle);
	}

    /**
     * Ignored
     */
    @Override
    public void onChromecastPlaying() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastPaused() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastVideoFinished() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastBuffering() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastVideoCanceled() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastVideoError() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastVideoInterrupted() {}

    /**
     * Ignored
     */
    @Override
    public void onChromecastProgress(long position) {}

    /**
     * A newly registered client may have missed earlier messages, so it first gets the full
     * current state.
     */
    @ServiceMethod(name=com.ixvotec.servicepipe.R.id.onClientRegistered)
	public void onClientRegistered(Bundle data) {
        // react to the new client registration by sending an update of the current state of chromecast
		ChromecastState state = mChromecast.getState();
		Bundle bundle = new Bundle();
		bundle.putSerializable("state", state);
		sendMessage(R.id.chromecast_state_updated, bundle);

        // tell the client if we're connecting
		if (mChromecast.isConnecting()) {
			sendMessage(R.id.chromecast_connecting);
		}
	}

    /**
     * Connect to the Chromecast device with id `routeId`
     * @param data contains the `routeId`
     */
    @ServiceMethod(name=R.string.chromecast_connect_to_id)
	public void connectById(Bundle data) {
		// The attempt is tracked before connecting, so it is counted even if connectById throws.
		mAnalytics.trackChromecastConnectionAttempt(VideostreamAnalytics.ChromecastConnectionSource.CHROMECAST_SELECTED);
		// If the bundle has no "routeId", Bundle.getString returns null, and null is passed on as
		// is.
		mChromecast.connectById(data.getString("routeId"));
	}

    /**
     * Disconnect from the Chromecast device
     * @param data unused
     */
    @ServiceMethod(name=R.string.chromecast_disconnect)
	public void disconnect(Bundle data) {
		mChromecast.disconnect();
	}

    /**
     * Stop the current chromecast media and disconnect
     * @param data unused
     */
    @ServiceMethod(name=R.string.chromecast_stop_and_disconnect)
	public void stopAndDisconnect(Bundle data) {
            mChromecast.stopAndDisconnect();
	}

    /**
     * Set the Chromecast's volume
     * @param data 'volume' is the new volume value, 'isMuted' is whether or not to mute
     */
    @ServiceMethod(name=R.string.chromecast_set_volume)
	public void setVolume(Bundle data) {
		// Missing keys read as 0.0 and false, so an empty bundle sets volume 0 and unmuted.
		double volume = data.getDouble("volume");
		boolean isMuted = data.getBoolean("isMuted");
		mChromecast.setVolume(volume, isMuted);
	}
}

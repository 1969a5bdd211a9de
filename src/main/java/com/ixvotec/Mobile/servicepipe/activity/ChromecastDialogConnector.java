/*
 * Sends the cast dialog's commands (disconnect, stop and disconnect, dismissed) to the service. It
 * turns the service's connection, route-prompt and media messages into calls on one handler. The
 * constructor binds to VideostreamService, so the dialog needs no other connector to be bound. The
 * handler must be set before the first message. Connection state reaches it both from single
 * events and from the full state message.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.chromecast.ChromecastState;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;

/**
 * The cast's connection, for the Chromecast dialog. The dialog lives as long as its activity and
 * never binds, so the connector binds itself.
 */
public class ChromecastDialogConnector extends ActivityConnector {

	public interface Handler {
		void onChromecastConnecting();
		void onChromecastConnected(SerializableRoute route);
		void onChromecastDisconnected();
		void promptChromecastSelect();
		void onMediaChanged(boolean mediaLoaded);
	}

	Handler mHandler;

	@Inject
	public ChromecastDialogConnector(Activity activity) {
		super(activity);
		bindService(VideostreamService.class);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void disconnect() {
		sendMessage(R.string.chromecast_disconnect);
	}

	public void stopAndDisconnect() {
		sendMessage(R.string.chromecast_stop_and_disconnect);
	}

	public void chromecastDialogDismissed() {
		sendMessage(R.string.chromecast_dialog_dismissed);
	}

	@ServiceMethod(name = R.id.chromecast_connecting)
	public void onChromecastConnecting(Bundle data) {
		mHandler.onChromecastConnecting();
	}

	@ServiceMethod(name = R.id.chromecast_connected)
	public void onChromecastConnected(Bundle data) {
		// The route is read from the Bundle's "route" entry. If the entry is missing, the handler
		// gets a null route.
		mHandler.onChromecastConnected((SerializableRoute) data.getSerializable("route"));
	}

	@ServiceMethod(name = R.id.chromecast_disconnected)
	public void onChromecastDisconnected(Bundle data) {
		mHandler.onChromecastDisconnected();
	}

	@ServiceMethod(name = R.id.chromecast_prompt_select)
	public void promptChromecastSelect(Bundle data) {
		mHandler.promptChromecastSelect();
	}

	/**
	 * The state a newly bound connector gets: connected when it has a route.
	 */
	@ServiceMethod(name = R.id.chromecast_state_updated)
	public void onChromecastStateUpdated(Bundle data) {
		// The handler hears only about a present route. A state with no current route sends
		// nothing, so this message never reports a disconnect.
		ChromecastState state = (ChromecastState) data.getSerializable("state");
		if (state.currentRoute != null) {
			mHandler.onChromecastConnected(state.currentRoute);
		}
	}

	/**
	 * Both media messages map to one handler call with a flag: true for loaded, false for
	 * unloaded.
	 */
	@ServiceMethod(name = R.id.media_player_media_loaded)
	public void onMediaLoaded(Bundle data) {
		mHandler.onMediaChanged(true);
	}

	@ServiceMethod(name = R.id.media_player_media_unloaded)
	public void onMediaUnloaded(Bundle data) {
		mHandler.onMediaChanged(false);
	}
}

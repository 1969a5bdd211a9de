/*
 * Sends a volume level and mute flag from the volume dialog to the service, and reports
 * connections and volume changes back to one handler. Volume and mute always travel together,
 * under "volume" and "isMuted", in both directions.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;

/**
 * The cast's volume, for the volume dialog.
 */
public class ChromecastVolumeDialogConnector extends ActivityConnector {

	public interface Handler {
		void onChromecastConnected(SerializableRoute route);
		void onChromecastVolumeChanged(double volume, boolean isMuted);
	}

	Handler mHandler;

	@Inject
	public ChromecastVolumeDialogConnector(Activity activity) {
		super(activity);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * The level is passed on unchanged; nothing here clamps or rounds it.
	 */
	public void setVolume(double volume, boolean isMuted) {
		Bundle bundle = new Bundle();
		bundle.putDouble("volume", volume);
		bundle.putBoolean("isMuted", isMuted);
		sendMessage(R.string.chromecast_set_volume, bundle);
	}

	@ServiceMethod(name = R.id.chromecast_connected)
	public void onChromecastConnected(Bundle data) {
		mHandler.onChromecastConnected((SerializableRoute) data.getSerializable("route"));
	}

	@ServiceMethod(name = R.id.chromecast_volume_changed)
	public void onChromecastVolumeChanged(Bundle data) {
		// A Bundle missing either key gives 0.0 or false, so the handler would see a volume of
		// zero, unmuted.
		mHandler.onChromecastVolumeChanged(data.getDouble("volume"), data.getBoolean("isMuted"));
	}
}

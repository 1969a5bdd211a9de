/*
 * Sends the library screen's edit folders and rescan requests to the service, and passes cast
 * connection changes and the found-computer event to one handler. Its constructor does not bind on
 * its own, unlike the connectors that call bindService.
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
 * The library screen's link to the service.
 */
public class MainActivityConnector extends ActivityConnector {

	public interface Handler {
		void onChromecastConnected(SerializableRoute route);
		void onChromecastDisconnected();
		void onPingedComputerFound();
	}

	Handler mHandler;

	@Inject
	public MainActivityConnector(Activity activity) {
		super(activity);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void editFolders() {
		sendMessage(R.string.edit_folders);
	}

	public void rescan() {
		sendMessage(R.string.keystone_rescan);
	}

	@ServiceMethod(name = R.id.chromecast_connected)
	public void onChromecastConnected(Bundle data) {
		// The route arrives under "route". The handler must be set before this message comes in.
		mHandler.onChromecastConnected((SerializableRoute) data.getSerializable("route"));
	}

	@ServiceMethod(name = R.id.chromecast_disconnected)
	public void onChromecastDisconnected(Bundle data) {
		mHandler.onChromecastDisconnected();
	}

	@ServiceMethod(name = R.id.keystone_pinged_computer_found)
	public void onPingedComputerFound(Bundle data) {
		// No data is read; only the event is reported.
		mHandler.onPingedComputerFound();
	}
}

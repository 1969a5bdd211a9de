/*
 * Feeds the cast picker's route list. A full list comes from the state message, followed by single
 * additions and removals. When the user picks a route, its id is sent back. The constructor binds
 * to VideostreamService, and a handler must be set before the first message.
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The routes found, for the route list. Nothing else binds it, so it binds itself.
 */
public class ChromecastRouteAdapterConnector extends ActivityConnector {

	public interface Handler {
		void onRouteListUpdated(List<SerializableRoute> routeList);
		void onRouteAdded(SerializableRoute route);
		void onRouteRemoved(SerializableRoute route);
	}

	Handler mHandler;

	@Inject
	public ChromecastRouteAdapterConnector(Activity activity) {
		super(activity);
		bindService(VideostreamService.class);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * The id travels under the Bundle's "routeId" key.
	 */
	public void selectRoute(String routeId) {
		Bundle bundle = new Bundle();
		bundle.putString("routeId", routeId);
		sendMessage(R.string.chromecast_connect_to_id, bundle);
	}

	/**
	 * The handler gets a list of its own, which it may change.
	 */
	@ServiceMethod(name = R.id.chromecast_state_updated)
	public void onChromecastStateUpdated(Bundle data) {
		ChromecastState state = (ChromecastState) data.getSerializable("state");
		// state.routes must not be null. An empty route list gives the handler an empty copy.
		mHandler.onRouteListUpdated(new ArrayList<SerializableRoute>(state.routes));
	}

	@ServiceMethod(name = R.id.chromecast_route_added)
	public void onRouteAdded(Bundle data) {
		// Additions and removals each carry one route under "route". They are passed on without
		// being checked against the list already sent, so the handler decides what to do with
		// duplicates or unknown routes.
		mHandler.onRouteAdded((SerializableRoute) data.getSerializable("route"));
	}

	@ServiceMethod(name = R.id.chromecast_route_removed)
	public void onRouteRemoved(Bundle data) {
		mHandler.onRouteRemoved((SerializableRoute) data.getSerializable("route"));
	}
}

/*
 * List adapter for cast routes reported by ChromecastRouteAdapterConnector, which calls back into
 * it once the constructor has registered it as handler. A full list update replaces the items
 * outright, and an added route is inserted or replaces the entry with the same id. A removal only
 * starts a 20-second timer whose task drops the route on the main looper, unless an addition for
 * that id cancels it first. Tapping a row asks the connector to select that route.
 */
package com.ixvotec.Mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.ChromecastRouteAdapterConnector;
import com.ixvotec.chromecast.SerializableRoute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChromecastRouteAdapter extends BaseAdapter implements ChromecastRouteAdapterConnector.Handler {

	public static final String TAG = "ChromecastRouteAdapter";

	/**
	 * Pending removal timers keyed by route id; the whole map is replaced on each full list
	 * update.
	 */
	volatile HashMap<String, Timer> mTimeoutItems = new HashMap<String, Timer>();
	volatile List<SerializableRoute> mItems = new ArrayList<SerializableRoute>();
	Activity mActivity;
	ChromecastRouteAdapterConnector mService;

    @Inject
    public ChromecastRouteAdapter(Activity activity, ChromecastRouteAdapterConnector service) {
		mActivity = activity;
		mService = service;
		mService.setHandler(this);
    }

	// Drops the route from the list 20 seconds after it was reported removed, unless it comes back first.
	private void addRouteTimer(final SerializableRoute route) {
		// A second removal restarts the wait.
		removeRouteTimer(route);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling ends the timer's thread once this run returns.
				timer.cancel();
				// The timer runs on its own thread, so the list is changed on the main looper,
				// where the list view reads the adapter.
				new Handler(mActivity.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mItems.remove(route);
						mTimeoutItems.remove(route.getId());
						notifyDataSetChanged();
					}
				});
			}
		}, 20000L);
		mTimeoutItems.put(route.getId(), timer);
	}

	private void removeRouteTimer(SerializableRoute route) {
		// Cancelling leaves the map entry in place; a later put from addRouteTimer or a full list
		// update replaces it.
		Timer timeout = mTimeoutItems.get(route.getId());
		if (timeout != null) {
			timeout.cancel();
		}
	}

	@Override
	public void onRouteListUpdated(List<SerializableRoute> routeList) {
		// Every pending removal is cancelled before the new list takes over, so a route reported
		// removed earlier is not dropped from the fresh list later.
		Collection<Timer> timers = mTimeoutItems.values();
		for (Timer timer : timers) {
			timer.cancel();
		}
		mTimeoutItems = new HashMap<String, Timer>();
		// A null list leaves the current items shown, though the pending removals have already
		// been cancelled.
		if (routeList == null) {
			return;
		}
		// The caller's list object becomes the adapter's storage, so later additions and removals
		// change that same list.
		mItems = routeList;
		notifyDataSetChanged();
	}

	@Override
	public void onRouteAdded(SerializableRoute route) {
		// A route that was reported removed and comes back, say 10 of the 20 seconds later, has
		// its removal cancelled here and stays listed.
		removeRouteTimer(route);
		boolean exists = false;
		for (int i = 0; i < mItems.size(); i++) {
			SerializableRoute r = mItems.get(i);
			if (r.getId().equals(route.getId())) {
				exists = true;
				mItems.set(i, route);
				break;
			}
		}
		// Only an appended route triggers notifyDataSetChanged; a replacement with a matching id
		// does not.
		if (!exists) {
			mItems.add(route);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onRouteRemoved(SerializableRoute route) {
		addRouteTimer(route);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.item_chromecast_route_info, parent,
					false);
		}

		SerializableRoute item = mItems.get(position);
		// The listener is replaced on every bind, so a recycled view always selects the route it
		// currently shows.
		final String id = item.getId();
		TextView titleText = (TextView) v.findViewById(R.id.route_info_title);
		TextView descriptionText = (TextView) v.findViewById(R.id.route_info_description);
		titleText.setText(item.getName());
		descriptionText.setText(item.getDescription());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.selectRoute(id);
			}
		});
		return v;
	}
}

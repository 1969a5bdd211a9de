/*
 * Holds the desktop list for one activity and keeps it current from service messages. A full list
 * replaces it, while single added, updated or removed desktops edit it by keystone id. After each
 * change, each registered handler is told to reread the list through getDesktopList. The
 * constructor binds to VideostreamService, and handlers are only added here, never removed.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The desktop list, one per activity, shared by every desktop adapter of it. Nothing binds it, so
 * it binds itself.
 */
@Singleton
public class KeystoneAdapterConnector extends ActivityConnector {

	public interface Handler {
		void desktopListUpdated();
	}

	/**
	 * addHandler does not check for duplicates, so a handler added twice is notified twice.
	 */
	List<Handler> mHandlerList = new ArrayList<Handler>();
	List<Desktop> mDesktopList = new ArrayList<Desktop>();

	@Inject
	public KeystoneAdapterConnector(Activity activity) {
		super(activity);
		bindService(VideostreamService.class);
	}

	public void addHandler(Handler handler) {
		mHandlerList.add(handler);
	}

	public List<Desktop> getDesktopList() {
		// Returns the live list, not a copy; a later message may replace it or edit it.
		return mDesktopList;
	}

	@ServiceMethod(name = R.id.keystone_desktop_list)
	public void onDesktopList(Bundle data) {
		// The sent list is copied so that later single edits change this class's own list rather
		// than the deserialized object.
		mDesktopList = new ArrayList<Desktop>((List<Desktop>) data.getSerializable("desktopList"));
		desktopListUpdated();
	}

	@ServiceMethod(name = R.id.keystone_desktop_added)
	public void onDesktopAdded(Bundle data) {
		// An added desktop goes through the update path. Adding one whose keystone id is already
		// present replaces that entry instead of duplicating it.
		onDesktopUpdated(data);
	}

	/**
	 * A desktop replaces the one with its keystone id, or joins the list.
	 */
	@ServiceMethod(name = R.id.keystone_desktop_updated)
	public void onDesktopUpdated(Bundle data) {
		Desktop desktop = (Desktop) data.getSerializable("desktop");
		remove(desktop.keystoneId);
		mDesktopList.add(desktop);
		desktopListUpdated();
	}

	@ServiceMethod(name = R.id.keystone_desktop_removed)
	public void onDesktopRemoved(Bundle data) {
		remove(((Desktop) data.getSerializable("desktop")).keystoneId);
		desktopListUpdated();
	}

	private void remove(String keystoneId) {
		// Walks backwards so that removing an entry does not shift entries still to be checked.
		// Every match is removed: ids [a, b, a] with a leave [b].
		for (int i = mDesktopList.size() - 1; i >= 0; i--) {
			if (mDesktopList.get(i).keystoneId.equals(keystoneId)) {
				mDesktopList.remove(i);
			}
		}
	}

	private void desktopListUpdated() {
		// Loops over a copy, so a handler that adds another handler during the callback does not
		// disturb the iteration.
		for (Handler handler : new ArrayList<Handler>(mHandlerList)) {
			handler.desktopListUpdated();
		}
	}
}

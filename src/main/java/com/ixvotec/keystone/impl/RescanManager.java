/*
 * Rescans every paired desktop that has an IP at once and calls the callback with true once all
 * have answered. A call made while any rescan is still active is ignored. setCallback must come
 * first.
 */
package com.ixvotec.keystone.impl;

import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IKeystonePipe;
import com.ixvotec.utils.Callback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RescanManager {

	IKeystonePipe mKeystonePipe;

	Callback<Boolean> mCallback;

	@Inject
	public RescanManager(
			IKeystonePipe keystonePipe
	) {
		mKeystonePipe = keystonePipe;
	}

	Set<Desktop> mActiveRescans = new HashSet<Desktop>();

	public void setCallback(Callback<Boolean> callback) {
		mCallback = callback;
	}

	public void startRescan(Collection<Desktop> desktopList) {
		if (mActiveRescans.size() > 0)
			return;
		for (Desktop desktop : desktopList) {
			if (desktop.isPaired && desktop.ip != null) {
				addDesktop(desktop);
			}
		}
		// No desktop qualified, so report completion right away.
		if (mActiveRescans.size() == 0)
			mCallback.onResult(true);
	}

	private void addDesktop(final Desktop desktop) {
		mActiveRescans.add(desktop);
		desktop.isScanning = true;
		mKeystonePipe.rescanAsync(desktop.ip, desktop.port, new Callback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				desktopCallback(desktop);
			}
		});
	}

	/**
	 * The Boolean result is ignored, so a failed rescan counts as finished too. Example: two
	 * desktops, the first answer leaves one, the second empties the set and calls back.
	 */
	private void desktopCallback(Desktop desktop) {
		mActiveRescans.remove(desktop);
		if (mActiveRescans.size() == 0)
			mCallback.onResult(true);
	}

	public Collection<Desktop> getRescanningDesktops() {
		// This is the live set, which changes as rescans finish.
		return mActiveRescans;
	}
}

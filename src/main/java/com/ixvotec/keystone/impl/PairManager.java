/*
 * Pairs with unpaired desktops by starting a pair process to each one at once and keeping the
 * first that accepts. pair() cancels the previous round, builds a new connection map keyed by
 * keystoneId, and opens a connection for each unpaired desktop that has an IP. The first accepting
 * response cancels all the other attempts and passes that desktop's keystoneId to the
 * pair-complete callback. When every attempt has been refused, the callback gets null instead. The
 * callback is called without a null check, so setPairCompleteCallback must come before any
 * response.
 */
package com.ixvotec.keystone.impl;

import android.os.Build;
import android.util.Log;

import com.ixvotec.httpmagic.IHttpConnection;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IKeystonePipe;
import com.ixvotec.utils.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PairManager {
	public static final String TAG = "PairManager";

	volatile Callback<String> mPairCompleteCallback;
	volatile Map<String, DesktopAndClient> mConnectionMap = new HashMap<String, DesktopAndClient>();

	IKeystonePipe mKeystonePipe;

	@Inject
	public PairManager(
			IKeystonePipe keystonePipe
	) {
		mKeystonePipe = keystonePipe;
	}

	public void setPairCompleteCallback(Callback<String> callback) {
		mPairCompleteCallback = callback;
	}

	/**
	 * Counts entries not yet marked cancelled. A refusing entry marks itself first, so it is not
	 * counted. Example: three desktops, two refuse, count 1; the third refuses, count 0.
	 */
	private int getActiveCount() {
		int out = 0;
		for (DesktopAndClient desktopAndClient : mConnectionMap.values()) {
			if (!desktopAndClient.isCancelled)
				out++;
		}
		return out;
	}

	public void pair(Collection<Desktop> desktopList) {
		Log.e(TAG, "pair");
		cancelPair();
		// Responses from an earlier round still hold their own entry, which is marked cancelled,
		// so they are ignored.
		mConnectionMap = new HashMap<String, DesktopAndClient>();
		for (Desktop desktop : desktopList) {
			if (!desktop.isPaired && desktop.ip != null) {
				addPairClient(desktop);
			}
		}
	}

	private void addPairClient(final Desktop desktop) {
		Log.e(TAG, "addPairClient: "+desktop.ip+" "+desktop.name);
		final DesktopAndClient desktopAndClient = new DesktopAndClient();
		desktopAndClient.desktop = desktop;
		mConnectionMap.put(desktop.keystoneId, desktopAndClient);
		desktopAndClient.httpConnection = mKeystonePipe.startPairProcess(desktop.ip, desktop.port, Build.MODEL, new Callback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				// Each entry acts on at most one response, and responses that arrive after it was
				// cancelled are dropped.
				if (!desktopAndClient.isCancelled) {
					desktopAndClient.isCancelled = true;
					if (result) {
						Log.e(TAG, "Response - PAIR : "+desktopAndClient.desktop.name);
						// The accepting entry is already marked, so only the other attempts are
						// cancelled, and without the null callback.
						cancelPair(false);
						mPairCompleteCallback.onResult(desktopAndClient.desktop.keystoneId);
					} else {
						Log.e(TAG, "Response - CANCEL : "+desktopAndClient.desktop.name);
						if (getActiveCount() == 0)
							cancelPair(true);
					}
				}
			}
		});
	}

	public void cancelPair() {
		cancelPair(false);
	}

	private void cancelPair(boolean callback) {
		Log.e(TAG, "cancelPair: "+callback);
		// Iterates over a copy because the loop removes entries from the map.
		List<DesktopAndClient> cancelList = new ArrayList<DesktopAndClient>(mConnectionMap.values());
		for (DesktopAndClient desktopAndClient : cancelList) {
			if (!desktopAndClient.isCancelled) {
				desktopAndClient.isCancelled = true;
				desktopAndClient.httpConnection.cancel();
				mConnectionMap.remove(desktopAndClient.desktop.keystoneId);
				mKeystonePipe.cancelPairProcess(desktopAndClient.desktop.ip, desktopAndClient.desktop.port);
			}
		}
		// Only true when every attempt was refused, which reports null as the paired id.
		if (callback)
			mPairCompleteCallback.onResult(null);
	}

	private class DesktopAndClient {
		volatile Desktop desktop;
		volatile IHttpConnection httpConnection;
		volatile boolean isCancelled;
	}
}

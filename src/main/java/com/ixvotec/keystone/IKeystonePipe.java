/*
 * Wraps a desktop's HTTP API. Every call takes the desktop's ip and port. The synchronous calls
 * return their result directly, and the async ones return an IHttpConnection that can cancel the
 * request before its callback runs.
 */
package com.ixvotec.keystone;

import com.ixvotec.httpmagic.IHttpConnection;
import com.ixvotec.utils.Callback;

/**
 * The HTTP API of a desktop at ip and port.
 */
public abstract class IKeystonePipe {
	public abstract DesktopStatus getStatus(String ip, String port, String subscriptionId, String purchaseToken);
	public abstract String joinSession(String ip, String port, String sessionId);
	public abstract IHttpConnection joinSessionAsync(String ip, String port, String sessionId, Callback<String> callback);
	public abstract IHttpConnection loadMediaAsync(String ip, String port, String mediaId, float startTime, Callback<String> callback);
	public abstract MediaChangeSet getMediaChanges(String ip, String port, boolean forceFullSync);
	public abstract boolean rescan(String ip, String port);
	public abstract boolean editFolders(String ip, String port);
	public abstract boolean pair(String ip, String port, String phoneName);
	public abstract boolean unpair(String ip, String port);
	public abstract IHttpConnection startPairProcess(String ip, String port, String phoneName, Callback<Boolean> callback);
	public abstract void cancelPairProcess(String ip, String port);

	/**
	 * rescan on a thread of its own, then the callback with its result.
	 */
	public void rescanAsync(final String ip, final String port, final Callback<Boolean> callback) {
		// Unlike the abstract async calls, this returns nothing to cancel. callback must not be
		// null, because it is always called with rescan's Boolean.
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onResult(rescan(ip, port));
			}
		}).start();
	}
}

/*
 * Relays keystone events to connected clients and client requests back to keystone. The
 * constructor registers this connector as an IKeystone handler, so each callback below runs on
 * keystone's schedule. Most callbacks wrap a Desktop in a Bundle, or send nothing extra, and
 * forward it through sendMessage with an R.id message id, while some also record analytics.
 * Methods marked @ServiceMethod receive a request Bundle and call the matching IKeystone
 * operation. Load-media failures become prebuilt Toasts shown on the main looper, and
 * mPingedComputersFound keeps a found-computer event so clients that register later still get it.
 */
package com.ixvotec.Mobile.servicepipe.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.keystone.IKeystoneHandler;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Mobile-service Keystone connector
 */
@Singleton
public class KeystoneConnector extends ExtendedConnector implements IKeystoneHandler {
	Context mContext;
	IKeystone mKeystone;
	VideostreamAnalytics mAnalytics;

	Toast mEditFoldersNotConnected;
	Toast mLoadMediaFailureUnknownToast;
	Toast mLoadMediaFailurePlayerBusyToast;
	Toast mLoadMediaFailureNotFoundToast;
	Toast mLoadMediaFailureIncompatibleToast;
	Toast mLoadMediaFailureMediaBusyToast;
	Toast mLoadMediaTimeoutToast;
	Toast mLoadMediaFailureNetworkToast;

	/**
	 * Set to true by pingedComputerFound and never reset in this class; volatile so that write is
	 * visible to onClientRegistered if the two run on different threads.
	 */
	volatile boolean mPingedComputersFound;

	@Inject
	public KeystoneConnector(Context context, BaseConnector baseConnector, IKeystone keystone, VideostreamAnalytics analytics) {
		super(baseConnector);
		mContext = context;
		mKeystone = keystone;
		// Adds this instance to the keystone's handlers so the desktop, pairing, rescan and
		// load-media callbacks below reach it.
		mKeystone.addHandler(this);
		mAnalytics = analytics;

		// Each message gets one Toast built here and reused on every later show, rather than a new
		// Toast per failure.
		mLoadMediaFailureUnknownToast = Toast.makeText(mContext, R.string.toast_load_media_failure_unknown, Toast.LENGTH_LONG);
		mLoadMediaFailurePlayerBusyToast = Toast.makeText(mContext, R.string.toast_load_media_failure_player_busy, Toast.LENGTH_LONG);
		mLoadMediaFailureNotFoundToast = Toast.makeText(mContext, R.string.toast_load_media_failure_not_found, Toast.LENGTH_LONG);
		mLoadMediaFailureIncompatibleToast = Toast.makeText(mContext, R.string.toast_load_media_failure_incompatible, Toast.LENGTH_LONG);
		mLoadMediaFailureMediaBusyToast = Toast.makeText(mContext, R.string.toast_load_media_failure_media_busy, Toast.LENGTH_LONG);
		mLoadMediaTimeoutToast = Toast.makeText(mContext, R.string.toast_load_media_failure_timeout, Toast.LENGTH_LONG);
		mLoadMediaFailureNetworkToast= Toast.makeText(mContext, R.string.toast_load_media_failure_network, Toast.LENGTH_LONG);
		mEditFoldersNotConnected = Toast.makeText(mContext, R.string.edit_folders_not_connected_text, Toast.LENGTH_LONG);
	}

	@Override
	public void desktopAdded(Desktop desktop) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("desktop", desktop);
		super.sendMessage(R.id.keystone_desktop_added, bundle);
	}

	@Override
	public void desktopRemoved(Desktop desktop) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("desktop", desktop);
		super.sendMessage(R.id.keystone_desktop_removed, bundle);
	}

	@Override
	public void desktopUpdated(Desktop desktop) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("desktop", desktop);
		super.sendMessage(R.id.keystone_desktop_updated, bundle);
	}

	@Override
	public void pairSuccess() {
		super.sendMessage(R.id.keystone_pair_success);
		mAnalytics.trackPairComplete();
	}

	@Override
	public void pairCancelled() {
		super.sendMessage(R.id.keystone_pair_cancelled);
		mAnalytics.trackPairCancelled(VideostreamAnalytics.PairCancelSource.DESKTOP);
	}

	@Override
	public void rescanStarted() {
		super.sendMessage(R.id.keystone_rescan_started);
	}

	@Override
	public void rescanComplete() {
		super.sendMessage(R.id.keystone_rescan_complete);
	}

	@Override
	public void showFolderDialog() {
		super.sendMessage(R.id.keystone_show_folder_dialog);
	}

	@Override
	public void showFolderNoComputersDialog() {
		// Skips show() while this toast's view is already on screen, so repeated requests do not
		// queue the same message again.
		if (!mEditFoldersNotConnected.getView().isShown()) {
			mEditFoldersNotConnected.show();
		}
	}

	@Override
	public void pingedComputerFound() {
		mPingedComputersFound = true;
		super.sendMessage(R.id.keystone_pinged_computer_found);
	}

	@Override
	public void loadMediaFailure(final String reason) {
	    // Analytics records the raw reason on the calling thread, before any mapping to a toast.
	    mAnalytics.trackLoadMediaFail(reason);

		// Toasts are shown from a Runnable posted to the context's main looper instead of directly
		// on the thread that delivered this callback.
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable(){
			public void run(){
				Toast toast;

				// Several reasons share one toast, for example "ProbeTimeout" shows the
				// incompatible toast and "joinSessionUnknown" the timeout toast, and any string
				// not listed falls to default and shows the unknown-failure toast, the same one as
				// "unknown".
				switch (reason) {
				default:
					toast = mLoadMediaFailureUnknownToast;
					break;
				case "unknown":
					toast = mLoadMediaFailureUnknownToast;
					break;
                case "PlayerBusy":
                    toast = mLoadMediaFailurePlayerBusyToast;
                    break;
                case "NOT_FOUND":
                    toast = mLoadMediaFailureNotFoundToast;
                    break;
                case "Incompatible":
                case "ProbeTimeout":
                    toast = mLoadMediaFailureIncompatibleToast;
                    break;
                case "MediaBusy":
                    toast = mLoadMediaFailureMediaBusyToast;
                    break;
                case "Timeout":
                case "joinSessionUnknown":
                    toast = mLoadMediaTimeoutToast;
                    break;
                case "NoNetwork":
                case "CommunicationBlocked":
                case "LoadMediaOffline":
                    toast = mLoadMediaFailureNetworkToast;
                    break;
				}

				toast.show();
			}
		});
	}

	@Override
	public void loadMediaSuccess() {
		mAnalytics.trackLoadMediaSuccess();
	}

	@ServiceMethod(name=com.ixvotec.servicepipe.R.id.onClientRegistered)
	public void onClientRegistered(Bundle data)
	{
	    // Load the desktop list and send it to the client
		Collection<Desktop> desktopList = mKeystone.getDesktopList();
		// Copied into an ArrayList because Bundle.putSerializable needs a Serializable value and a
		// plain Collection is not guaranteed to be one.
		ArrayList<Desktop> array = new ArrayList<Desktop>(desktopList);
		Bundle bundle = new Bundle();
		bundle.putSerializable("desktopList", array);
		sendMessage(R.id.keystone_desktop_list, bundle);

		// Repeated for a client that registers after pingedComputerFound has fired.
		if (mPingedComputersFound) {
			sendMessage(R.id.keystone_pinged_computer_found);
		}
	}

	@ServiceMethod(name=R.string.keystone_pair)
	public void pair(Bundle data) {
		// The desktop id travels under the "keystoneId" key; Bundle.getString returns null when
		// that key is absent.
		String desktopId = data.getString("keystoneId");
		mKeystone.pairDesktop(desktopId);
	}

	@ServiceMethod(name=R.string.keystone_unpair)
	public void unpair(Bundle data) {
		String desktopId = data.getString("keystoneId");
		mKeystone.unpairDesktop(desktopId);
	}

	@ServiceMethod(name=R.string.keystone_start_pair_process)
	public void startPairProcess(Bundle data) {
		// The unpaired connected-computer count is read before startPairProcess runs, so analytics
		// sees the state from before pairing begins.
		mAnalytics.trackPairAttempt(mKeystone.getUnpairedConnectedComputerCount());
		mKeystone.startPairProcess();
	}

	@ServiceMethod(name=R.string.keystone_cancel_pair_process)
	public void cancelPairProcess(Bundle data) {
		// Tagged MOBILE to tell a cancel requested here apart from pairCancelled, which keystone
		// reports with source DESKTOP.
		mAnalytics.trackPairCancelled(VideostreamAnalytics.PairCancelSource.MOBILE);
		mKeystone.cancelPairProcess();
	}

	@ServiceMethod(name=R.string.keystone_rescan)
	public void rescan(Bundle data) {
		mKeystone.rescan();
	}

	@ServiceMethod(name=R.string.edit_folders)
	public void editFolders(Bundle data) {
		mKeystone.editFolders();
	}

	@ServiceMethod(name=R.string.keystone_wake_up)
	public void wakeUp(Bundle data) {
		mKeystone.wakeUpDesktops();
	}

}

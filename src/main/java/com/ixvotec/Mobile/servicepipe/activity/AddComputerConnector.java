/*
 * Lets the add computer screen start or cancel pairing through service messages, and passes the
 * success and cancel replies to one handler. setHandler must run before a reply arrives, because
 * both reply methods call the handler directly.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;

/**
 * Pairing, for the add computer screen.
 */
public class AddComputerConnector extends ActivityConnector {

	public interface Handler {
		void onPairSuccess();
		void onPairCancelled();
	}

	Handler mHandler;

	@Inject
	public AddComputerConnector(Activity activity) {
		super(activity);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void startPairProcess() {
		sendMessage(R.string.keystone_start_pair_process);
	}

	public void cancelPairProcess() {
		sendMessage(R.string.keystone_cancel_pair_process);
	}

	/**
	 * Nothing in the Bundle is read; only the event itself is passed on.
	 */
	@ServiceMethod(name = R.id.keystone_pair_success)
	public void onPairSuccess(Bundle data) {
		mHandler.onPairSuccess();
	}

	@ServiceMethod(name = R.id.keystone_pair_cancelled)
	public void onPairCancelled(Bundle data) {
		mHandler.onPairCancelled();
	}
}

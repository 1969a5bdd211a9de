/*
 * Sends one unpair request for a desktop, identified by its keystone id under "keystoneId". It has
 * no handler and receives nothing.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.servicepipe.ActivityConnector;

import javax.inject.Inject;

/**
 * Unpairing, for the unpair dialog.
 */
public class UnpairDialogConnector extends ActivityConnector {

	@Inject
	public UnpairDialogConnector(Activity activity) {
		super(activity);
	}

	public void unpairDesktop(String keystoneId) {
		Bundle bundle = new Bundle();
		bundle.putString("keystoneId", keystoneId);
		sendMessage(R.string.keystone_unpair, bundle);
	}
}

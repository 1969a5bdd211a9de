/*
 * Gives the series panel a connector with a handler slot. The handler interface declares no
 * methods, and no messages are sent or handled here.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;

import com.ixvotec.servicepipe.ActivityConnector;

import javax.inject.Inject;

/**
 * The series panel's link to the service.
 */
public class MediaGroupFragmentConnector extends ActivityConnector {

	public interface Handler {
	}

	Handler mHandler;

	@Inject
	public MediaGroupFragmentConnector(Activity activity) {
		super(activity);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
}

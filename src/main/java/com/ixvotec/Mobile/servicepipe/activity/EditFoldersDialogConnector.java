/*
 * Waits for one service message and asks its handler to show the edit folders dialog. It sends
 * nothing itself, and unlike the route and dialog connectors, its constructor does not bind to the
 * service.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;

/**
 * Tells the edit folders dialog when the desktop has opened its folders.
 */
public class EditFoldersDialogConnector extends ActivityConnector {

	public interface Handler {
		void showEditFoldersDialog();
	}

	Handler mHandler;

	@Inject
	public EditFoldersDialogConnector(Activity activity) {
		super(activity);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@ServiceMethod(name = R.id.keystone_show_folder_dialog)
	public void showEditFoldersDialog(Bundle data) {
		// The Bundle is ignored. A handler must already be set when this runs.
		mHandler.showEditFoldersDialog();
	}
}

/*
 * A dialog with no title bar that a connector opens by calling showEditFoldersDialog on it as its
 * handler. It binds that connector to VideostreamService in onResume and unbinds it in onPause.
 * Any touch that reaches the dialog itself closes it.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.EditFoldersDialogConnector;
import com.ixvotec.Mobile.services.VideostreamService;

import javax.inject.Inject;

public class EditFoldersDialog extends Dialog implements EditFoldersDialogConnector.Handler {

	EditFoldersDialogConnector mService;

	@Inject
	public EditFoldersDialog(Activity activity, EditFoldersDialogConnector service) {
		super(activity);
		this.mService = service;
		// The handler is registered before onCreate has run, so the first show() also creates the
		// dialog.
		mService.setHandler(this);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.dialog_edit_folders);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This is reached only by touches that no child view consumed. Returning true marks the
		// touch as handled after closing the dialog.
		dismiss();
		return true;
	}
	
	public void onResume() {
		mService.bindService(VideostreamService.class);
	}

	public void onPause() {
		mService.unbindService();
	}

	@Override
	public void showEditFoldersDialog() {
		super.show();
	}
}

/*
 * A dialog with no title bar listing paired desktops from KeystonePairedAdapter. Tapping a row
 * asks UnpairDialogConnector to unpair that desktop's keystoneId, then hides the dialog. The
 * connector is bound to VideostreamService only between the owner's onResume and onPause.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAdapter;
import com.ixvotec.Mobile.servicepipe.activity.UnpairDialogConnector;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.keystone.Desktop;

import javax.inject.Inject;

public class UnpairDialog extends Dialog {

	@Inject
	public UnpairDialog(Activity activity, UnpairDialogConnector service, KeystonePairedAdapter adapter) {
		super(activity);
		this.mActivity = activity;
		this.mService = service;
		this.mAdapter = adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.dialog_unpair);

		// The list view exists only after setContentView, so the adapter and click listener are
		// attached here.
		this.mDesktopList = (ListView) findViewById(R.id.desktop_list);
		this.mDesktopList.setAdapter(this.mAdapter);
		this.mDesktopList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns Object, and the cast assumes the adapter holds Desktop items.
				Desktop desktop = (Desktop) mAdapter.getItem(position);
				mService.unpairDesktop(desktop.keystoneId);
				// hide() keeps the dialog and its views for the next show, and it does not trigger
				// dismiss listeners.
				hide();
			}
		});
	}
	
	/**
	 * The owner calls these with its onResume and onPause. Each bind must be matched by an unbind.
	 */
	public void onResume() {
		this.mService.bindService(VideostreamService.class);
	}

	public void onPause() {
		this.mService.unbindService();
	}
	
	Activity mActivity;
	UnpairDialogConnector mService;
	KeystonePairedAdapter mAdapter;
	ListView mDesktopList;
}

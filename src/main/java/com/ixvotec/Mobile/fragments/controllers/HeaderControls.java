/*
 * Wires the header's three buttons once per view. Collapse closes the panel, search closes it and
 * then hands off to the activity, and cast asks the activity to open Chromecast selection.
 */
package com.ixvotec.Mobile.fragments.controllers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.helpers.IChromecastSelectionHandler;
import com.ixvotec.Mobile.helpers.ISearchButtonHandler;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.servicepipe.SmartConnector;

import javax.inject.Inject;

/**
 * The bar over the open controls: close them, search, or pick a Chromecast.
 */
public class HeaderControls extends Controller {

	View mView;

	@Inject
	public HeaderControls(SmartConnector connector, Activity activity, PlaybackControllerConnector service) {
		super(connector, activity, service);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void setView(View view) {
		// Binding the same view again is skipped, so listeners are not set twice.
		if (mView == view) {
			return;
		}
		mView = view;
		mView.findViewById(R.id.header_collapse_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collapseControls();
			}
		});
		mView.findViewById(R.id.header_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collapseControls();
				((ISearchButtonHandler) mActivity).activateSearch();
			}
		});
		// setView casts mActivity to IChromecastSelectionHandler right away, so the activity must
		// implement it; the ISearchButtonHandler cast happens only on click. The cast button is
		// also handed to the activity so it can animate while connecting.
		ImageView castButton = (ImageView) mView.findViewById(R.id.header_cast_button);
		castButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IChromecastSelectionHandler) mActivity).activateChromecastSelection();
			}
		});
		((IChromecastSelectionHandler) mActivity).registerConnectingAnimationView(castButton);
	}
}

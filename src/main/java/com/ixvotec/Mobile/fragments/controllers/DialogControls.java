/*
 * Shows the series of the loaded video and a play or pause button inside the Chromecast dialog.
 * setView binds the buttons to the service and reads the current play state, and the player
 * callbacks then keep the title and buttons in step.
 */
package com.ixvotec.Mobile.fragments.controllers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.media.Video;
import com.ixvotec.servicepipe.SmartConnector;

import javax.inject.Inject;

/**
 * What plays, with play and pause, in the Chromecast dialog.
 */
public class DialogControls extends Controller {

	View mView;
	TextView mTitle;
	View mPlayButton;
	View mPauseButton;

	@Inject
	public DialogControls(SmartConnector connector, Activity activity, PlaybackControllerConnector service) {
		super(connector, activity, service);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void setView(View view) {
		// Binding the same view again is skipped, so listeners are set once per view; a new view
		// is bound afresh and picks up the current play state.
		if (mView == view) {
			return;
		}
		mView = view;
		mTitle = (TextView) mView.findViewById(R.id.dialog_controls_title);
		mPlayButton = mView.findViewById(R.id.dialog_controls_play_button);
		mPauseButton = mView.findViewById(R.id.dialog_controls_pause_button);
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.play();
			}
		});
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.pause();
			}
		});
		showPlaying(mService.isPlaying());
	}

	/**
	 * Exactly one of the two buttons is visible: pause while playing, play otherwise.
	 */
	private void showPlaying(boolean isPlaying) {
		mPlayButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		mPauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onMediaUpdated(Video video) {
		// mTitle is dereferenced, so setView must have run before this callback arrives. A null
		// video shows the no-media string instead of a series.
		mTitle.setText(video == null ? mActivity.getString(R.string.no_media_loaded_title) : video.getSeries());
	}

	@Override
	public void onPlaying() {
		showPlaying(true);
	}

	@Override
	public void onPaused() {
		showPlaying(false);
	}
}

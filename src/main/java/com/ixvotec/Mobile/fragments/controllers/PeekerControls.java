/*
 * Drives the bottom peeker bar: its title tracks loading and the loaded video, its play and pause
 * buttons call the service, and a tap elsewhere on the bar asks the touch handler to expand the
 * panel. setView binds a view once and reads the current play state; onPlaying, onPaused and
 * onMediaLoaded keep the buttons in step after that.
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
 * The bar that peeks from the bottom while the controls are closed: what plays, play and pause.
 * A tap opens the controls.
 */
public class PeekerControls extends Controller {

	View mView;
	TextView mTitle;
	View mPlayButton;
	View mPauseButton;

	@Inject
	public PeekerControls(SmartConnector connector, Activity activity, PlaybackControllerConnector service) {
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
		mTitle = (TextView) mView.findViewById(R.id.peeker_title);
		mPlayButton = mView.findViewById(R.id.peeker_play_button);
		mPauseButton = mView.findViewById(R.id.peeker_pause_button);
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
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The touch handler is optional; without one a tap on the bar does nothing.
				if (mTouchHandler != null) {
					mTouchHandler.expand();
				}
			}
		});
		showPlaying(mService.isPlaying());
	}

	private void showPlaying(boolean isPlaying) {
		mPlayButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		mPauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onMediaLoading() {
		mTitle.setText(R.string.media_loading);
	}

	@Override
	public void onMediaUpdated(Video video) {
		if (video == null) {
			mTitle.setText(R.string.no_media_loaded_title);
		} else {
			// A video with no title shows just the series. With both, for example series "Show"
			// and title "Pilot", the bar reads "Show - Pilot".
			mTitle.setText(video.getTitle() == null ? video.getSeries() : video.getSeries() + " - " + video.getTitle());
		}
	}

	@Override
	public void onMediaLoaded() {
		// Re-reads the play state from the service when a load finishes, rather than waiting for
		// onPlaying or onPaused.
		showPlaying(mService.isPlaying());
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

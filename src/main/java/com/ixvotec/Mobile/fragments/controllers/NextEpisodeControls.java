/*
 * Shows an up-next prompt when the service reports the current video done and another ready, and
 * sends the user's yes or no back through confirmNextVideo. The constructor registers with the
 * service directly, so this controller hears callbacks without onResume ever being called. The
 * prompt hides either on the user's click or when the service echoes a confirmation.
 */
package com.ixvotec.Mobile.fragments.controllers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.servicepipe.SmartConnector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The up-next prompt, one per activity: shown when the Chromecast offers the next episode, it
 * sends the user's answer. Its activity forwards no lifecycle, so it listens from the start.
 */
@Singleton
public class NextEpisodeControls extends Controller {

	View mView;
	TextView mTitle;

	@Inject
	public NextEpisodeControls(SmartConnector connector, Activity activity, PlaybackControllerConnector service) {
		super(connector, activity, service);
		mService.addHandler(this);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void setView(View view) {
		// There is no same-view check here, so each call looks up the title again and sets fresh
		// listeners.
		mView = view;
		mTitle = (TextView) mView.findViewById(R.id.next_episode_title);
		mView.findViewById(R.id.next_episode_play_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.confirmNextVideo(true);
				// Hides at once instead of waiting for onConfirmNextVideo, which hides it too.
				mView.setVisibility(View.GONE);
			}
		});
		mView.findViewById(R.id.next_episode_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.confirmNextVideo(false);
				mView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCurrentVideoDoneAnotherOneReady(VideoMetadata metadata) {
		// Before setView has run the prompt is skipped, not queued. Example: series "Show" with
		// episodes 3 gives "Show", a space, the episode string, a space, then 3; with no series
		// the title starts with a space.
		if (mView != null && metadata != null) {
			String title = metadata.videoSeries == null ? "" : metadata.videoSeries;
			if (metadata.episodes != null) {
				title += " " + mActivity.getString(R.string.media_episode_singular) + " " + metadata.episodes;
			}
			mTitle.setText(title);
			mView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfirmNextVideo(boolean confirmed) {
		// Hides the prompt whenever the service reports a confirmation, whatever the answer.
		if (mView != null) {
			mView.setVisibility(View.GONE);
		}
	}
}

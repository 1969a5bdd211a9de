/*
 * A dialog with no title bar and two spinners, one for audio tracks and one for subtitle tracks,
 * each driven by its own TrackAdapter. The spinners are handed to their adapters once the layout
 * exists in onCreate. onResume and onPause pass the owner's lifecycle on to both adapters.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Spinner;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.TrackAdapter;
import com.ixvotec.media.AudioTrack;
import com.ixvotec.media.SubtitleTrack;

import javax.inject.Inject;

public class TrackSelectionDialog extends Dialog {

	@Inject
	public TrackSelectionDialog(Activity activity, TrackAdapter<AudioTrack> audioTrackTrackAdapter, 
			TrackAdapter<SubtitleTrack> subtitleTrackAdapter) {
		super(activity);
		this.mActivity = activity;
		this.mAudioTrackAdapter = audioTrackTrackAdapter;
		this.mSubtitleTrackAdapter = subtitleTrackAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.dialog_track_selection);
		
		// The spinners only exist after setContentView, so they are looked up and handed to the
		// adapters here rather than in the constructor.
		this.mAudioSpinner = (Spinner) super.findViewById(R.id.audio_track_spinner);
		this.mSubtitleSpinner = (Spinner) super.findViewById(R.id.subtitle_track_spinner);

		this.mAudioTrackAdapter.setSpinner(this.mAudioSpinner);
		this.mSubtitleTrackAdapter.setSpinner(this.mSubtitleSpinner);
	}

	/**
	 * The owner calls these from its own lifecycle. Audio is always handled before subtitles.
	 */
	public void onResume() {
		this.mAudioTrackAdapter.onResume();
		this.mSubtitleTrackAdapter.onResume();
	}

	public void onPause() {
		this.mAudioTrackAdapter.onPause();
		this.mSubtitleTrackAdapter.onPause();
	}
    
	Activity mActivity;
	TrackAdapter<AudioTrack> mAudioTrackAdapter;
	TrackAdapter<SubtitleTrack> mSubtitleTrackAdapter;

	Spinner mAudioSpinner;
	Spinner mSubtitleSpinner;
}

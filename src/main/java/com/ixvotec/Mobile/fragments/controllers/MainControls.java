/*
 * Drives the main playback control panel. It binds widgets from a given layout, sends button and
 * seek-bar input to PlaybackControllerConnector, and reacts to playback callbacks by switching a
 * loader overlay, the play/pause buttons and the seek bar. The flags mMediaCurrentlyLoading,
 * mIsBuffering and mIsPlaying are shared across those callbacks and decide when the overlay may
 * hide. setView has to run before any callback, because the callbacks use the widget fields it
 * fills. Chromecast service methods keep mIsConnected up to date, and that flag picks which volume
 * control the volume button opens.
 */
package com.ixvotec.Mobile.fragments.controllers;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter;
import com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog;
import com.ixvotec.Mobile.dialogs.TrackSelectionDialog;
import com.ixvotec.Mobile.helpers.ImageViewLoader;
import com.ixvotec.Mobile.playback.ColorSet;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.chromecast.ChromecastState;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.media.Video;
import com.ixvotec.servicepipe.SmartConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;
import com.ixvotec.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class MainControls extends Controller {


	AudioManager mAudioManager;

	@Inject
	public MainControls(SmartConnector connector, AlphabeticalMediaGroupAdapter mediaGroup, Activity activity, PlaybackControllerConnector service, TrackSelectionDialog trackSelectionDialog, ChromecastVolumeDialog chromecastVolumeDialog, AudioManager audioManager) {
		super(connector,activity,service);

		mTrackSelectionDialog = trackSelectionDialog;
		mChromecastVolumeDialog = chromecastVolumeDialog;
		// This is the starting overlay message. After onResume registers the data set observer,
		// each adapter change replaces it with a library-dependent string.
		mNoMediaSelectedString = mActivity.getResources().getString(R.string.no_media_loaded_title);

		mMediaGroupAdapter = mediaGroup;
		mAudioManager = audioManager;
	}

	View mView;

	ImageButton mPlayButton;
	ImageButton mPauseButton;
	ImageView mImageView;
	ImageButton mNextButton;
	ImageButton mPreviousButton;


	ImageButton mTrackSelectionButton;
	ImageButton mVolumeButton;
	ImageButton mSkipBackButton;
	ImageButton mSkipForwardButton;
	ImageButton mStopButton;
	TextView mPlayingOnText;


	SeekBar mSeekBar;
	TextView mProgressText;
	TextView mDurationText;

	ImageViewLoader mImageLoader;

	View mLoader;
	View mLoaderControls;
	TextView mLoaderText;
	View mMediaLoadingSpinner;

	Timer mUnloadedTimer;
	/**
	 * Set while the user drags the thumb. onProgressUpdated skips updates during that time, so
	 * playback progress does not pull the thumb away from the finger.
	 */
	boolean mSeekBarBeingTouched = false;

	@Override
	public View getView() {
		return mView;
	}


	@Override
	public void setView(View view) {
		mView = view;

		// Every id must exist in the given layout. A missing view leaves its field null, and the
		// setOnClickListener calls below would then throw.
		mImageView = (ImageView) mView.findViewById(R.id.video_image_main);
		mProgressText = (TextView) mView.findViewById(R.id.video_progress_main);
		mDurationText = (TextView) mView.findViewById(R.id.video_duration_main);
		mSeekBar = (SeekBar) mView.findViewById(R.id.seek_bar_main);
		mNextButton = (ImageButton) mView.findViewById(R.id.next_button_main);
		mPreviousButton = (ImageButton) mView.findViewById(R.id.previous_button_main);
		mPlayButton = (ImageButton) mView.findViewById(R.id.play_button_main);
		mPauseButton = (ImageButton) mView.findViewById(R.id.pause_button_main);
		mTrackSelectionButton = (ImageButton) mView.findViewById(R.id.track_selection_button_main);
		mVolumeButton = (ImageButton) mView.findViewById(R.id.volume_button_main);

		mMediaLoadingSpinner = mView.findViewById(R.id.media_loading_spinner_main); //progress circle
		mLoader = mView.findViewById(R.id.image_spinner_layout_main);
		mLoaderControls = mView.findViewById(R.id.controls_loading_main);
		mLoaderText = (TextView) mView.findViewById(R.id.spinner_text_main);

		mPlayingOnText = (TextView) mView.findViewById(R.id.playing_on);

		mSkipBackButton = (ImageButton) mView.findViewById(R.id.sec_back_button_main);
		mSkipForwardButton = (ImageButton) mView.findViewById(R.id.sec_fwd_button_main);

		mStopButton = (ImageButton) mView.findViewById(R.id.stop_button_main);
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

		mNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mService.next();
			}

		});

		mPreviousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mService.previous();
			}

		});

		mTrackSelectionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTrackSelectionDialog.show();
			}

		});

		mVolumeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast's volume while casting, the phone's otherwise. ADJUST_SAME with
				// FLAG_SHOW_UI opens the system volume panel without changing the level.
				if (!mIsConnected) {
					mAudioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
				} else {
					mChromecastVolumeDialog.showSticky();
				}
			}

		});

		// Swallow touches so the controls underneath can't be used while loading
		mLoaderControls.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				if (fromUser) {
					// Only drags update the label here; onProgressUpdated sets the label itself
					// for playback updates.
					mProgressText.setText(Utils.toPrettyTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mSeekBarBeingTouched = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mSeekBarBeingTouched = false;
				int value = mSeekBar.getProgress();
				// The seek goes out once, on release, with the final position, rather than on
				// every intermediate progress change.
				mService.seek(value);
			}
		});

		mSkipBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps back 30000 seek-bar units, clamped at 0. Example: from 20000, 20000 -
				// 30000 = -10000, which becomes 0.
				int progress = Math.max(mSeekBar.getProgress() - 30000, 0);
				mService.seek(progress);
			}

		});

		mSkipForwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clamped to the seek-bar max, which onMediaUpdated sets to the media duration.
				// Example: with max 100000 and progress 90000, min(120000, 100000) gives 100000.
				int progress = Math.min(mSeekBar.getProgress() + 30000, mSeekBar.getMax());
				mService.seek(progress);
			}

		});

		mStopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collapseControls();
				mService.stop();
			}

		});

		// Created only after mImageView has been found, with a fallback drawable for when there is
		// no artwork.
		mImageLoader = new ImageViewLoader(mActivity, mImageView, R.drawable.ic_no_media_background);
	}



	@Override
	public void onResume() {
		super.onResume();

		// Registered only while resumed and unregistered in onPause. Paired that way, the observer
		// is attached at most once, and it is detached while the panel is paused.
		mMediaGroupAdapter.registerDataSetObserver(mMediaGroupDataSetObserver);
		mTrackSelectionDialog.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMediaGroupAdapter.unregisterDataSetObserver(mMediaGroupDataSetObserver);
		mTrackSelectionDialog.onPause();
	}



	@Override
	public void onMediaLoading() {
		Log.e("MainControls", "onMediaLoading");
		// A new load clears any buffering state and cancels a pending unloaded timer from an
		// earlier onMediaUnloaded.
		mIsBuffering = false;
		if (mUnloadedTimer != null) {
			mUnloadedTimer.cancel();
			mUnloadedTimer = null;
		}
		// While this flag is true, onPaused and onPlaying leave the overlay up. The visible
		// mLoaderControls layer absorbs touches so the controls underneath can't be used.
		mMediaCurrentlyLoading = true;
		mLoader.setVisibility(View.VISIBLE);
		mLoaderControls.setVisibility(View.VISIBLE);
		mMediaLoadingSpinner.setVisibility(View.VISIBLE);
		mLoaderText.setText(R.string.media_loading);
	}

	@Override
	public void onMediaLoaded() {
		Log.e("MainControls", "onMediaLoaded");
		mMediaCurrentlyLoading = false;
		// If buffering started during the load, the overlay stays up; onPaused or onPlaying later
		// hides it once buffering ends.
		if (!mIsBuffering) {
			mLoader.setVisibility(View.GONE);
		}
		mLoaderControls.setVisibility(View.GONE);
	}

	@Override
	public void onMediaUpdated(Video media) {
		Log.e("MainControls", "onMediaUpdated: " + (media != null));
		if (mUnloadedTimer != null) {
			mUnloadedTimer.cancel();
			mUnloadedTimer = null;
		}

		// A null media leaves the previous artwork, seek range and duration text as they were.
		if (media != null) {
			mImageLoader.loadImage(media.getImageUrl());
		}
		if (media != null) {
			// The long duration is cast to int. This holds only for values up to
			// Integer.MAX_VALUE; beyond that the cast wraps.
			mSeekBar.setMax((int)media.getDuration());
			mDurationText.setText(Utils.toPrettyTime(media.getDuration()));
		}
	}

	@Override
	public void onBuffering() {
		// Unlike onMediaLoading, this does not show mLoaderControls, so the controls stay usable
		// while buffering.
		mIsBuffering = true;
		mLoader.setVisibility(View.VISIBLE);
		mMediaLoadingSpinner.setVisibility(View.VISIBLE);
		mLoaderText.setText(R.string.media_buffering);
	}

	String mNoMediaSelectedString;
	@Override
	public void onMediaUnloaded() {
		Log.e("MainControls", "onMediaUnloaded");
		mIsBuffering = false;
		mMediaCurrentlyLoading = false;
		// The overlay and its touch blocker are shown without the spinner, so the panel displays a
		// static "no media" message.
		mLoader.setVisibility(View.VISIBLE);
		mLoaderControls.setVisibility(View.VISIBLE);
		mMediaLoadingSpinner.setVisibility(View.GONE);


		mLoaderText.setText(mNoMediaSelectedString);
		// A max of 0 empties the seek range. The skip buttons then clamp to 0: forward computes
		// min(p + 30000, 0), which is 0.
		mSeekBar.setMax(0);


		// Any earlier timer is cancelled before a new one is created, so at most one is pending at
		// a time.
		if (mUnloadedTimer != null) {
			mUnloadedTimer.cancel();
			mUnloadedTimer = null;
		}

		mImageLoader.loadImage(null);

		mUnloadedTimer = new Timer();
		mUnloadedTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Handler h = new Handler(mActivity.getMainLooper());
				h.post(new Runnable() {

					@Override
					public void run() {
					}});
			}
		}, 250);
	}

	@Override
	public void onPaused() {
		// The overlay stays up while a load is in progress; onMediaLoaded hides it once loading
		// ends.
		if (!mMediaCurrentlyLoading) {
			mLoader.setVisibility(View.GONE);
			mMediaLoadingSpinner.setVisibility(View.GONE);
		}
		mPlayButton.setVisibility(View.VISIBLE);
		mPauseButton.setVisibility(View.GONE);
		mIsPlaying = false;
		mIsBuffering = false;
	}

	@Override
	public void onPlaying() {
		// Same rule as onPaused: a pending load keeps the overlay visible.
		if (!mMediaCurrentlyLoading) {
			mLoader.setVisibility(View.GONE);
			mMediaLoadingSpinner.setVisibility(View.GONE);
		}
		mIsPlaying = true;
		mIsBuffering = false;
		mPlayButton.setVisibility(View.GONE);
		mPauseButton.setVisibility(View.VISIBLE);
	}


	@Override
	public void onProgressUpdated(long progress) {
		// While the user is dragging, both the thumb and the label are left to the drag.
		if (!mSeekBarBeingTouched) {
			mSeekBar.setProgress((int) progress);
			mProgressText.setText(Utils.toPrettyTime(progress));
		}
	}


	@Override
	void setHasNext(boolean hasnext) {
		if (hasnext) {
			mNextButton.setVisibility(View.VISIBLE);
		} else {
			mNextButton.setVisibility(View.GONE);
		}
	}

	@Override
	void setHasPrevious(boolean hasprevious) {
		if (hasprevious) {
			mPreviousButton.setVisibility(View.VISIBLE);
		} else {
			mPreviousButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMediaProcessing() {

	}



	@Override
	public void onColorSetChanged(ColorSet colorSet) {
		// API 21 and later take tint lists directly. Older versions instead tint the progress
		// drawable's layers with color filters. That path assumes the progress drawable is a
		// LayerDrawable with these layer ids; otherwise the cast throws.
		if (Build.VERSION.SDK_INT >= 21) {
			mSeekBar.setThumbTintList(colorSet.createVibrantColorStateList());
			mSeekBar.setProgressTintList(colorSet.createVibrantColorStateList());
		} else {
			LayerDrawable layers = (LayerDrawable)mSeekBar.getProgressDrawable();
			layers.findDrawableByLayerId(R.id.secondaryProgress).setColorFilter(new PorterDuffColorFilter(colorSet.vibrant, PorterDuff.Mode.MULTIPLY));
			layers.findDrawableByLayerId(R.id.progress).setColorFilter(new PorterDuffColorFilter(colorSet.vibrant, PorterDuff.Mode.MULTIPLY));
			// The thumb is only tinted where getThumb exists, from API 16 on.
			if (Build.VERSION.SDK_INT >= 16) {
				mSeekBar.getThumb().setColorFilter(new PorterDuffColorFilter(colorSet.vibrant, PorterDuff.Mode.MULTIPLY));
			}
		}


		Drawable dPlay = mPlayButton.getBackground();
		Drawable dPause = mPauseButton.getBackground();

		// SRC_ATOP paints the vibrant color over the background's opaque pixels and keeps their
		// alpha, so the button shape survives the recolor.
		dPlay.setColorFilter(new PorterDuffColorFilter(colorSet.vibrant, PorterDuff.Mode.SRC_ATOP));
		dPause.setColorFilter(new PorterDuffColorFilter(colorSet.vibrant, PorterDuff.Mode.SRC_ATOP));



		mMediaLoadingSpinner.setBackgroundColor(colorSet.vibrant);
	}


	DataSetObserver mMediaGroupDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			// A non-empty adapter selects the library variant of the message, and an empty one the
			// no-library variant.
			if (mMediaGroupAdapter.getCount() > 0) {
				mNoMediaSelectedString = mActivity.getResources().getString(R.string.no_media_loaded_library);
			} else {
				mNoMediaSelectedString = mActivity.getResources().getString(R.string.no_media_loaded_no_library);
			}
			// The new message is shown only when nothing is playing, loading or buffering, so it
			// never covers a status text. The null check covers a change that arrives before
			// setView has bound mLoaderText.
			if (!mService.isPlaying() && !mMediaCurrentlyLoading && !mIsBuffering && mLoaderText != null) {
				mLoaderText.setText(mNoMediaSelectedString);
			}
		}
	};

	TrackSelectionDialog mTrackSelectionDialog;
	ChromecastVolumeDialog mChromecastVolumeDialog ;
	AlphabeticalMediaGroupAdapter mMediaGroupAdapter;


	boolean mMediaCurrentlyLoading = false;
	boolean mIsPlaying = false;
	boolean mIsBuffering = false;
	boolean mIsConnected = false;




	@Override
	public void onChromecastVolumeChanged(double volume, boolean isMuted) {
		// Muted always wins. Otherwise the icon is chosen by level: 0.04 shows off, 0.3 shows min,
		// and 0.5 or more shows max.
		if (isMuted) {
			mVolumeButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volumemute));
		} else if (volume < 0.05) {
			mVolumeButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volumeoff));
		} else if (volume < 0.5) {
			mVolumeButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volumemin));
		} else {
			mVolumeButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volumemax));
		}
	}


	@ServiceMethod(name = R.id.chromecast_connected)
	public void onChromecastConnected(Bundle dataBundle) {
		// The bundle is expected to hold a SerializableRoute under "route"; route.getName() below
		// dereferences it.
		SerializableRoute route = (SerializableRoute) dataBundle.getSerializable("route");
		mIsConnected = true;
		String playingOn = mActivity.getResources().getText(R.string.playing_on_prefix) + " " +route.getName();
		mPlayingOnText.setText(playingOn);
		mPlayingOnText.setVisibility(View.VISIBLE);
	}

	@ServiceMethod(name = R.id.chromecast_disconnected)
	public void onChromecastDisconnected(Bundle dataBundle) {
		mIsConnected = false;
		mPlayingOnText.setVisibility(View.GONE);
	}

	@ServiceMethod(name = R.id.chromecast_state_updated)
	public void onChromecastStateUpdated(Bundle dataBundle) {
		ChromecastState state = (ChromecastState) dataBundle.getSerializable("state");
		// The connection flag follows whether a current route exists. The label text is refreshed
		// only when there is a route, and its visibility is not changed here.
		mIsConnected = state.currentRoute != null;
		if (state.currentRoute != null) {
			String playingOn = mActivity.getResources().getText(R.string.playing_on_prefix) + " " + state.currentRoute.getName();
			mPlayingOnText.setText(playingOn);
		}
	}
}

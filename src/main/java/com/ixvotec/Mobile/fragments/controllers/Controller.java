/*
 * Base for each piece of the playback controls: a subclass owns one view through getView and
 * setView, and between onResume and onPause it is registered with both the
 * PlaybackControllerConnector and the SmartConnector, so player events arrive through the Handler
 * callbacks. Every callback here is empty except onStateUpdated, which passes the state's next and
 * previous flags to setHasNext and setHasPrevious, themselves empty hooks. collapseControls goes
 * through the touch handler, so it does nothing until setTouchHandler has been called.
 */
package com.ixvotec.Mobile.fragments.controllers;

import android.app.Activity;
import android.view.View;

import com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler;
import com.ixvotec.Mobile.playback.ColorSet;
import com.ixvotec.Mobile.playback.MediaPlayerState;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.servicepipe.SmartConnector;

/**
 * One part of the playback controls. While resumed it hears the player (every callback here does
 * nothing until a subclass overrides it) and its own service methods through the SmartConnector.
 */
public abstract class Controller implements PlaybackControllerConnector.Handler {

	protected SmartConnector mConnector;
	protected Activity mActivity;
	protected PlaybackControllerConnector mService;
	protected PlaybackControlsTouchHandler mTouchHandler;

	public Controller(SmartConnector connector, Activity activity, PlaybackControllerConnector service) {
		mConnector = connector;
		mActivity = activity;
		mService = service;
	}

	public abstract View getView();

	public abstract void setView(View view);

	/**
	 * Registers with both the service and the connector; onPause undoes the same two registrations
	 * in the same order.
	 */
	public void onResume() {
		mService.addHandler(this);
		mConnector.attachConnector(this);
	}

	public void onPause() {
		mService.removeHandler(this);
		mConnector.detachConnector(this);
	}

	public void setTouchHandler(PlaybackControlsTouchHandler touchHandler) {
		mTouchHandler = touchHandler;
	}

	public void collapseControls() {
		if (mTouchHandler != null) {
			mTouchHandler.collapse();
		}
	}

	/**
	 * Empty hooks fed by onStateUpdated; a subclass in this package may override them to react to
	 * the next and previous flags.
	 */
	void setHasNext(boolean hasNext) {
	}

	void setHasPrevious(boolean hasPrevious) {
	}

	@Override
	public void onStateUpdated(MediaPlayerState state) {
		// state is read without a null check, so the service must pass a non-null state.
		setHasNext(state.hasNext);
		setHasPrevious(state.hasPrevious);
	}

	@Override
	public void onChromecastConnecting() {
	}

	@Override
	public void onChromecastConnected(SerializableRoute route) {
	}

	@Override
	public void onChromecastDisconnected() {
	}

	@Override
	public void onChromecastVolumeChanged(double volume, boolean isMuted) {
	}

	@Override
	public void onMediaLoading() {
	}

	@Override
	public void onMediaUpdated(Video video) {
	}

	@Override
	public void onMediaLoaded() {
	}

	@Override
	public void onMediaUnloaded() {
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onPlaying() {
	}

	@Override
	public void onBuffering() {
	}

	@Override
	public void onProgressUpdated(long progress) {
	}

	@Override
	public void onCurrentVideoDoneAnotherOneReady(VideoMetadata metadata) {
	}

	@Override
	public void onColorSetChanged(ColorSet colorSet) {
	}

	@Override
	public void onLoadMediaProcessing() {
	}

	@Override
	public void onConfirmNextVideo(boolean confirmed) {
	}

	@Override
	public void onNothingConfirmedJustClose() {
	}

	@Override
	public void onMediaSessionSelected(String mediaSessionId) {
	}
}

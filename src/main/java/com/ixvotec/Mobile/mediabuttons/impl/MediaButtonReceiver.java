/*
 * Turns INTENT_NAME broadcasts, which carry an ACTION_* string in INTENT_FIELD, into calls on a
 * MediaButtonHandler. MediaButtonProxyReceiver sends these broadcasts for headset keys. The owning
 * Service is given at construction and the handler through setHandler. register() and unregister()
 * attach this receiver to that service and detach it again. onReceive compares the extra with each
 * ACTION_* constant in turn and calls the matching handler method, so an unknown or missing value
 * does nothing.
 */
package com.ixvotec.Mobile.mediabuttons.impl;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver;
import com.ixvotec.Mobile.mediabuttons.MediaButtonHandler;

import javax.inject.Singleton;

/**
 * Need to ensure that this will be a singleton
 */
@Singleton
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class MediaButtonReceiver extends BroadcastReceiver implements IMediaButtonReceiver {

	/**
	 * These are the command strings carried in INTENT_FIELD. ACTION_LOAD_NEXT and
	 * ACTION_CANCEL_NEXT are never produced by MediaButtonProxyReceiver's key mapping; they map to
	 * confirmNextVideo(true) and confirmNextVideo(false).
	 */
	public static final String ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE";
	public static final String ACTION_PLAY = "ACTION_PLAY";
	public static final String ACTION_PAUSE = "ACTION_PAUSE";
	public static final String ACTION_STOP = "ACTION_STOP";
	public static final String ACTION_CLOSE = "ACTION_CLOSE";
	public static final String ACTION_REWIND_30 = "ACTION_REWIND_30";
	public static final String ACTION_LOAD_NEXT = "ACTION_LOAD_NEXT";
	public static final String ACTION_CANCEL_NEXT = "ACTION_CANCEL_NEXT";
	public static final String INTENT_NAME = "com.ixvotec.Mobile.mediabuttons.impl.MediaButtonReceiver.MEDIA_BUTTON_RECEIVER_INTENT";
	public static final String INTENT_FIELD = "MEDIA_BUTTON_RECEIVER_DATA";
	/**
	 * The app's own signature permission: only a sender holding it, this app and its
	 * notification's pending intents, reaches the receivers of INTENT_NAME.
	 */
	public static final String PERMISSION = "com.ixvotec.Mobile.permission.MEDIA_BUTTON";
	/**
	 * A single shared filter on INTENT_NAME, so the only broadcasts this receiver sees are those
	 * with that action.
	 */
	public static final IntentFilter INTENT_FILTER = new IntentFilter(INTENT_NAME);

	/**
	 * Must be set through setHandler before any matching broadcast arrives, because onReceive
	 * calls it directly.
	 */
	MediaButtonHandler mHandler;
	Service mService;
	/**
	 * Lets register() and unregister() be called repeatedly with no effect after the first call;
	 * Android's unregisterReceiver throws if it is given a receiver that is not registered.
	 */
	boolean mIsRegistered = false;

	public MediaButtonReceiver(Service service) {
		this.mService = service;
	}

	@Override
	public void setHandler(MediaButtonHandler handler) {
		this.mHandler = handler;
	}

	@Override
	public void register() {
		if (!mIsRegistered) {
			// Tied to mService, so broadcasts arrive only between register() and unregister() on
			// that service, and only from senders holding PERMISSION.
			mService.registerReceiver(this, INTENT_FILTER, PERMISSION, null);
			mIsRegistered = true;
		}
	}

	@Override
	public void unregister() {
		if (mIsRegistered) {
			mService.unregisterReceiver(this);
			mIsRegistered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (INTENT_NAME.equals(intent.getAction())) {
			String method = intent.getStringExtra(INTENT_FIELD);

			if (ACTION_REWIND_30.equals(method)) {
				mHandler.rewind30();
			} else if (ACTION_CLOSE.equals(method)) {
				mHandler.close();
			} else if (ACTION_STOP.equals(method)) {
				mHandler.stopVideo();
			} else if (ACTION_PLAY_PAUSE.equals(method)) {
				mHandler.togglePlay();
			} else if (ACTION_PLAY.equals(method)) {
				mHandler.play();
			} else if (ACTION_PAUSE.equals(method)) {
				mHandler.pause();
			} else if (ACTION_LOAD_NEXT.equals(method)) {
				mHandler.confirmNextVideo(true);
			} else if (ACTION_CANCEL_NEXT.equals(method)) {
				mHandler.confirmNextVideo(false);
			}
		}
	}
}

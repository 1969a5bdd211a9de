package com.ixvotec.Mobile.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ixvotec.Mobile.managers.WifiManager;
import com.ixvotec.Mobile.playback.MediaPlayer;
import com.ixvotec.servicepipe.BaseConnector;

import javax.inject.Inject;

public abstract class MainService extends BaseService
		implements WifiManager.WifiHandler
{
	// Injected services.
	@Inject Context mContext;
	@Inject BaseConnector mBaseConnector;
	@Inject MediaPlayer mMediaPlayer;
	@Inject WifiManager mWifiManager;

	@Override
	public void onCreate()
	{
		Log.e("MAINSERVICE", "onCreate");

		// This must run first: super.onCreate() injects mMediaPlayer, which is null until then.
		super.onCreate();

		// Start the media player.
		mMediaPlayer.onStart();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Messages from clients.
		Log.e("MAINSERVICE", "onBind - " + intent);
		return mBaseConnector.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.e("MAINSERVICE", "onUnbind - " + intent);
		// Returning false means onRebind() is never called for later clients.
		return false;
	}

	@Override
	public void onDestroy()
	{
		Log.e("MAINSERVICE", "onDestroy()");

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.e("MAINSERVICE", "onStartCommand - " + intent);
		
		// If we have an intent, pass the extras to this service.
		if (intent != null)
			onStart(intent.getExtras());
		else
			onStart(null);
		// The system does not restart this service after killing it.
		return START_NOT_STICKY;
	}

	/**
	 * Called when the intent to the service starts
	 * 
	 * @param extras The extras given
	 */
	abstract void onStart(Bundle extras);

	/**
	 * Wifi callbacks do nothing here; subclasses override the ones they need.
	 */
	@Override
	public void onWifiConnected()
	{
	}

	@Override
	public void onWifiDisconnected()
	{
	}
}

/*
 * Reconnects the chromecast when started, at most once every ten seconds, and then stops itself
 * shortly afterwards.
 */
package com.ixvotec.Mobile.services;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.chromecast.ChromecastException;
import com.ixvotec.chromecast.IChromecast;

import javax.inject.Inject;

public class ChromecastFixerService extends BaseService
{
	// Services.
	@Inject IChromecast mChromecast;
	@Inject VideostreamSettings mSettings;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		long lastFixTime = mSettings.getLastFixTime();
		// 10 * 1000 is ten seconds in milliseconds. A last fix at 50,000 blocks starts until the
		// clock passes 60,000, and a start inside that window does nothing and leaves the service
		// running.
		if (System.currentTimeMillis() > lastFixTime + 10 * 1000)
		{
			try
			{
				Log.e("ChromecastFixerService", "FIXING");
				
				// Set up the chromecast again.
				mChromecast.setup("CC1AD845", "com.wut");
			}
			catch (ChromecastException e)
			{
				e.printStackTrace();
			}

			// The stop waits 500 ms, and the fix time is saved even when setup threw.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					stopSelf();
				}
			}, 500);

			// Remember the last time we tried to fix the chromecast.
			mSettings.setLastFixTime(System.currentTimeMillis());
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}

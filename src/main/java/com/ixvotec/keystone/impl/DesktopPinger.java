package com.ixvotec.keystone.impl;

import android.os.Handler;
import android.util.Log;

import com.ixvotec.utils.Callback;
import com.ixvotec.utils.NetworkUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Pings a copy of the given addresses and calls back true on the first host that answers, or
 * false once no host answered in any round.
 */
public class DesktopPinger {

	private static final String TAG = "DesktopPinger";

	private volatile boolean mIsCancelled;
	private volatile int mAttempts = 0;
	private final Callback<Boolean> mCallback;
	private final Set<String> mIpList;

	public DesktopPinger(Set<String> ipList, Callback<Boolean> callback) {
		// The copy keeps later changes to the caller's set from affecting the loop.
		mIpList = new HashSet<String>(ipList);
		mCallback = callback;
		
		// A Handler created here binds to the calling thread's Looper, so the constructor must run
		// on such a thread. Pinging starts after 3000 ms.
		Handler h = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mThread.start();
			}
		};
		h.postDelayed(r, 3000);
	}

	Thread mThread = new Thread() {
		@Override
		public void run() {
			// With the check before the increment, at most 26 rounds run. An empty list calls back
			// false at once.
			if(mAttempts > 25 || mIpList.size() == 0) {
				mCallback.onResult(false);
				return;
			}

			mAttempts++;
			
			for(String ip : mIpList) {

				// Cancellation is checked only between hosts, so a ping already in progress
				// finishes first.
				if(mIsCancelled) {
					return;
				}

				try {
					Log.i(TAG, "Pinging: " + ip);
					int result = NetworkUtils.pingHost(ip);
					switch(result) {
						case 0:
							Log.i(TAG, "Successful PING: " + ip);
							mCallback.onResult(true);
							return;
						case 1:
							Log.i(TAG, "Unsuccessful PING: " + ip);
							break;
						case 2:
							Log.i(TAG, "Error PING: " + ip);
							break;
						default:
							break;
					} 
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// No host answered, so sleep a few seconds and then start over.
			try {
				sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Each retry recurses and adds a stack frame. Depth is bounded by the attempt cap.
			run();
		}};

	public void cancel() {
		mIsCancelled = true;
	}

}

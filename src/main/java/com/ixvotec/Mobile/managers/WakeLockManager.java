package com.ixvotec.Mobile.managers;

import android.os.PowerManager;

import javax.inject.Inject;

/**
 * Keeps the phone's CPU awake while something plays. acquire and release may be called any number
 * of times: the lock is held or not.
 */
public class WakeLockManager {

    PowerManager.WakeLock mWakeLock;

    @Inject
    public WakeLockManager(PowerManager powerManager) {
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Videostream:playback");
        mWakeLock.setReferenceCounted(false);
    }

    public synchronized void acquire() {
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    public synchronized void release() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}

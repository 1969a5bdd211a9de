package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' pending result (Play services are not served here). The callback
 * runs on the main looper once the result is set, whichever comes first.
 */
public class PendingResult<R> {
    private R mResult;
    private ResultCallback<R> mCallback;

    public synchronized void setResultCallback(ResultCallback<R> callback) {
        mCallback = callback;
        deliver();
    }

    /** Called by the stand-ins when the device has answered. */
    public synchronized void setResult(R result) {
        mResult = result;
        deliver();
    }

    private void deliver() {
        if (mResult != null && mCallback != null) {
            final R result = mResult;
            final ResultCallback<R> callback = mCallback;
            mCallback = null;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}

package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' result callback (Play services are not served here).
 */
public interface ResultCallback<R> {
    void onResult(R result);
}

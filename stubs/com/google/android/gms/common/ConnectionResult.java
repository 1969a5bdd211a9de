package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result (Play services are not served here): why a
 * GoogleApiClient could not connect.
 */
public class ConnectionResult {
    public static final int NETWORK_ERROR = 7;

    final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }
}

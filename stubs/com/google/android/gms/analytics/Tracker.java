package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (an analytics service that is not served here): the
 * hits it is given go to the log, not to a server.
 */
public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.d("GoogleAnalytics", mTrackingId + " " + hit);
    }
}

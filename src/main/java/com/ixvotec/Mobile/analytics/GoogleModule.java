package com.ixvotec.Mobile.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends events and screen views to Google Analytics, as Measurement Protocol hits.
 */
@Singleton
public class GoogleModule {

    /**
     * The Analytics property the hits go to.
     */
    public static final String TRACKING_ID = "YOUR_TRACKING_ID";

    Tracker mTracker;

    @Inject
    public GoogleModule(GoogleAnalytics googleAnalytics) {
        mTracker = googleAnalytics.newTracker(TRACKING_ID);
    }

    /**
     * action and label may be null.
     */
    public void sendEvent(String category, String action, String label) {
        mTracker.send(event(category, action, label));
    }

    public void sendEvent(String category, String action, String label, long value) {
        Map<String, String> hit = event(category, action, label);
        hit.put("&ev", String.valueOf(value));
        mTracker.send(hit);
    }

    public void sendScreenView(String screenName) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        hit.put("&cd", screenName);
        mTracker.send(hit);
    }

    private static Map<String, String> event(String category, String action, String label) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        if (action != null) {
            hit.put("&ea", action);
        }
        if (label != null) {
            hit.put("&el", label);
        }
        return hit;
    }
}

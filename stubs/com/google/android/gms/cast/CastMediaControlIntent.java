package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's route categories (Play services are not served here).
 */
public final class CastMediaControlIntent {
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}

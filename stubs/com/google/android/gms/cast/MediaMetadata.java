package com.google.android.gms.cast;

import android.os.Bundle;

/**
 * Stand-in for the Cast SDK's media metadata (Play services are not served here): a media type and
 * string values under keys.
 */
public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";

    private final int mMediaType;
    private final Bundle mValues = new Bundle();

    public MediaMetadata(int mediaType) {
        mMediaType = mediaType;
    }

    public void putString(String key, String value) {
        mValues.putString(key, value);
    }
}

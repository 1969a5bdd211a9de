package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Stand-in for the Cast SDK's media description (Play services are not served here): the content
 * id (its URL), content and stream type, metadata and the receiver's custom data.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private String mContentId;
    private String mContentType;
    private int mStreamType;
    private MediaMetadata mMetadata;
    private JSONObject mCustomData;

    public String getContentId() {
        return mContentId;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public JSONObject getCustomData() {
        return mCustomData;
    }

    public static class Builder {
        private final MediaInfo mInfo = new MediaInfo();

        public Builder(String contentId) {
            mInfo.mContentId = contentId;
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mInfo.mCustomData = customData;
            return this;
        }

        public MediaInfo build() {
            return mInfo;
        }
    }
}

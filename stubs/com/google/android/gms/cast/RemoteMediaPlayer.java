/*
 * Wraps each media command in a Cast "message" command on the media namespace and rebuilds its
 * state from the MEDIA_STATUS messages the device sends back.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Cast SDK's media channel (Play services are not served here). It sends
 * GET_STATUS, LOAD, PLAY and PAUSE to the Cast device stand-in and keeps the MEDIA_STATUS it
 * sends back; a change of media is a metadata update.
 */
public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {
    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    public interface MediaChannelResult {
        Status getStatus();
    }

    private OnStatusUpdatedListener mStatusListener;
    private OnMetadataUpdatedListener mMetadataListener;
    private MediaStatus mMediaStatus;
    private MediaInfo mMediaInfo;
    private String mMedia;
    private long mStatusTime;
    private long mStreamDuration;

    public String getNamespace() {
        return NAMESPACE;
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        mStatusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        mMetadataListener = listener;
    }

    public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
        return send(client, "GET_STATUS", null);
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay, long position) {
        if (!client.isConnected()) {
            throw new IllegalStateException("not connected");
        }
        // Only the content id and custom data are sent; autoplay, position, content type, stream
        // type and metadata are dropped, unlike the Cast SDK's load.
        return send(client, "LOAD", Cast.CastApi.command("contentId", mediaInfo.getContentId(), "customData", mediaInfo.getCustomData()));
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        return send(client, "PAUSE", null);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        return send(client, "PLAY", null);
    }

    private PendingResult<MediaChannelResult> send(GoogleApiClient client, String type, JSONObject media) {
        final PendingResult<MediaChannelResult> result = new PendingResult<MediaChannelResult>();
        String message = Cast.CastApi.command("type", type, "media", media).toString();
        client.request(Cast.CastApi.command("cmd", "message", "namespace", NAMESPACE, "message", message),
                reply -> result.setResult(() -> new Status(reply.optInt("status"))));
        return result;
    }

    /**
     * From the last status: its position, plus the time since while playing.
     */
    public long getApproximateStreamPosition() {
        if (mMediaStatus == null) {
            return 0;
        }
        long position = mMediaStatus.getStreamPosition();
        if (mMediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            position += System.currentTimeMillis() - mStatusTime;
        }
        return Math.min(position, mStreamDuration);
    }

    public long getStreamDuration() {
        return mStreamDuration;
    }

    public MediaStatus getMediaStatus() {
        return mMediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        try {
            JSONObject status = new JSONObject(message);
            if (!"MEDIA_STATUS".equals(status.optString("type"))) {
                return;
            }
            JSONObject media = status.optJSONObject("media");
            String mediaText = media == null ? null : media.toString();
            boolean isNewMedia = mediaText != null && !mediaText.equals(mMedia);
            mMedia = mediaText;
            if (isNewMedia) {
                // The rebuilt MediaInfo carries only content id and custom data, so its
                // getMetadata() gives null, unlike the Cast SDK's, which keeps the loaded
                // metadata.
                mMediaInfo = new MediaInfo.Builder(media.optString("contentId"))
                        .setCustomData(media.optJSONObject("customData")).build();
            }
            mMediaStatus = new MediaStatus(status.getInt("playerState"), status.getInt("idleReason"), status.getLong("position"));
            mStatusTime = System.currentTimeMillis();
            mStreamDuration = status.getLong("duration");
            if (isNewMedia && mMetadataListener != null) {
                mMetadataListener.onMetadataUpdated();
            }
            if (mStatusListener != null) {
                mStatusListener.onStatusUpdated();
            }
        } catch (JSONException e) {
            // not a status
        }
    }
}

/*
 * Connects the user interface and the media player service in both directions. Methods tagged
 * @ServiceMethod receive Bundle messages keyed by a resource id and pass them to the Handler set
 * through setHandler. The on... methods pack player events into Bundles and push them the other
 * way through sendMessage. The handler is the only state here, and it has to be set before any
 * inbound message other than client registration arrives. confirmNextVideo works both ways: it
 * forwards the choice and echoes it back.
 */
package com.ixvotec.Mobile.servicepipe.service;

import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.playback.ColorSet;
import com.ixvotec.Mobile.playback.MediaPlayerState;
import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaPlayerConnector extends ExtendedConnector {

    /**
     * Receives the inbound commands; it is null until setHandler is called and is read by every
     * inbound method.
     */
    Handler mHandler;

    @Inject
    public MediaPlayerConnector(BaseConnector baseConnector) {
        super(baseConnector);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Implemented by the playback side. Each method matches one inbound message below, and seek
     * and confirmNextVideo take values unpacked from the bundle.
     */
    public interface Handler {
        void play();
        void pause();
        void stop();
        void next();
        void previous();
        void seek(long progress);

        void clientRegistered();
        void confirmNextVideo(boolean continuePlaying);
    }

    // User interface -> Service methods

    @ServiceMethod(name = com.ixvotec.servicepipe.R.id.onClientRegistered)
    public void clientRegistered(final Bundle bundle) {
        // Registration may arrive before a handler exists, so this is the one inbound call that
        // checks for null; the others throw NullPointerException when no handler is set.
        if (mHandler != null) {
            mHandler.clientRegistered();
        }
    }

    @ServiceMethod(name = R.string.play)
    public void play(final Bundle bundle) {
        mHandler.play();
    }

    @ServiceMethod(name = R.string.pause)
    public void pause(final Bundle bundle) {
        mHandler.pause();
    }

    @ServiceMethod(name = R.string.stop)
    public void stop(final Bundle bundle) {
        mHandler.stop();
    }

    @ServiceMethod(name = R.string.next)
    public void next(final Bundle bundle) {
        mHandler.next();
    }

    @ServiceMethod(name = R.string.previous)
    public void previous(final Bundle bundle) {
        mHandler.previous();
    }

    @ServiceMethod(name = R.string.seek)
    public void seek(final Bundle bundle) {
        // Reads the "position" key, which falls back to 0 when it is absent, so a seek message
        // without it passes 0 to the handler; outbound progress uses the different key "progress".
        final long progress = bundle.getLong("position");
        mHandler.seek(progress);
    }

    @ServiceMethod(name = R.string.on_confirm_next_video)
    public void confirmNextVideo(final Bundle bundle) {
        // getBoolean yields false when "confirm" is missing.
        final boolean continuePlaying = bundle.getBoolean("confirm");
        mHandler.confirmNextVideo(continuePlaying);
        // Sends the received bundle back unchanged under the same id that onConfirmNextVideo uses,
        // so listeners on that id also see a choice made through this path.
        sendMessage(R.id.on_confirm_next_video, bundle);

    }
    // Service -> User interface methods

    public void onConfirmNextVideo(final boolean continuePlaying) {
        final Bundle bundle = new Bundle();
        // Stored as a boxed Boolean under "confirm", the same key confirmNextVideo reads on the
        // way in.
        bundle.putSerializable("confirm", continuePlaying);
        sendMessage(R.id.on_confirm_next_video, bundle);
    }

    public void onStateUpdated(final MediaPlayerState state) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        sendMessage(R.id.media_player_state_updated, bundle);
    }

    public void onMediaUpdated(final Video media) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("media", media);
        sendMessage(R.id.media_player_media_updated, bundle);
    }

    public void onMediaLoading() {
        // Status notices that need no payload use the id-only form of sendMessage.
        sendMessage(R.id.media_player_media_loading);
    }

    public void onMediaLoaded() {
        sendMessage(R.id.media_player_media_loaded);
    }

    public void onMediaUnloaded() {
        sendMessage(R.id.media_player_media_unloaded);
    }

    public void onPaused() {
        sendMessage(R.id.media_player_paused);
    }

    public void onPlaying() {
        sendMessage(R.id.media_player_playing);
    }

    public void onBuffering() {
        sendMessage(R.id.media_player_buffering);
    }

    public void onProgressUpdated(final long progress) {
        final Bundle bundle = new Bundle();
        bundle.putLong("progress", progress);
        sendMessage(R.id.media_player_progress_updated, bundle);
    }

    public void onMediaProgressUpdated(final String mediaId, final float progressPercentage) {
        final Bundle bundle = new Bundle();
        // The media id and its progress value travel together so a receiver can tell which item
        // the value belongs to; the float is passed as given, with no range check.
        bundle.putString("mediaId", mediaId);
        bundle.putFloat("progressPercentage", progressPercentage);
        sendMessage(R.id.media_player_media_progress_updated, bundle);
    }

    public void onColorSetChanged(final ColorSet colorSet) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("colorSet", colorSet);
        sendMessage(R.id.media_player_color_set_changed, bundle);
    }

    public void onCurrentVideoDoneAnotherOneReady(final VideoMetadata metadata) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("metadata", metadata);
        sendMessage(R.id.current_video_done_another_one_ready, bundle);
    }
}

/*
 * Sends playback commands (play, pause, stop, next, previous, seek, confirm next) to the service
 * and passes each player and cast message to every registered handler. It also keeps a playing
 * flag for isPlaying, so callers can ask without waiting for a message. The flag is set by
 * playing, cleared by pause, unload and disconnect, and copied from state updates. Each handler is
 * registered at most once and can be removed. Each dispatch loops over a copy of the list, so a
 * handler may add or remove handlers during a callback.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.playback.ColorSet;
import com.ixvotec.Mobile.playback.MediaPlayerState;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The player, one per activity, shared by the playback controls and the media loader; every
 * handler gets every message.
 */
@Singleton
public class PlaybackControllerConnector extends ActivityConnector {

	public interface Handler {
		void onChromecastConnecting();
		void onChromecastConnected(SerializableRoute route);
		void onChromecastDisconnected();
		void onChromecastVolumeChanged(double volume, boolean isMuted);
		void onStateUpdated(MediaPlayerState state);
		void onMediaLoading();
		void onMediaUpdated(Video video);
		void onMediaLoaded();
		void onMediaUnloaded();
		void onPaused();
		void onPlaying();
		void onBuffering();
		void onProgressUpdated(long progress);
		void onCurrentVideoDoneAnotherOneReady(VideoMetadata metadata);
		void onColorSetChanged(ColorSet colorSet);
		void onLoadMediaProcessing();
		void onConfirmNextVideo(boolean confirmed);
		void onNothingConfirmedJustClose();
		void onMediaSessionSelected(String mediaSessionId);
	}

	List<Handler> mHandlerList = new ArrayList<Handler>();
	/**
	 * The last playing state seen. It is false until a playing or state message arrives.
	 */
	boolean mIsPlaying;

	@Inject
	public PlaybackControllerConnector(Activity activity) {
		super(activity);
	}

	public void addHandler(Handler handler) {
		// contains uses equals, so adding the same handler twice registers it only once.
		if (!mHandlerList.contains(handler)) {
			mHandlerList.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		// Removing a handler that is not registered does nothing.
		mHandlerList.remove(handler);
	}

	private List<Handler> handlers() {
		// A snapshot taken at the start of each dispatch. A handler added during the dispatch gets
		// the next message, not this one; a handler removed during it still gets this one.
		return new ArrayList<Handler>(mHandlerList);
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	public void play() {
		sendMessage(R.string.play);
	}

	public void pause() {
		sendMessage(R.string.pause);
	}

	public void stop() {
		sendMessage(R.string.stop);
	}

	public void next() {
		sendMessage(R.string.next);
	}

	public void previous() {
		sendMessage(R.string.previous);
	}

	public void seek(long position) {
		Bundle bundle = new Bundle();
		bundle.putLong("position", position);
		// The position goes as a long under "position", unchanged.
		sendMessage(R.string.seek, bundle);
	}

	public void confirmNextVideo(boolean confirm) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("confirm", confirm);
		// The answer is sent under "confirm". The incoming onConfirmNextVideo reads the same key,
		// and both use the on_confirm_next_video name: outgoing as a string resource, incoming as
		// an id.
		sendMessage(R.string.on_confirm_next_video, bundle);
	}

	@ServiceMethod(name = R.id.chromecast_connecting)
	public void onChromecastConnecting(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onChromecastConnecting();
		}
	}

	@ServiceMethod(name = R.id.chromecast_connected)
	public void onChromecastConnected(Bundle data) {
		for (Handler handler : handlers()) {
			// Each handler gets the route read from "route", or null if that entry is absent.
			handler.onChromecastConnected((SerializableRoute) data.getSerializable("route"));
		}
	}

	@ServiceMethod(name = R.id.chromecast_disconnected)
	public void onChromecastDisconnected(Bundle data) {
		// The flag is cleared before the handlers run, so a handler that calls isPlaying during
		// the callback sees false.
		mIsPlaying = false;
		for (Handler handler : handlers()) {
			handler.onChromecastDisconnected();
		}
	}

	@ServiceMethod(name = R.id.chromecast_volume_changed)
	public void onChromecastVolumeChanged(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onChromecastVolumeChanged(data.getDouble("volume"), data.getBoolean("isMuted"));
		}
	}

	@ServiceMethod(name = R.id.media_player_state_updated)
	public void onStateUpdated(Bundle data) {
		MediaPlayerState state = (MediaPlayerState) data.getSerializable("state");
		// The flag takes the state's isPlaying before the handlers are told, so isPlaying already
		// agrees with the state they receive.
		mIsPlaying = state.isPlaying;
		for (Handler handler : handlers()) {
			handler.onStateUpdated(state);
		}
	}

	@ServiceMethod(name = R.id.media_player_media_loading)
	public void onMediaLoading(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onMediaLoading();
		}
	}

	@ServiceMethod(name = R.id.media_player_media_updated)
	public void onMediaUpdated(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onMediaUpdated((Video) data.getSerializable("media"));
		}
	}

	@ServiceMethod(name = R.id.media_player_media_loaded)
	public void onMediaLoaded(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onMediaLoaded();
		}
	}

	@ServiceMethod(name = R.id.media_player_media_unloaded)
	public void onMediaUnloaded(Bundle data) {
		// Unloading counts as not playing.
		mIsPlaying = false;
		for (Handler handler : handlers()) {
			handler.onMediaUnloaded();
		}
	}

	@ServiceMethod(name = R.id.media_player_paused)
	public void onPaused(Bundle data) {
		mIsPlaying = false;
		for (Handler handler : handlers()) {
			handler.onPaused();
		}
	}

	@ServiceMethod(name = R.id.media_player_playing)
	public void onPlaying(Bundle data) {
		// Set before dispatch, so handlers reading isPlaying during onPlaying get true.
		mIsPlaying = true;
		for (Handler handler : handlers()) {
			handler.onPlaying();
		}
	}

	@ServiceMethod(name = R.id.media_player_buffering)
	public void onBuffering(Bundle data) {
		// Buffering leaves the flag untouched, so it stays true if playback was running.
		for (Handler handler : handlers()) {
			handler.onBuffering();
		}
	}

	@ServiceMethod(name = R.id.media_player_progress_updated)
	public void onProgressUpdated(Bundle data) {
		for (Handler handler : handlers()) {
			// Progress is a long read from "progress"; a missing key gives 0.
			handler.onProgressUpdated(data.getLong("progress"));
		}
	}

	@ServiceMethod(name = R.id.current_video_done_another_one_ready)
	public void onCurrentVideoDoneAnotherOneReady(Bundle data) {
		for (Handler handler : handlers()) {
			// The next video's metadata, read from "metadata".
			handler.onCurrentVideoDoneAnotherOneReady((VideoMetadata) data.getSerializable("metadata"));
		}
	}

	@ServiceMethod(name = R.id.media_player_color_set_changed)
	public void onColorSetChanged(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onColorSetChanged((ColorSet) data.getSerializable("colorSet"));
		}
	}

	@ServiceMethod(name = R.id.load_media_processing)
	public void onLoadMediaProcessing(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onLoadMediaProcessing();
		}
	}

	@ServiceMethod(name = R.id.on_confirm_next_video)
	public void onConfirmNextVideo(Bundle data) {
		for (Handler handler : handlers()) {
			handler.onConfirmNextVideo(data.getBoolean("confirm"));
		}
	}
}

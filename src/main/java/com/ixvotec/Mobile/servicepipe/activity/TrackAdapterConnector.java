/*
 * Serves one kind of track to one handler. Selections go out tagged with this connector's type. Of
 * the incoming track messages, only those whose "type" matches are passed on, so an audio instance
 * and a subtitle instance each see only their own kind. The type is fixed at construction.
 */
package com.ixvotec.Mobile.servicepipe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.media.Track;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of one type ("AudioTrack" or "SubtitleTrack"): messages about the other type are
 * passed over.
 */
public class TrackAdapterConnector<T extends Track> extends ActivityConnector {

	public interface Handler<T> {
		void onTrackList(List<T> trackList);
		void onTrackAdded(T track);
		void onTrackRemoved(T track);
		void onTrackSelected(T track);
	}

	Handler<T> mHandler;
	String mType;

	/**
	 * Not marked for injection, unlike the other connectors: the caller supplies the type string.
	 * That string must equal the "type" in the incoming track messages, for example "AudioTrack",
	 * or every message is skipped.
	 */
	public TrackAdapterConnector(Activity activity, String type) {
		super(activity);
		mType = type;
	}

	public void setHandler(Handler<T> handler) {
		mHandler = handler;
	}

	public void selectTrack(String identifier) {
		Bundle bundle = new Bundle();
		bundle.putString("identifier", identifier);
		bundle.putString("type", mType);
		sendMessage(R.string.select_track, bundle);
	}

	private boolean isMine(Bundle data) {
		// Compares mType with the Bundle's "type" using equals. A missing type gives null, so the
		// message is skipped. mType itself must not be null.
		return mType.equals(data.getSerializable("type"));
	}

	/**
	 * The handler gets a list of its own, which it may change.
	 */
	@ServiceMethod(name = R.id.track_selection_track_list)
	public void onTrackList(Bundle data) {
		if (isMine(data)) {
			mHandler.onTrackList(new ArrayList<T>((List<T>) data.getSerializable("trackList")));
		}
	}

	@ServiceMethod(name = R.id.track_selection_track_added)
	public void onTrackAdded(Bundle data) {
		if (isMine(data)) {
			// The cast to T is unchecked; only the type string ensures the track is of the right
			// class.
			mHandler.onTrackAdded((T) data.getSerializable("track"));
		}
	}

	@ServiceMethod(name = R.id.track_selection_track_removed)
	public void onTrackRemoved(Bundle data) {
		if (isMine(data)) {
			mHandler.onTrackRemoved((T) data.getSerializable("track"));
		}
	}

	@ServiceMethod(name = R.id.track_selection_track_selected)
	public void onTrackSelected(Bundle data) {
		if (isMine(data)) {
			mHandler.onTrackSelected((T) data.getSerializable("track"));
		}
	}
}

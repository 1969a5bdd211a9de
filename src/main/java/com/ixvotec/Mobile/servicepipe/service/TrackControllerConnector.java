/*
 * Relays track selection between the user interface and the service. Two @ServiceMethod entry
 * points forward client registration and a track choice to the Handler set by setHandler. The
 * outbound methods publish track lists and per-track add, remove and select events as Bundles
 * through sendMessage. Every outbound message carries a "type" string so receivers can tell
 * subtitle tracks from audio tracks.
 */
package com.ixvotec.Mobile.servicepipe.service;

import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.media.AudioTrack;
import com.ixvotec.media.SubtitleTrack;
import com.ixvotec.media.Track;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;

import javax.inject.Inject;

public class TrackControllerConnector extends ExtendedConnector {
    public static final String TAG = "TrackControllerConnector";

    public interface Handler {
        void onClientRegistered();
        void selectTrack(String type, String identifier);
    }

    /**
     * Not null-checked anywhere, so setHandler has to run before any inbound message arrives.
     */
    Handler mHandler;

    @Inject
    public TrackControllerConnector(BaseConnector baseConnector) {
        super(baseConnector);
    }

    public void setHandler(final Handler handler) {
        mHandler = handler;
    }

    @ServiceMethod(name = com.ixvotec.servicepipe.R.id.onClientRegistered)
    public void onClientRegistered(final Bundle bundle) {
        mHandler.onClientRegistered();
    }

    @ServiceMethod(name = R.string.select_track)
    public void selectTrack(final Bundle bundle) {
        // Bundle.getString returns null for missing keys, and such nulls are forwarded to the
        // handler as they are; note that type comes first in the handler call although it is read
        // second.
        final String identifier = bundle.getString("identifier");
        final String type = bundle.getString("type");
        mHandler.selectTrack(type, identifier);
    }

    // Service -> User interface methods

    public void onSubtitleTrackList(final ArrayList<SubtitleTrack> trackList) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("trackList", trackList);
        // Both list methods share one message id; the "type" string, stored as a Serializable,
        // separates subtitle lists from audio lists.
        bundle.putSerializable("type", "SubtitleTrack");
        sendMessage(R.id.track_selection_track_list, bundle);
    }

    public void onAudioTrackList(final ArrayList<AudioTrack> trackList) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("trackList", trackList);
        bundle.putSerializable("type", "AudioTrack");
        sendMessage(R.id.track_selection_track_list, bundle);
    }

    public void onTrackAdded(final String type, final Track track) {
        final Bundle bundle = new Bundle();
        // The type is passed through as given, with no check against the "SubtitleTrack" and
        // "AudioTrack" values that the list messages use.
        bundle.putSerializable("track", track);
        bundle.putSerializable("type", type);
        sendMessage(R.id.track_selection_track_added, bundle);
    }

    public void onTrackRemoved(final String type, final Track track) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("track", track);
        bundle.putSerializable("type", type);
        sendMessage(R.id.track_selection_track_removed, bundle);
    }

    public void onTrackSelected(final String type, final Track track) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("track", track);
        bundle.putSerializable("type", type);
        sendMessage(R.id.track_selection_track_selected, bundle);
    }
}

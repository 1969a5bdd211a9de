/*
 * Keeps the audio and subtitle tracks the cast receiver reports, relays them to clients through
 * the connector, and turns a client's selection into a message back to the receiver. The
 * constructor registers this object as the connector's handler and subscribes to "trackData". Each
 * such message is parsed in full, replaces both lists and both selections, and is then pushed out
 * through onClientRegistered. That same method replays the stored state when a client registers,
 * so a late client gets the last lists received. Lists start empty and selections null until the
 * first message arrives.
 */
package com.ixvotec.Mobile.playback;

import com.ixvotec.Mobile.servicepipe.service.TrackControllerConnector;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.IChromecastMessage;
import com.ixvotec.media.AudioTrack;
import com.ixvotec.media.SubtitleTrack;
import com.ixvotec.media.Track;
import com.ixvotec.utils.Callback;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The audio and subtitle tracks of what plays. The receiver sends them as "trackData",
 * {"audioTracks":[…],"subtitleTracks":[…],"selectedAudio":id,"selectedSubtitle":id}, on
 * fetchTrackData and whenever they change; a selection goes to it as "selectTrack", type,
 * identifier.
 */
public class TrackController implements TrackControllerConnector.Handler {

    /**
     * Type names sent to the connector alongside each selection. selectTrack forwards whatever
     * type string it is given, unchanged.
     */
    public static final String AUDIO_TRACK = "AudioTrack";
    public static final String SUBTITLE_TRACK = "SubtitleTrack";

    TrackControllerConnector mConnector;
    IChromecast mChromecast;
    /**
     * Both lists are replaced whole on each trackData message and are never edited in place
     * afterwards, so a list already handed to the connector stays as it was.
     */
    ArrayList<AudioTrack> mAudioTrackList = new ArrayList<AudioTrack>();
    ArrayList<SubtitleTrack> mSubtitleTrackList = new ArrayList<SubtitleTrack>();
    /**
     * Null until the receiver names a selected id that matches one of the parsed tracks.
     */
    AudioTrack mSelectedAudioTrack;
    SubtitleTrack mSelectedSubtitleTrack;

    @Inject
    public TrackController(TrackControllerConnector connector, IChromecast chromecast) {
        mConnector = connector;
        mChromecast = chromecast;
        mConnector.setHandler(this);
        mChromecast.onMessage("trackData", new IChromecastMessage() {
            @Override
            public void onMessage(JSONArray message, Callback<JSONArray> response) {
                // Only the first element of the message is read. A missing or non-object first
                // element is ignored and leaves the current state unchanged.
                JSONObject trackData = message.optJSONObject(0);
                if (trackData != null) {
                    onTrackData(trackData);
                }
            }
        });
    }

    private void onTrackData(JSONObject trackData) {
        // Both lists are filled locally and assigned to the fields only after both loops finish,
        // so the fields never hold a half-built list.
        ArrayList<AudioTrack> audioTrackList = new ArrayList<AudioTrack>();
        ArrayList<SubtitleTrack> subtitleTrackList = new ArrayList<SubtitleTrack>();
        JSONArray audioTracks = trackData.optJSONArray("audioTracks");
        JSONArray subtitleTracks = trackData.optJSONArray("subtitleTracks");
        // A missing array gives an empty list. Entries for which parseJSON returns null are
        // skipped; for example, three entries with one of them unparsed yield two tracks.
        for (int i = 0; audioTracks != null && i < audioTracks.length(); i++) {
            AudioTrack track = AudioTrack.parseJSON(audioTracks.optJSONObject(i));
            if (track != null) {
                audioTrackList.add(track);
            }
        }
        for (int i = 0; subtitleTracks != null && i < subtitleTracks.length(); i++) {
            SubtitleTrack track = SubtitleTrack.parseJSON(subtitleTracks.optJSONObject(i));
            if (track != null) {
                subtitleTrackList.add(track);
            }
        }
        mAudioTrackList = audioTrackList;
        mSubtitleTrackList = subtitleTrackList;
        // When the key is absent, optString with a null fallback gives null, find matches nothing,
        // and the selection becomes null. The lookup uses only the new lists, so a selection from
        // an earlier message does not carry over.
        mSelectedAudioTrack = find(audioTrackList, trackData.optString("selectedAudio", null));
        mSelectedSubtitleTrack = find(subtitleTrackList, trackData.optString("selectedSubtitle", null));
        onClientRegistered();
    }

    /**
     * Returns the first track whose identifier equals the given one, or null. A null identifier
     * matches nothing, because equals is called on the track's identifier.
     */
    private static <T extends Track> T find(ArrayList<T> trackList, String identifier) {
        for (T track : trackList) {
            if (track.identifier.equals(identifier)) {
                return track;
            }
        }
        return null;
    }

    /**
     * Sends the lists and the selected tracks to the clients.
     */
    @Override
    public void onClientRegistered() {
        // The lists go out before the selections, so a client has the tracks before it is told
        // which one is selected. A null selection is passed on as null.
        mConnector.onAudioTrackList(mAudioTrackList);
        mConnector.onSubtitleTrackList(mSubtitleTrackList);
        mConnector.onTrackSelected(AUDIO_TRACK, mSelectedAudioTrack);
        mConnector.onTrackSelected(SUBTITLE_TRACK, mSelectedSubtitleTrack);
    }

    /**
     * Sends ["selectTrack", type, identifier] and leaves the stored selection as it is. The change
     * appears here only when the receiver answers with new trackData.
     */
    @Override
    public void selectTrack(String type, String identifier) {
        JSONArray message = new JSONArray();
        message.put("selectTrack");
        message.put(type);
        message.put(identifier);
        mChromecast.sendMessage(message);
    }
}

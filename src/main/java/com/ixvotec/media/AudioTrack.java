/*
 * Builds an AudioTrack from a JSON object: identifier is required, while language, description and
 * supported are copied only when present. Any JSON error yields null rather than a partial track.
 */
package com.ixvotec.media;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioTrack extends Track {

	public static AudioTrack parseJSON(JSONObject audioTrack) {
		AudioTrack track = null;
		try {
			track = new AudioTrack();
			track.identifier = audioTrack.getString("identifier");
			if (audioTrack.has("language")) 
				track.language = audioTrack.getString("language");
			if (audioTrack.has("description")) track.description = audioTrack.getString("description");
			if (audioTrack.has("supported")) track.isSupported = audioTrack.getBoolean("supported");
		} catch (JSONException e) {
			e.printStackTrace();
			track = null;
		}
		return track;
	}
}

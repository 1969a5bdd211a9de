/*
 * Builds a SubtitleTrack from a JSON object in the same way as AudioTrack, adding an optional type
 * string. A missing identifier or a non-boolean supported value throws JSONException, which is
 * printed and turns the result into null.
 */
package com.ixvotec.media;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleTrack extends Track {

	public String type;

	public static SubtitleTrack parseJSON(JSONObject subtitleTrack) {
		SubtitleTrack track = null;
		try {
			track = new SubtitleTrack();
			track.identifier = subtitleTrack.getString("identifier");
			if (subtitleTrack.has("language")) 
				track.language = subtitleTrack.getString("language");
			if (subtitleTrack.has("description")) track.description = subtitleTrack.getString("description");
			if (subtitleTrack.has("supported")) track.isSupported = subtitleTrack.getBoolean("supported");
			if (subtitleTrack.has("type")) track.type = subtitleTrack.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			track = null;
		}
		return track;
	}
}

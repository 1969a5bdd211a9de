/*
 * Parses a two-element JSON array into serializable video metadata. Element 1 is taken as the
 * base64 screenshot string, and element 0 as an object whose optional path, series, title, season,
 * episodes and date fields are copied. Any JSON error is printed and null is returned.
 */
package com.ixvotec.media;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoMetadata implements Serializable {

	public String videoPath;
	public String videoSeries;
	public String videoTitle;
	public String screenshotBase64;
	public String season;
	public String episodes;
	public long startTime;
	public long dateAdded;
	public long dateModified;

	public static VideoMetadata parseJSON(JSONArray metadata) {
		VideoMetadata videoData = null;
		try {
			videoData = new VideoMetadata();
			// Read first, so an array without a second element fails before any field is parsed.
			videoData.screenshotBase64 = metadata.getString(1);
			if (metadata.getJSONObject(0).has("path")) videoData.videoPath = metadata.getJSONObject(0).getString("path");
			if (metadata.getJSONObject(0).has("series")) videoData.videoSeries = metadata.getJSONObject(0).getString("series");
			if (metadata.getJSONObject(0).has("title")) videoData.videoTitle = metadata.getJSONObject(0).getString("title");
			if (metadata.getJSONObject(0).has("season")) videoData.season = metadata.getJSONObject(0).getString("season");
			// Only the first episode is kept; an empty episodes array throws and makes the whole
			// result null.
			if (metadata.getJSONObject(0).has("episodes")) videoData.episodes = metadata.getJSONObject(0).getJSONArray("episodes").getString(0);
			if (metadata.getJSONObject(0).has("dateAdded")) videoData.dateAdded = metadata.getJSONObject(0).getLong("dateAdded");
			if (metadata.getJSONObject(0).has("dateModified")) videoData.dateModified = metadata.getJSONObject(0).getLong("dateModified");
		} catch (JSONException e) {
			e.printStackTrace();
			videoData = null;
		}
		return videoData;
	}
}

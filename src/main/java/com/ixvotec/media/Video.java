/*
 * Models a cast media item and converts between cast data and this object. Both parse methods pass
 * a customData JSON object through parseCustomData, which fills only the fields whose keys are
 * present and non-null. toMediaInfo goes the other way and builds a buffered MediaInfo from the
 * URL, series and title. The type field always holds one of the three TYPE_ constants or 0.
 */
package com.ixvotec.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Serializable {
	public final static int TYPE_VIDEO = 1;
	public final static int TYPE_AUDIO = 2;
	public final static int TYPE_IMAGE = 3;
	
	private String mId;
	private String mSeries;
	private String mTitle;
	private String mUrl;
	private String mImageUrl;
	private long mDuration;
	private long mOffset;
	private int mType;
	
	/**
	 * Requires a customData object. If it is absent, or a value in it fails to convert (for
	 * example a non-numeric duration), the partly filled Video is dropped and null is returned.
	 */
	public static Video parseLoadingInfo(JSONObject loadingInfo) {
		Video video = new Video();
		try {
			JSONObject customData = loadingInfo.getJSONObject("customData");
			parseCustomData(video, customData);
		} catch (JSONException e) {
			video = null;
		}
		return video;
	}
	
	private static void parseCustomData(Video video, final JSONObject customData) throws JSONException {
		if (customData != null) {
			if (customData.has("fullPath") && !customData.isNull("fullPath"))
				video.setId(customData.getString("title"));
			if (customData.has("title") && !customData.isNull("title"))
				video.setSeries(customData.getString("title"));
			if (customData.has("subtitle") && !customData.isNull("subtitle"))
				video.setTitle(customData.getString("subtitle"));
			if (customData.has("backgroundImage") && !customData.isNull("backgroundImage"))
				video.setImageUrl(customData.getString("backgroundImage"));
			// This check runs after the backgroundImage check, so when both keys exist
			// contentImage wins.
			if (customData.has("contentImage") && !customData.isNull("contentImage"))
				video.setImageUrl(customData.getString("contentImage"));
			// Values are scaled by 1000 and truncated toward zero: 12.3456 gives 12345.6, which is
			// stored as 12345. The offset below is converted the same way.
			if (customData.has("duration") && !customData.isNull("duration"))
				video.setDuration((long) (customData.getDouble("duration") * 1000.0));
			if (customData.has("offset") && !customData.isNull("offset"))
				video.setOffset((long) (customData.getDouble("offset") * 1000.0));
			if (customData.has("fullPath") && !customData.isNull("fullPath"))
				video.setId(customData.getString("fullPath"));
			// An unrecognised type string leaves the type unchanged, which for a new Video is 0.
			if (customData.has("type") && !customData.isNull("type")) {
				String type = customData.getString("type");
				switch (type) {
				case "video":
					video.setType(Video.TYPE_VIDEO);
					break;
				case "audio":
					video.setType(Video.TYPE_AUDIO);
					break;
				case "image":
					video.setType(Video.TYPE_IMAGE);
					break;
				}
			}
		}
	}
	
	/**
	 * Unlike parseLoadingInfo, this never returns null. A null customData leaves the Video empty,
	 * and a conversion error is printed while the fields set before it are kept.
	 */
	public static Video parseMediaInfo(MediaInfo mediaInfo) {
		Video video = new Video();
		JSONObject customData = mediaInfo.getCustomData();
		try {
			parseCustomData(video, customData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return video;
	}
	
	/**
	 * Puts the series under the title key and the title under the artist key. The content type is
	 * always video/mp4 and the stream type is always buffered, whatever the stored type.
	 */
	public MediaInfo toMediaInfo() {
		MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		if (mSeries != null)
			movieMetadata.putString(MediaMetadata.KEY_TITLE, mSeries);
		if (mTitle != null)
			movieMetadata.putString(MediaMetadata.KEY_ARTIST, mTitle);
		MediaInfo mediaInfo = new MediaInfo.Builder(mUrl).setContentType("video/mp4")
				.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(movieMetadata).build();
		return mediaInfo;
	}
	
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}
	
	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
	
	public String getSeries() {
		return mSeries;
	}
	
	public void setSeries(String name) {
		mSeries = name;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getImageUrl() {
		return mImageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}
	
	public long getDuration() {
		return mDuration;
	}
	
	public void setDuration(long duration) {
		mDuration = duration;
	}
	
	public long getOffset() {
		return mOffset;
	}
	
	public void setOffset(long offset) {
		mOffset = offset;
	}
	
	/**
	 * Any value other than the three TYPE_ constants is stored as 0, so setType(7) makes getType()
	 * return 0.
	 */
	public void setType(int type) {
		switch (type) {
		case TYPE_VIDEO:
		case TYPE_AUDIO:
		case TYPE_IMAGE:
			mType = type;
			break;
		default:
			mType = 0;
			break;
		}
	}
	
	public int getType() {
		return mType;
	}
}

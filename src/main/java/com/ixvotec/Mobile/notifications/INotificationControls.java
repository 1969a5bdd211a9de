package com.ixvotec.Mobile.notifications;

import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;

/**
 * This Notification will interact with the Controls for playing, pausing, loading up next videos
 * and canceling them, and also displaying the information about the current video
 */
public interface INotificationControls {
	public void setVideo(Video video);

	public void setDeviceName(String deviceName);

	public void setIsPlaying(boolean isPlaying);

	public void confirmPlayNext(boolean isPlayNext);

	public void setIsUpNext(boolean isUpNext);

	/**
	 * The transcodeLimit flag is passed to the implementation, whose code decides its effect.
	 */
	public void hide(boolean transcodeLimit);

	public void setContinueWatchingData(VideoMetadata continueWatchingData);

	public void show();
}

package com.ixvotec.Mobile.mediabuttons;

/**
 * Handler of the media button commands
 */
public interface MediaButtonHandler {
	/**
	 * Will close the current video
	 */
	public void close();

	/**
	 * Will play the video
	 */
	public void play();

	/**
	 * Will pause the video
	 */
	public void pause();

	/**
	 * Will stop the video
	 */
	public void stopVideo();

	/**
	 * Will toggle between play and pause
	 */
	public void togglePlay();

	/**
	 * Will skip back 30 seconds
	 */
	public void rewind30();

	/**
	 * Will stop playing and return to the main screen
	 */
	public void stopAndDisconnect();

	/**
	 * Will either load the next video or cancel the countdown
	 *
	 * @param confirm Whether to confirm loading the next video
	 */
	public void confirmNextVideo(boolean confirm);
}

package com.ixvotec.Mobile.mediabuttons;

/**
 * Interface to the object that can separate headset media control actions
 */
public interface IMediaButtonReceiver {
	/**
	 * Allow the receiver to process the commands by specifying the MediaButtonHandler
	 *
	 * @param handler The handler of the commands
	 */
	public void setHandler(MediaButtonHandler handler);

	/**
	 * Register to receive media button presses
	 */
	public void register();

	/**
	 * Unregister from receiving the media button presses
	 */
	public void unregister();
}

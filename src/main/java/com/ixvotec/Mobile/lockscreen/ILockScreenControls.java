package com.ixvotec.Mobile.lockscreen;

import com.ixvotec.media.Video;

/**
 * The lock screen's controls and details for what plays on the cast.
 */
public interface ILockScreenControls {
    public void enable();

    public void disable();

    public void setIsPlaying(boolean isPlaying);

    public void setFlags(boolean hasPrevious, boolean hasNext, boolean canRewind);

    /**
     * null clears the details.
     */
    public void setVideo(Video video);

    /**
     * The cast device's name; null clears it.
     */
    public void setDeviceName(String deviceName);
}

/*
 * Playback snapshot sent to clients: current video, upcoming episode, play flag, and whether
 * previous and next exist.
 */
package com.ixvotec.Mobile.playback;

import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;

import java.io.Serializable;

public class MediaPlayerState implements Serializable {
    public volatile Video currentMedia;
    public volatile VideoMetadata nextMedia;
    public boolean isPlaying;
    public boolean hasPrevious;
    public boolean hasNext;
}

/*
 * Lists the callbacks a cast implementation makes on its handlers: route changes, connection
 * changes, the video's lifecycle, volume and progress.
 */
package com.ixvotec.chromecast;

import com.ixvotec.media.Video;

/**
 * Receives the events of the cast.
 */
public interface IChromecastHandler {
    public void onRouteAdded(SerializableRoute route);
    public void onRouteRemoved(SerializableRoute route);
    public void onChromecastConnecting();
    /**
     * Carries the route that was connected to, unlike onChromecastConnecting, which carries
     * nothing.
     */
    public void onChromecastConnected(SerializableRoute route);
    public void onChromecastDisconnected();
    public void onChromecastVideoLoading(Video video);
    public void onChromecastVideoLoaded(Video video);
    /**
     * Gets both the level and the mute flag, so one event carries the whole volume state.
     */
    public void onChromecastVolumeChanged(double volume, boolean isMuted);
    public void onChromecastPlaying();
    public void onChromecastPaused();
    public void onChromecastVideoFinished();
    public void onChromecastBuffering();
    public void onChromecastVideoCanceled();
    public void onChromecastVideoError();
    public void onChromecastVideoInterrupted();
    public void onChromecastProgress(long progress);
}

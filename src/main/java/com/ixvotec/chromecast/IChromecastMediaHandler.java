/*
 * Mirrors the playback callbacks of IChromecastHandler, but each names the ChromecastSession it
 * concerns, so one listener can tell sessions apart.
 */
package com.ixvotec.chromecast;

import com.ixvotec.chromecast.impl2.ChromecastSession;
import com.ixvotec.media.Video;

/**
 * Receives what plays in a session.
 */
public interface IChromecastMediaHandler {
    public void onChromecastBuffering(ChromecastSession session);
    /**
     * The loading and loaded events carry the Video as well as the session; the others carry only
     * the session, and progress carries a long.
     */
    public void onChromecastVideoLoading(ChromecastSession session, Video video);
    public void onChromecastVideoLoaded(ChromecastSession session, Video video);
    public void onChromecastPaused(ChromecastSession session);
    public void onChromecastPlaying(ChromecastSession session);
    public void onChromecastVideoFinished(ChromecastSession session);
    public void onChromecastVideoInterrupted(ChromecastSession session);
    public void onChromecastVideoError(ChromecastSession session);
    public void onChromecastVideoCanceled(ChromecastSession session);
    public void onChromecastProgress(ChromecastSession session, long progress);
}

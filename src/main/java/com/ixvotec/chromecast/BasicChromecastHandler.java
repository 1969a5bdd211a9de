/*
 * Implements IChromecastHandler with empty bodies for its route, connection, volume, video
 * lifecycle and progress callbacks. Because nothing happens by default, an event a subclass does
 * not override is dropped without notice. An override need not call super, since the base body
 * does nothing.
 */
package com.ixvotec.chromecast;

import com.ixvotec.media.Video;

/**
 * Every callback is empty, so a subclass overrides only the events it cares about.
 */
public class BasicChromecastHandler implements IChromecastHandler {

    /**
     * Route events are ignored by default. A subclass that keeps its own route list must override
     * both added and removed to stay in step.
     */
    @Override
    public void onRouteAdded(SerializableRoute route) {
    }

    @Override
    public void onRouteRemoved(SerializableRoute route) {
    }

    @Override
    public void onChromecastConnecting() {
    }

    @Override
    public void onChromecastConnected(SerializableRoute route) {
    }

    @Override
    public void onChromecastDisconnected() {
    }

    @Override
    public void onChromecastVideoLoading(Video video) {
    }

    @Override
    public void onChromecastVideoLoaded(Video video) {
    }

    @Override
    public void onChromecastVolumeChanged(double volume, boolean isMuted) {
    }

    @Override
    public void onChromecastPlaying() {
    }

    @Override
    public void onChromecastPaused() {
    }

    @Override
    public void onChromecastVideoFinished() {
    }

    @Override
    public void onChromecastBuffering() {
    }

    @Override
    public void onChromecastVideoCanceled() {
    }

    @Override
    public void onChromecastVideoError() {
    }

    @Override
    public void onChromecastVideoInterrupted() {
    }

    /**
     * Progress arrives as a long and is dropped unless a subclass overrides this.
     */
    @Override
    public void onChromecastProgress(long progress) {
    }
}

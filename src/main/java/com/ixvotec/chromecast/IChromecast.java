/*
 * Declares the cast contract: setup with an app id and message namespace, route discovery with one
 * connection at a time, playback and volume control, and a message channel to the receiver. Events
 * reach the handlers added with addHandler.
 */
package com.ixvotec.chromecast;

import android.media.RemoteControlClient;

import com.ixvotec.media.Video;
import com.ixvotec.utils.Callback;

import org.json.JSONArray;

/**
 * The cast: the Chromecast routes found, one connection at a time, what plays there and the
 * receiver's own message channel. Events reach the handlers. Times are in ms.
 */
public interface IChromecast {
    /**
     * setup is the only call here that declares a checked exception, ChromecastException, for a
     * cast that cannot be set up.
     */
    public void setup(String appId, String messageNamespace) throws ChromecastException;
    public void ensureListening();
    public void addHandler(IChromecastHandler handler);
    public void removeHandler(IChromecastHandler handler);
    public void addRemoteControlClient(RemoteControlClient remoteControlClient);
    public void removeRemoteControlClient(RemoteControlClient remoteControlClient);
    public void disconnect();
    /**
     * Takes a listenerNotification flag beside the plain disconnect; what the flag changes is left
     * to the implementation.
     */
    public void disconnect(boolean listenerNotification);
    public void stopAndDisconnect();
    public boolean isConnected();
    public boolean isConnecting();
    public String getSessionId();
    public ChromecastState getState();
    public void joinSessionById(String sessionId);
    public void connectById(String routeId);
    /**
     * The callback gets a Boolean saying whether the Video loaded.
     */
    public void loadMedia(Video video, Callback<Boolean> callback);
    public void setVolume(double volumeLevel, boolean isMuted);
    public void setVolume(double volumeLevel);
    public void setMuted(boolean muted);
    public double getVolume();
    public boolean isMuted();
    public boolean isPlaying();
    public long getProgress();
    public long getDuration();
    public void pauseVideo();
    /**
     * Each playback control comes in a plain form and in a form whose callback gets a Boolean
     * result.
     */
    public void pauseVideo(Callback<Boolean> callback);
    public void playVideo();
    public void playVideo(Callback<Boolean> callback);
    public void stopVideo();
    public void stopVideo(Callback<Boolean> callback);
    public void seekVideo(long position);
    public void seekVideo(long position, Callback<Boolean> callback);
    public void sendMessage(JSONArray message);
    /**
     * With a response callback, the reply comes back as a JSONArray; onMessage registers an
     * IChromecastMessage under a message name.
     */
    public void sendMessage(JSONArray message, Callback<JSONArray> response);
    public void onMessage(String name, IChromecastMessage receiver);
}

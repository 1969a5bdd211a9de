/*
 * Feeds the lock screen through a RemoteControlClient whose media button presses go as broadcasts
 * to MediaButtonProxyReceiver. enable and disable register and unregister the client and the
 * receiver with AudioManager and the Chromecast together, and mIsEnabled makes repeated calls do
 * nothing. Playback state and transport flags go straight to the client. The video and device name
 * are stored, so each change rewrites the whole metadata set from both.
 */
package com.ixvotec.Mobile.lockscreen.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

import com.ixvotec.Mobile.lockscreen.ILockScreenControls;
import com.ixvotec.Mobile.mediabuttons.impl.MediaButtonProxyReceiver;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.media.Video;

/**
 * A RemoteControlClient (Ice Cream Sandwich on) whose buttons reach MediaButtonProxyReceiver. The
 * cast's media router shows it too.
 */
public class ICSLockScreenControls implements ILockScreenControls {

    Service mService;
    AudioManager mAudioManager;
    IChromecast mChromecast;
    ComponentName mMediaButtonReceiver;
    RemoteControlClient mRemoteControlClient;
    boolean mIsEnabled;
    Video mVideo;
    String mDeviceName;

    public ICSLockScreenControls(Service service, AudioManager audioManager, IChromecast chromecast) {
        mService = service;
        mAudioManager = audioManager;
        mChromecast = chromecast;
        // The explicit component means the media button broadcast is delivered to
        // MediaButtonProxyReceiver.
        mMediaButtonReceiver = new ComponentName(service, MediaButtonProxyReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(mMediaButtonReceiver);
        // RemoteControlClient is given the pending broadcast it fires when a media button is
        // pressed for it.
        mRemoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(service, 0, mediaButtonIntent, 0));
    }

    @Override
    public void enable() {
        if (!mIsEnabled) {
            mIsEnabled = true;
            // The button receiver is registered before the client, and disable undoes the three
            // steps in reverse order.
            mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
            mAudioManager.registerRemoteControlClient(mRemoteControlClient);
            mChromecast.addRemoteControlClient(mRemoteControlClient);
        }
    }

    @Override
    public void disable() {
        if (mIsEnabled) {
            mIsEnabled = false;
            // Marked stopped while still registered, so the last state this client reports is
            // stopped.
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
            mChromecast.removeRemoteControlClient(mRemoteControlClient);
            mAudioManager.unregisterRemoteControlClient(mRemoteControlClient);
            mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
        }
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        mRemoteControlClient.setPlaybackState(isPlaying ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
    }

    @Override
    public void setFlags(boolean hasPrevious, boolean hasNext, boolean canRewind) {
        // Play, pause, play/pause and stop are always offered; previous, next and rewind are added
        // per argument. Example: setFlags(false, true, false) offers the four base keys plus next.
        int flags = RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_STOP;
        if (hasPrevious) {
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS;
        }
        if (hasNext) {
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_NEXT;
        }
        if (canRewind) {
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_REWIND;
        }
        mRemoteControlClient.setTransportControlFlags(flags);
    }

    @Override
    public void setVideo(Video video) {
        mVideo = video;
        updateMetadata();
    }

    @Override
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
        updateMetadata();
    }

    private void updateMetadata() {
        // editMetadata(true) starts from an empty set, so a field whose source is null is cleared
        // rather than kept: after setVideo(null), title, artist and duration are gone while the
        // device name stays.
        RemoteControlClient.MetadataEditor editor = mRemoteControlClient.editMetadata(true);
        if (mVideo != null) {
            // The series goes in as the title and the episode title as the artist; the device name
            // goes in as the album.
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, mVideo.getSeries());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, mVideo.getTitle());
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, mVideo.getDuration());
        }
        if (mDeviceName != null) {
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, mDeviceName);
        }
        editor.apply();
    }
}

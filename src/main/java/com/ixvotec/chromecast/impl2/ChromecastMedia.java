/*
 * Wraps a Cast RemoteMediaPlayer for one session. The constructor registers the wrapper as the
 * player's status and metadata listener, then binds the player's namespace and reports the first
 * status request's outcome through a one-shot callback. Load, play, pause and volume commands go
 * out through the Cast API. Status and metadata updates drive the loading, playing, pausing and
 * seeking flags and are forwarded to the media handler together with the owning session. Each
 * PLAYING status starts a repeating progress timer if none is running, and disconnect() stops it;
 * progress is the player's position plus an offset parsed from the loaded media.
 */
package com.ixvotec.chromecast.impl2;

import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixvotec.chromecast.IChromecastMediaHandler;
import com.ixvotec.media.Video;
import com.ixvotec.utils.Callback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * manages a connction to the media player.
 *
 */
public class ChromecastMedia implements RemoteMediaPlayer.OnStatusUpdatedListener, RemoteMediaPlayer.OnMetadataUpdatedListener {

    private static final String TAG = "ChromecastMedia";

    RemoteMediaPlayer mRemoteMediaPlayer;
    GoogleApiClient mApiClient;
    IChromecastMediaHandler mMediaHandler;
    /**
     * Null until the first PLAYING status starts it, and null again after stopProgressTimer();
     * both methods that touch it are synchronized.
     */
    Timer mProgressTimer;
    Video mCurrentVideo;
    /**
     * Set by disconnect(); the timer task checks it and cancels its own timer.
     */
    boolean mDisconnected;
    boolean mIsLoading = false;
    boolean mIsPlaying = false;

    /**
     * Taken from the Video parsed in onMetadataUpdated() and added to every position getProgress()
     * returns.
     */
    long mOffset;

    boolean mForcePause = false;
    boolean mForceStop = false;
    /**
     * One-shot: bind() calls it once with the outcome and then clears it, so a later bind() after
     * a reconnect reports nothing.
     */
    Callback<Boolean> mConnectedCallback;
    ChromecastSession mChromecastSession;


    /**
     * Create a Media Controller
     */
    public ChromecastMedia(GoogleApiClient apiClient, IChromecastMediaHandler mediaHandler, Callback<Boolean> callback, ChromecastSession chromecastSession) {
        mApiClient = apiClient;
        mMediaHandler = mediaHandler;
        mChromecastSession = chromecastSession;
        // Listeners are registered before bind(), so updates prompted by its status request are
        // not missed.
        mRemoteMediaPlayer = new RemoteMediaPlayer();
        mRemoteMediaPlayer.setOnStatusUpdatedListener(this);
        mRemoteMediaPlayer.setOnMetadataUpdatedListener(this);
        mConnectedCallback = callback;

        bind();
    }

    /**
     * bind media player to the current namespace
     */
    public void bind() {
        // Routes messages on the player's namespace to the player, then asks for the current
        // status. Whichever comes first, a failed registration or the status result, is passed to
        // mConnectedCallback.
        try {
            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
        } catch (IOException | NullPointerException e) {
            Log.e(TAG,"Exception while creating media channel", e);
            // On failure the callback gets false and is cleared, and the status request is never
            // sent.
            if (mConnectedCallback != null) {
                mConnectedCallback.onResult(false);
                mConnectedCallback = null;
            }
            return;
        }

        //request the current status
        mRemoteMediaPlayer.requestStatus(mApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
            @Override
            public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                // Only the first bind has a callback; it reports whether the status request
                // succeeded.
                if (mConnectedCallback!=null) {
                    mConnectedCallback.onResult(result.getStatus().isSuccess());
                    mConnectedCallback = null;
                }
            }
        });
    }

    /**
     * Stops progress reports and drops the handler, so later status and metadata updates still
     * change the flags but notify no one.
     */
    public void disconnect() {
        stopProgressTimer();
        mDisconnected = true;
        mMediaHandler = null;
    }

    /**
     * Non-null only while a load request waits for its result; the result callback clears it.
     */
    volatile PendingResult mLoadMediaResult;

    public void loadMedia(Video video, final Callback<Boolean> callback) {
        // Stays true until a metadata update, the first PLAYING or PAUSED status, or a failure to
        // send the load. Meanwhile getProgress() returns 0 and getDuration() skips the stream
        // duration.
        mIsLoading = true;
        //now build the mediaInfo
        MediaInfo mediaInfo = video.toMediaInfo();
        //and load it
        try {
            // Autoplay is on and playback starts at position 0. The callback gets true only for a
            // successful result; cancelled, interrupted and any other status all give false.
            mLoadMediaResult = mRemoteMediaPlayer.load(mApiClient, mediaInfo, true, 0);
            //now wait for the result
            mLoadMediaResult.setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                    mLoadMediaResult = null;
                    if (result.getStatus().isSuccess()) {
                        Log.d(TAG, "loadMedia - Media loaded successfully");
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else if (result.getStatus().isCanceled()) {
                        Log.w(TAG, "loadMedia - Media Cancelled");
                        if (callback != null) {
                            callback.onResult(false);
                        }

                    } else if (result.getStatus().isInterrupted()) {
                        Log.w(TAG, "loadMedia - Media Interrupted");
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    } else {
                        // Any other status is a failed load.
                        Log.w(TAG, "loadMedia - ... uhhh wut? " + result.getStatus().getStatusCode());
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            });
        } catch (IllegalStateException e) {
            Log.e(TAG, "Problem occurred with media during loading", e);
            // An IllegalStateException from the load also asks the client to reconnect before
            // failure is reported.
            mApiClient.reconnect();
            // The load was not sent: nothing is loading, and the caller is told.
            mIsLoading = false;
            if (callback != null) {
                callback.onResult(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "Problem opening media during loading", e);
            mIsLoading = false;
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    ///
    //  Getters & Setters
    ///

    /**
     * Set the Volume on the Current Media Route
     */
    public void setVolume(double volumeLevel, boolean isMuted) {
        // Two separate Cast calls. setVolume(double) logs and swallows its own exceptions, so a
        // failed volume change does not stop the mute call.
        setVolume(volumeLevel);
        setIsMuted(isMuted);
    }

    /**
     * set the Volume for the current media route
     */
    public void setVolume(double volumeLevel) {
        // Volume is set through Cast.CastApi on the connected client, not through the media
        // channel; exceptions are logged and swallowed.
        if (mRemoteMediaPlayer != null) {
            try {
                Cast.CastApi.setVolume(mApiClient, volumeLevel);
            } catch (Exception e) {
                Log.w(TAG, "setVolume: Unable to set volume", e);
            }
        }
    }

    public void setIsMuted(boolean isMuted) {
        if (mRemoteMediaPlayer != null) {
            try {
                Cast.CastApi.setMute(mApiClient, isMuted);
            } catch (Exception e) {
                Log.w(TAG, "setIsMuted: Unable to set isMuted", e);
            }
        }
    }

    public double getVolume() {
        // Returns full volume, 1.0, when there is no player.
        return (mRemoteMediaPlayer == null) ? 1f : Cast.CastApi.getVolume(mApiClient);
    }

    public boolean isMuted() {
        // Reports unmuted when there is no player.
        return ((mRemoteMediaPlayer != null) && Cast.CastApi.isMute(mApiClient));
    }

    public boolean isPlaying() {
        // onStatusUpdated() clears this on every update, and only a PLAYING status sets it again.
        return mIsPlaying;
    }

    /**
     * Returns 0 while loading, or when the client is missing or not connected. Otherwise it uses
     * the player's approximate position when that is above 0. At 0 it falls back to the last
     * status's position, moved forward by the time since the last PLAYING status when playing.
     */
    public long getProgress() {
        long progress = 0;
        if (mRemoteMediaPlayer != null && !mIsLoading && mApiClient != null && mApiClient.isConnected()) {
            if (mRemoteMediaPlayer.getApproximateStreamPosition() > 0) {
                //if we know the actual stream position, use that
                progress = mOffset + mRemoteMediaPlayer.getApproximateStreamPosition();
            } else {
                // Any exception here, such as a missing media status, leaves progress at 0.
                try {
                    if (isPlaying()) {
                        //approximate the stream position from the time since the last status update
                        long streamPosition = mRemoteMediaPlayer.getMediaStatus().getStreamPosition();
                        long now = System.currentTimeMillis();
                        // Example: a status position of 20000 ms, a last PLAYING status 3000 ms
                        // ago and an offset of 5000 give 5000 + 3000 + 20000 = 28000.
                        long timeIntoStream = now - mLastProgressTime + streamPosition;
                        progress = mOffset + timeIntoStream;
                    } else {
                        long streamPosition = mRemoteMediaPlayer.getMediaStatus().getStreamPosition();
                        progress = mOffset + streamPosition;
                    }
                } catch (Exception e) {}
            }
        }
        return progress;
    }

    /**
     * A duration stored on the current Video wins. Otherwise the player is asked, but only once
     * loading has ended, and 0 is the fallback.
     */
    public long getDuration() {
        if (mCurrentVideo != null && mCurrentVideo.getDuration() > 0) {
            //we already know the duration
            return mCurrentVideo.getDuration();
        } else if (mRemoteMediaPlayer != null && !mIsLoading) {
            //we don't know the duration, so check that
            return mRemoteMediaPlayer.getStreamDuration();
        }
        return 0;
    }

    public void pauseVideo(final Callback<Boolean> callback) {
        // Stays set until the pause result arrives or the pause cannot be sent. While it is set,
        // every PLAYING status and metadata update sends the pause again.
        mForcePause = true;

        if (mRemoteMediaPlayer != null) {
            try {
                mRemoteMediaPlayer.pause(mApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                    @Override
                    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                        Status status = result.getStatus();
                        // Cleared on any result, success or not, so later status updates do not
                        // resend a pause that failed.
                        mForcePause = false;
                        if (callback!=null) {
                            callback.onResult(status.isSuccess());
                        }
                        if (!status.isSuccess()) {
                            Log.e(TAG, "Unable to pause: " + status.getStatusCode());
                        }
                    }
                });
            } catch (Exception ignored) {
                // The pause was not sent, so nothing is pending and the caller is told.
                mForcePause = false;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    public void playVideo(final Callback<Boolean> callback) {
        if (mRemoteMediaPlayer != null) {
            try {
                // Clearing the pending forced pause first means the PLAYING status that follows is
                // reported instead of being paused again.
                mForcePause = false;
                mRemoteMediaPlayer.play(mApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                    @Override
                    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                        Status status = result.getStatus();
                        if (callback!=null) {
                            callback.onResult(status.isSuccess());
                        }
                        if (!status.isSuccess()) {
                            Log.w(TAG, "Unable to play: " + status.getStatusCode());
                        }
                    }
                });
            } catch (Exception ignored) {

            }
        }
    }

    ///
    // Media Status Handling
    ///

    @Override
    public void onMetadataUpdated() {
        // Updates without media info are ignored. Otherwise loading and seeking end, the parsed
        // Video becomes current, and the handler hears it as loaded before any progress.
        MediaInfo mediaInfo = mRemoteMediaPlayer.getMediaInfo();
        if (mediaInfo != null) {

            // Cleared before getProgress() is called below; while it is set, getProgress() would
            // return 0.
            mIsLoading = false;

            //build the Video object in our wrapper
            Video video = Video.parseMediaInfo(mediaInfo);
            mOffset = video.getOffset();

            // A metadata update ends a seek, so onVideoLoading() reacts again.
            mIsSeeking = false;

            mCurrentVideo = video;

            if (mMediaHandler!=null) {
                mMediaHandler.onChromecastVideoLoaded(mChromecastSession, video);
            }

            long currentTime = getProgress();
            // Progress is reported only strictly between 0 and the duration. With a duration of
            // 60000, positions of 0 or 60000 are not reported.
            if (currentTime > 0 && currentTime < video.getDuration()) {
                if (mMediaHandler!=null) {
                    mMediaHandler.onChromecastProgress(mChromecastSession, currentTime);
                }
            }

            // A pause still pending when new media arrives is sent again.
            if (mForcePause) {
                pauseVideo(null);
            }
        }
    }

    public void onVideoLoading(Video video) {
        // Ignored while seeking. Images become current and are reported as loaded; other types
        // are only reported as loading.
        if (video!=null && !mIsSeeking) {
            if (video.getType()==Video.TYPE_IMAGE) {
                mCurrentVideo = video;
                if (mMediaHandler!=null) {
                    mMediaHandler.onChromecastVideoLoaded(mChromecastSession, video);
                }
            } else {
                if (mMediaHandler!=null) {
                    mMediaHandler.onChromecastVideoLoading(mChromecastSession, video);
                }
            }
        }
    }


    /**
     * Wall-clock time of the last PLAYING status that was not turned into a forced pause;
     * getProgress() extrapolates from it.
     */
    long mLastProgressTime;

    @Override
    public void onStatusUpdated() {
        // A null media status is reported to the handler as finished.
        MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();

        mIsPlaying = false;

        if (mediaStatus == null) {
            if (mMediaHandler!=null) {
                mMediaHandler.onChromecastVideoFinished(mChromecastSession);
            }
        } else {
            String statusText = "";
            // Each player state maps to a handler call. UNKNOWN, and idle reasons not listed here,
            // only log.
            switch (mediaStatus.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_IDLE:
                    statusText = "IDLE";
                    switch (mediaStatus.getIdleReason()) {
                        case MediaStatus.IDLE_REASON_FINISHED:
                            statusText += " FINISHED";
                            if (mMediaHandler!=null) {
                                mMediaHandler.onChromecastVideoFinished(mChromecastSession);
                            }
                            break;
                        // IDLE with no reason is reported as finished, the same as FINISHED.
                        case MediaStatus.IDLE_REASON_NONE:
                            statusText += " NONE";
                            if (mMediaHandler!=null) {
                                mMediaHandler.onChromecastVideoFinished(mChromecastSession);
                            }
                            break;
                        case MediaStatus.IDLE_REASON_ERROR:
                            statusText += " ERROR";
                            if (mMediaHandler!=null) {
                                mMediaHandler.onChromecastVideoError(mChromecastSession);
                            }
                            break;
                        case MediaStatus.IDLE_REASON_CANCELED:
                            statusText += " CANCELLED";
                            if (mMediaHandler!=null) {
                                mMediaHandler.onChromecastVideoCanceled(mChromecastSession);
                            }
                            break;
                        case MediaStatus.IDLE_REASON_INTERRUPTED:
                            statusText += " INTERRUPTED";
                            if (mMediaHandler!=null) {
                                mMediaHandler.onChromecastVideoInterrupted(mChromecastSession);
                            }
                            break;
                    }
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    statusText = "BUFFERING";

                    if (mMediaHandler!=null) {
                        mMediaHandler.onChromecastBuffering(mChromecastSession);
                    }
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    statusText = "PLAYING";

                    mIsPlaying = true;

                    // While a pause is pending, a PLAYING status sends the pause again. In that
                    // case the handler hears neither PLAYING nor progress, and the timer is not
                    // started.
                    if (mForcePause) {
                        //we were in the middle of an attempt to pause..
                        pauseVideo(null);
                    } else {
                        mLastProgressTime = System.currentTimeMillis();
                        // startProgressTimer() reports progress at once but creates a timer only
                        // when none exists, so repeated PLAYING statuses do not stack timers.
                        startProgressTimer();
                        // The first PLAYING status after loadMedia() reports the load with
                        // mCurrentVideo, as last set by onMetadataUpdated() or onVideoLoading().
                        if (mIsLoading) {
                            mIsLoading = false;
                            if (mMediaHandler!=null) {
                                mMediaHandler.onChromecastVideoLoaded(mChromecastSession, mCurrentVideo);
                            }
                        }
                        if (mMediaHandler!=null) {
                            mMediaHandler.onChromecastPlaying(mChromecastSession);
                        }
                    }
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    statusText = "PAUSED";
                    if (mMediaHandler!=null) {
                        // PAUSED can also end a load. The handler then hears loaded, paused and
                        // the current position, in that order.
                        if (mIsLoading) {
                            mIsLoading = false;
                            mMediaHandler.onChromecastVideoLoaded(mChromecastSession, mCurrentVideo);
                        }
                        mMediaHandler.onChromecastPaused(mChromecastSession);
                        // mIsLoading has already been cleared above, so this position is not
                        // forced to 0.
                        mMediaHandler.onChromecastProgress(mChromecastSession, getProgress());
                    }
                    break;
                case MediaStatus.PLAYER_STATE_UNKNOWN:
                    statusText = "UNKNOWN";
                    break;
            }

            Log.e("Chromecast", "[Chromecast] onStatusUpdated " + statusText);
        }
    }

    /**
     * Set from outside through setSeeking() and cleared by onMetadataUpdated(); while it is set,
     * onVideoLoading() does nothing.
     */
    boolean mIsSeeking;

    public void setSeeking(boolean isSeeking) {
        mIsSeeking = isSeeking;
    }

    public boolean isSeeking() {
        return mIsSeeking;
    }

    ///
    // Progress Timer
    ///

    protected synchronized void startProgressTimer() {
        if (mMediaHandler!=null) {
            // Progress is reported at once on every call, even when a timer is already running.
            mMediaHandler.onChromecastProgress(mChromecastSession, getProgress());
        }
        if (mProgressTimer == null) {
            mProgressTimer = new Timer();
            // Runs every 1000 ms after an initial 1000 ms delay, on the Timer's own thread, so
            // handler calls from it do not come on the caller's thread.
            mProgressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // After disconnect() the timer cancels itself, but this run still goes on to
                    // the playing check below.
                    if (mDisconnected) {
                        stopProgressTimer();
                    }

                    if (isPlaying()) {
                        // Read once: disconnect() on the main thread may null the field meanwhile.
                        IChromecastMediaHandler handler = mMediaHandler;
                        if (handler!=null) {
                            handler.onChromecastProgress(mChromecastSession, getProgress());
                        }
                    }
                }
            }, 1000, 1000);
        }
    }

    protected synchronized void stopProgressTimer() {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            // Cleared after cancel() because a cancelled java.util.Timer cannot be scheduled
            // again; the next startProgressTimer() creates a new one.
            mProgressTimer = null;
        }
    }
}

/*
 * Bridges a Chromecast session to the app's clients, notification, lock screen and media buttons.
 * onStart must run first: it makes this object the handler for the service connector, media button
 * receiver, Chromecast and Keystone, then sets up the cast app and binds the next-episode
 * messages. Chromecast callbacks update the shared MediaPlayerState and forward events to clients
 * through MediaPlayerConnector, while most command methods pass straight to IChromecast. setMedia
 * is the one place that replaces the current video; it refreshes notification and lock screen and
 * starts an artwork load whose Palette colors reach clients via colorSetChanged.
 */
package com.ixvotec.Mobile.playback;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.helpers.GarnoLixHelper;
import com.ixvotec.Mobile.lockscreen.ILockScreenControls;
import com.ixvotec.Mobile.managers.WakeLockManager;
import com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver;
import com.ixvotec.Mobile.mediabuttons.MediaButtonHandler;
import com.ixvotec.Mobile.notifications.INotificationControls;
import com.ixvotec.Mobile.servicepipe.service.MediaPlayerConnector;
import com.ixvotec.chromecast.ChromecastException;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.IChromecastHandler;
import com.ixvotec.chromecast.IChromecastMessage;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.SimpleKeystoneHandler;
import com.ixvotec.keystone.impl.Keystone;
import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.utils.Callback;
import com.ixvotec.utils.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.inject.Inject;

import org.json.JSONArray;

public class MediaPlayer implements MediaButtonHandler, IChromecastHandler, MediaPlayerConnector.Handler {

    public interface Handler {

    }

    public static final String TAG = "MediaPlayer";

    @Inject WakeLockManager mWakeLockManager;
    @Inject IChromecast mChromecast;
    @Inject IMediaButtonReceiver mMediaButtonReceiver;
    @Inject INotificationControls mNotificationManager;
    @Inject ILockScreenControls mLockScreenControlsManager;
    @Inject Service mService;
    @Inject Keystone mKeystone;
    @Inject MediaPlayerConnector mServiceConnector;
    @Inject IMediaTable mMediaTable;
    @Inject VideostreamAnalytics mAnalytics;
    @Inject TrackController mTrackController;
    @Inject GarnoLixHelper mGarnoLixHelper;

    /**
     * A HashSet, so adding the same handler twice keeps one entry and a single removeHandler drops
     * it.
     */
    Collection<Handler> mHandlerList = new HashSet<>();
    /**
     * Replayed by clientRegistered so a client that connects later gets the current palette;
     * starts as DEFAULT.
     */
    ColorSet mLastColorSet = ColorSet.DEFAULT;
    HashMap<String,Desktop> mSessionMap = new HashMap<>();
    /**
     * Set by onMediaLoading and cleared by a load result, progress tick, connect, disconnect,
     * finish or Keystone failure; onChromecastVideoCanceled reads it before resetting progress.
     */
    boolean mIsLoading;

    @Inject
    public MediaPlayer() {

    }

    public void onStart() {
        mServiceConnector.setHandler(this);
        mMediaButtonReceiver.setHandler(this);
        mChromecast.addHandler(this);
        // On a Keystone load failure, clients hear "unloaded" if nothing was current, otherwise
        // "loaded" for the media still current, so the UI leaves its loading state either way.
        mKeystone.addHandler(new SimpleKeystoneHandler(){
            @Override
            public void loadMediaFailure(String pid) {
                mIsLoading = false;
                if (mState.currentMedia == null)
                {
                    MediaPlayer.this.setMedia(null);
                    mServiceConnector.onMediaUnloaded();
                }
                else
                    mServiceConnector.onMediaLoaded();
            }
        });
        String chromecastAppId = mService.getString(R.string.chromecast_app_id);
        String opName = mService.getString(R.string.chromecast_message_namespace);

        // A setup failure is only logged; the message bindings below are still registered.
        try {
            mChromecast.setup(chromecastAppId, opName);
        } catch (ChromecastException e) {
            e.printStackTrace();
        }
        // Each message name is bound to one of the IChromecastMessage fields below, which manage
        // mState.nextMedia and mIsNextVideoConfirmed.
        mChromecast.onMessage("prompt-next-episode", onPromptNextEpisode);
        mChromecast.onMessage("next-episode-loading", onNextVideoLoadConfirmed);
        mChromecast.onMessage("next-episode-cancelled", onNextVideoLoadCancelled);
    }

    public void addHandler(Handler handler) {
        mHandlerList.add(handler);
    }

    public void removeHandler(Handler handler) {
        mHandlerList.remove(handler);
    }

    /**
     * Runs on connect and again on every loading or loaded event, so it may be called several
     * times in one session.
     */
    public void startForeground() {
        mMediaButtonReceiver.register();
        mLockScreenControlsManager.enable();
        mNotificationManager.show();
        mWakeLockManager.acquire();
    }

    /**
     * Same teardown as stopForeground except that the notification is hidden with true rather than
     * false.
     */
    public void onDestroy() {
        mMediaButtonReceiver.unregister();
        mLockScreenControlsManager.disable();
        mNotificationManager.hide(true);
        mWakeLockManager.release();
    }

    public void stopForeground() {
        mMediaButtonReceiver.unregister();
        mLockScreenControlsManager.disable();
        mNotificationManager.hide(false);
        mWakeLockManager.release();
    }

    /**
     * Keeps notification, lock screen and mState.isPlaying in step with the cast device before
     * telling clients; driven by the playing, paused and finished callbacks.
     */
    public void setIsPlaying(boolean isPlaying) {
        mNotificationManager.setIsPlaying(isPlaying);
        mLockScreenControlsManager.setIsPlaying(isPlaying);
        mState.isPlaying = isPlaying;

        // Notify client.
        if (isPlaying)
            mServiceConnector.onPlaying();
        else
            mServiceConnector.onPaused();
    }

    /**
     * Sent to clients by clientRegistered; only its fields change here, the reference is never
     * reassigned.
     */
    volatile MediaPlayerState mState = new MediaPlayerState();

    /**
     * Both this and mState.currentMedia must be non-null before onChromecastProgress writes
     * progress to the media table.
     */
    String mCurrentVideoId = null;
    /**
     * Any media change, including null, clears a pending up-next episode first, so a prompt for
     * the old video does not survive.
     */
    public void setMedia(Video video) {
        mState.nextMedia = null;

        mCurrentVideoId = video != null ? video.getId() : null;

        mLockScreenControlsManager.setFlags(mState.hasPrevious, mState.hasNext, true);
        mLockScreenControlsManager.setVideo(video);
        mNotificationManager.setVideo(video);

        // Assigned before the Picasso load starts, so onBitmapLoaded checks against this video
        // rather than the previous one.
        mState.currentMedia = video;

        // A video with artwork gets its colors later from mImageLoadTarget; a null video or one
        // without an image URL resets clients to DEFAULT at once.
        if (video != null && video.getImageUrl() != null)
            Picasso.with(mService).load(video.getImageUrl())
                    .transform(Utils.DUPLICATE)
                    .into(mImageLoadTarget);
        else
            colorSetChanged(ColorSet.DEFAULT);

        mServiceConnector.onMediaUpdated(video);

    }

    /**
     * Brings a newly registered client up to date: full state, current colors and, only while
     * media is set, the cast progress.
     */
    @Override
    public void clientRegistered() {
        mServiceConnector.onStateUpdated(mState);
        mServiceConnector.onColorSetChanged(mLastColorSet);
        if (mState.currentMedia != null)
            mServiceConnector.onProgressUpdated(mChromecast.getProgress());
    }

    @Override
    public void next() {

    }

    @Override
    public void previous() {

    }

    @Override
    public void close() {
        mChromecast.disconnect();
    }

    /**
     * Decides from the device's own playing flag, not from mState.isPlaying.
     */
    @Override
    public void togglePlay() {
        if (mChromecast.isPlaying())
            mChromecast.pauseVideo();
        else
            mChromecast.playVideo();
    }

    @Override
    public void play() {
        mAnalytics.trackChromecastPlayClicked();

        mChromecast.playVideo();
    }

    @Override
    public void pause() {
        mAnalytics.trackChromecastPauseClicked();

        mChromecast.pauseVideo();
    }

    /**
     * Seeks 30,000 ms before the position the device reports; at 95,000 ms it seeks to 65,000 ms.
     */
    @Override
    public void rewind30() {
        mChromecast.seekVideo(mChromecast.getProgress() - (30*1000));
    }

    @Override
    public void stopVideo() {
        mChromecast.stopVideo();
    }

    /**
     * Unlike close, which only disconnects, this also stops playback and releases the foreground
     * controls straight away.
     */
    @Override
    public void stopAndDisconnect() {
        mChromecast.stopAndDisconnect();
        stopForeground();
    }

    /**
     * Clients and notification are updated first, then the receiver gets a one-element JSON array
     * naming the choice.
     */
    @Override
    public void confirmNextVideo(boolean result) {
        mServiceConnector.onConfirmNextVideo(result);
        mNotificationManager.confirmPlayNext(result);

        JSONArray json = new JSONArray();
        if (result)
            json.put("mobile-next-episode-confirmed");
        else
            json.put("mobile-next-episode-cancelled");

        mChromecast.sendMessage(json);
    }

    @Override
    public void seek(long progress) {
        mAnalytics.trackChromecastSeek();

        mChromecast.seekVideo(progress);
    }

    @Override
    public void stop() {
        mAnalytics.trackChromecastStopClicked();

        mChromecast.stopVideo();
    }

    /**
     * Labels notification and lock screen with the route name before startForeground shows them.
     */
    @Override
    public void onChromecastConnected(SerializableRoute route) {
        mNotificationManager.setDeviceName(route.getName());
        mLockScreenControlsManager.setDeviceName(route.getName());
        startForeground();

        mIsLoading = false;

        mGarnoLixHelper.attemptConnect();
    }

    @Override
    public void onRouteAdded(SerializableRoute route) {

    }

    @Override
    public void onRouteRemoved(SerializableRoute route) {

    }

    @Override
    public void onChromecastConnecting() {

    }

    /**
     * setMedia(null) clears current and next media and resets colors; clients then get unloaded
     * and zero progress before device labels are cleared and controls released.
     */
    @Override
    public void onChromecastDisconnected() {
        setMedia(null);
        mIsLoading = false;
        mServiceConnector.onMediaUnloaded();
        mServiceConnector.onProgressUpdated(0);
        mNotificationManager.setDeviceName(null);
        mLockScreenControlsManager.setDeviceName(null);

        stopForeground();
    }

    @Override
    public void onChromecastBuffering() {
        mServiceConnector.onBuffering();
    }

    @Override
    public void onChromecastPlaying() {
        setIsPlaying(true);
    }

    @Override
    public void onChromecastPaused() {
        setIsPlaying(false);
    }

    /**
     * setIsPlaying(false) runs before setMedia(null), so clients get onPaused before
     * onMediaUpdated(null) and onMediaUnloaded.
     */
    @Override
    public void onChromecastVideoFinished() {
        setIsPlaying(false);
        setMedia(null);
        mIsLoading = false;
        mServiceConnector.onProgressUpdated(0);
        mServiceConnector.onMediaUnloaded();
    }

    /**
     * Unlike onMediaLoading, this path leaves mIsLoading unchanged.
     */
    @Override
    public void onChromecastVideoLoading(Video video) {
        setMedia(video);
        startForeground();

        mServiceConnector.onProgressUpdated(0);
        mServiceConnector.onMediaLoading();
    }

    /**
     * The flag set here makes a following onChromecastVideoCanceled leave the progress untouched.
     */
    public void onMediaLoading() {
        mIsLoading = true;
        mServiceConnector.onMediaLoading();
    }

    @Override
    public void onChromecastVideoLoaded(Video video) {
        mIsLoading = false;

        Log.e(TAG, "onChromecastVideoLoaded: " + video.getTitle());
        setMedia(video);
        startForeground();

        mServiceConnector.onMediaLoaded();
    }

    @Override
    public void onChromecastVolumeChanged(double volumeLevel, boolean isMuted) {

    }

    /**
     * Progress goes to 0 only when no load is pending; while mIsLoading is true it is left as is.
     */
    @Override
    public void onChromecastVideoCanceled() {
        setMedia(null);
        mServiceConnector.onMediaUnloaded();
        if (!mIsLoading) mServiceConnector.onProgressUpdated(0);
    }

    @Override
    public void onChromecastVideoError() {
        setMedia(null);
        mServiceConnector.onMediaUnloaded();
        mServiceConnector.onProgressUpdated(0);
    }

    @Override
    public void onChromecastVideoInterrupted() {

    }

    /**
     * Any tick ends the loading state. Percent is progress over the current video's duration:
     * 600000 of 2400000 gives 0.25. That value is stored with the current time in the media table
     * and sent to clients with the video id.
     */
    @Override
    public void onChromecastProgress(final long progress) {
        mServiceConnector.onProgressUpdated(progress);
        mIsLoading = false;

        if (mCurrentVideoId != null && mState.currentMedia != null) {
            long duration = mState.currentMedia.getDuration();
            float percentProgress = (float)progress / (float)duration;
            mMediaTable.updateMediaProgress(mCurrentVideoId, progress, percentProgress, System.currentTimeMillis());

            if (mServiceConnector != null && mState.currentMedia != null)
                mServiceConnector.onMediaProgressUpdated(mState.currentMedia.getId(), percentProgress);
        }
    }

    /**
     * True once the receiver reports the next episode loading; false after a new prompt or a
     * cancellation.
     */
    boolean mIsNextVideoConfirmed;

    /**
     * Clears the pending next episode without notifying clients or the notification.
     */
    IChromecastMessage onNextVideoLoadConfirmed = new IChromecastMessage() {
        @Override
        public void onMessage(JSONArray json, Callback<JSONArray> callback) {
            mIsNextVideoConfirmed = true;
            mState.nextMedia = null;
        }
    };

    /**
     * Mirrors a cancellation to clients and notification as confirmNextVideo(false) does, but
     * sends nothing back to the receiver.
     */
    IChromecastMessage onNextVideoLoadCancelled = new IChromecastMessage() {
        @Override
        public void onMessage(JSONArray json, Callback<JSONArray> callback) {
            mIsNextVideoConfirmed = false;
            mState.nextMedia = null;
            mServiceConnector.onConfirmNextVideo(false);
            mNotificationManager.confirmPlayNext(false);
        }
    };

    /**
     * Parses the receiver's JSON into the upcoming episode and offers it to clients and the
     * notification as up next; setMedia or either reply message clears it again.
     */
    IChromecastMessage onPromptNextEpisode = new IChromecastMessage() {
        @Override
        public void onMessage(JSONArray json, Callback<JSONArray> callback) {
            mIsNextVideoConfirmed = false;

            VideoMetadata metadata = VideoMetadata.parseJSON(json);
            mState.nextMedia = metadata;
            mServiceConnector.onCurrentVideoDoneAnotherOneReady(metadata);

            mNotificationManager.setIsUpNext(true);
            mNotificationManager.setContinueWatchingData(metadata);
        }
    };

    /**
     * Receives the artwork load started in setMedia; only a loaded bitmap changes colors, and a
     * failure keeps the last set sent.
     */
    Target mImageLoadTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.e(TAG, "onBitmapLoaded");
            // A load still running for a video since cleared, or replaced by one without artwork,
            // would bring back its colors. Read once, as setMedia may run on another thread.
            Video video = mState.currentMedia;
            if (video == null || video.getImageUrl() == null)
                return;

            ColorSet colorSet = new ColorSet();
            // Each slot takes Palette's swatch when one is found and otherwise the matching
            // DEFAULT color, so a result can mix extracted and default colors.
            Palette palette = Palette.generate(bitmap);
            colorSet.vibrant = palette.getVibrantColor(ColorSet.DEFAULT.vibrant);
            colorSet.vibrantDark = palette.getDarkVibrantColor(ColorSet.DEFAULT.vibrantDark);
            colorSet.vibrantLight = palette.getLightVibrantColor(ColorSet.DEFAULT.vibrantLight);
            colorSet.muted = palette.getMutedColor(ColorSet.DEFAULT.muted);
            colorSet.mutedDark = palette.getDarkMutedColor(ColorSet.DEFAULT.mutedDark);
            colorSet.mutedLight = palette.getLightMutedColor(ColorSet.DEFAULT.mutedLight);

            colorSetChanged(colorSet);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.e(TAG, "onBitmapFailed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.e(TAG, "onPrepareLoad");
        }
    };

    /**
     * Keeps mLastColorSet equal to what clients last received.
     */
    private void colorSetChanged(ColorSet colorSet) {
        mLastColorSet = colorSet;
        mServiceConnector.onColorSetChanged(colorSet);
    }

    private IChromecastMessage mOnVideoLoading = new IChromecastMessage() {
        @Override
        public void onMessage(JSONArray json, Callback<JSONArray> callback) {
            mServiceConnector.onMediaLoading();
        }
    };
}

/*
 * Keeps one foreground playback notification for a service in step with the current video, play
 * state, device name and continue-watching state. Each setter stores its state, sets mIsDirty when
 * something changed, and calls refreshNotificationViews(), which rebuilds and re-posts only while
 * the notification is visible and dirty. show() and hide() change visibility under the object's
 * lock. A plain hide() waits one second on a Timer thread so that a quick show() can cancel it. On
 * Jelly Bean and later the notification gets fresh collapsed and expanded RemoteViews whose
 * buttons send pending intents; earlier versions get a plain title-and-text notification.
 */
package com.ixvotec.Mobile.notifications.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.mediabuttons.impl.MediaButtonReceiver;
import com.ixvotec.Mobile.notifications.INotificationControls;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope gives every injection point this one instance, so all callers share one
 * notification state.
 */
@Singleton
public class LegacyNotificationControls implements INotificationControls {

    /**
     * Assigned in the constructor and then again by member injection from the same binding key.
     */
    @Inject Service mService;
    @Inject NotificationManager mNotificationManager;

    /**
     * Also passed to Picasso so loaded images update this notification.
     */
    private final int NOTIFICATION_ID = 23985;

    /**
     * Compared by reference in setVideo(), so only a different object marks the notification
     * dirty.
     */
    Video mVideo;
    /**
     * Opens MainActivity with a "method" extra when the body of the notification is tapped.
     */
    PendingIntent mPendingIntent;
    /**
     * These pending intents are created once in createNotification() and attached again to each
     * new set of RemoteViews.
     */
    PendingIntent mClosePendingIntent;
    PendingIntent mPausePendingIntent;
    PendingIntent mPlayPendingIntent;
    PendingIntent mStopPendingIntent;
    PendingIntent mRewind30PendingIntent;
    PendingIntent mLoadNextIntent;
    PendingIntent mCancelNextIntent;
    /**
     * On Jelly Bean and later only its content views are replaced in each build; before that the
     * whole object is rebuilt and replaced.
     */
    Notification mNotification;
    /**
     * Null selects the no-media subtitle string; otherwise the subtitle is a prefix plus this
     * name.
     */
    String mDeviceName;

    //  Used to debounce multiple calls to hide()
    Timer mHideTimer = null;

    /**
     * Becomes false as soon as a debounced hide starts, before the timer removes the notification,
     * so refreshes stop re-posting it.
     */
    boolean mIsVisible = false;
    boolean mIsPlaying = false;
    boolean mIsMediaLoaded = false;
    /**
     * Set by setters when state changes, and cleared after each rebuild in show() or
     * refreshNotificationViews().
     */
    boolean mIsDirty = false;
    /**
     * Cleared by the first build that draws the up-next subtitle while mIsNextable is set.
     */
    boolean mIsUpNext = false;
    /**
     * One-shot: the build that shows the loading spinner clears it again.
     */
    boolean mIsConfirmed = false;
    /**
     * Set when a build sees loaded media and cleared by confirmPlayNext().
     * setContinueWatchingData() does nothing while it is false.
     */
    boolean mIsNextable = false;

    /**
     * A null title falls back to the app name at build time.
     */
    String mTitle = null;
    String mSubtitle = null;
    /**
     * When non-null, the preview is loaded from this URI and mDecoded is not used.
     */
    String mPreviewImageURI = null;
    /**
     * Screenshot bitmap from continue-watching data. A build clears it when media is loaded and
     * playing.
     */
    Bitmap mDecoded = null;

    /**
     * Builds the base notification at once but does not post it; nothing appears until show().
     */
    @Inject
    public LegacyNotificationControls(Service service,NotificationManager notificationManager) {
        // mService must be set here, because createNotification() reads it straight away.
        mService = service;
        mNotificationManager = notificationManager;
        createNotification();
    }
    /**
     * Copies the series into the title and the video title into mSubtitle, using an empty string
     * when the title is null. A null video clears all three and marks media as not loaded. The
     * refresh at the end redraws only when the notification is visible and dirty.
     */
    @Override
    public void setVideo(Video video) {
        // This is a reference comparison: passing the same object again, as setDeviceName() does,
        // does not by itself mark the notification dirty.
        if (mVideo != video) {
            mIsDirty = true;
        }
        mVideo = video;
        if (video == null) {
            mTitle = null;
            mSubtitle = null;
            mPreviewImageURI = null;
            mIsMediaLoaded = false;
        } else {
            mTitle = video.getSeries();
            mSubtitle = video.getTitle();
            if (mSubtitle == null) {
                mSubtitle = "";
            }
            mPreviewImageURI = video.getImageUrl();
            mIsMediaLoaded = true;
        }
        refreshNotificationViews();
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        // Only a real change marks dirty, so repeated calls with the same state do not rebuild.
        if (mIsPlaying != isPlaying) {
            mIsDirty = true;
        }
        mIsPlaying = isPlaying;
        refreshNotificationViews();
    }

    /**
     * Always marks dirty but does not refresh; the change appears at the next refresh or show().
     */
    @Override
    public void setIsUpNext(boolean isUpNext) {
        mIsUpNext = isUpNext;
        mIsDirty = true;
    }

    @Override
    public void setContinueWatchingData(VideoMetadata metadata) {
        // Ignored until the notification has shown loaded media
        if (!mIsNextable) {
            return;
        }

        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null for bytes that are not an image, which leaves mDecoded null so the
        // placeholder icon is drawn.
        byte[] decodedString = Base64.decode(metadata.screenshotBase64, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // The title becomes the series name, or an empty string when there is none. An empty
        // string is non-null, so the app-name fallback does not apply.
        String continueWatchingString = "";
        if (metadata.videoSeries != null) {
            continueWatchingString += metadata.videoSeries;
        }

        mTitle = continueWatchingString;
        mDecoded = decodedByte;
        // Clearing the URI makes the builder draw mDecoded instead of loading an image. mIsDirty
        // is not set here, so the redraw happens only if an earlier change left it set.
        mPreviewImageURI = null;
        refreshNotificationViews();
    }

    @Override
    public void confirmPlayNext(boolean playNext) {
        // Accepting keeps title and subtitle and sets mIsConfirmed, which shows the loading
        // spinner for one build. Declining clears the media state.
        if (playNext) {
            mIsConfirmed = true;
        } else {
            mTitle = null;
            mSubtitle = null;
            mIsConfirmed = false;
            mIsMediaLoaded = false;
            mDecoded = null;
        }
        // Both paths clear the playing, up-next and nextable flags. Continue-watching data is then
        // ignored until a build again sees loaded media.
        mIsPlaying = false;
        mIsUpNext = false;
        mIsDirty=true;
        mIsNextable = false;
        refreshNotificationViews();
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Only a change between null and non-null marks dirty. Renaming from one non-null name to
        // another does not: "Den" to "Kitchen" leaves mIsDirty as it was.
        if ((deviceName != null && mDeviceName == null) || (deviceName == null && mDeviceName != null)) {
            mIsDirty = true;
        }
        mDeviceName = deviceName;

        // Force title/subtitle rebuild
        setVideo(mVideo);
    }

    @Override
    public synchronized void show() {
        Log.e("LegacyNotificationContr", "show");
        //  Show right away; a pending debounced hide is cancelled.
        if (!mIsVisible || mHideTimer != null) {
            if (mHideTimer != null) {
                // Nulling the field matters as much as cancel(): a task that is already running
                // compares mHideTimer with its own timer and returns when they differ.
                mHideTimer.cancel();
                mHideTimer = null;
            }
            createRemoteNotificationViews();
            // startForeground both posts the notification under NOTIFICATION_ID and makes the
            // service a foreground service.
            mService.startForeground(NOTIFICATION_ID, mNotification);
            mIsVisible = true;
            mIsDirty = false;
        }
    }

    @Override
    public synchronized void hide(boolean fastHide) {
        Log.e("LegacyNotificationContr", "hide " + fastHide);

        // A pending timer is left in place here and still runs its own removal later.
        if (!mIsVisible || mHideTimer != null) {
            //  Not visible or already hiding: remove the notification
            //  immediately without debouncing.
            mNotificationManager.cancel(NOTIFICATION_ID);
            mService.stopForeground(true);
            return ;
        }

        // fastHide removes the notification at once, with no delay.
        if (fastHide) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mService.stopForeground(true);
            mIsVisible = false;
            return ;
        }

        // Marked invisible now, so setters stop re-posting during the one-second wait.
        mIsVisible = false;
        //  Debounce hides
        final Timer hideTimer = new Timer();
        // The local copy lets the task tell whether it is still the current hide.
        mHideTimer = hideTimer;
        // Timer tasks run on the timer's own thread, not the main thread, so they take the same
        // lock as show() and hide().
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (LegacyNotificationControls.this) {
                    // A show() since then has cancelled this hide.
                    if (mHideTimer != hideTimer) {
                        return;
                    }
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    mService.stopForeground(true);
                    // Cleared only after removal, so a show() after this point posts the
                    // notification afresh.
                    mHideTimer = null;
                    mIsVisible = false;
                }
            }
        }, 1000);
    }

    /**
     * Creates the base notification and every pending intent the views use; it is called once,
     * from the constructor.
     */
    private void createNotification() {
        Intent notIntent =  new Intent(mService.getApplicationContext(), MainActivity.class);
        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notIntent.putExtra("method", "showPlaybackControls");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras.
        mPendingIntent =  PendingIntent.getActivity(mService.getApplicationContext(), 0,
                notIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(mService.getApplicationContext());
        builder.setContentIntent(mPendingIntent).setSmallIcon(R.drawable.ic_notification);

        //Intents for the notification buttons
        Intent closeIntent = new Intent(mService, VideostreamService.class);
        // This same close intent also serves as the delete intent, so swiping the notification
        // away sends disconnect to VideostreamService as well.
        closeIntent.putExtra("method", "disconnect");
        // All button broadcasts share one action and differ only in the extra set below. Extras
        // alone do not make pending intents distinct, which is why the request codes differ.
        Intent stopIntent = new Intent(MediaButtonReceiver.INTENT_NAME);
        Intent pauseIntent = new Intent(MediaButtonReceiver.INTENT_NAME);
        Intent playIntent = new Intent(MediaButtonReceiver.INTENT_NAME);
        Intent rewind30Intent = new Intent(MediaButtonReceiver.INTENT_NAME);
        Intent loadNextIntent = new Intent(MediaButtonReceiver.INTENT_NAME);
        Intent cancelNextIntent = new Intent(MediaButtonReceiver.INTENT_NAME);
        // Indicate the action type
        pauseIntent.putExtra(MediaButtonReceiver.INTENT_FIELD, MediaButtonReceiver.ACTION_PAUSE);
        playIntent.putExtra(MediaButtonReceiver.INTENT_FIELD, MediaButtonReceiver.ACTION_PLAY);
        rewind30Intent.putExtra(MediaButtonReceiver.INTENT_FIELD, MediaButtonReceiver.ACTION_REWIND_30);
        stopIntent.putExtra(MediaButtonReceiver.INTENT_FIELD, MediaButtonReceiver.ACTION_STOP);
        loadNextIntent.putExtra(MediaButtonReceiver.INTENT_FIELD, MediaButtonReceiver.ACTION_LOAD_NEXT);
        cancelNextIntent.putExtra(MediaButtonReceiver.INTENT_FIELD, MediaButtonReceiver.ACTION_CANCEL_NEXT);

        //Pending Intent Create
        // Distinct request codes keep the pending intents separate
        mClosePendingIntent = PendingIntent.getService(mService, 1, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mStopPendingIntent = PendingIntent.getBroadcast(mService, 5, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mPausePendingIntent = PendingIntent.getBroadcast(mService, 2, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayPendingIntent = PendingIntent.getBroadcast(mService, 3, playIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mRewind30PendingIntent = PendingIntent.getBroadcast(mService, 4, rewind30Intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mLoadNextIntent = PendingIntent.getBroadcast(mService, 6, loadNextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mCancelNextIntent = PendingIntent.getBroadcast(mService, 7, cancelNextIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        //Pending Intent attach to the Notification
        builder.setDeleteIntent(mClosePendingIntent);

        //Build Notification
        // build() is only available from Jelly Bean on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification = builder.build();
        } else {
            mNotification = builder.getNotification();
        }
    }

    /**
     * Works out the title and subtitle, then builds the views. On Jelly Bean and later it only
     * attaches new RemoteViews, and callers post them with startForeground. Before that it also
     * posts the rebuilt notification itself.
     */
    private void createRemoteNotificationViews() {

        //Get the string for displaying in the notification
        String title = "";
        String subtitle = "";
        if (mTitle != null) {
            title = mTitle;
        } else {
            title = mService.getResources().getString(R.string.app_name);
        }
        // Titles over 36 characters are cut to 34 characters plus "...". A 40-character title
        // becomes 37 characters, while one of exactly 36 stays whole.
        if (title.length() > 36) {
            title = title.substring(0, 34) + "...";
        }
        // The subtitle comes from the device name, not from the video.
        if (mDeviceName != null) {
            subtitle = mService.getResources().getString(R.string.notification_subtitle_prefix) + " " + mDeviceName;
        } else {
            subtitle = mService.getResources().getString(R.string.notification_null_media_subtitle);
        }


        // JellyBean check - if supported, set large custom views
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // New views start from the layout defaults on every build. Any view not set below
            // therefore shows its layout state, not the state from the previous build.
            RemoteViews collapsedNotificationView = new RemoteViews(mService.getPackageName(), R.layout.statusbar_collapsed);
            RemoteViews expandedNotificationView = new RemoteViews(mService.getPackageName(), R.layout.statusbar_expanded);

            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_close_button, mClosePendingIntent);
            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_pause_button, mPausePendingIntent);
            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_play_button, mPlayPendingIntent);
            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_rewind_30_button, mRewind30PendingIntent);
            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_stop_button, mStopPendingIntent);
            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_play_next_button, mLoadNextIntent);
            collapsedNotificationView.setOnClickPendingIntent(R.id.statusbar_collapsed_cancel_next_button, mCancelNextIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_close_button, mClosePendingIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_pause_button, mPausePendingIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_play_button, mPlayPendingIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_rewind_30_button, mRewind30PendingIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_stop_button, mStopPendingIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_play_next_button, mLoadNextIntent);
            expandedNotificationView.setOnClickPendingIntent(R.id.statusbar_expanded_cancel_next_button, mCancelNextIntent);

            mNotification.contentView = collapsedNotificationView;
            mNotification.bigContentView = expandedNotificationView;

            // Hide the darkening overlay unless a confirmed next video is loading
            collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_darken_overlay, View.GONE);
            expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_darken_overlay, View.GONE);
            // Loaded media enables continue-watching data and shows the transport controls, with
            // play or pause matching mIsPlaying.
            if (mIsMediaLoaded) {
                mIsNextable = true;
                if (mIsPlaying) {
                    // Playing media drops any continue-watching screenshot so it is not shown
                    // again.
                    mDecoded = null;
                }
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_cancel_next_button, View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_play_next_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_play_next_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_cancel_next_button, View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_play_button, mIsPlaying ? View.GONE : View.VISIBLE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_pause_button, mIsPlaying ? View.VISIBLE : View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_rewind_30_button, View.VISIBLE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_stop_button, View.VISIBLE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_close_button, View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_media_loading_spinner_notification, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_play_button, mIsPlaying ? View.GONE : View.VISIBLE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_pause_button, mIsPlaying ? View.VISIBLE : View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_rewind_30_button, View.VISIBLE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_stop_button, View.VISIBLE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_close_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_media_loading_spinner_notification, View.GONE);
            } else {



                // With no media, the transport controls are hidden. The rest depends on up-next
                // first, then on confirmed, then on neither.
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_play_button, View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_pause_button, View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_rewind_30_button, View.GONE);
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_stop_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_play_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_pause_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_rewind_30_button, View.GONE);
                expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_stop_button, View.GONE);
                // Up next shows the play-next and cancel buttons and hides close.
                if (mIsUpNext) {
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_play_next_button, View.VISIBLE);
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_cancel_next_button, View.VISIBLE);
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_close_button, View.GONE);
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_close_button, View.GONE);
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_cancel_next_button, View.VISIBLE);
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_play_next_button, View.VISIBLE);
                } else if (mIsConfirmed) {
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_media_loading_spinner_notification, View.VISIBLE);
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_darken_overlay, View.VISIBLE);
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_media_loading_spinner_notification, View.VISIBLE);
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_darken_overlay, View.VISIBLE);
                    // Cleared here so the spinner and overlay show for this build only.
                    mIsConfirmed = false;
                } else {
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_cancel_next_button, View.GONE);
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_play_next_button, View.GONE);
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_play_next_button, View.GONE);
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_cancel_next_button, View.GONE);
                    // With nothing pending, only the close button is offered.
                    expandedNotificationView.setViewVisibility(R.id.statusbar_expanded_close_button, View.VISIBLE);
                    collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_close_button, View.VISIBLE);
                }
            }

            collapsedNotificationView.setTextViewText(R.id.statusbar_collapsed_title, title);
            expandedNotificationView.setTextViewText(R.id.statusbar_expanded_title, title);

            // The up-next subtitle is drawn only once media has been seen. mIsUpNext is then
            // cleared so later builds show the normal subtitle. If up next is set but the
            // notification is not nextable, the subtitle text is left unset.
            if (mIsUpNext) {
                if (mIsNextable) {
                    collapsedNotificationView.setTextViewText(R.id.statusbar_collapsed_subtitle, "Up next on: " + mDeviceName);
                    expandedNotificationView.setTextViewText(R.id.statusbar_expanded_subtitle, "Up next on: " + mDeviceName);
                    mIsUpNext = false;
                }
            } else {
                collapsedNotificationView.setTextViewText(R.id.statusbar_collapsed_subtitle, subtitle);
                expandedNotificationView.setTextViewText(R.id.statusbar_expanded_subtitle, subtitle);
            }
            // Only the collapsed subtitle is hidden when the subtitle is empty; the expanded one
            // keeps its layout visibility.
            if (subtitle.equals("")) {
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_subtitle, View.GONE);

            } else {
                collapsedNotificationView.setViewVisibility(R.id.statusbar_collapsed_subtitle, View.VISIBLE);
            }


            // Images are chosen in this order: the preview URI, else the decoded screenshot, else
            // the placeholder drawable.
            if (mPreviewImageURI != null) {
                try {
                    // Loading runs in the background, with one request per view.
                    Picasso.with(mService)
                            .load(mPreviewImageURI)
                            .transform(Utils.DUPLICATE)
                            .into(collapsedNotificationView, R.id.statusbar_collapsed_image, NOTIFICATION_ID, mNotification);
                    Picasso.with(mService)
                            .load(mPreviewImageURI)
                            .transform(Utils.DUPLICATE)
                            .into(expandedNotificationView, R.id.statusbar_expanded_image, NOTIFICATION_ID, mNotification);
                } catch (Exception e) {
                    // Any exception from the URI requests falls back to the placeholder drawable.
                    Picasso.with(mService)
                            .load(R.drawable.ic_status_expand)
                            .transform(Utils.DUPLICATE)
                            .into(collapsedNotificationView, R.id.statusbar_collapsed_image, NOTIFICATION_ID, mNotification);
                    Picasso.with(mService)
                            .load(R.drawable.ic_status_expand)
                            .transform(Utils.DUPLICATE)
                            .into(expandedNotificationView, R.id.statusbar_expanded_image, NOTIFICATION_ID, mNotification);
                }
            } else {
                if (mDecoded != null) {
                    // The bitmap is already in memory, so it is set directly without Picasso.
                    expandedNotificationView.setImageViewBitmap(R.id.statusbar_expanded_image, mDecoded);
                    collapsedNotificationView.setImageViewBitmap(R.id.statusbar_collapsed_image, mDecoded);
                } else {
                    try {
                        Picasso.with(mService)
                                .load(R.drawable.ic_status_expand)
                                .transform(Utils.DUPLICATE)
                                .into(collapsedNotificationView, R.id.statusbar_collapsed_image, NOTIFICATION_ID, mNotification);
                        Picasso.with(mService)
                                .load(R.drawable.ic_status_expand)
                                .transform(Utils.DUPLICATE)
                                .into(expandedNotificationView, R.id.statusbar_expanded_image, NOTIFICATION_ID, mNotification);
                    } catch (IllegalStateException e) {

                    }
                }
            }
        } else {
            // Before Jelly Bean a plain notification replaces mNotification on each build, and
            // auto-cancel removes it when tapped.
            NotificationCompat.Builder compatibleBuilder = new NotificationCompat.Builder(mService);
            compatibleBuilder.setContentIntent(mPendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(subtitle);
            mNotification = compatibleBuilder.build();
            // Posted under NOTIFICATION_ID, the one notification that hide() cancels.
            mNotificationManager.notify(NOTIFICATION_ID,mNotification);
        }
    }

    /**
     * Rebuilds only when visible and dirty. Setters called while hidden change state without
     * posting, and show() later builds from that state.
     */
    private void refreshNotificationViews() {
        if (!mIsVisible || !mIsDirty) {
            return ;
        }
        createRemoteNotificationViews();
        // Cleared after the build. startForeground with the same ID then replaces the posted
        // notification.
        mIsDirty = false;
        Log.e("LegacyNotificationContr", "refresh - startForeground");
        mService.startForeground(NOTIFICATION_ID, mNotification);
    }
}

/*
 * Shows system notifications when a download finishes. onDownloadComplete posts one notification
 * per media item that opens MainActivity with that Media. onTrialExpiredDownloadComplete posts a
 * single fixed-ID notification that opens PremiumActivity, throttled by a counter stored in
 * VideostreamSettings. Both paths require download notifications to be enabled in settings and the
 * keystone to be paired in IDesktopTable. The Service supplies resources and intents, and the SDK
 * level decides between getNotification and build.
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
import android.util.Log;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.activities.PremiumActivity;
import com.ixvotec.Mobile.notifications.IDownloadNotification;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.Media;

import javax.inject.Inject;

public class DownloadNotification implements IDownloadNotification {
    private static final String TAG = "DownloadNotification";
    NotificationManager mNotificationManager;
    Service mService;
    VideostreamSettings mSettings;
    IDesktopTable mDesktopTable;
    @Inject
    public DownloadNotification(VideostreamSettings settings, NotificationManager nm, Service ctx, IDesktopTable desktopTable) {
        mSettings = settings;
        mNotificationManager = nm;
        mService = ctx;
        mDesktopTable = desktopTable;
    }

    @Override
    public void onDownloadComplete(Media media) {
        if(mSettings.showDownloadNotifications() && mDesktopTable.isPaired(media.keystoneId))
            showNotification(media);
    }

    @Override
    public void onTrialExpiredDownloadComplete(String keystoneId) {
        // The count is read first and saved, incremented, only when both conditions pass. Starting
        // from a stored 0, the notice shows on that first qualifying call and again at counts 10,
        // 20 and so on; calls that fail the conditions leave the count unchanged.
        int numTrialExpiredCount = mSettings.getNumTrialExpiredCount();
        // Only show every 10 calls
        if(mSettings.showDownloadNotifications() && mDesktopTable.isPaired(keystoneId)) {
            if(numTrialExpiredCount % 10 == 0)
                showTrialExpiredNotification();
            mSettings.setNumTrialExpiredCount(++numTrialExpiredCount);
        }
    }

    private void showNotification(Media media){
        Log.e(TAG, "showNotification: " + media.getFullName(mService.getResources()));
        Bitmap bitmap = BitmapFactory.decodeResource(mService.getResources(), R.drawable.ic_download_icon);

        Notification.Builder builder = new Notification.Builder(mService);

        builder.setContentTitle(mService.getResources().getString(R.string.download_complete_notification_title));
        builder.setContentText(media.getFullName(mService.getResources()));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(bitmap);
        builder.setAutoCancel(true);

        // when the user clicks on the notification
        Intent resultIntent = new Intent(mService, MainActivity.class);
        resultIntent.putExtra("media",media);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The hash of the media ID serves as both request code and notification ID, so each media
        // item gets its own notification and PendingIntent. FLAG_CANCEL_CURRENT replaces an older
        // intent for the same item, so the newest Media extra is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mService,
                media.id.hashCode(),
                resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);

        // Notification.Builder.build() exists only from API 16 (Jelly Bean); older releases use
        // getNotification().
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mNotificationManager.notify(media.id.hashCode(),builder.getNotification());
        } else {
            Log.e(TAG, "showNotification: DOT NOTIFY");
            mNotificationManager.notify(media.id.hashCode(), builder.build());
        }
    }

    private void showTrialExpiredNotification(){
        Log.e(TAG, "showTrialExpiredNotification");
        Bitmap bitmap = BitmapFactory.decodeResource(mService.getResources(), R.drawable.ic_trial_expired);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mService);
        builder.setContentTitle(mService.getResources().getString(R.string.trial_expired_notification_title));
        builder.setContentText(mService.getResources().getString(R.string.trial_expired_notification_content));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(bitmap);
        builder.setAutoCancel(true);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(mService.getResources().getString(R.string.trial_expired_notification_content)));

        // when the user clicks on the notification
        Intent resultIntent = new Intent(mService, PremiumActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for PremiumActivity
        // across all trial-expired notices.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mService.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // The fixed ID 11011 makes each new trial-expired notice replace the one already shown
            // instead of adding another.
            mNotificationManager.notify(11011,builder.getNotification());
        } else {
            Log.e(TAG, "showNotification: DOT NOTIFY");
            mNotificationManager.notify(11011, builder.build());
        }
    }
}

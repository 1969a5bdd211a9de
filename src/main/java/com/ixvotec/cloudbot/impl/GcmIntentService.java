package com.ixvotec.cloudbot.impl;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * A generic GCM IntentService to make receiving messages simpler.
 */
public abstract class GcmIntentService extends IntentService {

    public static final String TAG = "GcmIntentService";
    Intent mIntent;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    public GcmIntentService(String name) {
        super(name);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The previous intent is done, so its wake lock goes. The newest one is kept so finish()
        // can hand it back to completeWakefulIntent.
        if (mIntent != null) {
            finish();
        }
        mIntent = intent;
        Log.e(TAG, "onHandleIntent");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // An empty extras bundle, such as a bare type notification, is skipped entirely.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Just ignore any message
             * types you're not interested in, or that you don't recognize.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                Log.i(TAG, "Received: " + extras.toString());
                // The sender comes from the "keystoneId" extra, not from the GCM sender, and is
                // null if that extra is missing.
                String from = extras.getString("keystoneId");
                String data = extras.getString("data");
                String callbackId = null;
                if (extras.containsKey("callbackId")) {
                    // callbackId stays null when the message carries no callback request.
                    callbackId = extras.getString("callbackId");
                }
                Log.e(TAG, "Got message: from: " + from + " data:" + data);

                gotMessage(from, data, callbackId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy so the wakeful intent is completed while the service still
        // exists.
        finish();
        super.onDestroy();
    }

    public void finish() {
        GcmBroadcastReceiver.completeWakefulIntent(mIntent);
    }

    /**
     * Runs on the IntentService worker thread; from, jsonMsg and callbackId may each be null.
     */
    public abstract void gotMessage(String from, String jsonMsg, String callbackId);
}

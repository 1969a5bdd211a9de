/*
 * Obtains and keeps a GCM registration ID for this app and relays outgoing messages through
 * ICloudBot. register returns the stored ID when it was saved under the current app version code;
 * otherwise, on a new thread, it asks GCM for an ID, has the backend verify it, and sends it to
 * the backend with this device's keystone ID, saving it with the version code in Settings only if
 * the backend accepts it. The callback runs on the caller's thread for a stored ID and on the
 * worker thread otherwise.
 */
package com.ixvotec.cloudbot.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.cloudbot.ICloudBot;
import com.ixvotec.cloudbot.IPushController;
import com.ixvotec.cloudbot.Settings;
import com.ixvotec.constants.IConstants;
import com.ixvotec.utils.Callback;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class PushController implements IPushController {

    public static final String TAG = "PushController";

    /**
     * GCM sender ID (the project number from the API Console).
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    GoogleCloudMessaging gcm;
    ICloudBot mCloudBot;
    Context mContext;
    Settings mSettings;
    IConstants mConstants;

    @Inject
    public PushController(ICloudBot cloudBot, Context context, GoogleCloudMessaging gcm,
                          Settings settings, IConstants constants) {
        mCloudBot = cloudBot;
        mContext = context;
        this.gcm = gcm;
        mSettings = settings;
        mConstants = constants;
    }

    /**
     * Register for GCM.  Will check for valid registration Id, generating a new one if necessary
     */
    @Override
    public void register(final Callback<String> callback) {
        Log.e(TAG, "register...");
        // Stored registration ID if available
        String registrationId = getStoredRegistrationId();
        if (registrationId != null) {
            // The callback is invoked directly, so it must be non-null.
            callback.onResult(registrationId);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Generate a new ID, and save it
                    String registrationId = getNewRegistrationId();
                    if (registrationId == null) {
                        // A null here means GCM registration threw an IOException.
                        callback.onResult(null);
                    } else {
                        boolean isValid = verifyRegistrationId(registrationId);
                        if (!isValid) {
                            Log.e(TAG, "Registration ID is not valid");
                            callback.onResult(null);
                        } else {
                            setStoredRegistrationId(registrationId);
                            // The ID is reported even if the backend rejected setRegistrationId;
                            // then nothing was stored, so the next register call asks GCM again.
                            callback.onResult(registrationId);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Send a message
     */
    @Override
    public void sendMessage(final String keystoneId, final JSONObject data, final Callback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sender is this device's keystone ID; the keystoneId parameter is the
                // destination.
                mCloudBot.sendMessage(mConstants.getKeystoneId(), keystoneId, data, callback);
            }
        }).start();
    }

    private String getNewRegistrationId() {
        String registrationId = null;
        try {
            // This call blocks on the network, so it is made only from the worker thread that
            // register starts.
            registrationId = gcm.register(SENDER_ID);
            Log.e(TAG, "getNewRegistrationId: " + registrationId);
        } catch (IOException e) {
            // registration failed, return null
        }
        return registrationId;
    }

    private boolean verifyRegistrationId(String registrationId) {
        return mCloudBot.verifyRegistrationId(registrationId);
    }

    /**
     * Get the stored Registration Id
     */
    private String getStoredRegistrationId() {
        String registrationId = mSettings.getRegistrationId();
        int registrationAppVersion = mSettings.getRegistrationAppVersion();
        int currentAppVersion = getCurrentAppVersion();
        // For example, an ID saved under version 5 while the app is now version 6 is treated as
        // missing, so register fetches a fresh one.
        if (registrationId == null) {
            Log.i(TAG, "No registrationId");
            return null;
        }

        if (registrationAppVersion != currentAppVersion) {
            Log.i(TAG, "Registration Id is for old app version: " + registrationAppVersion + " " + currentAppVersion);
            return null;
        }
        return registrationId;
    }

    /**
     * Get the current app version
     */
    private int getCurrentAppVersion() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // The checked NameNotFoundException becomes an unchecked RuntimeException, so callers
            // need no handling for it.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Set the registration ID
     */
    private void setStoredRegistrationId(String registrationId) {
        // Store Id in settings
        int appVersion = getCurrentAppVersion();
        Log.e(TAG, "setStoredRegistrationId: " + registrationId + " " + appVersion);
        // Blocks on the backend; the ID and its version are written together and only on success,
        // so Settings never holds an ID without its version.
        boolean result = mCloudBot.setRegistrationId(mConstants.getKeystoneId(), registrationId);
        if (result) {
            mSettings.setRegistrationId(registrationId);
            mSettings.setRegistrationAppVersion(appVersion);
        }
    }
}

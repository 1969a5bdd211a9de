package com.ixvotec.constants.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotec.constants.IConstants;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The keystone id is made once, at first use, and kept in the preferences, with the cloud relay's
 * URL when one is set there.
 */
@Singleton
public class Constants implements IConstants {

    public static final String SHARED_PREFERENCES_NAME = "KeystoneConstants";
    public static final String KEYSTONE_ID = "keystoneId";
    public static final String CLOUD_BOT_URL = "cloudBotUrl";

    Context mContext;

    @Inject
    public Constants(Context context) {
        mContext = context;
    }

    @Override
    public synchronized String getKeystoneId() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String keystoneId = preferences.getString(KEYSTONE_ID, null);
        if (keystoneId == null) {
            keystoneId = UUID.randomUUID().toString();
            preferences.edit().putString(KEYSTONE_ID, keystoneId).commit();
        }
        return keystoneId;
    }

    /**
     * Where the cloud relay is: the preference, or the given URL when none is set.
     */
    public String getCloudBotUrl(String defaultUrl) {
        return mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(CLOUD_BOT_URL, defaultUrl);
    }
}

/*
 * Stores a registration id and the app version it was obtained with in a named SharedPreferences
 * file opened in multi-process mode. Every getter reads from the file afresh and every setter
 * commits at once.
 */
package com.ixvotec.cloudbot;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

public class Settings {

    public static final String SHARED_PREFERENCES_NAME = "VideostreamCloudbotSettings";

    Context mContext;

    @Inject
    public Settings(Context context) {
        mContext = context;
    }

    private SharedPreferences getSharedPreferences() {
        // Fetched on each call rather than cached; MODE_MULTI_PROCESS asks Android to reload the
        // file if another process changed it.
        return mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static final String REGISTRATION_ID = "registrationId";
    public static final String REGISTRATION_APP_VERSION = "registrationAppVersion";

    public String getRegistrationId() {
        // Null until a registration id has been stored.
        return getSharedPreferences().getString(REGISTRATION_ID, null);
    }

    public void setRegistrationId(String registrationIdRequested) {
        // commit() writes synchronously before returning, unlike apply().
        getSharedPreferences().edit().putString(REGISTRATION_ID, registrationIdRequested).commit();
    }

    public int getRegistrationAppVersion() {
        // Returns -1 when no version has been stored.
        return getSharedPreferences().getInt(REGISTRATION_APP_VERSION, -1);
    }

    public void setRegistrationAppVersion(int appVersion) {
        getSharedPreferences().edit().putInt(REGISTRATION_APP_VERSION, appVersion).commit();
    }

}

/*
 * Reads and writes the app's settings as single keys in one private SharedPreferences file, with a
 * getter and setter pair per key plus getSettingsUrl. Each call fetches the preferences from the
 * context again instead of keeping them. Each setter writes with commit, which saves to disk
 * synchronously before returning. Defaults live in the getters, so a key that was never written
 * reads as its default.
 */
package com.ixvotec.Mobile.settings;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * The app's settings, kept in the "VideostreamSettings" preferences.
 */
public class VideostreamSettings {

    /**
     * Changing this name points every setting at a new, empty file, so all values fall back to
     * their defaults.
     */
    public static final String SHARED_PREFERENCES_NAME = "VideostreamSettings";

    /**
     * These key strings are what is stored on disk. Renaming one loses the value saved under the
     * old name.
     */
    public static final String HAS_COMPLETED_SETUP = "hasCompletedSetup";
    public static final String AUTO_CONNECT_TO_CHROMECAST = "autoConnectToChromecast";
    public static final String IS_PAIRED_TO_UPDATED_COMPUTER = "isPairedToUpdatedComputer";
    public static final String PREMIUM_PURCHASE_SUBSCRIPTION_ID = "premiumPurchaseSubscriptionId";
    public static final String PREMIUM_PURCHASE_TOKEN = "premiumPurchaseToken";
    public static final String LAST_FIX_TIME = "lastFixTime";
    public static final String SHOW_DOWNLOAD_NOTIFICATIONS = "showDownloadNotifications";
    public static final String NUM_TRIAL_EXPIRED_COUNT = "numTrialExpiredCount";
    public static final String PAGER_POSITION = "pagerPosition";
    public static final String IS_PREMIUM_FROM_PHONE = "isPremiumFromPhone";
    public static final String IS_PREMIUM_LIFETIME = "isPremiumLifetime";
    public static final String RECEIVE_PUSH_NOTIFICATIONS = "receivePushNotifications";
    public static final String SHOW_PLAYBACK_CONTROLS = "showPlaybackControls";
    public static final String SETTINGS_URL = "settingsUrl";

    /**
     * Used only to reach the preferences. Any Context of the app gives the same file for the same
     * name.
     */
    Context mContext;

    @Inject
    public VideostreamSettings(Context context) {
        mContext = context;
    }

    private SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE keeps the file readable by this app only.
        return mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasCompletedSetup() {
        // False until a setter stores true.
        return getSharedPreferences().getBoolean(HAS_COMPLETED_SETUP, false);
    }

    public void setHasCompletedSetup(boolean hasCompletedSetup) {
        getSharedPreferences().edit().putBoolean(HAS_COMPLETED_SETUP, hasCompletedSetup).commit();
    }

    public boolean autoConnectToChromecast() {
        // Defaults to true, so auto connecting is on when nothing has been stored.
        return getSharedPreferences().getBoolean(AUTO_CONNECT_TO_CHROMECAST, true);
    }

    public void setAutoConnectToChromecast(boolean autoConnect) {
        getSharedPreferences().edit().putBoolean(AUTO_CONNECT_TO_CHROMECAST, autoConnect).commit();
    }

    public boolean getIsPairedToUpdatedComputer() {
        return getSharedPreferences().getBoolean(IS_PAIRED_TO_UPDATED_COMPUTER, false);
    }

    public void setIsPairedToUpdatedComputer(boolean isPairedToUpdatedComputer) {
        getSharedPreferences().edit().putBoolean(IS_PAIRED_TO_UPDATED_COMPUTER, isPairedToUpdatedComputer).commit();
    }

    public String getPremiumPurchaseSubscriptionId() {
        // Null when no subscription id has been stored, so callers must handle null.
        return getSharedPreferences().getString(PREMIUM_PURCHASE_SUBSCRIPTION_ID, null);
    }

    public void setPremiumPurchaseSubscriptionId(String subscriptionId) {
        getSharedPreferences().edit().putString(PREMIUM_PURCHASE_SUBSCRIPTION_ID, subscriptionId).commit();
    }

    public String getPremiumPurchaseToken() {
        // Null until a token is stored.
        return getSharedPreferences().getString(PREMIUM_PURCHASE_TOKEN, null);
    }

    public void setPremiumPurchaseToken(String purchaseToken) {
        getSharedPreferences().edit().putString(PREMIUM_PURCHASE_TOKEN, purchaseToken).commit();
    }

    public long getLastFixTime() {
        // A stored long that reads as 0 when it has never been set.
        return getSharedPreferences().getLong(LAST_FIX_TIME, 0);
    }

    public void setLastFixTime(long lastFixTime) {
        getSharedPreferences().edit().putLong(LAST_FIX_TIME, lastFixTime).commit();
    }

    public boolean showDownloadNotifications() {
        // Defaults to true, like push notifications and auto connect; the other booleans here
        // default to false.
        return getSharedPreferences().getBoolean(SHOW_DOWNLOAD_NOTIFICATIONS, true);
    }

    public void setShowDownloadNotifications(boolean show) {
        getSharedPreferences().edit().putBoolean(SHOW_DOWNLOAD_NOTIFICATIONS, show).commit();
    }

    public int getNumTrialExpiredCount() {
        // A plain stored count that nothing here increments. A caller changes it by reading,
        // adjusting and writing it back.
        return getSharedPreferences().getInt(NUM_TRIAL_EXPIRED_COUNT, 0);
    }

    public void setNumTrialExpiredCount(int count) {
        getSharedPreferences().edit().putInt(NUM_TRIAL_EXPIRED_COUNT, count).commit();
    }

    public int getPagerPosition() {
        // 0 when unset.
        return getSharedPreferences().getInt(PAGER_POSITION, 0);
    }

    public void setPagerPosition(int position) {
        getSharedPreferences().edit().putInt(PAGER_POSITION, position).commit();
    }

    public boolean getIsPremiumFromPhone() {
        return getSharedPreferences().getBoolean(IS_PREMIUM_FROM_PHONE, false);
    }

    public void setIsPremiumFromPhone(boolean isPremium) {
        getSharedPreferences().edit().putBoolean(IS_PREMIUM_FROM_PHONE, isPremium).commit();
    }

    public boolean getIsPremiumLifetime() {
        return getSharedPreferences().getBoolean(IS_PREMIUM_LIFETIME, false);
    }

    public void setIsPremiumLifetime(boolean isPremiumLifetime) {
        getSharedPreferences().edit().putBoolean(IS_PREMIUM_LIFETIME, isPremiumLifetime).commit();
    }

    public boolean receivePushNotifications() {
        return getSharedPreferences().getBoolean(RECEIVE_PUSH_NOTIFICATIONS, true);
    }

    public void setReceivePushNotifications(boolean receive) {
        getSharedPreferences().edit().putBoolean(RECEIVE_PUSH_NOTIFICATIONS, receive).commit();
    }

    public boolean showPlaybackControls() {
        // Defaults to false, unlike the two notification settings.
        return getSharedPreferences().getBoolean(SHOW_PLAYBACK_CONTROLS, false);
    }

    public void setShowPlaybackControls(boolean show) {
        getSharedPreferences().edit().putBoolean(SHOW_PLAYBACK_CONTROLS, show).commit();
    }

    /**
     * Where the app's remote settings file is: the preference, or the given URL when none is set.
     */
    public String getSettingsUrl(String defaultUrl) {
        // The value is returned as stored, with no check of its form. A null defaultUrl gives null
        // when nothing is stored.
        return getSharedPreferences().getString(SETTINGS_URL, defaultUrl);
    }
}

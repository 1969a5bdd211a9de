package com.garnolix.androidsdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Settings {

    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("GarnoLixSharedPreferencesStore", Context.MODE_PRIVATE);
    }

    /**
     * Creates and stores a random ID on the first call, so later calls return the same UUID even
     * before apply() finishes writing.
     */
    public UUID getClientId() {
        String clientId = mSharedPreferences.getString("clientId", null);
        if(clientId == null) {
            clientId = UUID.randomUUID().toString();
            mSharedPreferences.edit().putString("clientId", clientId).apply();
        }
        return UUID.fromString(clientId);
    }

}

/*
 * Wraps a private SharedPreferences store that holds the client id and the saved server.
 * getClientId makes a random UUID on its first call and saves it, so later calls return the same
 * id. getServer returns null when no server is saved or the saved JSON does not parse.
 */
package com.garnolix.androidsdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolix.androidsdk.client.Server;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {

    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("GarnoLixSharedPreferencesStore", Context.MODE_PRIVATE);
    }

    public UUID getClientId() {
        String clientId = mSharedPreferences.getString("clientId", null);
        if(clientId == null) {
            clientId = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the new value can be read from memory
            // right away.
            mSharedPreferences.edit().putString("clientId", clientId).apply();
        }
        // Throws IllegalArgumentException if the saved string is not a valid UUID.
        return UUID.fromString(clientId);
    }

    /**
     * The server, as the JSON that Server.parse reads, under "server". Null until one is set.
     */
    public Server getServer() {
        String server = mSharedPreferences.getString("server", null);
        try {
            return server == null ? null : Server.parse(new JSONObject(server));
        } catch (JSONException e) {
            return null;
        }
    }

}

/*
 * register and the polling thread both reach the relay at the serverUrl preference plus a path:
 * register posts JSON and reads a 2xx body, and the thread for the current id polls /gcm/receive,
 * turning each entry of the returned messages array into a RECEIVE broadcast limited to the app's
 * package.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Cloud Messaging, a push service that is not served here. It takes its
 * registration id from the relay stand-in (standin.RelayStandIn) at the "serverUrl" preference of
 * "GcmSettings", then waits there for the pushes to that id and delivers each to the app as the
 * c2dm RECEIVE broadcast, with the extras it came with (keystoneId, data, callbackId). As a real
 * push service does, it keeps the id it handed out (the "registrationId" preference) and delivers
 * to it from getInstance on, in later runs too, whether or not register is called again.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    public static final String SHARED_PREFERENCES_NAME = "GcmSettings";
    public static final String SERVER_URL = "serverUrl";
    public static final String REGISTRATION_ID = "registrationId";
    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final Map<Context, GoogleCloudMessaging> sInstances = new HashMap<Context, GoogleCloudMessaging>();

    private final Context mContext;
    private String mReceivingFor;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
        String registrationId = preferences().getString(REGISTRATION_ID, null);
        if (registrationId != null) {
            receive(registrationId);
        }
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (!sInstances.containsKey(application)) {
            sInstances.put(application, new GoogleCloudMessaging(application));
        }
        return sInstances.get(application);
    }

    /**
     * Blocks; call it off the main thread.
     */
    public String register(String... senderIds) throws IOException {
        // Only senderIds[0] is sent to the relay, where the library registers every sender id it
        // is given.
        try {
            JSONObject reply = new JSONObject(post("/gcm/register", new JSONObject()
                    .put("senderId", senderIds[0]).put("packageName", mContext.getPackageName())));
            String registrationId = reply.getString("registrationId");
            preferences().edit().putString(REGISTRATION_ID, registrationId).commit();
            receive(registrationId);
            return registrationId;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String getMessageType(Intent intent) {
        if (!RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * With no serverUrl preference, register and polling fail with SERVICE_NOT_AVAILABLE, the
     * error the library reports when its service can't be reached.
     */
    private String serverUrl() throws IOException {
        String serverUrl = preferences().getString(SERVER_URL, null);
        if (serverUrl == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return serverUrl;
    }

    private String post(String path, JSONObject body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        OutputStream out = http.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        return read(http);
    }

    private static String read(HttpURLConnection http) throws IOException {
        if (http.getResponseCode() / 100 != 2) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        InputStream in = http.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * One thread per registration id, waiting for pushes until the relay can't be reached.
     */
    private synchronized void receive(final String registrationId) {
        if (registrationId.equals(mReceivingFor)) {
            return;
        }
        mReceivingFor = registrationId;
        Thread thread = new Thread(() -> {
            while (registrationId.equals(mReceivingFor)) {
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(serverUrl() + "/gcm/receive?registrationId="
                            + URLEncoder.encode(registrationId, "UTF-8")).openConnection();
                    JSONArray messages = new JSONObject(read(http)).getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        deliver(messages.getJSONObject(i));
                    }
                } catch (IOException | JSONException e) {
                    Log.e("GoogleCloudMessaging", "receive: " + e);
                    return;
                }
            }
        }, "gcm-receive");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(JSONObject message) {
        Intent intent = new Intent(RECEIVE);
        intent.setPackage(mContext.getPackageName());
        intent.addCategory(mContext.getPackageName());
        for (String key : new String[] { "keystoneId", "data", "callbackId" }) {
            if (message.has(key)) {
                intent.putExtra(key, message.optString(key));
            }
        }
        mContext.sendBroadcast(intent);
    }
}

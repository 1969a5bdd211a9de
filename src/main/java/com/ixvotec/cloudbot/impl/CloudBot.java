/*
 * Talks to a JSON-over-HTTP messaging backend: each call builds a JSON body, POSTs it
 * synchronously through IHttpMagic to the root URL from Constants plus an endpoint path, then
 * either reads a boolean "success" from the reply or hands the reply to a callback.
 * verifyRegistrationId and setRegistrationId return that boolean on the calling thread.
 * sendMessage blocks until the reply arrives. unpair and wakeUp wrap a {"method", "args"} payload
 * and route it through sendMessage, unpair on the caller's thread and wakeUp on a thread of its
 * own. A JSONException ends a call with false, or with no callback.
 */
package com.ixvotec.cloudbot.impl;

import android.util.Log;

import com.ixvotec.cloudbot.ICloudBot;
import com.ixvotec.constants.impl.Constants;
import com.ixvotec.httpmagic.HttpMethod;
import com.ixvotec.httpmagic.IHttpMagic;
import com.ixvotec.utils.Callback;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class CloudBot implements ICloudBot {

    private static final String TAG = "CloudBot";
    /**
     * Each endpoint path is appended to the root (ROOT_URL unless the constants name another), so
     * paths keep their leading slash and the root has no trailing one.
     */
    private static final String ROOT_URL = "https://api.example";
    private static final String VERIFY_ENDPOINT = "/verify";
    private static final String SET_REGISTRATION_ID = "/set-id";
    private static final String SEND_MESSAGE = "/send-message";

    IHttpMagic mMagic;
    Constants mConstants;

    @Inject
    public CloudBot(IHttpMagic magic, Constants constants) {
        mMagic = magic;
        mConstants = constants;
    }

    /**
     * Verify that a registration Id is valid
     */
    @Override
    public boolean verifyRegistrationId(String registrationId) {
        try {
            // The root is read from Constants on every call, so a change there applies to the next
            // request.
            String url = mConstants.getCloudBotUrl(ROOT_URL) + VERIFY_ENDPOINT;
            JSONObject req = new JSONObject();
            req.put("registrationId", registrationId);
            JSONObject res = mMagic.requestObjectSync(HttpMethod.POST, url, req);
            // Returns true only for a non-null reply whose "success" is boolean true; a missing
            // key or a false value falls through to false, and a value getBoolean can't read
            // throws and is caught below.
            if (res != null && res.has("success") && res.getBoolean("success")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a negative reply and on any JSONException from building the request or
        // reading the reply.
        return false;
    }


    /**
     * Set the registration ID for the given keystone
     */
    @Override
    public boolean setRegistrationId(String keystoneId, String registrationId) {
        try {
            String url = mConstants.getCloudBotUrl(ROOT_URL) + SET_REGISTRATION_ID;
            JSONObject req = new JSONObject();
            req.put("registrationId", registrationId);
            req.put("keystoneId", keystoneId);

            JSONObject res = mMagic.requestObjectSync(HttpMethod.POST, url, req);
            // Uses the same success rule as verifyRegistrationId; PushController stores the ID
            // locally only when this returns true.
            if (res != null && res.has("success") && res.getBoolean("success")) {
                Log.e(TAG, "setRegistrationId - success");
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged on every path that doesn't return true, including a caught JSONException.
        Log.e(TAG, "setRegistrationId - fail");
        return false;
    }


    @Override
    public void sendMessage(String keystoneId, String destinationId, JSONObject data, Callback<JSONObject> callback) {
        try {
            String url = mConstants.getCloudBotUrl(ROOT_URL) + SEND_MESSAGE;
            // The server learns only whether a callback was given, through "hasCallback"; the
            // callback then gets the server's answer, null when there is none.
            boolean hasCallback = callback != null;
            JSONObject params = new JSONObject();
            params.put("keystoneId", keystoneId);
            params.put("destinationId", destinationId);
            params.put("hasCallback", hasCallback);
            // The payload is sent as its string form, so the backend receives JSON text nested in
            // a string field, not an object; data must be non-null, since only JSONException is
            // caught here.
            params.put("data", data.toString());
            Log.e(TAG, "sendMessage Request: " + url + " " + params);

            // Blocks the calling thread until the reply arrives, which is why PushController and
            // wakeUp call this from their own threads.
            JSONObject res = mMagic.requestObjectSync(HttpMethod.POST, url, params);
            Log.e(TAG, "sendMessage Response: " + res);
            if (callback != null) {
                callback.onResult(res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unpair(String keystoneId, final Callback<Boolean> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", "unpair");
            JSONArray args = new JSONArray();
            // The sole argument is this device's keystone ID, and the message is sent from that ID
            // to the keystoneId passed in.
            args.put(mConstants.getKeystoneId());
            obj.put("args", args);
            // Runs synchronously, so unpair blocks its caller; the callback passed here is never
            // null, so the backend always sees hasCallback true.
            sendMessage(mConstants.getKeystoneId(), keystoneId, obj, new Callback<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    Log.e(TAG, "unpair callback: " + result);
                    // A reply carrying "success" forwards its boolean; a null reply or one without
                    // the key reports false; a "success" getBoolean can't read is logged and the
                    // outer callback is not called.
                    if (result != null && result.has("success")) {
                        try {
                            if (callback != null) {
                                callback.onResult(result.getBoolean("success"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } catch (JSONException e) {
        }
    }

    @Override
    public void wakeUp(final String keystoneId, final Callback<Boolean> callback) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("method", "wakeUp");
            JSONArray args = new JSONArray();
            obj.put("args", args);
            // Stays null when the caller passed no callback, so sendMessage sends hasCallback
            // false and no reply is handled.
            Callback<JSONObject> cb = null;
            if (callback != null) {
                cb = new Callback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        Log.e(TAG, "wakeUp callback: " + result);
                        if (result != null && result.has("success")) {
                            try {
                                callback.onResult(result.getBoolean("success"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // callback is non-null here, since this wrapper is built only when one
                            // was given.
                            callback.onResult(false);
                        }
                    }
                };
            }
            // The local copy is final so the anonymous Runnable below can capture it.
            final Callback<JSONObject> finalCb = cb;
            // wakeUp returns at once; the request and any callback run on this new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendMessage(mConstants.getKeystoneId(), keystoneId, obj, finalCb);
                }
            }).start();
        } catch (JSONException e) {
        }
    }
}

/*
 * Carries JSON messages over one custom Cast namespace. Outgoing arguments are wrapped in an
 * object with a type and an args array. For incoming messages, the first argument is the message
 * name, and the remaining arguments go to every listener registered for that name. setNamespace()
 * must run before setApiClient(), because registering for incoming messages uses the namespace
 * held at that moment.
 */
package com.ixvotec.chromecast.impl2;

import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixvotec.chromecast.IChromecastMessageController;
import com.ixvotec.utils.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ChromecastMessageController implements IChromecastMessageController, Cast.MessageReceivedCallback {
    private static final String TAG = "ChromecastMessageController";

    String mMessageNamespace;
    GoogleApiClient mApiClient;

    /**
     * One list per message name. A list is created on the first add and is kept even when it
     * becomes empty.
     */
    Map<String, List<Callback<JSONArray>>> mListeners = new HashMap<String, List<Callback<JSONArray>>>();

    @Inject
    public ChromecastMessageController() {

    }

    public void setNamespace(String messageNamespace) {
        mMessageNamespace = messageNamespace;
    }

    public void setApiClient(GoogleApiClient apiClient) {
        mApiClient = apiClient;
        try {
            // An IOException during registration is only printed; the client is kept and still
            // used for sending.
            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mMessageNamespace, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(String message, Callback<JSONArray> listener) {
        if (!mListeners.containsKey(message)) {
            mListeners.put(message, new ArrayList<Callback<JSONArray>>());
        }
        // Duplicates are allowed, so a listener added twice runs twice for each message.
        mListeners.get(message).add(listener);
    }

    @Override
    public void removeListener(String message, Callback<JSONArray> listener) {
        if (mListeners.containsKey(message)) {
            // List.remove removes only the first matching occurrence.
            mListeners.get(message).remove(listener);
        }
    }

    @Override
    public void sendMessage(JSONArray args, Callback<JSONArray> callback) {
        // Without a client, nothing is sent.
        if (mApiClient!=null) {
            JSONObject rpc = new JSONObject();
            try {
                // The callback only chooses the type: "rpc" when one is given, "emit" otherwise.
                // It is neither stored nor called here.
                if (callback!=null) {
                    rpc.put("type", "rpc");
                } else {
                    rpc.put("type", "emit");
                }
                rpc.put("args", args);

                // Example payload: {"type":"emit","args":["seek",30]}.
                Cast.CastApi.sendMessage(mApiClient, mMessageNamespace, rpc.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        Log.e(TAG, "onMessageReceived: " + namespace + " " + message);
        try {
            JSONObject rpc = new JSONObject(message);
            // Any message that has a type is handled the same way, whatever the type. A missing
            // args array or name throws JSONException, which is printed.
            if (rpc.has("type")) {
                JSONArray args = rpc.getJSONArray("args");
                String message_name = args.getString(0);

                if (mListeners.containsKey(message_name)) {
                    JSONArray message_args = new JSONArray();
                    // Drops the name at index 0: args ["seek", 30, true] gives listeners [30,
                    // true].
                    for (int i = 1; i<args.length(); i++) {
                        message_args.put(args.get(i));
                    }

                    // A copy, as a listener may add or remove listeners as it runs.
                    for (Callback<JSONArray> callback: new ArrayList<Callback<JSONArray>>(mListeners.get(message_name))) {
                        callback.onResult(message_args);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

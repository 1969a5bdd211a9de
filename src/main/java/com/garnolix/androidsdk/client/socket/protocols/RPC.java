package com.garnolix.androidsdk.client.socket.protocols;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Logger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls as UTF-8 JSON, both ways: {"id":n,"method":name,"args":[…]}, answered {"id":n,"result":…}.
 * A call without an id wants no answer.
 */
public class RPC extends Protocol {

    private int mNextId;
    private final Map<Integer, GarnoLixCallback<Object>> mResultCallbackMap = new HashMap<>();
    private final Map<String, GarnoLixCallback<JSONArray>> mMethodMap = new HashMap<>();

    public RPC(PayloadHandler payloadHandler) {
        super(payloadHandler);
    }

    @Override
    public int getProtocol() {
        return 2;
    }

    /**
     * Answers the server's calls of this method with their arguments.
     */
    public synchronized void onCall(String method, GarnoLixCallback<JSONArray> handler) {
        mMethodMap.put(method, handler);
    }

    public void call(String method, JSONArray args, GarnoLixCallback<Object> callback) {
        try {
            JSONObject message = new JSONObject();
            synchronized (this) {
                message.put("id", ++mNextId);
                mResultCallbackMap.put(mNextId, callback);
            }
            send(message.put("method", method).put("args", args).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Logger.log("GarnoLix:RPC", "call: " + e);
        }
    }

    @Override
    public void handleMessage(byte[] payload) {
        try {
            JSONObject message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            GarnoLixCallback<JSONArray> handler = null;
            GarnoLixCallback<Object> callback = null;
            synchronized (this) {
                if (message.has("method")) {
                    handler = mMethodMap.get(message.getString("method"));
                } else {
                    callback = mResultCallbackMap.remove(message.optInt("id"));
                }
            }
            if (handler != null) {
                handler.onResponse(message.optJSONArray("args"));
            } else if (callback != null) {
                callback.onResponse(message.opt("result"));
            }
        } catch (JSONException e) {
            Logger.log("GarnoLix:RPC", "handleMessage: " + e);
        }
    }
}

package com.ixvotec.chromecast;

import com.ixvotec.utils.Callback;

import org.json.JSONArray;

/**
 * The receiver's own channel: messages out, and listeners by message name.
 */
public interface IChromecastMessageController {
    public void addListener(String message, Callback<JSONArray> listener);
    public void removeListener(String message, Callback<JSONArray> listener);
    public void sendMessage(JSONArray args, Callback<JSONArray> callback);
}

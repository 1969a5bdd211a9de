package com.ixvotec.chromecast;

import com.ixvotec.utils.Callback;

import org.json.JSONArray;

/**
 * Receives a message of the receiver: its arguments after the name.
 */
public interface IChromecastMessage {
    public void onMessage(JSONArray message, Callback<JSONArray> response);
}

/*
 * Registers with a push service and sends JSON messages to a recipient, reporting results through
 * callbacks.
 */
package com.ixvotec.cloudbot;

import com.ixvotec.utils.Callback;

import org.json.JSONObject;

public interface IPushController {

    public void register(Callback<String> okCallback);

    void sendMessage(String to, JSONObject data, Callback<JSONObject> okCallback);
}

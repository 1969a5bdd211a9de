package com.ixvotec.cloudbot;

import com.ixvotec.utils.Callback;

import org.json.JSONObject;

/**
 * Outcomes of sendMessage, unpair and wakeUp arrive through callbacks. The registration-id methods
 * return booleans directly.
 */
public interface ICloudBot {

    public boolean setRegistrationId(String appId, String registrationId);

    /**
     * The response is passed to the callback as a JSONObject; it's up to the caller to interpret it
     */
    public void sendMessage(String appId, String sendTo, JSONObject payloadJObj, Callback<JSONObject> callback);

    public void unpair(String appId, Callback<Boolean> okCallback);

    public void wakeUp(String appId, Callback<Boolean> okCallback);


    boolean verifyRegistrationId(String registrationId);
}

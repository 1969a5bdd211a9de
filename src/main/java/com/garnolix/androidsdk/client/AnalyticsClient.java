package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONArray;

import java.util.UUID;

/**
 * Tells the server about the network this phone is on.
 */
public class AnalyticsClient extends Client {

    public AnalyticsClient(UUID clientId, Server server) {
        super(clientId, server);
    }

    /**
     * The callback runs once the server has taken it.
     */
    public void gatewayIdentified(String gatewayIpAddress, int port, final GarnoLixCallback<Void> callback) {
        mSession.rpc.call("gatewayIdentified", new JSONArray().put(gatewayIpAddress).put(port), new GarnoLixCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                callback.onResponse(null);
            }
        });
    }
}

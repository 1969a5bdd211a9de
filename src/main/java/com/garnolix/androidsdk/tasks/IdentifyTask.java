/*
 * Once connected, sends the gateway address and port through gatewayIdentified, then gives the
 * callback true. If the connection fails or later drops first, the callback gets false.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.AnalyticsClient;

public class IdentifyTask extends AnalyticsClientTask {

    private final String mIp;
    private final int mPort;
    private final GarnoLixCallback<Boolean> mCallback;

    public IdentifyTask(Context context, AnalyticsClient client, String gatewayIpAddress, int port, GarnoLixCallback<Boolean> callback) {
        super(context, client);
        mIp = gatewayIpAddress;
        mPort = port;
        mCallback = callback;
    }

    @Override
    public void onConnected() {
        getAnalyticsClient().gatewayIdentified(mIp, mPort, new GarnoLixCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                mCallback.onResponse(true);
                // Unregisters the disconnect handler, so a later drop cannot also report false
                // after true.
                done();
            }
        });
    }

    @Override
    public void onDisconnected() {
        // No done call is needed here, because ClientTask removes the handler before it calls
        // this.
        mCallback.onResponse(false);
    }

}

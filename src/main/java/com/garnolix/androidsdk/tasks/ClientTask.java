/*
 * Connects a Client when the task starts and turns the result into onConnected or onDisconnected.
 * The task registers as a disconnect handler before it connects, so a drop at any later point also
 * reaches onDisconnected. It unregisters on a failed connect, on a disconnect and in done, so
 * subclasses should call done once they succeed.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.Client;

public abstract class ClientTask extends Task implements Client.DisconnectHandler {

    private final Client mClient;

    protected ClientTask(Context context, Client client) {
        super(context);
        mClient = client;
    }

    protected Client getClient() {
        return mClient;
    }

    protected abstract void onConnected();
    protected abstract void onDisconnected();

    @Override
    protected final void start() {
        mClient.addDisconnectHandler(this);
        mClient.connect(new GarnoLixCallback<Boolean>() {
            @Override
            public void onResponse(Boolean connected) {
                if(!connected) {
                    // Unregisters first, so this task gets no more disconnect events after it has
                    // reported this failure.
                    mClient.removeDisconnectHandler(ClientTask.this);
                    onDisconnected();
                } else {
                    onConnected();
                }
            }
        });
    }

    @Override
    public final void onClientDisconnected() {
        mClient.removeDisconnectHandler(this);
        onDisconnected();
    }

    @Override
    protected final void done() {
        mClient.removeDisconnectHandler(this);
    }

}

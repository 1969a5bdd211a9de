package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.socket.Session;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * This phone's connection to the server. The server's "welcome" call, its first frame, tells that
 * the connection is up.
 */
public class Client implements Session.DisconnectHandler {

    protected final Session mSession;
    private final Server mServer;
    private final Set<DisconnectHandler> mDisconnectHandlerList = new HashSet<>();
    private GarnoLixCallback<Boolean> mConnectCallback;
    private boolean mIsConnected;

    public Client(UUID clientId, Server server) {
        mSession = new Session(clientId);
        mServer = server;
        mSession.addDisconnectHandler(this);
        mSession.rpc.onCall("welcome", new GarnoLixCallback<JSONArray>() {
            @Override
            public void onResponse(JSONArray args) {
                GarnoLixCallback<Boolean> callback;
                synchronized (Client.this) {
                    mIsConnected = true;
                    callback = mConnectCallback;
                    mConnectCallback = null;
                }
                if (callback != null) {
                    callback.onResponse(true);
                }
            }
        });
    }

    public synchronized void addDisconnectHandler(DisconnectHandler handler) {
        mDisconnectHandlerList.add(handler);
    }

    public synchronized void removeDisconnectHandler(DisconnectHandler handler) {
        mDisconnectHandlerList.remove(handler);
    }

    /**
     * Answers true at once while connected. A connect that fails answers false, and the
     * disconnect handlers hear only of a connection that was up.
     */
    public void connect(GarnoLixCallback<Boolean> callback) {
        synchronized (this) {
            if (!mIsConnected) {
                mConnectCallback = callback;
                mSession.connect(mServer);
                return;
            }
        }
        callback.onResponse(true);
    }

    @Override
    public void onDisconnected() {
        GarnoLixCallback<Boolean> callback;
        Set<DisconnectHandler> handlerList;
        synchronized (this) {
            mIsConnected = false;
            callback = mConnectCallback;
            mConnectCallback = null;
            handlerList = new HashSet<>(mDisconnectHandlerList);
        }
        if (callback != null) {
            callback.onResponse(false);
            return;
        }
        for (DisconnectHandler handler : handlerList) {
            handler.onClientDisconnected();
        }
    }

    public interface DisconnectHandler {
        void onClientDisconnected();
    }
}

package com.garnolix.androidsdk.client.socket;

import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.client.socket.protocols.Protocol;
import com.garnolix.androidsdk.client.socket.protocols.Proxy;
import com.garnolix.androidsdk.client.socket.protocols.RPC;
import com.garnolix.androidsdk.helpers.Logger;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Session implements SocketConnection.Handler, Protocol.PayloadHandler {

    public final RPC rpc;
    public final Proxy proxy;

    private final UUID mClientId;
    private final byte[] mClientIdBytes;

    private SocketConnection mSocketConnection;
    private Set<DisconnectHandler> mDisconnectHandlerList = new HashSet<>();

    public Session(UUID clientId) {
        mClientId = clientId;
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(mClientId.getMostSignificantBits());
        bb.putLong(mClientId.getLeastSignificantBits());
        mClientIdBytes = bb.array();

        rpc = new RPC(this);
        proxy = new Proxy(this);
    }

    public void addDisconnectHandler(DisconnectHandler handler) {
        mDisconnectHandlerList.add(handler);
    }

    public void removeDisconnectHandler(DisconnectHandler handler) {
        mDisconnectHandlerList.remove(handler);
    }

    public void connect(Server server) {
        if (mSocketConnection != null && mSocketConnection.isOpen()) {
            throw new RuntimeException("Socket connection already open");
        }

        mSocketConnection = new SocketConnection(server, this);
        mSocketConnection.open();
        // Version 1, protocol 1: announce the client id
        mSocketConnection.sendData(1, 1, mClientIdBytes);
    }

    public void disconnect() {
        if (mSocketConnection != null && mSocketConnection.isOpen()) {
            mSocketConnection.close();
            onClosed(mSocketConnection);
        }
    }

    @Override
    public void onClosed(SocketConnection socketConnection) {
        if (socketConnection != mSocketConnection) return;
        Logger.log("GarnoLix:Session", "onClosed");
        Set<Session.DisconnectHandler> tempSet = new HashSet<>(mDisconnectHandlerList);
        for (Session.DisconnectHandler dis : tempSet) {
            dis.onDisconnected();
        }
    }

    @Override
    public void onMessage(SocketConnection socketConnection, SocketMessage socketMessage) {
        if (socketConnection != mSocketConnection) return;
        switch (socketMessage.protocol) {
            case 2:
                rpc.handleMessage(socketMessage.payload);
                break;

            case 3:
                proxy.handleMessage(socketMessage.payload);
                break;
        }
    }

    @Override
    public void handlePayload(Protocol protocol, byte[] data) {
        if (mSocketConnection != null && mSocketConnection.isOpen()) {
            mSocketConnection.sendData(1,
                    protocol.getProtocol(), data);
        }
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

}

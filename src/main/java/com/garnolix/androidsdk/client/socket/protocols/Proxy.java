package com.garnolix.androidsdk.client.socket.protocols;

import com.garnolix.androidsdk.client.proxy.ClientProxyConnection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TCP connections the server asks this phone to open, relayed both ways. A payload is the
 * connection's UUID (16 bytes), a type byte, then: for OPEN the target as "ip:port", for DATA the
 * bytes, for CLOSE nothing.
 */
public class Proxy extends Protocol implements ClientProxyConnection.Handler {

    public static final byte OPEN = 0;
    public static final byte DATA = 1;
    public static final byte CLOSE = 2;

    private final Map<UUID, ClientProxyConnection> mConnectionMap = new ConcurrentHashMap<>();

    public Proxy(PayloadHandler payloadHandler) {
        super(payloadHandler);
    }

    @Override
    public int getProtocol() {
        return 3;
    }

    @Override
    public void handleMessage(byte[] payload) {
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        byte type = buffer.get();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        if (type == OPEN) {
            String target = new String(data, StandardCharsets.UTF_8);
            int colon = target.lastIndexOf(':');
            mConnectionMap.put(uuid, new ClientProxyConnection(uuid, this,
                    target.substring(0, colon), Integer.parseInt(target.substring(colon + 1))));
        } else if (type == DATA && mConnectionMap.containsKey(uuid)) {
            mConnectionMap.get(uuid).send(data);
        } else if (type == CLOSE) {
            ClientProxyConnection connection = mConnectionMap.remove(uuid);
            if (connection != null) {
                connection.close();
            }
        }
    }

    private void send(UUID uuid, byte type, byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(17 + data.length);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        buffer.put(type);
        buffer.put(data);
        send(buffer.array());
    }

    @Override
    public void onClientProxyConnectionData(ClientProxyConnection clientProxyConnection, byte[] packetData) {
        send(clientProxyConnection.uuid, DATA, packetData);
    }

    @Override
    public void onClientProxyConnectionClose(ClientProxyConnection clientProxyConnection) {
        if (mConnectionMap.remove(clientProxyConnection.uuid) != null) {
            send(clientProxyConnection.uuid, CLOSE, new byte[0]);
        }
    }

    @Override
    public void onClientProxyConnectionError(ClientProxyConnection clientProxyConnection, Exception e) {
        onClientProxyConnectionClose(clientProxyConnection);
    }
}

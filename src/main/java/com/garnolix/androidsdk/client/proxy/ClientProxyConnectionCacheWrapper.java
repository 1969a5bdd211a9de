package com.garnolix.androidsdk.client.proxy;

import com.garnolix.androidsdk.helpers.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.UUID;

public class ClientProxyConnectionCacheWrapper extends ClientProxyConnection {

    ByteBuffer requestBuffer = ByteBuffer.allocate(0);
    ByteBuffer responseBuffer = ByteBuffer.allocate(0);
    HttpRequest request;

    public ClientProxyConnectionCacheWrapper(UUID uuid, Handler handler, String ip, int port) {
        super(uuid, handler, ip, port);
    }

    @Override
    public void send(byte[] data) {
        super.send(data);

        requestBuffer = append(requestBuffer, data);

        try {
            ((Buffer) requestBuffer).mark();
            HttpRequest request = new HttpRequest(requestBuffer.array());
            if (request.isComplete()) {
                this.request = request;
            }
        } catch (RuntimeException ex) {
            Logger.log("CacheWrapper", ex.toString());
        } finally {
            ((Buffer) requestBuffer).reset();
        }
    }

    @Override
    protected void onClientProxyConnectionData(byte[] packetData) {
        super.onClientProxyConnectionData(packetData);
        responseBuffer = append(responseBuffer, packetData);
        handleResponseBuffers(false);
    }

    /**
     * The buffers are kept full, so each one's array holds exactly the bytes seen so far.
     */
    private static ByteBuffer append(ByteBuffer buffer, byte[] data) {
        return ByteBuffer.allocate(buffer.capacity() + data.length).put(buffer.array()).put(data);
    }

    @Override
    protected void onClientProxyConnectionClose() {
        handleResponseBuffers(true);
    }

    private void handleResponseBuffers(boolean onClosed) {

        if (responseBuffer != null) {
            try {
                new HttpResponse(responseBuffer.array());
            } catch (RuntimeException ex) {
                Logger.log("Cache Wrapper", ex.toString());
            }
        }
        if (onClosed) {
            super.onClientProxyConnectionClose();
        }

    }

}

package com.garnolix.androidsdk.client.socket;

public class SocketMessage {

    public final int version;
    public final int protocol;
    public final byte[] payload;

    public SocketMessage(int version, int protocol, byte[] payload) {
        this.version = version;
        this.protocol = protocol;
        this.payload = payload;
    }

}

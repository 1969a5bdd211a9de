package com.garnolix.androidsdk.client.socket.protocols;

/**
 * A sub-protocol of the session: its frames carry getProtocol() as their protocol.
 */
public abstract class Protocol {

    private final PayloadHandler mPayloadHandler;

    protected Protocol(PayloadHandler payloadHandler) {
        mPayloadHandler = payloadHandler;
    }

    public abstract int getProtocol();

    /**
     * The payload of a frame the server sent under this protocol.
     */
    public abstract void handleMessage(byte[] payload);

    protected void send(byte[] payload) {
        mPayloadHandler.handlePayload(this, payload);
    }

    public interface PayloadHandler {
        void handlePayload(Protocol protocol, byte[] data);
    }
}

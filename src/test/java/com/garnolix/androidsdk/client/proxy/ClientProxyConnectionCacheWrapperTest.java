/*
 * Tests the connection cache wrapper against a loopback server. A request sent to the wrapper in
 * two pieces reaches the server whole, the server's answer comes back through the handler's data
 * callback, and the server's close comes back through the close callback. Afterwards the wrapper's
 * recorded request is complete and holds every byte, along with its Content-Length header.
 */
package com.garnolix.androidsdk.client.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvotec.TestModule;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientProxyConnectionCacheWrapperTest {

    @Test
    public void keepsTheRequestAndPassesTheAnswerAndTheCloseOn() throws Exception {
        // The request is 48 bytes: 23 of request line, 19 of header, the blank line's 2, then the
        // 4-byte body.
        byte[] request = "POST /status HTTP/1.1\r\nContent-Length: 4\r\n\r\nping".getBytes(StandardCharsets.UTF_8);
        // Port 0 takes a free port on loopback, with a backlog of 1 for the single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // the other end answers the whole request, then closes
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                // Reading exactly the request's length returns only once both pieces have arrived,
                // so the answer follows the whole request.
                socket.getInputStream().readNBytes(request.length);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        AtomicBoolean closed = new AtomicBoolean();
        // The handler records the answer's bytes and whether a close was seen; errors are ignored.
        ClientProxyConnectionCacheWrapper wrapper = new ClientProxyConnectionCacheWrapper(UUID.randomUUID(), new ClientProxyConnection.Handler() {
            @Override
            public void onClientProxyConnectionData(ClientProxyConnection connection, byte[] packetData) {
                answer.write(packetData, 0, packetData.length);
            }

            @Override
            public void onClientProxyConnectionClose(ClientProxyConnection connection) {
                closed.set(true);
            }

            @Override
            public void onClientProxyConnectionError(ClientProxyConnection connection, Exception e) {
            }
        }, "127.0.0.1", server.getLocalPort());
        // the request arrives in two pieces
        wrapper.send(Arrays.copyOfRange(request, 0, 30));
        // Byte 30 falls inside the header name: the first piece ends with "Content" and the second
        // starts with "-Length", so the header is parsed across the split.
        wrapper.send(Arrays.copyOfRange(request, 30, request.length));

        // The server closes only after writing the answer, so the answer is complete by the time
        // the close is seen.
        TestModule.await(closed::get);
        server.close();
        assertEquals("HTTP/1.1 200 OK\r\n\r\n", answer.toString(StandardCharsets.UTF_8));
        assertTrue(wrapper.request.isComplete());
        assertEquals("4", wrapper.request.getHeader("Content-Length"));
        // The recorded request holds the bytes of both pieces in their order.
        assertArrayEquals(request, wrapper.request.toByteArray());
    }
}

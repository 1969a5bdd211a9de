package com.garnolix.androidsdk.client.socket;

import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.helpers.ExceptionHandler;
import com.garnolix.androidsdk.helpers.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketConnection {

    public final Server server;
    public final Handler handler;

    private Socket mSocket;
    private boolean mIsOpen;
    private Queue<SocketMessage> mWriteQueue = new LinkedList<>();
    private boolean mHasNotified;

    private Thread mReadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                if (server.isSecure) {
                    mSocket = SSLSocketFactory.getDefault().createSocket(server.hostname, server.port);
                    // The certificate must be for the server's own host name.
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(server.hostname, ((SSLSocket) mSocket).getSession())) {
                        throw new SSLPeerUnverifiedException("Certificate is not for " + server.hostname);
                    }
                } else {
                    mSocket = new Socket(server.ip, server.port);
                }

                mIsOpen = true;
                mWriteThread.start();

                DataInputStream dis = new DataInputStream(
                        new BufferedInputStream(mSocket.getInputStream()));

                while (mIsOpen) {
                    int ver = dis.readInt();
                    int proto = dis.readInt();
                    int length = dis.readInt();

                    byte[] data = readPayload(dis, length);

                    SocketMessage message = new SocketMessage(ver, proto, data);
                    handler.onMessage(SocketConnection.this, message);
                }
            } catch (EOFException e) {
                close(true);
            } catch (IOException e) {
                e.printStackTrace();
                close(true);
            }
        }
    });

    private Thread mWriteThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                DataOutputStream dos = new DataOutputStream(
                        new BufferedOutputStream(mSocket.getOutputStream()));

                while (mIsOpen) {
                    synchronized (mWriteQueue) {
                        while (mWriteQueue.isEmpty()) {
                            mWriteQueue.wait();
                        }

                        SocketMessage message = mWriteQueue.remove();

                        // A null entry asks the writer to close the socket
                        if (message == null) {
                            mSocket.close();
                            return;
                        }

                        dos.writeInt(message.version);
                        dos.writeInt(message.protocol);
                        dos.writeInt(message.payload.length);
                        dos.write(message.payload);
                        dos.flush();
                    }
                }
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    private static byte[] readPayload(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid payload length: " + length);
        }
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = dis.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public SocketConnection(Server server, Handler handler) {
        this.server = server;
        this.handler = handler;
        mReadThread.setUncaughtExceptionHandler(ExceptionHandler.getInstance());
        mWriteThread.setUncaughtExceptionHandler(ExceptionHandler.getInstance());
    }

    /**
     * A connection this side closed is no longer open, even before its threads have ended.
     */
    public boolean isOpen() {
        return mIsOpen && !mHasNotified;
    }

    public void open() {
        mReadThread.start();
    }

    public void close() {
        mHasNotified = true;

        synchronized (mWriteQueue) {
            mWriteQueue.add(null);
            mWriteQueue.notify();
        }
    }

    private void close(boolean notify) {
        Logger.log("GarnoLix:Sock", "close: "+ notify);

        try {
            // null when the socket never opened
            if (mSocket != null) mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (notify && !mHasNotified) {
            mIsOpen = false;
            handler.onClosed(this);
        }
        mHasNotified = true;

        // Wakes the writer with the null entry, so it ends too
        close();
    }

    public void sendData(int version, int protocol, byte[] payload) {
        sendData(new SocketMessage(version, protocol, payload));
    }

    public void sendData(SocketMessage message) {
        synchronized (mWriteQueue) {
            mWriteQueue.add(message);
            mWriteQueue.notify();
        }
    }

    public interface Handler {
        void onClosed(SocketConnection socketConnection);

        void onMessage(SocketConnection socketConnection, SocketMessage socketMessage);
    }
}

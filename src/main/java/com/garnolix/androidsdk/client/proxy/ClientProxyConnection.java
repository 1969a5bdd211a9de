package com.garnolix.androidsdk.client.proxy;

import com.garnolix.androidsdk.helpers.ExceptionHandler;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class ClientProxyConnection {

    public final UUID uuid;
    public final Handler handler;
    public final String ip;
    public final int port;

    private Socket mSocket;
    private boolean mIsOpen = false;
    private final Queue<ByteBuffer> mWriteQueue = new LinkedList<>();
    
    boolean closeNotified = false;

    private Thread mReadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                mSocket = new Socket();
                mSocket.connect(new InetSocketAddress(ip, port), 15000);
                mWriteThread.start();

                InputStream is = mSocket.getInputStream();
                DataInputStream dis = new DataInputStream(is);

                while (mIsOpen) {
                    byte[] packetData = new byte[25600];
                    int bytesRead = dis.read(packetData);
                    if (bytesRead < 0) {
                        close(true);
                        return;
                    } else if (bytesRead < packetData.length){
                        byte[] swap = new byte[bytesRead];
                        System.arraycopy(packetData, 0, swap, 0, swap.length);
                        packetData = swap;
                    }
                    if (packetData.length > 0) {
                        onClientProxyConnectionData(packetData);
                    }
                }
            } catch (IOException e) {
                close(true);
                handler.onClientProxyConnectionError(ClientProxyConnection.this, e);
            }

            close(false);
        }
    });

    private Thread mWriteThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));

                while (mIsOpen) {
                    synchronized (mWriteQueue) {
                        while (mWriteQueue.isEmpty()) {
                            mWriteQueue.wait();
                        }

                        ByteBuffer buffer = mWriteQueue.remove();
                        // A null entry, queued by close, ends the writer
                        if (buffer == null) {
                            return;
                        }
                        dos.write(buffer.array());
                        dos.flush();
                    }
                }
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                handler.onClientProxyConnectionError(ClientProxyConnection.this, ie);
            } catch (IOException e) {
                e.printStackTrace();
                handler.onClientProxyConnectionError(ClientProxyConnection.this, e);
            }
        }
    });

    public ClientProxyConnection(UUID uuid, Handler handler, String ip, int port) {
        this.uuid = uuid;
        this.handler = handler;
        this.ip = ip;
        this.port = port;

        mIsOpen = true;
        mReadThread.setUncaughtExceptionHandler(ExceptionHandler.getInstance());
        mWriteThread.setUncaughtExceptionHandler(ExceptionHandler.getInstance());
        mReadThread.start();
    }

    public void send(byte[] data) {
        synchronized (mWriteQueue) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            mWriteQueue.add(buffer);
            mWriteQueue.notify();
        }
    }

    public void close() {
        close(false);
    }

    private void close(boolean notify) {
        mIsOpen = false;

        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (notify && !closeNotified) {
            onClientProxyConnectionClose();
        }
        closeNotified = true;

        synchronized (mWriteQueue) {
            mWriteQueue.add(null);
            mWriteQueue.notify();
        }
    }

    protected void onClientProxyConnectionData(byte[] packetData) {
        handler.onClientProxyConnectionData(this, packetData);
    }

    protected void onClientProxyConnectionClose() {
        handler.onClientProxyConnectionClose(this);
    }

    public interface Handler {
        void onClientProxyConnectionData(ClientProxyConnection clientProxyConnection, byte[] packetData);

        void onClientProxyConnectionClose(ClientProxyConnection clientProxyConnection);

        void onClientProxyConnectionError(ClientProxyConnection clientProxyConnection, Exception e);
    }

}

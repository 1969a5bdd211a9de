/*
 * Connects a socket, on its own thread, to the CastDevice's host and port, tags each command with
 * a fresh id to match its reply, and posts device events and connection changes to the main
 * looper; Play services itself is never involved.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.ConnectionResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play services' API client (Play services are not served here). With Cast.API it
 * holds one TCP connection to the Cast device stand-in (standin.ChromecastStandIn) and carries the
 * Cast stand-ins' commands and the device's events. Every callback runs on the main looper;
 * onConnected comes with isConnected() already true.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** What the device answered, on the connection's thread. */
    public interface Reply {
        void onReply(JSONObject reply);
    }

    public static final class Builder {
        private Cast.CastOptions mCastOptions;
        private ConnectionCallbacks mConnectionCallbacks;
        private OnConnectionFailedListener mFailedListener;

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            if (options instanceof Cast.CastOptions) {
                mCastOptions = (Cast.CastOptions) options;
            }
            return this;
        }

        /**
         * Replaces any earlier callbacks, whereas Play services' builder keeps every one added.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Cast.CastOptions mCastOptions;
    private final ConnectionCallbacks mConnectionCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Socket mSocket;
    private volatile boolean mIsConnected;
    private int mNextId;
    private final Map<Integer, Reply> mReplies = new HashMap<>();
    private final Map<String, Cast.MessageReceivedCallback> mReceivers = new HashMap<>();

    /** Kept from the device's events, as Cast.CastApi reads them without asking. */
    public volatile double mVolume;
    public volatile boolean mMuted;
    public volatile String mApplicationStatus;

    private GoogleApiClient(Builder builder) {
        mCastOptions = builder.mCastOptions;
        mConnectionCallbacks = builder.mConnectionCallbacks;
        mFailedListener = builder.mFailedListener;
    }

    /**
     * Unlike Play services, where connect does nothing while already connected or connecting,
     * every call here starts another thread and socket, and the last to connect becomes mSocket.
     */
    public void connect() {
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(mCastOptions.device.mHost, mCastOptions.device.mPort), 3000);
                synchronized (this) {
                    mSocket = socket;
                    mIsConnected = true;
                }
                mMainHandler.post(() -> mConnectionCallbacks.onConnected(null));
                read(socket);
            } catch (IOException e) {
                mMainHandler.post(() -> mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR)));
            }
        }, "cast-client").start();
    }

    public synchronized void disconnect() {
        mIsConnected = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                // closed already
            }
            mSocket = null;
        }
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public synchronized void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        mReceivers.put(namespace, callback);
    }

    /**
     * Sends a command to the device. The reply is {"status":8} when the client isn't connected or
     * the connection fails.
     */
    public void request(JSONObject command, Reply reply) {
        try {
            synchronized (this) {
                if (mSocket == null) {
                    throw new IOException("not connected");
                }
                int id = ++mNextId;
                mReplies.put(id, reply);
                OutputStream out = mSocket.getOutputStream();
                out.write((command.put("id", id) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | JSONException e) {
            reply.onReply(failure());
        }
    }

    private static JSONObject failure() {
        try {
            return new JSONObject().put("status", Status.INTERNAL_ERROR);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                onLine(new JSONObject(line));
            }
        } catch (IOException | JSONException e) {
            // the connection ended
        }
        boolean lost;
        synchronized (this) {
            lost = mSocket == socket;
            if (lost) {
                mSocket = null;
                mIsConnected = false;
            }
            for (Reply reply : mReplies.values()) {
                reply.onReply(failure());
            }
            mReplies.clear();
        }
        // A lost connection calls onApplicationDisconnected only; onConnectionSuspended, which
        // Play services calls when its connection drops, is never called here.
        if (lost) {
            // The device went: the app on it is gone for this sender.
            mMainHandler.post(() -> mCastOptions.listener.onApplicationDisconnected(ConnectionResult.NETWORK_ERROR));
        }
    }

    private void onLine(final JSONObject line) {
        if (line.has("reply")) {
            Reply reply;
            synchronized (this) {
                reply = mReplies.remove(line.optInt("reply"));
            }
            if (reply != null) {
                if (line.has("statusText")) {
                    mApplicationStatus = line.optString("statusText");
                }
                reply.onReply(line);
            }
            return;
        }
        switch (line.optString("event")) {
            case "volume":
                mVolume = line.optDouble("level");
                mMuted = line.optBoolean("muted");
                mMainHandler.post(() -> mCastOptions.listener.onVolumeChanged());
                break;
            case "appDisconnected":
                mMainHandler.post(() -> mCastOptions.listener.onApplicationDisconnected(line.optInt("code")));
                break;
            case "message":
                final Cast.MessageReceivedCallback receiver;
                synchronized (this) {
                    receiver = mReceivers.get(line.optString("namespace"));
                }
                if (receiver != null) {
                    mMainHandler.post(() -> receiver.onMessageReceived(mCastOptions.device,
                            line.optString("namespace"), line.optString("message")));
                }
                break;
        }
    }
}

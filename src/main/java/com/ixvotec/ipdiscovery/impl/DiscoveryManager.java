/*
 * Finds desktops over UDP. probe sends one datagram to the address and port set in the
 * preferences. It then passes every all-digit reply received within the reply window to each
 * handler, as the sender's ip and the port text. The first addHandler starts a daemon Timer that
 * probes at once and every PROBE_INTERVAL ms, skipping runs while throttled. runOnce probes once
 * on a new thread whether or not throttling is on.
 */
package com.ixvotec.ipdiscovery.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ixvotec.ipdiscovery.IDiscoveryManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends one UDP datagram to the probe address, broadcast unless the preferences name another, and
 * takes every reply that arrives within two seconds. A desktop answers with the port of its HTTP
 * API as text; the reply's source is its ip.
 */
@Singleton
public class DiscoveryManager implements IDiscoveryManager {
    public static final String TAG = "DiscoveryManager";

    public static final String SHARED_PREFERENCES_NAME = "IpDiscoverySettings";
    public static final String PROBE_ADDRESS = "probeAddress";
    public static final String PROBE_PORT = "probePort";
    public static final String DEFAULT_PROBE_ADDRESS = "255.255.255.255";
    public static final int DEFAULT_PROBE_PORT = 47650;
    public static final String PROBE = "keystone-discover";

    /**
     * Both are in ms: replies are taken for 2000 ms after the send, and the timer fires every
     * 10000 ms.
     */
    private static final int REPLY_WINDOW = 2000;
    private static final long PROBE_INTERVAL = 10000;

    Context mContext;
    WifiManager.MulticastLock mMulticastLock;
    /**
     * The list is copy-on-write so that probe can loop over the handlers while addHandler adds one
     * on another thread.
     */
    List<DiscoveryHandler> mHandlerList = new CopyOnWriteArrayList<DiscoveryHandler>();
    volatile boolean mIsThrottled;
    Timer mTimer;

    @Inject
    public DiscoveryManager(Context context, WifiManager.MulticastLock multicastLock) {
        mContext = context;
        mMulticastLock = multicastLock;
    }

    /**
     * The first handler starts the probes at intervals.
     */
    @Override
    public synchronized void addHandler(DiscoveryHandler handler) {
        mHandlerList.add(handler);
        if (mTimer == null) {
            // A daemon timer, so it does not keep the process alive; later handlers reuse it.
            mTimer = new Timer(TAG, true);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!mIsThrottled) {
                        probe();
                    }
                }
            }, 0, PROBE_INTERVAL);
        }
    }

    @Override
    public void runOnce() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                probe();
            }
        }).start();
    }

    @Override
    public void setIsThrottled(boolean isThrottled) {
        mIsThrottled = isThrottled;
    }

    private void probe() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String address = preferences.getString(PROBE_ADDRESS, DEFAULT_PROBE_ADDRESS);
        int port = preferences.getInt(PROBE_PORT, DEFAULT_PROBE_PORT);

        // Acquired before the try and released in finally, so each probe pairs one acquire with
        // one release, even when sending fails.
        mMulticastLock.acquire();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            byte[] probe = PROBE.getBytes("UTF-8");
            socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(address), port));

            long end = System.currentTimeMillis() + REPLY_WINDOW;
            // left is recomputed after each reply. With a reply 500 ms in, the next wait is about
            // 1500 ms, so the window stays 2000 ms in all, however many replies arrive.
            for (long left = REPLY_WINDOW; left > 0; left = end - System.currentTimeMillis()) {
                socket.setSoTimeout((int) left);
                // A reply longer than 64 bytes is cut to 64.
                DatagramPacket reply = new DatagramPacket(new byte[64], 64);
                socket.receive(reply);
                String desktopPort = new String(reply.getData(), 0, reply.getLength(), "UTF-8").trim();
                // Only replies that are all digits after trimming count. "8080" passes; anything
                // else is ignored, and the window goes on.
                if (desktopPort.matches("\\d+")) {
                    for (DiscoveryHandler handler : mHandlerList) {
                        handler.onDesktopFound(reply.getAddress().getHostAddress(), desktopPort);
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // The reply window is over.
        } catch (IOException e) {
            // Any other I/O failure ends only this probe; the timer still fires at the next
            // interval.
            Log.e(TAG, "Probe failed: " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
            mMulticastLock.release();
        }
    }
}

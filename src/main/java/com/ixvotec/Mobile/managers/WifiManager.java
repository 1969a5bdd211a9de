/*
 * Watches Wi-Fi network state broadcasts and passes each change of connected state to every
 * registered handler. The receiver is registered when the first handler is added. mIsConnected
 * starts null, so the first broadcast always notifies. enableWifi stands apart: it switches Wi-Fi
 * on through the system manager only when it is off.
 */
package com.ixvotec.Mobile.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells its handlers when Wi-Fi connects and when it goes, and turns Wi-Fi on when asked.
 */
@Singleton
public class WifiManager {

    public interface WifiHandler {
        void onWifiConnected();

        void onWifiDisconnected();
    }

    Context mContext;
    android.net.wifi.WifiManager mWifiManager;
    /**
     * Copy-on-write, so the receiver can iterate while handlers are being added without a
     * ConcurrentModificationException.
     */
    List<WifiHandler> mHandlerList = new CopyOnWriteArrayList<WifiHandler>();
    Boolean mIsConnected;

    /**
     * Each change of the Wi-Fi connection is reported once; the sticky state at registration
     * counts as a change.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
            // A missing network info extra counts as disconnected.
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            // mIsConnected is unboxed only after its null check; a repeated broadcast with the
            // same state notifies nobody.
            if (mIsConnected == null || mIsConnected != isConnected) {
                mIsConnected = isConnected;
                for (WifiHandler handler : mHandlerList) {
                    if (isConnected) {
                        handler.onWifiConnected();
                    } else {
                        handler.onWifiDisconnected();
                    }
                }
            }
        }
    };

    @Inject
    public WifiManager(Context context, android.net.wifi.WifiManager wifiManager) {
        mContext = context;
        mWifiManager = wifiManager;
    }

    public synchronized void addHandler(WifiHandler handler) {
        // Only the first handler registers the receiver. A handler added after the first broadcast
        // has been delivered hears only later changes, not the current state.
        if (mHandlerList.isEmpty()) {
            mContext.registerReceiver(mReceiver, new IntentFilter(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        mHandlerList.add(handler);
    }

    public void enableWifi() {
        // Checked first, so Wi-Fi that is already on is not asked to turn on again.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }
}

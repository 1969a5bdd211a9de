package com.google.android.gms.cast;

import android.os.Bundle;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the Cast SDK's device (Play services are not served here): where a Cast device
 * stand-in listens. A MediaRouter route carries it in its extras.
 */
public class CastDevice implements Serializable {
    public static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    public final String mHost;
    public final int mPort;

    public CastDevice(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : (CastDevice) extras.getSerializable(EXTRA_CAST_DEVICE);
    }

    /**
     * The stand-in's address is a literal ip, so nothing is looked up.
     */
    public boolean isOnLocalNetwork() {
        try {
            InetAddress address = InetAddress.getByName(mHost);
            return address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }
}

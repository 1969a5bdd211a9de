/*
 * Reads the Wi-Fi DHCP lease and turns its packed IPv4 ints into dotted strings.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class NetworkHelper {

    public static DhcpInfo getDHCPInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getDhcpInfo();
    }

    public static String intToIp(int i) {
        return ( i & 0xFF) + "." + ((i >>>= 8) & 0xFF) + "." + ((i >>>= 8) & 0xFF) + "." + ((i >>>= 8) & 0xFF);
    }

}

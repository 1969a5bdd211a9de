/*
 * Holds a DHCP lease as dotted IPv4 strings: the address, mask and gateway, and up to two DNS
 * servers. Values are read once in the constructor.
 */
package com.garnolix.androidsdk.helpers;

import android.net.DhcpInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfo {

    public final String ipAddress;
    public final String netMask;
    public final String gatewayIpAddress;
    public final List<String> dnsServerList;

    public NetworkInfo(DhcpInfo dhcpInfo) {
        ipAddress = NetworkHelper.intToIp(dhcpInfo.ipAddress);
        netMask = NetworkHelper.intToIp(dhcpInfo.netmask);
        gatewayIpAddress = NetworkHelper.intToIp(dhcpInfo.gateway);
        dnsServerList = new ArrayList<>();
        // 0 means the DNS server is not set; addresses with a high last octet are negative ints
        if(dhcpInfo.dns1 != 0) {
            dnsServerList.add(NetworkHelper.intToIp(dhcpInfo.dns1));
        }
        // Checked separately from dns1, so the list can hold only dns2 when dns1 is unset.
        if(dhcpInfo.dns2 != 0) {
            dnsServerList.add(NetworkHelper.intToIp(dhcpInfo.dns2));
        }
    }

}

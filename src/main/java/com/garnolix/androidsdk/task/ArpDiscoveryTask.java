package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Probes all hosts on the subnet and loads the ARP table for mac addresses.  Only the IP Address of
 * the local host is required.
 */
public class ArpDiscoveryTask extends DiagnosticTask {

    private HashMap<String, String> arpEntries;
    private String localIp;
    private ScanConfig config;
    /**
     * Both counts grow under the task's lock, and execute holds it until all four range threads
     * are started. The thread whose completion makes the two counts equal is the one that reads
     * the ARP table.
     */
    private int startedThreads = 0;
    private int finishedThreads = 0;

    public ArpDiscoveryTask(@NonNull Context context, @NonNull ScanSession session, ScanConfig config, @NonNull String localIp) {
        super(context, session, "ARPDiscoveryTask");
        this.localIp = localIp;
        this.arpEntries = new HashMap<>();
        this.config = config;
    }

    /**
     * Creates a thread to ping a range of hosts
     *
     * @param s lowest host number in the range
     * @param e highest host number in the range
     */
    private void scanRange(final int s, final int e) {
        startedThreads++;
        new Thread() {
            @Override
            public void run() {
                pingRange(s, e);
            }
        }.start();
    }

    /**
     * Probes every host of the range so that the ARP table gets filled.  The last thread to finish
     * reads the ARP table.
     *
     * @param s lowest host number in the range
     * @param e highest host number in the range
     */
    private void pingRange(int s, int e) {
        String ipRange = localIp.substring(0, localIp.lastIndexOf('.'));
        for (int pi = s; pi <= e; ++pi) {
            String target = String.format("%1$s.%2$d", ipRange, pi);
            try {
                // The local address is skipped. Failures on single hosts are swallowed so the loop
                // carries on to the next one.
                if (!target.equalsIgnoreCase(localIp)) {
                    InetAddress.getByName(target).isReachable(config.getArpTimeoutMillis());
                }
            } catch (Exception e2) {
            }
        }
        synchronized (this) {
            finishedThreads++;
            if (finishedThreads == startedThreads) {
                readArpTable();
            }
        }
    }

    /**
     * Sends a broadcast ping with the system ping binary and logs its output.
     */
    private void runPingBroadcast() {
        try {
            Process p = Runtime.getRuntime().exec("ping -c 1 -W 1 -b 255.255.255.255");
            BufferedReader buffout = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line = buffout.readLine(); line != null; line = buffout.readLine()) {
                AppLog.verbose("ARPDiscovery", line);
            }
            buffout.close();
            p.destroy();
        } catch (Exception ioex) {
            ioex.printStackTrace();
        }
    }

    @Override
    protected void execute() {
        // Splits the scan into four ranges, one thread each: 0-63, 64-127, 128-191 and 192-255.
        // Hosts .0 and .255 are probed too.
        synchronized (this) {
            for (int x = 0; x <= 255; x += 64) {
                int range = x + 63;
                if (range > 255) {
                    range = 255;
                }
                scanRange(x, range);
            }
        }
        // The broadcast ping runs on the calling thread while the range threads are still probing.
        runPingBroadcast();
    }

    /**
     * Reads the ARP table and saves entries into the arpEntries hashmap keyed by IP Address.
     */
    void readArpTable() {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Columns are split on runs of spaces. The IP address is the first column and the
                // hardware address the fourth. The header line fails the MAC pattern and is
                // dropped.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    String ipAddress = splitted[0];
                    String macAddress = splitted[3];
                    boolean isMacAddress = macAddress.matches("..:..:..:..:..:..");
                    if (isMacAddress && !macAddress.equalsIgnoreCase("00:00:00:00:00:00")) {
                        arpEntries.put(ipAddress, macAddress);
                    }
                }
            }
            br.close();
        } catch (Exception ex) {
        }
        // Reported and finished even if reading the table failed, with whatever entries were
        // collected, possibly none.
        getReporter().reportArpEntries(arpEntries);
        finish(true);
    }

    /**
     * Returns the live map. It stays empty until readArpTable has run.
     */
    public Map<String, String> getArpEntries() {
        return arpEntries;
    }
}

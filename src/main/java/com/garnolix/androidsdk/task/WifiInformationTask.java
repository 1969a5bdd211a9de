/*
 * Gathers Wi-Fi data: registers for scan-result broadcasts, starts a scan after a configured
 * delay, and collects results keyed by BSSID. After the timeout it unregisters, then builds a
 * WifiInfo from the DHCP info, the connection info and the collected results. Unless the task was
 * stopped, it adds the WifiInfo to the session and finishes. Both delayed steps share one Timer,
 * which the report step cancels.
 */
package com.garnolix.androidsdk.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.WifiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WifiInformationTask extends DiagnosticTask {
    private final ScanConfig settings;

    /**
     * Keyed by BSSID, so a later broadcast replaces the entry for the same access point.
     */
    private final Map<String, ScanResult> scanResults = new HashMap<>();
    private WifiManager wifiManager;
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                try {
                    // The timer thread reads the map under the same lock.
                    synchronized (scanResults) {
                        // Any exception while reading scan results is swallowed, and that
                        // broadcast leaves the map unchanged.
                        for (ScanResult scanResult : wifiManager.getScanResults()) {
                            scanResults.put(scanResult.BSSID, scanResult);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    public WifiInformationTask(Context context, ScanConfig settings, ScanSession localSession) {
        super(context, localSession, "WifiInformationTask");

        this.settings = settings;
    }

    @Override
    protected void execute() {
        if (!isStopped()) {
            // The application context is used to get the Wi-Fi service.
            this.wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            this.getContext().registerReceiver(this.scanReceiver, new
                    IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

            // One timer for both tasks below; the report cancels it, which ends its thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The receiver is removed before the stop check, so it is unregistered even
                    // when the task was stopped.
                    getContext().unregisterReceiver(scanReceiver);
                    timer.cancel();

                    if (!isStopped()) {
                        WifiInfo wifiInfo;
                        // The results are copied into a list under the lock, so broadcasts
                        // arriving later do not change the report.
                        synchronized (scanResults) {
                            wifiInfo = new WifiInfo(wifiManager.getDhcpInfo(),
                                    wifiManager.getConnectionInfo(),
                                    new ArrayList<>(scanResults.values()));
                        }

                        getSession().addWifiInfo(wifiInfo);
                        finish(true);
                    }
                }
            }, settings.getWifiInformationTimeoutMillis());

            // If the scan delay is longer than the timeout, the report cancels the timer first and
            // the scan never starts.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // A SecurityException is ignored; the report then holds only results that
                        // arrived without this scan.
                        wifiManager.startScan();
                    } catch (SecurityException se) {

                    }
                }
            }, settings.getWifiInformationScanDelayMillis());
        }
    }
}

package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.DevicePingList;
import com.garnolix.androidsdk.tools.ExtraDeviceList;
import com.garnolix.androidsdk.tools.PingScanner;
import com.garnolix.androidsdk.tools.SsdpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This task collects a list of local devices from the discovery tasks and ping blasts each of them
 * with the local ping blaster settings of the ScanConfig.
 */
public class LocalDevicePingBlasterTask extends DiagnosticTask {

    private final ScanConfig config;
    private final SsdpQueryTask ssdpTask;
    private final NsdTask nsdTask;
    private final HttpDeviceDiscoveryTask httpTask;
    private final ArpDiscoveryTask arpTask;
    private List<String> extraTargets;
    private String localHost;
    /**
     * Set to the number of targets before any scanner starts, then decremented once per finished
     * target. The task finishes when it reaches zero.
     */
    private int pendingCount = 0;

    public LocalDevicePingBlasterTask(@NonNull Context context, @NonNull ScanSession session,
                                      @NonNull ScanConfig config,
                                      @Nullable SsdpQueryTask ssdpTask,
                                      @Nullable NsdTask nsdTask,
                                      @Nullable HttpDeviceDiscoveryTask httpTask,
                                      @Nullable ArpDiscoveryTask arpTask,
                                      @NonNull String localHost) {
        super(context, session, "LocalDevicePingBlasterTask");
        this.config = config;
        this.ssdpTask = ssdpTask;
        this.nsdTask = nsdTask;
        this.httpTask = httpTask;
        this.arpTask = arpTask;
        this.localHost = localHost;
    }

    /**
     * Synchronized so that completions from different scanners decrement pendingCount one at a
     * time.
     */
    private synchronized void onHitResult(PingTarget target) {

        AppLog.debug("LocalDevicePingBlasterTask", "processResults", target.host + ": " + target.pingTimes.size());

        getReporter().reportLocalPingResults(target.host, target.label, target.pingTimes);
        pendingCount--;
        if (pendingCount <= 0) {
            finish(true);
        }
    }


    @Override
    protected void execute() {

        // PingTarget equality uses only the host, so a host found by several sources is pinged
        // once. The label of the first entry added is kept, because HashSet.add does not replace
        // an existing element.
        Set<PingTarget> targets = new HashSet<>();

        if (config.isLocalHostPingEnabled()) {
            targets.add(new PingTarget(localHost, null));
        }

        //Add any devices from the ARP list that match our prefix mac filters
        if (arpTask != null) {
            Map<String, String> arpList = arpTask.getArpEntries();
            for (String ip : arpList.keySet()) {
                String mac = arpList.get(ip);
                // A MAC that matches several prefixes still yields one target, thanks to the set.
                for (String macPrefix : config.getArpPrefixFilters()) {
                    if (mac.startsWith(macPrefix)) {
                        targets.add(new PingTarget(ip, null));
                    }
                }
            }
        }

        //Add every device discovered over HTTP
        if (httpTask != null) {
            for (ExtraDeviceList.DiscoveredDevice device : httpTask.getResults()) {
                targets.add(new PingTarget(device.address, null));
            }
        }

        //Add NSD services of the configured types whose names match one of the name filters
        //(all of them when there are no filters)
        if (nsdTask != null) {
            for (DevicePingList.DevicePingEntry entry : nsdTask.getServices()) {
                Set<String> nsdFilters = config.getNsdServiceNameFilters();
                if (config.getNsdServiceTypes().contains(entry.serviceType)) {
                    // An empty filter set accepts every service of a configured type. Filters are
                    // regular expressions matched anywhere in the name, ignoring case.
                    boolean match = nsdFilters.size() == 0;
                    for (String filter : nsdFilters) {
                        if (Pattern.compile(filter, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(entry.serviceName).find()) {
                            match = true;
                        }
                    }
                    if (match) {
                        targets.add(new PingTarget(entry.address, entry.name));
                    }
                }
            }
        }

        //Add SSDP devices whose type contains one of the search strings, by the host of their location URL
        if (ssdpTask != null) {
            for (SsdpClient.SsdpDevice device : ssdpTask.getResults()) {
                if (device.deviceType != null) {
                    for (String typeStr : config.getLocalPingSearchStrings()) {
                        if (device.deviceType.contains(typeStr)) {
                            try {
                                // The device is pinged by the host of its location URL. A
                                // malformed location is logged and skipped.
                                URL url = new URL(device.location);
                                targets.add(new PingTarget(url.getHost(), null));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Extra targets are added only when discovery found at least one device. With none found,
        // the task finishes without pinging them.
        if (targets.size() == 0) {
            AppLog.debug("LocalDevicePingBlasterTask", "No devices to hit!");
            finish(true);
        } else {

            //Extra targets come in the format of:
            //
            //device_ip:::device_name
            if (extraTargets != null) {
                for (String extraDefinition : extraTargets) {
                    if (extraDefinition.contains(":::")) {
                        String[] split = extraDefinition.split(":::");
                        targets.add(new PingTarget(split[0], split[1]));
                    }
                }
            }

            if (targets.size() == 0) {
                AppLog.debug("LocalDevicePingBlasterTask", "No devices found");
                finish(true);
            } else {
                // The count is set before any scanner starts, so an early completion cannot bring
                // it to zero while other targets are still pending.
                pendingCount = targets.size();
                for (final PingTarget target : targets) {

                    AppLog.debug("LocalDevicePingBlasterTask", "Time to hit: " + target);

                    PingScanner scanner = new PingScanner(target.host, new GarnoLixCallback<List<Integer>>() {
                        public void onComplete(List<Integer> result) {
                            // The times are stored on the shared target before onHitResult reports
                            // them.
                            target.pingTimes = result;
                            onHitResult(target);
                        }

                        @Override
                        public void onResponse(List<Integer> response) {
                            onComplete(response);
                        }
                    }, new GarnoLixCallback<Integer>() {
                        public void onComplete(Integer result) {
                            // Progress is dropped once the task has finished.
                            synchronized (LocalDevicePingBlasterTask.this) {
                                if (!isFinished()) {
                                    getReporter().reportLocalPingProgress(target.host, target.label, result.intValue());
                                }
                            }
                        }

                        @Override
                        public void onResponse(Integer response) {
                            onComplete(response);
                        }
                    },
                    config.getLocalPingBlasterMaxMillis(),
                    config.getLocalPingBlasterMinPings(),
                    config.getLocalPingBlasterMaxPings(),
                    config.getLocalPingBlasterTimeoutSeconds(),
                    config.getLocalPingBlasterDelayMillis()
                    );
                    scanner.start();
                }
            }
        }
    }

    /**
     * equals and hashCode look only at host. label and pingTimes are ignored.
     */
    private class PingTarget {
        public final String host;
        public final String label;
        public List<Integer> pingTimes;

        public PingTarget(String host, String label) {
            this.host = host;
            this.label = label;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o instanceof PingTarget && ((PingTarget) o).host.equals(host);
        }

        @Override
        public int hashCode() {
            return host.hashCode();
        }
    }
}

package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.ExtraDeviceList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Looks for devices on the network that answer over HTTP.
 */
public class HttpDeviceDiscoveryTask extends DiagnosticTask {

    @NonNull
    private final String target;
    @NonNull
    private final ScanConfig config;
    @NonNull
    private final Context context;

    /**
     * List of devices discovered by the last scan.
     */
    @NonNull
    private List<ExtraDeviceList.DiscoveredDevice> results;
    @NonNull
    private ArpDiscoveryTask arpTask;
    private ExtraDeviceList scanner;

    public HttpDeviceDiscoveryTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config, @NonNull String target, ArpDiscoveryTask arpTask) {
        super(context, session, "HTTPDeviceDiscoveryTask");
        this.config = config;
        this.target = target;
        this.results = new ArrayList<>();
        this.context = context;
        this.arpTask = arpTask;
    }

    @Override
    protected void execute() {

        if (isFinished()) {
            return;
        }

        // When an ARP task is given, its IP addresses are passed to the scanner, otherwise null.
        // keySet is a live view of the ARP map, so entries added after this point are visible too.
        Set<String> arpList = null;
        if (arpTask != null) {
            Map<String, String> arpMap = arpTask.getArpEntries();
            if (arpMap != null) {
                arpList = arpMap.keySet();
            }
        }

        scanner = new ExtraDeviceList(context, config, target, arpList, new GarnoLixCallback<List<ExtraDeviceList.DiscoveredDevice>>() {
            public void onComplete(List<ExtraDeviceList.DiscoveredDevice> result) {
                AppLog.debug("HTTPDeviceDiscoveryTask", "complete: " + result.size());
                // The callback's list replaces the results rather than adding to them. Until then
                // getResults returns an empty list.
                results = result;
                finish(true);
            }

            @Override
            public void onResponse(List<ExtraDeviceList.DiscoveredDevice> response) {
                onComplete(response);
            }
        });
        scanner.start();
    }

    public List<ExtraDeviceList.DiscoveredDevice> getResults() {
        return results;
    }
}

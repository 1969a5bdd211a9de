package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.DevicePingList;

import java.util.Set;

/**
 * This task looks up local services through NSD and reports each of them.
 */
public class NsdTask extends DiagnosticTask {

    private ScanConfig config;
    /**
     * Null until discovery completes, so getServices returns null before then.
     */
    private Set<DevicePingList.DevicePingEntry> services;

    public NsdTask(@NonNull Context context, @NonNull ScanSession session, ScanConfig config) {
        super(context, session, "NsdTask");
        this.config = config;
    }

    @Override
    protected void execute() {
        AppLog.debug("NsdTask", "onConnected()");
        DevicePingList devicePingList = new DevicePingList(getContext(), config, new GarnoLixCallback<Set<DevicePingList.DevicePingEntry>>() {
            public void onComplete(Set<DevicePingList.DevicePingEntry> services) {
                AppLog.debug("NsdTask", "complete: " + services.size());
                NsdTask.this.services = services;
                // Each service is reported on its own, then completion is reported, then the task
                // finishes.
                for (DevicePingList.DevicePingEntry e : services) {
                    getReporter().reportNsdService(e);
                }
                getReporter().reportNsdComplete();
                finish(true);
            }

            @Override
            public void onResponse(Set<DevicePingList.DevicePingEntry> response) {
                onComplete(response);
            }
        });
        // The timeout and whether discovery runs twice both come from the config.
        devicePingList.discover(config.getNsdTimeoutMillis(), config.isNsdRunTwice());
    }

    public Set<DevicePingList.DevicePingEntry> getServices() {
        return services;
    }
}

/*
 * Runs one SSDP search over the union of the configured search targets and those of the device
 * profiles. The returned device list is stored in the session under the given tag and kept for
 * getResults, which LocalDevicePingTask reads. A stop before the callback discards the results and
 * leaves finish uncalled.
 */
package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.SsdpQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SsdpQueryTask extends DiagnosticTask {
    private final ScanConfig settings;

    @NonNull
    private final String tag;
    /**
     * Stays null until the query returns a non-null list while the task is still running.
     */
    private List<SsdpQuery.SsdpDevice> results;

    public SsdpQueryTask(@NonNull Context context, @NonNull ScanSession sdkSession,
                         @NonNull ScanConfig settings, @NonNull String tag) {
        super(context, sdkSession, "SSDPQueryTask");
        this.settings = settings;
        this.tag = tag;
    }

    @Override
    protected void execute() {
        if (!isStopped()) {
            // A set, so a target listed both in the settings and in a profile is searched only
            // once.
            Set<String> searchTargets = new HashSet<>();
            searchTargets.addAll(settings.getSsdpSearchTargets());
            searchTargets.addAll(settings.getDeviceProfiles().getSsdpSearchTargets());

            SsdpQuery ssdpQuery = new SsdpQuery(getContext(),
                    searchTargets,
                    settings.getSsdpScanTimeMillis(),
                    settings.getSsdpFetchTimeMillis(),
                    new GarnoLixCallback<List<SsdpQuery.SsdpDevice>>() {
                        @Override
                        public void onResponse(List<SsdpQuery.SsdpDevice> results) {
                            // After a stop the results are neither stored nor kept.
                            if (!isStopped()) {
                                if (results != null) {
                                    getSession().addSsdpResults(results, tag);
                                    SsdpQueryTask.this.results = results;
                                }
                                finish(true);
                            }
                        }
                    });
            ssdpQuery.start();
        }
    }

    /**
     * Returns null until a non-null result has arrived, including when the query returned null.
     */
    public List<SsdpQuery.SsdpDevice> getResults() {
        return this.results;
    }
}

package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.PingScanner;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * This task ping blasts a configurable hostname/IP with the ping blaster settings of the ScanConfig.
 */
public class PingBlasterTask extends DiagnosticTask {

    private final ScanConfig config;
    private PingScanner pingScanner;
    /**
     * Buffers progress samples until a full group is ready. Guarded by the task's lock.
     */
    private Queue<Integer> pendingTimes = new LinkedList<>();

    public PingBlasterTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config) {
        super(context, session, "PingBlasterTask");
        this.config = config;
    }

    @Override
    protected synchronized void execute() {
        if (isFinished()) {
            return;
        }
        final String hostname = config.getPingBlasterHostname();
        pingScanner = new PingScanner(
                hostname,
                new GarnoLixCallback<List<Integer>>() {
                    public void onComplete(List<Integer> result) {
                        if (!isFinished()) {
                            // An empty result list finishes the task as failed, without reporting
                            // anything.
                            if (result.size() <= 0) {
                                finish(false);
                            } else {
                                getReporter().reportPingBlasterResults(hostname, result);
                                finish(true);
                            }
                        }
                    }

                    @Override
                    public void onResponse(List<Integer> response) {
                        onComplete(response);
                    }
                },
                new GarnoLixCallback<Integer>() {
                    public void onComplete(Integer result) {
                        synchronized (PingBlasterTask.this) {
                            if (!isFinished()) {
                                pendingTimes.add(result);
                                // progress is reported in groups of the configured size
                                if (pendingTimes.size() == config.getPingBlasterProgressGroup()) {
                                    while (!pendingTimes.isEmpty()) {
                                        getReporter().reportPingBlasterProgress(hostname, pendingTimes.remove().intValue());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(Integer response) {
                        onComplete(response);
                    }
                },
                config.getPingBlasterMaxMillis(),
                config.getPingBlasterMinPings(),
                config.getPingBlasterMaxPings(),
                config.getPingBlasterTimeoutSeconds(),
                config.getPingBlasterDelayMillis()

        );
        pingScanner.start();
    }

    /**
     * Stops only the scanner, and does nothing before execute has created it.
     */
    public synchronized void stop() {
        if (pingScanner != null) {
            pingScanner.stop();
        }
    }
}

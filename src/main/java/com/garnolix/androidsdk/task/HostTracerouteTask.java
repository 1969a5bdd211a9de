package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.TraceRoute;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts getTracerouteCount() traceroutes to the configured host, one after another, with the
 * retry delay between them.
 */
public class HostTracerouteTask extends DiagnosticTask {
    private final ScanConfig settings;
    private int remainingHops;

    public HostTracerouteTask(@NonNull Context context, @NonNull ScanSession sdkSession, @NonNull ScanConfig settings) {
        super(context, sdkSession, "TracerouteTask");
        this.settings = settings;
        this.remainingHops = this.settings.getTracerouteCount();
    }

    private void sendProbe() {
        // Decremented before starting, so the callback sees 0 after the last one. Example: a count
        // of 3 leaves 2, 1, 0, and the task finishes after the third.
        this.remainingHops--;

        TraceRoute traceRoute = new TraceRoute(settings.getHostname(), settings.getTracerouteMaxHops(), settings.getTracerouteTimeoutMillis(),
                new GarnoLixCallback<String>() {
                    @Override
                    public void onResponse(String hop) {
                        if(!isStopped()) {
                            getSession().addTracerouteHop(hop);

                            if (remainingHops == 0) {
                                finish(true);
                            } else {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        sendProbe();
                                    }
                                }, settings.getTracerouteRetryDelayMillis());
                            }
                        }
                    }
                });
        traceRoute.start();
    }

    @Override
    protected void execute() {
        if (!isStopped()) {
            // With no hostname there is nothing to trace, so the task finishes with no hops.
            if (settings.getHostname() == null) {
                finish(true);
            } else if (this.remainingHops > 0) {
                sendProbe();
            } else {
                finish(true);
            }
        }
    }
}

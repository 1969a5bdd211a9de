package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.TraceRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TracerouteTask extends DiagnosticTask {

    private final ScanConfig config;

    /**
     * Copied from the config at construction and consumed from the front, one target per trace.
     */
    List<ScanConfig.TraceTarget> hops = new ArrayList<>();

    public TracerouteTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config) {
        super(context, session, "TracerouteTask");
        this.config = config;
        hops.addAll(this.config.getTraceTargets());
    }

    /**
     * Recursive processor for hops.  Asynchronously performs a traceroute on the target provided
     * in the traceTargets parts of the ScanConfig, then sends results back and uses recursion
     * for the next target in the queue
     */
    private void traceNextHop() {
        // An empty queue, including when no targets were configured, finishes the task
        // successfully.
        if (hops.size() == 0) {
            finish(true);
        } else {

            // The target is removed before tracing so each one is traced only once.
            final ScanConfig.TraceTarget target = hops.remove(0);

            TraceRoute route = new TraceRoute(target.ip, target.ttl, config.getTracerouteTimeoutMillis(), new GarnoLixCallback<String>() {
                public void onComplete(String result) {
                    if (!isFinished()) {

                        ArrayList<String> lines = new ArrayList<>();
                        String[] routerStrings = result.split("\n");
                        for (String routerString : routerStrings) {
                            Matcher matcher = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)").matcher(routerString);
                            if (matcher.find()) {
                                String address = matcher.group();
                                lines.add(address);
                            } else {
                                lines.add("*");
                            }
                        }
                        getReporter().reportTraceroute(target.ip, target.name, lines);
                        // The next target starts only after this one's result has been reported.
                        // Once the task is finished, the chain stops.
                        traceNextHop();
                    }
                }

                @Override
                public void onResponse(String response) {
                    onComplete(response);
                }
            });
            route.start();
        }
    }

    @Override
    protected void execute() {
        if (isFinished()) {
            return;
        }
        traceNextHop();
    }
}

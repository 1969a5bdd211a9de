package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.MtrRunner;

public class MtrTask extends DiagnosticTask {

    private final ScanConfig config;

    public MtrTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config) {
        super(context, session, "MTRTask");
        this.config = config;
    }

    @Override
    protected void execute() {
        // Runs to the configured hostname, limited to the traceroute max hops. The result handed
        // to the callback is reported, then the task finishes.
        MtrRunner runner = new MtrRunner(config.getHostname(), config.getTracerouteMaxHops(), new GarnoLixCallback<MtrRunner.MtrResult>() {
            public void onComplete(MtrRunner.MtrResult result) {
                getReporter().reportMtrResult(result);
                finish(true);
            }

            @Override
            public void onResponse(MtrRunner.MtrResult response) {
                onComplete(response);
            }
        });
        runner.start();
    }
}

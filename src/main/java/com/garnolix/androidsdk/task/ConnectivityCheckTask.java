package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.ConnectivityChecker;

import java.util.List;

public class ConnectivityCheckTask extends DiagnosticTask {

    ScanConfig config;
    Context context;
    ConnectivityChecker checker;

    /**
     * Constructor
     *
     * @param context   android context
     * @param session   scan session
     * @param config    scan configuration
     */
    public ConnectivityCheckTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config) {
        super(context, session, "ConnectivityCheckTask");
        this.config = config;
        this.context = context;
    }

    /**
     * Synchronized, with the finished check, so a task that is already finished never starts a
     * checker.
     */
    @Override
    protected synchronized void execute() {
        if (isFinished()) {
            return;
        }
        // onResponse forwards to onComplete. The results are reported first, then the task
        // finishes successfully whatever they contain.
        checker = new ConnectivityChecker(context, config, new GarnoLixCallback<List<ConnectivityChecker.ConnectivityResult>>() {
            public void onComplete(List<ConnectivityChecker.ConnectivityResult> result) {
                AppLog.debug("ConnectivityTask", "complete: " + result.size());
                getReporter().reportConnectivityResults(result);
                finish(true);
            }

            @Override
            public void onResponse(List<ConnectivityChecker.ConnectivityResult> response) {
                onComplete(response);
            }
        });
        checker.start();
    }

}

/*
 * Runs one SpeedTester bounded by the configured maximum time, adds its result to the session and
 * finishes. execute and the callback both lock the task, so a stop that happens before the
 * callback runs is seen there. In that case the result is dropped and finish is not called.
 */
package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.SpeedTester;

public class SpeedTestTask extends DiagnosticTask {
    private ScanConfig settings;

    public SpeedTestTask(Context context, ScanSession sdkSession,
                         @NonNull ScanConfig settings) {
        super(context, sdkSession, "SpeedTestTask");
        this.settings = settings;
    }

    @Override
    protected synchronized void execute() {
        if (!isStopped()) {
            SpeedTester speedTester = new SpeedTester(this.settings.getSpeedTestMaxTimeMillis(),
                    new GarnoLixCallback<SpeedTester.SpeedResult>() {
                        @Override
                        public void onResponse(SpeedTester.SpeedResult result) {
                            synchronized (SpeedTestTask.this) {
                                if (!isStopped()) {
                                    // A null result still finishes the task successfully, with no
                                    // speed entry added.
                                    if (result != null) {
                                        getSession().addSpeedResult(result);
                                    }
                                    finish(true);
                                }
                            }
                        }
                    });

            speedTester.start();
        }
    }
}

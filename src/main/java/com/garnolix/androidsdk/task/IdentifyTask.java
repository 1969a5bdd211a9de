package com.garnolix.androidsdk.task;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;

public class IdentifyTask extends DiagnosticTask {

    private final String host;
    private final int port;

    public IdentifyTask(Context context, ScanSession session, String host, int port) {
        super(context, session, "IdentifyTask");
        this.host = host;
        this.port = port;
    }

    @Override
    public void execute() {
        // The task outcome is the Boolean the reporter hands back, and finish runs on whatever
        // thread delivers that callback.
        getReporter().identify(host, port, new GarnoLixCallback<Boolean>() {
            public void onComplete(Boolean result) {
                finish(result);
            }

            @Override
            public void onResponse(Boolean response) {
                onComplete(response);
            }
        });
    }
}

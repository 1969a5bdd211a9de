package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.RouterHttpClient;

/**
 * Fetches the router's web page over HTTP, trying port 80 first and then port 8080.
 */
public class RouterHttpTask extends DiagnosticTask {

    @NonNull
    private final String routerIp;
    /**
     * Counts the ports tried: 1 means port 80, 2 means 8080, and anything higher ends the task.
     */
    private int attempts = 0;

    @NonNull
    RouterHttpClient httpClient;

    public RouterHttpTask(@NonNull Context context, @NonNull ScanSession session, @NonNull String routerIp) {
        super(context, session, "RouterHTTPTask");
        this.routerIp = routerIp;
        httpClient = new RouterHttpClient(context);
    }

    /**
     * Synchronized and guarded by isFinished, because it is re-entered from the fetch callback. No
     * further attempt starts after the task has finished.
     */
    private synchronized void tryNextPort() {

        if (isFinished()) {
            return;
        }

        attempts++;
        //try the default HTTP ports in turn
        int port;
        switch (attempts) {
            case 1:
                port = 80;
                break;
            case 2:
                port = 8080;
                break;
            default:
                port = 0;
                break;
        }
        // Port 0 means both ports failed. The task still finishes with true, reporting nothing.
        if (port == 0) {
            finish(true);
        } else {
            boolean useHttps = false;
            final StringBuilder url = new StringBuilder();
            url.append(useHttps ? "https://" : "http://");
            url.append(routerIp);
            url.append(":");
            url.append(port);
            httpClient.fetch(url.toString(), new GarnoLixCallback<RouterHttpClient.RouterInfo>() {
                public void onComplete(RouterHttpClient.RouterInfo result) {
                    if (!isFinished()) {
                        // A null result counts as a failure on this port and moves on to the next
                        // one.
                        if (result == null) {
                            AppLog.verbose("RouterHTTPTask", "Fail on", url.toString());
                            tryNextPort();
                        } else {
                            AppLog.verbose("RouterHTTPTask", "Success on", url.toString());
                            getReporter().reportRouterHttp(result);
                            finish(true);
                        }
                    }
                }

                @Override
                public void onResponse(RouterHttpClient.RouterInfo response) {
                    onComplete(response);
                }
            });
        }
    }

    @Override
    protected void execute() {
        tryNextPort();
    }
}

/*
 * Checks each configured UDP port in turn: it asks the session to open the port and, given an IP
 * back, tests it with UdpPortTester, adding a UdpPortResult for each attempt. Failed ports are
 * appended to the queue and retried until the queue empties or a deadline timer sets stopped.
 * Unlike the TCP check there is no delay: each callback calls checkNextPort directly. As a result,
 * a port that keeps failing is retried back-to-back until the deadline.
 */
package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.UdpPortTester;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpPortCheckTask extends DiagnosticTask {
    private final ScanConfig settings;
    /**
     * Taken from the front; failed ports are re-added at the back, behind ports not yet tried.
     */
    private ArrayList<Integer> pendingPorts = new ArrayList<>();
    /**
     * Written on the deadline timer's thread, hence volatile; it stops retries but is not
     * isStopped.
     */
    private volatile boolean stopped = false;
    private final ScanSession sdkSession;

    public UdpPortCheckTask(@NonNull Context context, @NonNull ScanSession sdkSession, @NonNull ScanConfig settings) {
        super(context, sdkSession, "UDPPortCheckTask");
        this.sdkSession = sdkSession;
        this.settings = settings;

    }

    @Override
    protected void execute() {
        if (!isStopped()) {
            // With no ports the task finishes without starting the deadline timer.
            if (this.settings.getUdpPorts().size() == 0) {
                finish(true);
            } else {
                pendingPorts.addAll(this.settings.getUdpPorts());

                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        stopped = true;
                    }
                }, this.settings.getUdpPortCheckMaxTimeMillis());

                checkNextPort();
            }
        }
    }

    /**
     * Finishes when no ports remain or the deadline has passed; otherwise it opens the next port,
     * and the result callbacks call this method again.
     */
    protected void checkNextPort() {
        if (!isStopped()) {
            if (this.pendingPorts.size() == 0
                    || stopped) {
                finish(true);
            } else {
                final int port = this.pendingPorts.remove(0);
                AppLog.debug("UDPPortCheckTask", "Requesting to open: " + port);

                getSession().openUdpPort(port, new GarnoLixCallback<List<Object>>() {
                    @Override
                    public void onResponse(List<Object> list) {
                        // A null first element marks success, and the second element is the IP
                        // string to test.
                        if (list.size() > 1 && list.get(0) == null) {
                            final String ip = (String) list.get(1);
                            AppLog.debug("UDPPortCheckTask", "Successfully opened port: " + port + " testing now");

                            new UdpPortTester(ip, port, 0, new UdpPortTester.UdpPortListener() {
                                @Override
                                public void onResult(boolean canCommunicate) {
                                    // A result is stored for every attempt, so retried ports yield
                                    // several entries.
                                    getSession().addUdpResult(new UdpPortResult(port, canCommunicate));
                                    // Once the deadline has passed a failing port is not
                                    // re-queued, and the following call finishes the task.
                                    if (!canCommunicate && !stopped) {
                                        AppLog.debug("UDPPortCheckTask", "Failed to communicate to port: " + port + " retrying");
                                        pendingPorts.add(port);
                                    } else {
                                        AppLog.debug("UDPPortCheckTask", "Success on port: " + port);
                                    }
                                    checkNextPort();
                                }
                            });
                        } else {
                            if (!stopped) {
                                AppLog.debug("UDPPortCheckTask", "Failed to open port: " + port + " retrying it");
                                pendingPorts.add(port);
                            } else {
                                AppLog.debug("UDPPortCheckTask", "Failed to open port: " + port + " NOT GOING TO retry it");
                            }
                            // The next port is requested at once, with no wait between attempts.
                            checkNextPort();
                        }
                    }
                });
            }
        }
    }

    public class UdpPortResult {

        int port;
        boolean canCommunicate;

        UdpPortResult(int port, boolean canCommunicate) {
            this.port = port;
            this.canCommunicate = canCommunicate;
        }

        /**
         * Produces keys port and canCommunicate; a JSONException is printed and the object
         * returned as filled so far.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("port", this.port);
                object.put("canCommunicate", this.canCommunicate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }
}

/*
 * Checks each configured TCP port in turn: it asks the session to open the port and then, given an
 * IP back, probes it with SocketClient. Each attempt adds a TcpPortResult with whether the port
 * opened and whether it could communicate. Ports that fail go to the back of the queue and are
 * retried until the queue is empty or a deadline timer sets stopped. The same Timer runs that
 * deadline and every delayed checkNextPort call, and it is cancelled when the task finishes.
 */
package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.SocketClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpPortCheckTask extends DiagnosticTask {
    private final ScanConfig settings;
    /**
     * Ports are taken from the front and failed ones appended at the back, so untried ports go
     * before retries.
     */
    private ArrayList<Integer> pendingPorts = new ArrayList<>();
    /**
     * Set by the deadline timer, apart from isStopped; it only ends the retry loop. It is volatile
     * because the timer thread writes it.
     */
    private volatile boolean stopped = false;
    private final ScanSession sdkSession;
    /**
     * Runs the deadline and the delayed checks; cancelled when the task finishes, which ends its
     * thread.
     */
    private Timer timer;

    public TcpPortCheckTask(@NonNull Context context, @NonNull ScanSession sdkSession, @NonNull ScanConfig settings) {
        super(context, sdkSession, "TCPPortCheckTask");
        this.sdkSession = sdkSession;
        this.settings = settings;
    }

    @Override
    protected void execute() {
        if (!isStopped()) {
            // With no ports the task finishes at once, and no timer is created.
            if (this.settings.getTcpPorts().size() == 0) {
                finish(true);
            } else {
                pendingPorts.addAll(this.settings.getTcpPorts());

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        stopped = true;
                    }
                }, this.settings.getTcpPortCheckMaxTimeMillis());

                // The first check runs on the calling thread; later checks run on the timer
                // thread.
                checkNextPort();
            }
        }
    }

    /**
     * Ends the task when the queue is empty or the deadline has passed; otherwise it opens the
     * next port and schedules the following check from the callbacks.
     */
    protected void checkNextPort() {
        if (!isStopped()) {
            if (this.pendingPorts.size() == 0
                    || stopped) {
                // timer is non-null here because this branch is reached only after execute created
                // it; cancelling also ends its thread.
                timer.cancel();
                finish(true);
            } else {
                final int port = this.pendingPorts.remove(0);

                AppLog.debug("TCPPortCheckTask", "Requesting to open: " + port);

                getSession().openTcpPort(port, new GarnoLixCallback<List<Object>>() {
                    @Override
                    public void onResponse(List<Object> list) {
                        // A null first element counts as success, and the second element is read
                        // as the IP string to connect to.
                        if (list.size() > 1 && list.get(0) == null) {
                            final String ip = (String) list.get(1);
                            AppLog.debug("TCPPortCheckTask", "Successfully opened port: " + port + " testing now");

                            new SocketClient(ip, port, new SocketClient.CloseListener() {
                                @Override
                                public void onClosed(boolean open, boolean connected) {
                                    // Zero delay means the next port is checked at once on the
                                    // timer thread after a success.
                                    int retryDelay = 0;
                                    getSession().addTcpResult(new TcpPortResult(port, open, connected));
                                    // Every attempt records a result, so a port that is retried
                                    // can appear several times in the session.
                                    if (!connected && !stopped) {
                                        AppLog.debug("TCPPortCheckTask", "Failed to communicate to port: " + port + " retrying in 5 seconds");
                                        pendingPorts.add(port);
                                        retryDelay = 1000 * 5;
                                    } else {
                                        AppLog.debug("TCPPortCheckTask", "Success on port: " + port);
                                    }
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            checkNextPort();
                                        }
                                    }, retryDelay);
                                }
                            });
                        } else {
                            // Past the deadline the port is dropped; the check scheduled below
                            // then sees stopped and finishes the task.
                            if (!stopped) {
                                AppLog.debug("TCPPortCheckTask", "Failed to open port: " + port + " retrying it");
                                pendingPorts.add(port);
                            } else {
                                AppLog.debug("TCPPortCheckTask", "Failed to open port: " + port + " NOT GOING TO retry it");
                            }
                            // The five-second wait applies even when the port is not re-queued.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    checkNextPort();
                                }
                            }, 1000 * 5);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the outcome of one probe attempt and is added to the session as soon as the probe
     * closes.
     */
    public class TcpPortResult {

        int port;
        boolean canOpen;
        boolean canCommunicate;

        TcpPortResult(int port, boolean canOpen, boolean canCommunicate) {
            this.port = port;
            this.canOpen = canOpen;
            this.canCommunicate = canCommunicate;
        }

        /**
         * Produces keys port, canOpen and canCommunicate; on JSONException the trace is printed
         * and the partly filled object returned.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("port", this.port);
                object.put("canOpen", this.canOpen);
                object.put("canCommunicate", this.canCommunicate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }
}

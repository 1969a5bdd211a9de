/*
 * Measures how long a UDP session stays usable: the session opens a UDP endpoint, and
 * UdpSessionCheck probes it at a list of check times. Each probe's outcome is added to the session
 * together with maxTimeout. The task ends when the checker reports it is done, or after
 * failureThreshold failed checks in a row; the finished flag lets endUdpSessionCheck and finish
 * run only once. If opening the session fails, scheduleChecks runs again after five seconds.
 */
package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.UdpSessionCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UdpSessionTimeoutTask extends DiagnosticTask {
    private final ScanConfig settings;
    private UdpSessionCheck session;
    private int checkCount = 0;
    /**
     * Counts consecutive failed checks; any success resets it to zero.
     */
    private int failureCount = 0;
    /**
     * Shared by onFinished and onCheck so the session end and finish happen once, whichever path
     * comes first.
     */
    private boolean finished = false;

    /**
     * A step of 1 keeps every value below phaseLimit; from phaseLimit up to maxTimeout only
     * multiples of checkModulus are kept.
     */
    private static int intervalStep = 1;
    private static int checkModulus = 10;
    private static int phaseLimit = 60;
    private static int maxTimeout = 180;
    private static int failureThreshold = 20;

    public UdpSessionTimeoutTask(@NonNull Context context, @NonNull ScanSession sdkSession, @NonNull ScanConfig settings) {
        super(context, sdkSession, "UDPSessionTimeoutCheckTask");
        this.settings = settings;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // session is null until opening succeeds, so a stop before then has no checker to end.
        if (this.session != null) {
            session.stop();
        }
    }

    @Override
    protected void execute() {
        scheduleChecks();
    }

    protected void scheduleChecks() {
        if (!isStopped()) {
            // every second for the first minute, then every ten seconds
            final ArrayList<Integer> checkTimes = new ArrayList<>();
            // With the values below, this gives 0 to 59 (60 entries) and then 60, 70, and so on up
            // to 180 (13 entries), 73 check times in all.
            for (int i = 0; i <= maxTimeout; i++) {
                if (i < phaseLimit && (i % intervalStep) == 0) {
                    checkTimes.add(i);
                } else if ((i % checkModulus) == 0) {
                    checkTimes.add(i);
                }
            }

            getSession().openUdpSession(new GarnoLixCallback<List<Object>>() {
                @Override
                public void onResponse(List<Object> list) {
                    // Success needs three elements: a null first element, the IP string and the
                    // port as an Integer.
                    if (list.size() > 2 && list.get(0) == null) {
                        final String ip = (String) list.get(1);
                        final int port = (int) list.get(2);
                        session = new UdpSessionCheck(ip, port, checkTimes, new UdpSessionCheck.UdpSessionListener() {
                            @Override
                            public void onFinished() {
                                synchronized (UdpSessionTimeoutTask.this) {
                                    if (!finished) {
                                        finished = true;
                                        getSession().endUdpSessionCheck();
                                        finish(true);
                                    }
                                }
                            }

                            @Override
                            public void onCheck(int timeout, boolean success) {
                                getSession().addUdpSessionResult(port, timeout, success, maxTimeout);
                                if (!success) {
                                    failureCount++;

                                    // Equality means the task ends exactly when the twentieth
                                    // failure in a row arrives, and only once.
                                    if (failureCount == failureThreshold && !finished) {
                                        finished = true;
                                        getSession().endUdpSessionCheck();
                                        finish(true);
                                    }
                                } else {
                                    failureCount = 0;
                                }
                            }
                        });
                    } else {
                        // Each failed attempt to open the session creates a new Timer for the
                        // five-second retry.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                scheduleChecks();
                            }
                        }, 1000 * 5);
                    }
                }
            });
        }
    }
}

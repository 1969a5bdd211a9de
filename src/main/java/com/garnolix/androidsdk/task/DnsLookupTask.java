package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Runs a normal DNS Lookup query
 */
public class DnsLookupTask extends DiagnosticTask {

    @NonNull
    private final ScanConfig config;

    public DnsLookupTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config) {
        super(context, session, "DNSLookupTask");
        this.config = config;
    }

    @Override
    protected void execute() {
        if (isFinished()) {
            return;
        }

        // Without a hostname the task finishes successfully and reports nothing.
        if (config.getHostname() == null) {
            //If we don't have a hostname, we can't do lookups
            finish(true);
            return;
        }

        // The query runs on its own thread so execute returns at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;

                Record[] answers;
                StringBuilder sb = new StringBuilder();
                sb.append(config.getHostname());
                // The report starts with a header line, e.g. "example.com\tIN\tA", followed by one
                // line per answer.
                sb.append("\tIN\tA\n");
                try {

                    answers = new Lookup(config.getHostname(), Type.A).run();

                    // Both a null and an empty answer count as success and report "No records
                    // found".
                    if (answers == null || answers.length == 0) {
                        sb.append("No records found");
                        success = true;
                    } else {

                        for (int i = 0; i < answers.length; i++) {
                            sb.append(((ARecord) answers[i]).toString());
                            sb.append("\n");
                        }
                        success = true;
                    }

                    getReporter().reportDnsLookup(sb.toString());

                } catch (TextParseException e) {
                    e.printStackTrace();
                }

                // If TextParseException is thrown, nothing is reported and success stays false.
                finish(success);

            }
        });
        thread.start();
    }
}

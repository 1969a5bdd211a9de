package com.garnolix.androidsdk.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostic.DiagnosticTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Queries a configured DNS server for name resolution
 */
public class DnsQueryTask extends DiagnosticTask {

    @NonNull
    private final ScanConfig config;

    public DnsQueryTask(@NonNull Context context, @NonNull ScanSession session, @NonNull ScanConfig config) {
        super(context, session, "DNSQueryTask");
        this.config = config;
    }

    @Override
    protected void execute() {
        if (isFinished()) {
            return;
        }

        // The query runs on its own thread so execute returns at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Carries the configured server, name and expected result next to the
                    // addresses actually returned. No comparison is made here.
                    QueryResult result = new QueryResult();
                    result.server = config.getDnsServer();
                    result.expectedResult = config.getDnsExpectedResult();
                    result.urlToResolve = config.getDnsUrlToResolve();
                    result.actualResults = new ArrayList<>();

                    SimpleResolver resolver = new SimpleResolver(config.getDnsServer());
                    // The configured server is resolved through InetAddress, so an unresolvable
                    // server name throws UnknownHostException and nothing is reported.
                    resolver.setAddress(InetAddress.getByName(config.getDnsServer()));
                    Lookup lookup = new Lookup(config.getDnsUrlToResolve(), Type.A);
                    lookup.setResolver(resolver);
                    Record[] records = lookup.run();
                    // With no records, actualResults stays an empty list and is still reported.
                    if (records != null && records.length > 0) {
                        for (int i = 0; i < records.length; ++i) {
                            String ip = ((ARecord) records[i]).getAddress().getHostAddress();
                            result.actualResults.add(ip);
                        }
                    }

                    getReporter().reportDnsQuery(result);

                } catch (TextParseException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                // Finishes with true even when an exception skipped the report.
                finish(true);
            }
        });
        thread.start();

    }
    /**
     * The fields are package-private and filled only by the task.
     */
    public class QueryResult {
        String server;
        String urlToResolve;
        String expectedResult;
        ArrayList<String> actualResults;
        /**
         * actualResults must be set before this is called, or the loop throws
         * NullPointerException. On JSONException the partly filled object is returned.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("server", server);
                object.put("urlToResolve", urlToResolve);
                object.put("expectedResult", expectedResult);
                JSONArray actualResults = new JSONArray();
                for (String address : this.actualResults) {
                    actualResults.put(address);
                }
                object.put("actualResults", actualResults);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }
}

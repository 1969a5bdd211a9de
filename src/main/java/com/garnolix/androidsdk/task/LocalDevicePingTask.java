/*
 * Matches hosts found by the SSDP, NSD and HTTP discovery tasks against the configured device
 * profiles and requests one URL per host and profile, one request at a time. execute fills
 * pingCache as host to profile key to profile. It then derives the URL queue, the retry list, and
 * each URL's headers, body and profile keys. drainQueue sends the head of the queue and is called
 * again from that request's response or error listener, so the next request starts only after the
 * previous one completes. When the queue empties, retry URLs get one more pass after sixty
 * seconds; then the Volley queue is stopped and the task finishes.
 */
package com.garnolix.androidsdk.task;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.config.DeviceProfile;
import com.garnolix.androidsdk.config.ScanConfig;
import com.garnolix.androidsdk.config.ScanSession;
import com.garnolix.androidsdk.diagnostics.DiagnosticTask;
import com.garnolix.androidsdk.tools.AppLog;
import com.garnolix.androidsdk.tools.DevicePingList;
import com.garnolix.androidsdk.tools.ExtraDeviceList;
import com.garnolix.androidsdk.tools.SsdpQuery;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalDevicePingTask extends DiagnosticTask {
    private final ScanConfig settings;
    private final NsdTask nsdTask;
    private final SsdpQueryTask ssdpTask;
    private final HttpDeviceDiscoveryTask httpTask;

    private final ArrayList<String> pendingUrls = new ArrayList<>();
    private final ArrayList<String> pendingRetryUrls = new ArrayList<>();
    /**
     * Maps each request URL to the profile-map keys that produced it; several keys share one URL
     * when their profiles give the same prefix, port and path on the same host.
     */
    private final Map<String, Set<String>> portsByUrl = new HashMap<>();
    /**
     * Headers per URL; when several profiles build the same URL, the last one written in execute
     * replaces the others.
     */
    private final Map<String, Map<String, String>> headersByUrl = new HashMap();
    /**
     * Holds an entry only for profiles with a non-null body; drainQueue sends POST for exactly
     * these URLs.
     */
    private final Map<String, String> bodyByUrl = new HashMap();

    private final ScanSession sdkSession;
    /**
     * Filled only in execute; a host reported by several discovery tasks collects the profiles
     * from each of them here.
     */
    Map<String, Map<String, DeviceProfile>> pingCache = new HashMap<>();
    private final RequestQueue requestQueue;
    private final Context context;

    public LocalDevicePingTask(@NonNull Context context, @NonNull ScanSession sdkSession, @NonNull ScanConfig settings,
                               @Nullable SsdpQueryTask ssdpTask, @Nullable NsdTask nsdTask, @Nullable HttpDeviceDiscoveryTask httpTask) {
        super(context, sdkSession, "LocalDevicePingBlasterTask");
        this.context = context;
        this.sdkSession = sdkSession;
        this.settings = settings;
        this.ssdpTask = ssdpTask;
        this.nsdTask = nsdTask;
        this.httpTask = httpTask;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    protected void execute() {
        AppLog.debug("StatusObjectFetchTask", "onConnected");
        //fetch host infos
        if (ssdpTask != null) {
            for (SsdpQuery.SsdpDevice ssdpDevice : ssdpTask.getResults()) {
                // Only SSDP devices whose search target matches at least one profile reach the
                // cache.
                Map<String, DeviceProfile> profileMap = settings.getDeviceProfiles().matchSsdpFilter(ssdpDevice.searchTarget);
                if (profileMap.size() > 0) {
                    URL url = null;
                    try {
                        // The host part of the device URL becomes the cache key; a malformed URL
                        // skips only that device.
                        url = new URL(ssdpDevice.url);
                        Map<String, DeviceProfile> hostMap = pingCache.get(url.getHost());
                        if (hostMap == null) {
                            hostMap = new HashMap();
                            pingCache.put(url.getHost(), hostMap);
                        }
                        // putAll merges with profiles already cached for this host, and a repeated
                        // key replaces the earlier profile.
                        hostMap.putAll(profileMap);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        if (nsdTask != null) {
            for (DevicePingList.DevicePingEntry nsdDevice : nsdTask.getServices()) {
                Map<String, DeviceProfile> profileMap = settings.getDeviceProfiles().matchNsdFilter(nsdDevice.serviceType);
                if (profileMap.size() > 0) {
                    Map<String, DeviceProfile> hostMap = pingCache.get(nsdDevice.host);
                    if (hostMap == null) {
                        hostMap = new HashMap();
                        pingCache.put(nsdDevice.host, hostMap);
                    }
                    hostMap.putAll(profileMap);

                }
            }
        }

        if (httpTask != null) {
            List<ExtraDeviceList.DiscoveredDevice> results = httpTask.getResults();
            // HTTP-discovered hosts get every enabled profile, with no filter; when none are
            // enabled these hosts are skipped.
            Map<String, DeviceProfile> profileMap = settings.getDeviceProfiles().getEnabledProfiles();
            if (profileMap.size() > 0) {
                for (ExtraDeviceList.DiscoveredDevice discoveredDevice : results) {
                    Map<String, DeviceProfile> hostMap = pingCache.get(discoveredDevice.host);
                    if (hostMap == null) {
                        hostMap = new HashMap();
                        pingCache.put(discoveredDevice.host, hostMap);
                    }
                    hostMap.putAll(profileMap);
                }
            }
        }

        // Sets drop duplicate URLs before queuing, so each distinct URL is requested once per
        // pass.
        final Set<String> urls = new HashSet<>();
        final Set<String> retryUrls = new HashSet<>();

        for (String host : pingCache.keySet()) {
            Map<String, DeviceProfile> hostProfiles = pingCache.get(host);
            for (String ssdpUrl : hostProfiles.keySet()) {
                DeviceProfile profile = hostProfiles.get(ssdpUrl);
                String url = String.format("%s%s:%s%s",
                        ((profile.prefix != null) ? profile.prefix : "http://"),
                        host,
                        (profile.port != null && !profile.port.equalsIgnoreCase("") ? profile.port : "80"),
                        (profile.path != null ? profile.path : ""));
                urls.add(url);
                // A URL is retried only when retries are enabled globally and its profile also
                // asks for one.
                if (settings.isStatusObjectFetchRetryEnabled() && profile.retryAfter60Seconds) {
                    retryUrls.add(url);
                }
                Set<String> urlMap = portsByUrl.get(url);
                if (urlMap == null) {
                    urlMap = new HashSet<>();
                    portsByUrl.put(url, urlMap);
                }

                Map<String, String> headers = new HashMap<>();
                // Copied into a new map, so later changes made for the request do not reach the
                // profile's own headers.
                headers.putAll(profile.headers);
                headersByUrl.put(url, headers);

                if (profile.body != null) {
                    bodyByUrl.put(url, profile.body);
                }
                urlMap.add(ssdpUrl);
            }
        }

        // HashSet iteration order is unspecified, so the order in which URLs are requested is
        // arbitrary.
        pendingUrls.addAll(urls);
        pendingRetryUrls.addAll(retryUrls);

        drainQueue();
    }

    /**
     * Sends one queued URL, or, when the queue is empty, schedules the single retry pass or ends
     * the task. It runs once from execute and then again from each request's response or error
     * listener.
     */
    void drainQueue() {
        if (pendingUrls.size() == 0) {
            if (pendingRetryUrls.size() > 0) {
                // retry URLs get one more pass after a minute
                pendingUrls.addAll(pendingRetryUrls);
                // Clearing the list means the next time the queue empties, the task ends instead
                // of looping.
                pendingRetryUrls.clear();

                // The Handler posts to the Looper of the calling thread; Volley delivers listener
                // callbacks on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drainQueue();
                    }
                }, 1000 * 60);
            } else {
                // Ends the queue's dispatcher threads
                requestQueue.stop();
                finish(true);
            }
        } else {
            final String url = pendingUrls.get(0);
            pendingUrls.remove(0);

            Map<String, String> headers = new HashMap<>();
            // execute stores a header map for every URL it queues, so this lookup always finds
            // one.
            headers.putAll(headersByUrl.get(url));

            final String body = bodyByUrl.get(url);
            // POST when a body is configured, GET otherwise
            int requestType = Request.Method.GET;
            if (body != null) {
                requestType = Request.Method.POST;
                // The length of the UTF-8 bytes that getBody sends
                headers.put("Content-Length",
                        new Integer(body.getBytes(Charset.forName("utf-8")).length)
                                .toString());
            }
            // A final copy so the anonymous request below can read the headers in getHeaders.
            final Map<String, String> finalHeaders = headers;
            StringRequest request = new StringRequest(requestType, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    AppLog.debug("StatusObjectFetchTask", "Hit for: " + url);
                    // Holding the task's monitor serialises this callback's session writes and
                    // drainQueue with the error path.
                    synchronized (LocalDevicePingTask.this) {

                        AppLog.logValue("StatusObjectFetchTask", "response", s);

                        // One response is stored per profile key that shares this URL, with the
                        // same body each time.
                        for (String ssdpUrl : portsByUrl.get(url)) {
                            getSession().addHttpResponse(ssdpUrl, s, url);
                        }

                        drainQueue();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AppLog.debug("StatusObjectFetchTask", "Error for: " + url);
                    synchronized (LocalDevicePingTask.this) {
                        // A failed URL is not re-queued here; only the retry list brings it back.
                        drainQueue();
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    byte[] requestBody = null;
                    try {
                        if (body != null) {
                            requestBody = body.getBytes("utf-8");
                        }
                    } catch (UnsupportedEncodingException uee) {
                    }
                    return requestBody;
                }

                @Override
                public Map<String, String> getHeaders()
                        throws AuthFailureError {
                    // Volley's default headers are merged first, so a profile header with the same
                    // name overrides them.
                    Map<String, String> localHeaders = new HashMap<>(super.getHeaders());
                    localHeaders.putAll(finalHeaders);
                    return localHeaders;
                }
            };

            // Ten-second timeout with zero retries, so each URL gets a single attempt before the
            // error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
            requestQueue.add(request);
        }
    }
}

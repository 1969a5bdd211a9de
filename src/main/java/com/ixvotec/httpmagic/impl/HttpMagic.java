/*
 * Sends JSON requests over HttpURLConnection and returns the reply as a JSONObject, or null on any
 * failure. The sync calls and the async call all go through request, which builds the URL, writes
 * any POST body, checks the status and parses the reply. A Connection is attached during the
 * request so that cancel can close it. The async call runs request on its own thread, then waits
 * on a latch that the caller's thread releases just before returning.
 */
package com.ixvotec.httpmagic.impl;

import com.ixvotec.httpmagic.HttpMethod;
import com.ixvotec.httpmagic.IHttpConnection;
import com.ixvotec.httpmagic.IHttpMagic;
import com.ixvotec.utils.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON over HttpURLConnection. A refused connection, a timeout, a status other than 2xx or a reply
 * that is not a JSON object all give null.
 */
public class HttpMagic implements IHttpMagic {

    /**
     * The read timeout is long enough for a desktop that waits for its user, as pairing does.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * Five minutes: 1000 ms × 60 × 5 = 300000 ms.
     */
    public static final int DEFAULT_READ_TIMEOUT = 1000 * 60 * 5;

    public HttpMagic() {
    }

    @Override
    public JSONObject requestObjectSync(HttpMethod method, String url, JSONObject args) {
        return requestObjectSync(method, url, args, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    @Override
    public JSONObject requestObjectSync(HttpMethod method, String url, JSONObject args, int connectTimeout, int readTimeout) {
        return request(method, url, args, connectTimeout, readTimeout, new Connection());
    }

    @Override
    public IHttpConnection requestObjectAsync(final HttpMethod method, final String url, final JSONObject args,
            final Callback<JSONObject> callback) {
        final Connection connection = new Connection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = request(method, url, args, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, connection);
                try {
                    // If the thread is interrupted while waiting, the result is dropped and the
                    // callback is skipped.
                    connection.mReturned.await();
                } catch (InterruptedException e) {
                    return;
                }
                // The flag is checked after the request ends, so a cancel that arrives after the
                // reply still suppresses the callback.
                if (callback != null && !connection.mIsCancelled) {
                    callback.onResult(result);
                }
            }
        }).start();
        connection.mReturned.countDown();
        return connection;
    }

    private JSONObject request(HttpMethod method, String url, JSONObject args, int connectTimeout, int readTimeout,
            Connection connection) {
        HttpURLConnection http = null;
        try {
            if (method == HttpMethod.GET && args != null && args.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + toQuery(args);
            }
            http = (HttpURLConnection) new URL(url).openConnection();
            // attach throws IOException if cancel has already run, which falls into the catch and
            // gives null before any connection is made.
            connection.attach(http);
            http.setConnectTimeout(connectTimeout);
            http.setReadTimeout(readTimeout);
            http.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                OutputStream out = http.getOutputStream();
                out.write((args == null ? "{}" : args.toString()).getBytes("UTF-8"));
                out.close();
            }
            // Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 302 / 100 = 3
            // gives null.
            if (http.getResponseCode() / 100 != 2) {
                return null;
            }
            return new JSONObject(read(http.getInputStream()));
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }

    private static String toQuery(JSONObject args) throws IOException {
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = args.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are URL-encoded. String.valueOf turns a nested JSONObject value into
            // its JSON text.
            query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(args.opt(key)), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Cancelling closes the connection, which ends a request that waits for its reply.
     */
    private static class Connection implements IHttpConnection {
        /**
         * The thread that called requestObjectAsync counts this down once, and the request thread
         * waits on it before calling the callback.
         */
        final CountDownLatch mReturned = new CountDownLatch(1);
        volatile boolean mIsCancelled;
        /**
         * attach sets this under the same lock as cancel. A cancel therefore either sees the field
         * and disconnects, or comes first and makes attach throw.
         */
        HttpURLConnection mHttp;

        synchronized void attach(HttpURLConnection http) throws IOException {
            if (mIsCancelled) {
                throw new IOException("cancelled");
            }
            mHttp = http;
        }

        @Override
        public synchronized void cancel() {
            mIsCancelled = true;
            if (mHttp != null) {
                mHttp.disconnect();
            }
        }
    }
}

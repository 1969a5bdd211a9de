package com.garnolix.androidsdk.client.http;

import com.garnolix.androidsdk.helpers.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's HTTP API, at its base URL.
 */
public class HttpApi {

    private final String mBaseUrl;

    public HttpApi(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * POSTs {"clientId","caught","stackTrace"} to /client-exception, on a thread of its own.
     */
    public void postClientException(final UUID clientId, final boolean caught, final String stackTrace) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = new JSONObject().put("clientId", String.valueOf(clientId)).put("caught", caught)
                            .put("stackTrace", stackTrace).toString().getBytes(StandardCharsets.UTF_8);
                    HttpURLConnection http = (HttpURLConnection) new URL(mBaseUrl + "/client-exception").openConnection();
                    http.setRequestMethod("POST");
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = http.getOutputStream();
                    out.write(body);
                    out.close();
                    http.getResponseCode();
                    http.disconnect();
                } catch (IOException | JSONException e) {
                    Logger.log("GarnoLix:HttpApi", "postClientException: " + e);
                }
            }
        }).start();
    }
}

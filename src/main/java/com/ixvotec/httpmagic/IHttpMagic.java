package com.ixvotec.httpmagic;

import com.ixvotec.utils.Callback;

import org.json.JSONObject;

/**
 * JSON over HTTP. A failed request, of any kind, gives null.
 */
public interface IHttpMagic {

    public JSONObject requestObjectSync(HttpMethod method, String url, JSONObject args);

    /**
     * The timeouts are in milliseconds.
     */
    public JSONObject requestObjectSync(HttpMethod method, String url, JSONObject args, int connectTimeout, int readTimeout);

    /**
     * The callback, which may be null, runs on another thread once this call has returned.
     */
    public IHttpConnection requestObjectAsync(HttpMethod method, String url, JSONObject args, Callback<JSONObject> callback);
}

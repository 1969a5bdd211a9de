package com.garnolix.androidsdk.client.proxy;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

    private String mInitialLine;
    private String mVersion;
    private int mCode;
    private Map<String, String> mHeaders = new HashMap<>();
    private byte[] body;

    public HttpResponse(byte[] data) {
    }
}

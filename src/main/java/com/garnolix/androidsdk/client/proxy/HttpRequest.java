package com.garnolix.androidsdk.client.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String mInitialLine;
    private String mType;
    private String mUri;
    private String mVersion;
    private Map<String, String> mHeaders = new HashMap<>();
    private boolean mIsComplete;
    private byte[] mBody;

    public HttpRequest(byte[] data) {
        int startPos = 0;
        int i = 0;
        while (i < data.length) {
            if (data[i] != 13 || data[i + 1] != 10) {
                i++;
                continue;
            }
            mInitialLine = new String(data, startPos, i);
            String[] initialParts = mInitialLine.split(" ");
            mType = initialParts[0].toUpperCase();
            mUri = initialParts[1];
            mVersion = initialParts[2].toUpperCase();
            i += 2; //Skip over \r and \n
            startPos = i;

            for (; i < data.length; i++) {
                if (data[i] == 13 && data[i + 1] == 10) {
                    if (startPos < i) {
                        String header = new String(data, startPos, i - startPos);
                        // Split at the first colon only, as a value such as a host's port may hold
                        // more; the spaces around the value are not part of it.
                        String[] headerPieces = header.split(":", 2);
                        mHeaders.put(headerPieces[0], headerPieces[1].trim());
                    }
                    i += 2; //Skip over \r and \n
                    startPos = i;
                    // An empty line ends the headers
                    if (data[i] == 13 && data[i + 1] == 10) {
                        i += 2;
                        startPos = i;
                        String len = getHeader("Content-Length");
                        if (len != null) {
                            int conLen = Integer.parseInt(len, 10);
                            mBody = Arrays.copyOfRange(data, startPos, startPos + conLen);
                            if (startPos + conLen == data.length) {
                                mIsComplete = true;
                            }
                            return;
                        }
                        mIsComplete = true;
                        return;
                    }
                }
            }
            break;
        }
    }

    public boolean hasHeader(String header) {
        return mHeaders.containsKey(header);
    }

    public String getHeader(String header) {
        return mHeaders.get(header);
    }

    public String getType() {
        return mType;
    }

    public String getUri() {
        return mUri;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean isComplete() {
        return mIsComplete;
    }

    public byte[] getBody() {
        return mBody;
    }

    public void setBody(byte[] body) {
        mBody = body;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            buffer.write(mInitialLine.getBytes("utf8"));
            buffer.write((byte) 0x0D);
            buffer.write((byte) 0x0A);

            for (String key : mHeaders.keySet()) {
                buffer.write((key + ": " + mHeaders.get(key) + "\r\n").getBytes("utf8"));
            }
            // The empty line that ends the headers
            buffer.write((byte) 0x0D);
            buffer.write((byte) 0x0A);

            // A request without Content-Length has no body
            if (mBody != null) {
                buffer.write(mBody);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toByteArray();
    }

}

/*
 * Talks to a desktop Keystone service over HTTP. Each public method builds a URL from an ip, a
 * port and a fixed endpoint path, then sends a GET through IHttpMagic carrying keystoneId,
 * KEYSTONE_VERSION and call-specific arguments. The JSON reply becomes a status object, a change
 * set, a flag or a failure reason. Synchronous methods block until the reply and return null or
 * false when it is missing or lacks success true. The Async methods return the IHttpConnection so
 * callers can cancel, and report through a Callback. The three collaborators are set once in the
 * constructor.
 */
package com.ixvotec.keystone.impl;

import android.util.Log;

import com.ixvotec.constants.IConstants;
import com.ixvotec.httpmagic.HttpMethod;
import com.ixvotec.httpmagic.IHttpConnection;
import com.ixvotec.httpmagic.IHttpMagic;
import com.ixvotec.keystone.DesktopStatus;
import com.ixvotec.keystone.IKeystonePipe;
import com.ixvotec.keystone.ISettings;
import com.ixvotec.keystone.MediaChangeSet;
import com.ixvotec.utils.Callback;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per Dagger object graph; it keeps no per-request state, only the three injected
 * collaborators.
 */
@Singleton
public class KeystonePipe extends IKeystonePipe {

    public static final String TAG = "KeystonePipe";
    /**
     * Sent as keystoneVersion in every request by createBaseArgs.
     */
    public static final int KEYSTONE_VERSION = 1;
    /**
     * Connect and read timeouts used only by getStatus; the other calls pass their own literals or
     * use the IHttpMagic overload without timeouts.
     */
    private static final int GET_STATUS_CONNECT_TIMEOUT = 3000;
    private static final int GET_STATUS_READ_TIMEOUT = 10000;

    private static final String ENDPOINT_STATUS = "/status";
    private static final String ENDPOINT_PAIR = "/pair";
    private static final String ENDPOINT_CANCEL_PAIR = "/cancel-pair";
    private static final String ENDPOINT_UNPAIR = "/unpair";
    private static final String ENDPOINT_LIBRARY = "/library";
    private static final String ENDPOINT_JOIN_SESSION = "/join-session";
    private static final String ENDPOINT_LOAD_MEDIA  = "/load-media";
    private static final String ENDPOINT_RESCAN = "/rescan";
    private static final String ENDPOINT_EDIT_FOLDERS = "/edit-folders";


    IHttpMagic mHttpMagic;
    ISettings mSettings;
    IConstants mConstants;

    @Inject
    public KeystonePipe(IHttpMagic httpMagic, ISettings settings, IConstants constants) {
        mHttpMagic = httpMagic;
        mSettings = settings;
        mConstants = constants;
    }


    /**
     * Each URL helper joins scheme, ip, colon, port and path with no encoding or checks, so ip and
     * port must already form a valid host and port; a null ip becomes the text null in the URL.
     */
    private static String getStatusUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_STATUS;
    }

    private static String getPairUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_PAIR;
    }

    private static String getCancelPairUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_CANCEL_PAIR;
    }

    private static String getUnpairUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_UNPAIR;
    }

    private static String getLibraryUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_LIBRARY;
    }

    private static String getJoinSessionUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_JOIN_SESSION;
    }

    private static String getLoadMediaUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_LOAD_MEDIA;
    }

    private static String getRescanUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_RESCAN;
    }

    private static String getEditFoldersUrl(String ip, String port) {
        return "http://" + ip + ":" + port + ENDPOINT_EDIT_FOLDERS;
    }

    /**
     * Returns a DesktopStatus only when the reply has success true; a missing reply, a success
     * field that is absent or false, or any JSON type mismatch yields null. Optional top-level
     * fields are copied only if present, so absent ones keep DesktopStatus's defaults.
     */
    @Override
    public DesktopStatus getStatus(String ip, String port, String subscriptionId, String purchaseToken) {
        String url = getStatusUrl(ip, port);
        JSONObject args = createBaseArgs();
        try {
            args.put("subscriptionId", subscriptionId);
            args.put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            // A failure is only printed; the request is still sent.
            e.printStackTrace();
        }

        JSONObject obj = mHttpMagic.requestObjectSync(HttpMethod.GET, url, args, GET_STATUS_CONNECT_TIMEOUT, GET_STATUS_READ_TIMEOUT);
        DesktopStatus out = new DesktopStatus();

        try {
            // ip is set before the success check, but out is discarded when the check fails.
            out.ip = ip;
            if(obj != null && obj.has("success") && obj.getBoolean("success") == true) {

                if(obj.has("keystoneId")) out.keystoneId = obj.getString("keystoneId");
                if(obj.has("keystoneVersion")) out.keystoneVersion = obj.getInt("keystoneVersion");
                if(obj.has("name")) out.name = obj.getString("name");
                if(obj.has("sessionId")) out.sessionId = obj.getString("sessionId");
                if(obj.has("isPlaying")) out.isPlaying = obj.getBoolean("isPlaying");
                if(obj.has("hasChanges")) out.hasChanges = obj.getBoolean("hasChanges");
                if(obj.has("isScanning")) out.isScanning = obj.getBoolean("isScanning");
                if(obj.has("changeCount")) out.changeCount = obj.getInt("changeCount");
                if(obj.has("isStuck")) out.isStuck = obj.getBoolean("isStuck");
                if(obj.has("isPremium")) out.isPremium = obj.getBoolean("isPremium");

                // scanProgress may be absent or JSON null. When present, all four counters are
                // read with getInt, so a missing one throws and the whole status becomes null.
                if(obj.has("scanProgress") && !obj.isNull("scanProgress")) {
                    JSONObject scanProgress = obj.getJSONObject("scanProgress");
                    out.totalMediaFiles = scanProgress.getInt("totalMediaFiles");
                    out.totalFiles = scanProgress.getInt("totalFiles");
                    out.totalDirectories = scanProgress.getInt("totalDirectories");
                    out.scanTime = scanProgress.getInt("scanTime");
                }

            } else {
                out = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            out = null;
        }

        return out;
    }

    /**
     * Returns null on success, otherwise the server's reason string. A missing reply, a reply with
     * neither success true nor a non-null reason, or a JSONException all give joinSessionUnknown.
     * Connect and read timeouts are both 10000.
     */
    @Override
    public String joinSession(String ip, String port, String sessionId) {
        String endpoint = getJoinSessionUrl(ip, port);
        JSONObject args = createBaseArgs();
        try {
            args.put("sessionId", sessionId);
            JSONObject res = mHttpMagic.requestObjectSync(HttpMethod.GET, endpoint, args, 10000,10000);
            if(res != null && res.has("success") && res.getBoolean("success") == true) {
                return null;
            } else if(res != null && res.has("reason") && !res.isNull("reason")) {
                return res.getString("reason");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "joinSessionUnknown";
    }

    /**
     * Same outcome rules as joinSession, delivered to callback instead of returned, but the
     * fallbacks are JSONException and unknown rather than joinSessionUnknown. The returned
     * connection lets the caller cancel the request, as LoadMediaManager does.
     */
    @Override
    public IHttpConnection joinSessionAsync(String ip, String port, String sessionId, final Callback<String> callback) {
        String endpoint = getJoinSessionUrl(ip, port);
        JSONObject args = createBaseArgs();
        try {
            args.put("sessionId", sessionId);
        } catch (JSONException e) {
        }

        return mHttpMagic.requestObjectAsync(HttpMethod.GET, endpoint, args, new Callback<JSONObject>() {
            @Override
            public void onResult(JSONObject res) {
                try {
                    if(res != null && res.has("success") && res.getBoolean("success") == true) {
                        callback.onResult(null);
                        return;
                    } else if(res != null && res.has("reason") && !res.isNull("reason")) {
                        callback.onResult(res.getString("reason"));
                        return;
                    }
                } catch (JSONException e) {
                    callback.onResult("JSONException");
                    return;
                }

                callback.onResult("unknown");
            }
        });
    }

    /**
     * Asks the desktop to load mediaId at startTime. It reports null on success or a reason
     * string, with JSONException and unknown as fallbacks, matching joinSessionAsync.
     */
    @Override
    public IHttpConnection loadMediaAsync(String ip, String port, String mediaId, float startTime, final Callback<String> callback) {
        String endpoint = getLoadMediaUrl(ip, port);
        JSONObject args = createBaseArgs();
        Log.e(TAG, "load: " + ip + " " + mediaId);
        try {
            args.put("mediaId", mediaId);
            // startTime widens to double, and org.json rejects NaN or infinite numbers with
            // JSONException; the catch swallows it, so the request goes out with mediaId but
            // without startTime.
            args.put("startTime", startTime);
        } catch (JSONException e) {
        }

        return mHttpMagic.requestObjectAsync(HttpMethod.GET, endpoint, args, new Callback<JSONObject>() {
            @Override
            public void onResult(JSONObject res) {
                try {
                    if(res != null && res.has("success") && res.getBoolean("success") == true) {
                        callback.onResult(null);
                        return;
                    } else if(res != null && res.has("reason") && !res.isNull("reason")) {
                        callback.onResult(res.getString("reason"));
                        return;
                    }
                } catch (JSONException e) {
                    callback.onResult("JSONException");
                    return;
                }

                callback.onResult("unknown");
            }
        });
    }

    /**
     * Fetches library changes; forceFullSync adds forceFullSync 1 to the arguments. Returns a
     * MediaChangeSet only on success true, with resync and changes copied when present, otherwise
     * null.
     */
    @Override
    public MediaChangeSet getMediaChanges(String ip, String port, boolean forceFullSync) {
        String endpoint = getLibraryUrl(ip, port);
        JSONObject args = createBaseArgs();
        if(forceFullSync) {
            try {
                args.put("forceFullSync", 1);
            } catch (JSONException e) {}
        }

        // Read timeout is 1000 * 60 * 5 = 300000, thirty times the 10000 used by getStatus.
        JSONObject obj = mHttpMagic.requestObjectSync(HttpMethod.GET, endpoint, args,10000,1000 * 60 * 5);
        MediaChangeSet out = null;

        try {
            if(obj != null && obj.has("success") && obj.getBoolean("success") == true) {
                out = new MediaChangeSet();
                if(obj.has("resync")) out.resync = obj.getBoolean("resync");
                if(obj.has("changes")) out.changes = obj.getJSONArray("changes");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            out = null;
        }

        return out;
    }

    /**
     * Returns the reply's success value as sent, so success false gives false. A null reply, a
     * missing success field or a non-boolean one (JSONException) also give false. Both timeouts
     * are 5000.
     */
    @Override
    public boolean rescan(String ip, String port) {
        String endpoint = getRescanUrl(ip, port);
        JSONObject args = createBaseArgs();

        JSONObject obj = mHttpMagic.requestObjectSync(HttpMethod.GET, endpoint, args, 5000,5000);
        boolean out = false;

        if(obj == null) return false;

        try {
            if(obj.has("success")) {
                out = obj.getBoolean("success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * True only when the reply has success true; uses the request overload without explicit
     * timeouts.
     */
    @Override
    public boolean editFolders(String ip, String port) {
        String endpoint = getEditFoldersUrl(ip, port);
        JSONObject args = createBaseArgs();

        JSONObject obj = mHttpMagic.requestObjectSync(HttpMethod.GET, endpoint, args);

        if(obj == null) return false;

        try {
            if(obj.has("success") && obj.getBoolean("success") == true) return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Synchronous pairing request carrying phoneName as name. Returns the reply's success value,
     * or false on a null reply, a missing field or a JSON error.
     */
    @Override
    public boolean pair(String ip, String port, String phoneName) {
        String endpoint = getPairUrl(ip, port);
        JSONObject args = createBaseArgs();
        try {
            args.put("name", phoneName);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        JSONObject obj = mHttpMagic.requestObjectSync(HttpMethod.GET, endpoint, args);
        boolean out = false;
        try {
            if(obj != null && obj.has("success")) {
                out = obj.getBoolean("success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Same success-true check as editFolders, with no extra arguments.
     */
    @Override
    public boolean unpair(String ip, String port) {
        String endpoint = getUnpairUrl(ip, port);
        JSONObject args = createBaseArgs();
        JSONObject obj = mHttpMagic.requestObjectSync(HttpMethod.GET, endpoint, args);

        if(obj == null) return false;
        try {
            if(obj.has("success") && obj.getBoolean("success") == true) return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Asynchronous pair: callback gets true only for success true, and false for anything else,
     * including a null reply. If building args fails, callback gets null at once and null is
     * returned, so callers must handle both a null Boolean and a null connection.
     */
    @Override
    public IHttpConnection startPairProcess(String ip, String port, String phoneName, final Callback<Boolean> callback) {
        String endpoint = getPairUrl(ip, port);
        JSONObject args = createBaseArgs();

        try {
            args.put("name", phoneName);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(null);
            return null;
        }

        return mHttpMagic.requestObjectAsync(HttpMethod.GET, endpoint, args, new Callback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    if(result != null && result.has("success") && result.getBoolean("success") == true) {
                        callback.onResult(true);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(false);
            }
        });
    }

    @Override
    public void cancelPairProcess(String ip, String port) {
        String endpoint = getCancelPairUrl(ip, port);
        JSONObject args = createBaseArgs();
        // The null callback means no result is reported, and the returned connection is dropped,
        // so this request cannot be cancelled afterwards.
        mHttpMagic.requestObjectAsync(HttpMethod.GET, endpoint, args, null);
    }


    /**
     * Builds the arguments shared by every call: keystoneId from IConstants and keystoneVersion 1.
     * Returns null if put throws.
     */
    private JSONObject createBaseArgs() {
        try {
            JSONObject object = new JSONObject();
            object.put("keystoneId", mConstants.getKeystoneId());
            object.put("keystoneVersion", KEYSTONE_VERSION);
            return object;
        } catch (JSONException e) {
            return null;
        }
    }


}

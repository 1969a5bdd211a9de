package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's servers (the cloud relay and the config file), on loopback only. As the
 * relay it answers POST /verify, /set-id and /send-message as the app's CloudBot calls them, and
 * passes each message to its destination: a phone, through the push service stand-in below, or a
 * desktop stand-in that registered (POST /desktop/register). As the push service it hands out
 * registration ids (POST /gcm/register) and holds each phone's pushes until it asks for them
 * (GET /gcm/receive, waiting up to 20 s). As the config host it serves /settings/settings.json
 * with the sale flag from its command line.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=compile -Dexec.mainClass=standin.RelayStandIn
 *      -Dexec.args="[--port 8080] [--enable-sale true|false]"
 */
public class RelayStandIn {
    public static final int DEFAULT_PORT = 8080;

    HttpServer mServer;
    ExecutorService mExecutor;
    public volatile boolean mEnableSale;
    /** registration id -> the pushes waiting for that phone */
    final Map<String, BlockingQueue<JSONObject>> mPushQueues = new ConcurrentHashMap<>();
    /** a phone's keystone id -> its registration id */
    public final Map<String, String> mPhones = new ConcurrentHashMap<>();
    /** a desktop's keystone id -> its URL */
    final Map<String, String> mDesktops = new ConcurrentHashMap<>();
    /** Every /send-message, as it came. */
    public final List<JSONObject> mMessages = new ArrayList<>();

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.start();
        log("listens on port " + getPort());
    }

    /** Ends the waits for pushes too, leaving the pushes queued. */
    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    body.isEmpty() ? new JSONObject() : new JSONObject(body));
        } catch (JSONException | InterruptedException e) {
            reply = null;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(String path, String query, JSONObject request) throws JSONException, InterruptedException {
        JSONObject ok = new JSONObject().put("success", true);
        switch (path) {
            case "/verify":
                return ok.put("success", mPushQueues.containsKey(request.optString("registrationId")));
            case "/set-id":
                if (!mPushQueues.containsKey(request.optString("registrationId"))) {
                    return ok.put("success", false);
                }
                mPhones.put(request.getString("keystoneId"), request.getString("registrationId"));
                log("phone " + request.getString("keystoneId") + " registered for pushes");
                return ok;
            case "/send-message":
                synchronized (mMessages) {
                    mMessages.add(request);
                }
                return ok.put("success", send(request.optString("keystoneId"), request.optString("destinationId"),
                        request.optString("data"), request.optBoolean("hasCallback")));
            case "/desktop/register":
                mDesktops.put(request.getString("keystoneId"), request.getString("url"));
                return ok;
            case "/gcm/register":
                String registrationId = UUID.randomUUID().toString();
                mPushQueues.put(registrationId, new LinkedBlockingQueue<>());
                return new JSONObject().put("registrationId", registrationId);
            case "/gcm/receive":
                BlockingQueue<JSONObject> queue = mPushQueues.get(URLDecoder.decode(
                        query == null ? "" : query.replaceFirst("^registrationId=", ""), StandardCharsets.UTF_8));
                if (queue == null) {
                    return null;
                }
                JSONArray messages = new JSONArray();
                JSONObject first = queue.poll(20, TimeUnit.SECONDS);
                for (JSONObject message = first; message != null; message = queue.poll()) {
                    messages.put(message);
                }
                return new JSONObject().put("messages", messages);
            case "/settings/settings.json":
                return new JSONObject().put("enableSale", mEnableSale);
            default:
                return null;
        }
    }

    /**
     * To a phone as a push, or to a desktop's /relay-message. False when the destination is
     * unknown or unreachable.
     */
    public boolean send(String from, String destination, String data, boolean hasCallback) throws JSONException {
        JSONObject message = new JSONObject().put("keystoneId", from).put("data", data);
        if (hasCallback) {
            message.put("callbackId", UUID.randomUUID().toString());
        }
        String registrationId = mPhones.get(destination);
        if (registrationId != null) {
            mPushQueues.get(registrationId).add(message);
            log("pushed " + data + " to phone " + destination);
            return true;
        }
        String desktop = mDesktops.get(destination);
        if (desktop == null) {
            return false;
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(desktop + "/relay-message").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.getOutputStream().write(message.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                in.readAllBytes();
            }
            log("passed " + data + " to desktop " + destination);
            return http.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    static void log(String line) {
        System.out.println("[relay] " + line);
    }

    public static void main(String[] args) throws IOException {
        RelayStandIn relay = new RelayStandIn();
        int port = DEFAULT_PORT;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--enable-sale")) {
                relay.mEnableSale = Boolean.parseBoolean(args[i + 1]);
            }
        }
        relay.start(port);
    }
}

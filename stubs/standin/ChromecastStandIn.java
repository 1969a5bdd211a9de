package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Chromecast (a device), on loopback only. Senders talk to it over TCP, one JSON
 * object a line: the Cast SDK stand-in in stubs/com/google/android/gms does for the app, and the
 * desktop stand-in does to load a video into a session. It keeps its volume and mute, runs one
 * receiver application session at a time (launch, join, stop), and plays what it is told to load:
 * buffering, then playing with the position advancing, paused, and idle with its reason (finished,
 * cancelled). On the media channel it answers GET_STATUS, PLAY, PAUSE and LOAD and sends
 * MEDIA_STATUS. On the app's own channel it takes {"type":…,"args":[name,…]} messages
 * (fetchTrackData, selectTrack, remoteSeek, remoteStop, remoteUnloadImage,
 * mobile-next-episode-confirmed, mobile-next-episode-cancelled) and sends loading, trackData,
 * prompt-next-episode (when an episode with a next one finishes), next-episode-loading and
 * next-episode-cancelled. "info" tells its session and the file that session plays, if any.
 *
 * Commands: {"id":n,"cmd":"info"|"launch"|"join"|"stop"|"volume"|"mute"|"message"|"load",…};
 * each is answered {"reply":n,"status":code,…} (0 is success). Events: {"event":"volume"|
 * "appDisconnected"|"message",…}.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=compile -Dexec.mainClass=standin.ChromecastStandIn
 *      -Dexec.args="[--port 8009] [--name NAME] [--apps APPID,…]"
 */
public class ChromecastStandIn {
    public static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";
    public static final int DEFAULT_PORT = 8009;

    public static final int PLAYER_STATE_IDLE = 1, PLAYER_STATE_PLAYING = 2, PLAYER_STATE_PAUSED = 3, PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0, IDLE_REASON_FINISHED = 1, IDLE_REASON_CANCELED = 2;
    static final int APPLICATION_NOT_FOUND = 2004;
    static final int APPLICATION_NOT_RUNNING = 2005;

    final String mName;
    final String mDeviceId = UUID.randomUUID().toString();
    final List<Client> mClients = new CopyOnWriteArrayList<>();
    ServerSocket mServer;
    final Timer mTicker = new Timer("chromecast", true);

    /** The receiver applications it has; null for any. */
    public volatile Set<String> mAppIds;
    public volatile double mVolume = 0.5;
    public volatile boolean mMuted;

    public String mAppId;
    public String mSessionId;
    /** The namespace of the app's own channel, learnt from its first message. */
    public volatile String mCustomNamespace;

    /** {"contentId","customData"} of what is loaded, or null. */
    public JSONObject mMedia;
    public JSONObject mTracks;
    public JSONObject mNext;
    public int mPlayerState = PLAYER_STATE_IDLE;
    public int mIdleReason = IDLE_REASON_NONE;
    long mPosition;
    long mPositionTime;
    long mStreamDuration;

    public ChromecastStandIn(String name) {
        mName = name;
    }

    public void start(int port) throws IOException {
        mServer = new ServerSocket();
        mServer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(() -> {
            while (!mServer.isClosed()) {
                try {
                    Client client = new Client(mServer.accept());
                    mClients.add(client);
                    client.send(new JSONObject().put("event", "volume").put("level", mVolume).put("muted", mMuted));
                    new Thread(client::read, "chromecast-client").start();
                } catch (IOException | JSONException e) {
                    // closed
                }
            }
        }, "chromecast-accept");
        accept.start();
        mTicker.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 250, 250);
        log("'" + mName + "' listens on port " + getPort());
    }

    public void stop() throws IOException {
        mTicker.cancel();
        mServer.close();
        for (Client client : mClients) {
            client.close();
        }
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public synchronized long getPosition() {
        return mPosition + (mPlayerState == PLAYER_STATE_PLAYING ? System.currentTimeMillis() - mPositionTime : 0);
    }

    class Client {
        final Socket mSocket;
        boolean mIsJoined;

        Client(Socket socket) {
            mSocket = socket;
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    JSONObject command = new JSONObject(line);
                    JSONObject reply;
                    synchronized (ChromecastStandIn.this) {
                        reply = answer(this, command);
                    }
                    send(reply.put("reply", command.optInt("id")));
                }
            } catch (IOException | JSONException e) {
                // the sender went
            }
            mClients.remove(this);
            close();
        }

        synchronized void send(JSONObject line) {
            try {
                OutputStream out = mSocket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // The sender went. Like a device, read() still takes what it wrote before it went,
                // a stop just before its close among them, and then closes.
            }
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    JSONObject answer(Client client, JSONObject command) throws JSONException {
        JSONObject ok = new JSONObject().put("status", 0);
        switch (command.optString("cmd")) {
            case "info":
                return ok.put("id", mDeviceId).put("name", mName).putOpt("sessionId", mSessionId).putOpt("playing",
                        mMedia == null || mPlayerState == PLAYER_STATE_IDLE ? null : mMedia.getJSONObject("customData").optString("fullPath"));
            case "launch":
                if (mAppIds != null && !mAppIds.contains(command.optString("appId"))) {
                    return ok.put("status", APPLICATION_NOT_FOUND);
                }
                if (mSessionId == null || command.optBoolean("relaunch") || !command.optString("appId").equals(mAppId)) {
                    stopApplication();
                    mAppId = command.optString("appId");
                    mSessionId = UUID.randomUUID().toString();
                    log("launched " + mAppId + ", session " + mSessionId);
                }
                client.mIsJoined = true;
                return ok.put("sessionId", mSessionId).put("statusText", statusText());
            case "join":
                String sessionId = command.optString("sessionId");
                if (mSessionId == null || (command.has("appId") && !command.optString("appId").equals(mAppId))
                        || (!sessionId.isEmpty() && !sessionId.equals(mSessionId))) {
                    return ok.put("status", APPLICATION_NOT_RUNNING);
                }
                client.mIsJoined = true;
                return ok.put("sessionId", mSessionId).put("statusText", statusText());
            case "stop":
                if (mSessionId != null && mSessionId.equals(command.optString("sessionId"))) {
                    stopApplication();
                }
                return ok;
            case "volume":
                mVolume = command.optDouble("level");
                sendVolume();
                return ok;
            case "mute":
                mMuted = command.optBoolean("muted");
                sendVolume();
                return ok;
            case "message":
                if (!client.mIsJoined) {
                    return ok.put("status", APPLICATION_NOT_RUNNING);
                }
                JSONObject message = new JSONObject(command.optString("message"));
                if (MEDIA_NAMESPACE.equals(command.optString("namespace"))) {
                    onMediaMessage(message);
                } else {
                    // A real receiver declares its namespaces. Here any namespace other than the
                    // media one counts as the app's channel, and the latest one named wins, so
                    // custom messages go out on the channel last written to.
                    mCustomNamespace = command.optString("namespace");
                    onCustomMessage(message.getJSONArray("args"));
                }
                return ok;
            case "load":
                if (mSessionId == null || !mSessionId.equals(command.optString("sessionId"))) {
                    return ok.put("status", APPLICATION_NOT_RUNNING);
                }
                load(command.getJSONObject("media"), command.optJSONObject("tracks"), command.optJSONObject("next"));
                return ok;
            default:
                return ok.put("status", 8);
        }
    }

    private String statusText() {
        return mMedia == null ? "Ready to cast" : "Casting " + mMedia.optString("contentId");
    }

    private void stopApplication() throws JSONException {
        if (mSessionId == null) {
            return;
        }
        log("stopped session " + mSessionId);
        for (Client client : mClients) {
            if (client.mIsJoined) {
                client.mIsJoined = false;
                client.send(new JSONObject().put("event", "appDisconnected").put("code", 0));
            }
        }
        mSessionId = null;
        mAppId = null;
        mMedia = null;
        mNext = null;
        mPlayerState = PLAYER_STATE_IDLE;
        mIdleReason = IDLE_REASON_NONE;
    }

    private void sendVolume() throws JSONException {
        for (Client client : mClients) {
            client.send(new JSONObject().put("event", "volume").put("level", mVolume).put("muted", mMuted));
        }
    }

    private void sendToSession(String namespace, JSONObject message) throws JSONException {
        for (Client client : mClients) {
            if (client.mIsJoined) {
                client.send(new JSONObject().put("event", "message").put("namespace", namespace).put("message", message.toString()));
            }
        }
    }

    private void sendCustom(Object... args) throws JSONException {
        if (mCustomNamespace != null) {
            JSONArray array = new JSONArray();
            for (Object arg : args) {
                array.put(arg);
            }
            sendToSession(mCustomNamespace, new JSONObject().put("type", "emit").put("args", array));
        }
    }

    /**
     * A real MEDIA_STATUS carries a status array of media sessions with their mediaSessionId and
     * echoes the requestId, with the player state as a string. This one sends one flat object with
     * a numeric state and no request id to every joined client.
     */
    void sendMediaStatus() throws JSONException {
        sendToSession(MEDIA_NAMESPACE, new JSONObject()
                .put("type", "MEDIA_STATUS")
                .put("playerState", mPlayerState)
                .put("idleReason", mIdleReason)
                .put("position", getPosition())
                .put("duration", mStreamDuration)
                .put("media", mMedia));
    }

    private void setState(int playerState, int idleReason) throws JSONException {
        mPosition = getPosition();
        mPositionTime = System.currentTimeMillis();
        mPlayerState = playerState;
        mIdleReason = idleReason;
        sendMediaStatus();
    }

    private void onMediaMessage(JSONObject message) throws JSONException {
        switch (message.optString("type")) {
            case "GET_STATUS":
                sendMediaStatus();
                break;
            // PLAY and PAUSE take no mediaSessionId here, which a real media channel requires, and
            // PLAY resumes only a paused item.
            case "PLAY":
                if (mPlayerState == PLAYER_STATE_PAUSED) {
                    setState(PLAYER_STATE_PLAYING, IDLE_REASON_NONE);
                }
                break;
            case "PAUSE":
                if (mPlayerState == PLAYER_STATE_PLAYING || mPlayerState == PLAYER_STATE_BUFFERING) {
                    setState(PLAYER_STATE_PAUSED, IDLE_REASON_NONE);
                }
                break;
            case "LOAD":
                load(message.getJSONObject("media"), null, null);
                break;
        }
    }

    private void onCustomMessage(JSONArray args) throws JSONException {
        switch (args.optString(0)) {
            case "fetchTrackData":
                sendCustom("trackData", mTracks == null ? new JSONObject() : mTracks);
                break;
            case "selectTrack":
                // Like a receiver, it reports the tracks again only when the selection changes.
                String selected = args.optString(1).equals("AudioTrack") ? "selectedAudio" : "selectedSubtitle";
                if (mTracks != null && !args.optString(2).equals(mTracks.optString(selected, null))) {
                    mTracks.put(selected, args.opt(2));
                    log("selected " + args.optString(1) + " track " + args.opt(2));
                    sendCustom("trackData", mTracks);
                }
                break;
            case "remoteSeek":
                if (mMedia != null) {
                    // The stream starts again at the new offset, so the metadata changes.
                    JSONObject customData = mMedia.getJSONObject("customData");
                    double seconds = Math.max(0, Math.min(args.optDouble(1), customData.optDouble("duration")));
                    customData.put("offset", seconds);
                    mStreamDuration = (long) ((customData.optDouble("duration") - seconds) * 1000);
                    mPosition = 0;
                    mPositionTime = System.currentTimeMillis();
                    setState(PLAYER_STATE_PLAYING, IDLE_REASON_NONE);
                }
                break;
            case "remoteStop":
                setState(PLAYER_STATE_IDLE, IDLE_REASON_CANCELED);
                break;
            case "remoteUnloadImage":
                mMedia = null;
                setState(PLAYER_STATE_IDLE, IDLE_REASON_NONE);
                break;
            case "mobile-next-episode-confirmed":
                if (mNext != null) {
                    sendCustom("next-episode-loading");
                    load(mNext.getJSONObject("media"), mNext.optJSONObject("tracks"), null);
                }
                break;
            case "mobile-next-episode-cancelled":
                mNext = null;
                sendCustom("next-episode-cancelled");
                break;
        }
    }

    /**
     * Plays media {"contentId","customData"}; customData holds what the app reads (fullPath,
     * title, subtitle, duration and offset in seconds, type). next is the episode offered when
     * this one finishes: {"metadata","screenshot","media","tracks"}.
     */
    public synchronized void load(JSONObject media, JSONObject tracks, JSONObject next) throws JSONException {
        JSONObject customData = media.getJSONObject("customData");
        mMedia = media;
        mTracks = tracks;
        mNext = next;
        mStreamDuration = (long) ((customData.optDouble("duration") - customData.optDouble("offset", 0)) * 1000);
        mPosition = 0;
        log("loading " + media.optString("contentId"));
        sendCustom("loading", new JSONObject().put("customData", customData));
        sendCustom("trackData", tracks == null ? new JSONObject() : tracks);
        setState(PLAYER_STATE_BUFFERING, IDLE_REASON_NONE);
        // Buffering always lasts 500 ms here, where a real device buffers until it has enough of
        // the stream; contentId is never fetched. The timer does nothing if another load or a
        // state change came first.
        mTicker.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ChromecastStandIn.this) {
                    try {
                        if (mMedia == media && mPlayerState == PLAYER_STATE_BUFFERING) {
                            mPosition = 0;
                            setState(PLAYER_STATE_PLAYING, IDLE_REASON_NONE);
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }, 500);
    }

    /**
     * Playback is only a clock. An item finishes when the elapsed time reaches mStreamDuration,
     * which is noticed on the next 250 ms tick, so FINISHED can come up to a quarter second late.
     */
    synchronized void tick() {
        if (mPlayerState != PLAYER_STATE_PLAYING) {
            return;
        }
        try {
            long position = getPosition();
            if (position >= mStreamDuration) {
                mPosition = mStreamDuration;
                mPositionTime = System.currentTimeMillis();
                mPlayerState = PLAYER_STATE_IDLE;
                mIdleReason = IDLE_REASON_FINISHED;
                sendMediaStatus();
                if (mNext != null) {
                    sendCustom("prompt-next-episode", mNext.getJSONObject("metadata"), mNext.optString("screenshot"));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println("[chromecast] " + line);
    }

    /**
     * Sends one command to a device and returns its reply.
     */
    public static JSONObject request(String host, int port, JSONObject command) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.setSoTimeout(5000);
            socket.getOutputStream().write((command + "\n").getBytes(StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject reply = new JSONObject(line);
                if (reply.has("reply")) {
                    return reply;
                }
            }
            throw new IOException("no reply");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        String name = "Living Room";
        Set<String> appIds = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--name")) {
                name = args[i + 1];
            } else if (args[i].equals("--apps")) {
                appIds = new HashSet<>(Arrays.asList(args[i + 1].split(",")));
            }
        }
        ChromecastStandIn device = new ChromecastStandIn(name);
        device.mAppIds = appIds;
        device.start(port);
    }
}

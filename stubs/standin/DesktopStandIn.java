package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the desktop app (a host program that can't be had here), on loopback only. It
 * answers the phone's discovery probe with the port of its HTTP API and serves that API: the
 * library of a real folder as change entries (per phone only what changed since its last sync,
 * all of them as a resync when asked or for a phone it doesn't know), its status, pairing (accepted
 * or refused by the command line's choice, or by a console line), unpairing, rescans, the folders
 * dialog, and joining a cast session and loading a video into it: with --cast, it hands the
 * video, its tracks and the next episode to the Chromecast stand-in for that session. With --relay
 * it registers with the relay stand-in, acts on the unpair and wakeUp that phones send through it,
 * and pushes downloadComplete to its paired phones for each new video a rescan finds (and
 * joinSession when "join SESSIONID" is typed). Typed "sleep", it stops answering until woken.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=compile -Dexec.mainClass=standin.DesktopStandIn
 *      -Dexec.args="--folder DIR [--name NAME] [--discovery-port 47650] [--pair accept|refuse|ask]
 *      [--cast 127.0.0.1:8009] [--duration 600] [--relay http://127.0.0.1:8080] [--trial-expired true]"
 */
public class DesktopStandIn {
    public static final String PROBE = "keystone-discover";
    public static final int DEFAULT_DISCOVERY_PORT = 47650;

    private static final Set<String> VIDEO_TYPES = Set.of("mp4", "m4v", "mkv", "avi", "mov", "wmv", "webm", "mpg", "mpeg", "ts");
    private static final Set<String> SUBTITLE_TYPES = Set.of("srt", "vtt", "sub", "ass");
    private static final Pattern EPISODE = Pattern.compile("(.+?)[ ._-]+[Ss](\\d{1,2})[Ee](\\d{1,3})(?:[ ._-]+(.+))?");
    private static final Pattern MOVIE_YEAR = Pattern.compile("(.+?)[ ._(]+((?:19|20)\\d\\d)\\)?");

    public final File mFolder;
    final String mName;
    final String mKeystoneId = UUID.randomUUID().toString();

    /** Every change since start, in order: the phones' change counts count these. */
    final List<JSONObject> mChangeLog = new ArrayList<>();
    final Map<String, Long> mFiles = new HashMap<>();
    /** Per paired phone, how much of the change log it has been sent. */
    final Map<String, Integer> mSentCount = new HashMap<>();
    public final Set<String> mPairedPhones = new HashSet<>();
    final ConcurrentLinkedQueue<CompletableFuture<Boolean>> mPairRequests = new ConcurrentLinkedQueue<>();

    volatile Boolean mPairAnswer;
    volatile boolean mIsScanning;
    int mTotalMediaFiles, mTotalFiles, mTotalDirectories, mScanTime;
    public volatile String mSessionId;
    public volatile String mPlayingMediaId;
    public volatile int mEditFoldersCount;

    /** The relay stand-in's URL, if the desktop is reachable through it. */
    volatile String mRelayUrl;
    /** Asleep, it answers neither probes nor its API, until the relay wakes it. */
    public volatile boolean mAsleep;
    public volatile boolean mTrialExpired;

    /** Where the Chromecast stand-in is, if the desktop is to cast. */
    volatile String mCastHost;
    volatile int mCastPort;
    /** The length given to every video, in seconds: the stand-in doesn't read the files. */
    public volatile double mDuration = 600;

    HttpServer mHttpServer;
    DatagramSocket mDiscoverySocket;

    public DesktopStandIn(File folder, String name) {
        mFolder = folder;
        mName = name;
    }

    /** null asks on the console. */
    public void setPairAnswer(Boolean accept) {
        mPairAnswer = accept;
    }

    public void setCastDevice(String host, int port) {
        mCastHost = host;
        mCastPort = port;
    }

    /**
     * Registers with the relay stand-in, so that phones reach this desktop through it and it
     * pushes to them.
     */
    public void setRelay(String relayUrl) throws IOException {
        mRelayUrl = relayUrl;
        relay("/desktop/register", new JSONObject(Map.of("keystoneId", mKeystoneId, "url", "http://127.0.0.1:" + getHttpPort())));
    }

    private void relay(String path, JSONObject body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(mRelayUrl + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        http.getInputStream().close();
    }

    /**
     * Pushes {"method":method,…} to every paired phone through the relay.
     */
    public void push(JSONObject data) {
        if (mRelayUrl == null) {
            return;
        }
        List<String> phones;
        synchronized (this) {
            phones = new ArrayList<>(mPairedPhones);
        }
        for (String phone : phones) {
            try {
                relay("/send-message", new JSONObject(Map.of("keystoneId", mKeystoneId, "destinationId", phone,
                        "hasCallback", false, "data", data.toString())));
            } catch (IOException e) {
                log("push failed: " + e);
            }
        }
    }

    public void start(int discoveryPort) throws IOException {
        rescan();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mHttpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.setExecutor(Executors.newCachedThreadPool());
        mHttpServer.start();
        mDiscoverySocket = new DatagramSocket(new InetSocketAddress(loopback, discoveryPort));
        Thread discovery = new Thread(this::answerProbes, "discovery");
        discovery.setDaemon(true);
        discovery.start();
        log("'" + mName + "' serves " + mFolder + " on port " + getHttpPort() + ", discovery on " + getDiscoveryPort());
    }

    public void stop() {
        mDiscoverySocket.close();
        mHttpServer.stop(0);
    }

    public int getDiscoveryPort() {
        return mDiscoverySocket.getLocalPort();
    }

    public int getHttpPort() {
        return mHttpServer.getAddress().getPort();
    }

    private void answerProbes() {
        byte[] buffer = new byte[64];
        while (!mDiscoverySocket.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                mDiscoverySocket.receive(probe);
                if (!mAsleep && PROBE.equals(new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8))) {
                    byte[] reply = String.valueOf(getHttpPort()).getBytes(StandardCharsets.UTF_8);
                    mDiscoverySocket.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    /**
     * Walks the folder and logs what was created, changed (deleted, then created again) or deleted
     * since the last walk.
     */
    public synchronized void rescan() {
        mIsScanning = true;
        long start = System.currentTimeMillis();
        Map<String, Long> found = new HashMap<>();
        int[] counts = new int[3];
        List<JSONObject> downloaded = new ArrayList<>();
        walk(mFolder, found, counts);
        for (String path : mFiles.keySet()) {
            if (!found.containsKey(path) || !found.get(path).equals(mFiles.get(path))) {
                mChangeLog.add(new JSONObject(Map.of("changeType", "DELETED", "path", path)));
            }
        }
        for (Map.Entry<String, Long> file : found.entrySet()) {
            if (!file.getValue().equals(mFiles.get(file.getKey()))) {
                JSONObject entry = describe(new File(file.getKey()), file.getValue());
                mChangeLog.add(entry);
                if (!mFiles.containsKey(file.getKey()) && !entry.has("documentType")) {
                    downloaded.add(entry);
                }
            }
        }
        mFiles.clear();
        mFiles.putAll(found);
        mTotalMediaFiles = counts[0];
        mTotalFiles = counts[1];
        mTotalDirectories = counts[2];
        mScanTime = (int) (System.currentTimeMillis() - start);
        mIsScanning = false;
        for (JSONObject entry : downloaded) {
            push(new JSONObject(Map.of("method", "downloadComplete", "trialExpired", mTrialExpired, "mediaMetadata", entry)));
        }
    }

    private void walk(File directory, Map<String, Long> found, int[] counts) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        counts[2]++;
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, found, counts);
                continue;
            }
            counts[1]++;
            String type = extension(file.getName());
            if (VIDEO_TYPES.contains(type) || SUBTITLE_TYPES.contains(type)) {
                counts[0] += VIDEO_TYPES.contains(type) ? 1 : 0;
                found.put(file.getAbsolutePath(), file.lastModified());
            }
        }
    }

    private static String extension(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * A CREATED entry: "Show S01E02 Title.mkv" is an episode of a series, "Title (1999).mp4" a
     * movie of that year, anything else a movie named after the file.
     */
    JSONObject describe(File file, long modified) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("changeType", "CREATED");
            entry.put("path", file.getAbsolutePath());
            entry.put("shortPath", mFolder.toPath().relativize(file.toPath()).toString());
            entry.put("dateAdded", modified);
            entry.put("dateModified", modified);
            String name = file.getName();
            if (SUBTITLE_TYPES.contains(extension(name))) {
                return entry.put("documentType", "subtitle");
            }
            name = name.substring(0, name.lastIndexOf('.'));
            Matcher episode = EPISODE.matcher(name);
            Matcher movie = MOVIE_YEAR.matcher(name);
            if (episode.matches()) {
                entry.put("series", words(episode.group(1)));
                entry.put("season", String.valueOf(Integer.parseInt(episode.group(2))));
                entry.put("episodes", new JSONArray().put(String.valueOf(Integer.parseInt(episode.group(3)))));
                entry.put("title", episode.group(4) == null ? null : words(episode.group(4)));
            } else if (movie.matches()) {
                entry.put("title", words(movie.group(1)));
                entry.put("year", Integer.parseInt(movie.group(2)));
            } else {
                entry.put("title", words(name));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return entry;
    }

    private static String words(String name) {
        return name.replace('.', ' ').replace('_', ' ').trim();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/relay-message")) {
            onRelayMessage(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (mAsleep) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), query);
        } catch (JSONException e) {
            reply = new JSONObject();
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * What a phone sends through the relay: {"method":"unpair","args":[phone]} or
     * {"method":"wakeUp","args":[]}.
     */
    private void onRelayMessage(String body) {
        try {
            JSONObject data = new JSONObject(new JSONObject(body).getString("data"));
            if (data.optString("method").equals("unpair")) {
                String phone = data.getJSONArray("args").getString(0);
                synchronized (this) {
                    mPairedPhones.remove(phone);
                    mSentCount.remove(phone);
                }
                log("phone " + phone + " unpaired through the relay");
            } else if (data.optString("method").equals("wakeUp")) {
                mAsleep = false;
                log("woken up through the relay");
            }
        } catch (JSONException e) {
            log("bad relay message: " + body);
        }
    }

    JSONObject answer(String path, Map<String, String> query) throws JSONException {
        String phone = query.get("keystoneId");
        JSONObject reply = new JSONObject().put("success", true);
        switch (path) {
            case "/status":
                return status(phone, reply, isPlaying());
            case "/pair":
                return reply.put("success", pair(phone, query.get("name")));
            case "/cancel-pair":
                for (CompletableFuture<Boolean> request; (request = mPairRequests.poll()) != null; ) {
                    request.complete(false);
                }
                return reply;
            case "/unpair":
                synchronized (this) {
                    mPairedPhones.remove(phone);
                    mSentCount.remove(phone);
                }
                log("phone " + phone + " unpaired");
                return reply;
            case "/library":
                return library(phone, "1".equals(query.get("forceFullSync")), reply);
            case "/rescan":
                rescan();
                return reply;
            case "/edit-folders":
                mEditFoldersCount++;
                log("the phone asks to edit the folders");
                return reply;
            case "/join-session":
                if (mCastHost != null) {
                    JSONObject joined = cast(new JSONObject().put("cmd", "join").put("sessionId", query.get("sessionId")));
                    if (joined == null || joined.optInt("status") != 0) {
                        return reply.put("success", false).put("reason", joined == null ? "NoNetwork" : "joinSessionUnknown");
                    }
                }
                mSessionId = query.get("sessionId");
                log("joined cast session " + mSessionId);
                return reply;
            case "/load-media":
                return loadMedia(query.get("mediaId"), query.get("startTime"), reply);
            default:
                return null;
        }
    }

    /** isPlaying is asked of the Chromecast before, outside the lock. */
    private synchronized JSONObject status(String phone, JSONObject reply, boolean isPlaying) throws JSONException {
        Integer sent = mSentCount.get(phone);
        return reply.put("keystoneId", mKeystoneId)
                .put("keystoneVersion", 2)
                .put("name", mName)
                .put("sessionId", isPlaying ? mSessionId : null)
                .put("isPlaying", isPlaying)
                .put("isScanning", mIsScanning)
                .put("changeCount", mChangeLog.size())
                .put("hasChanges", mPairedPhones.contains(phone) && (sent == null || sent < mChangeLog.size()))
                .put("isStuck", false)
                .put("isPremium", false)
                .put("scanProgress", new JSONObject()
                        .put("totalMediaFiles", mTotalMediaFiles)
                        .put("totalFiles", mTotalFiles)
                        .put("totalDirectories", mTotalDirectories)
                        .put("scanTime", mScanTime));
    }

    /**
     * Waits for the answer: the command line's choice, or a console line.
     */
    private boolean pair(String phone, String phoneName) {
        CompletableFuture<Boolean> request = new CompletableFuture<>();
        if (mPairAnswer != null) {
            request.complete(mPairAnswer);
        } else {
            log("'" + phoneName + "' asks to pair: type y to accept, n to refuse");
            mPairRequests.add(request);
        }
        boolean accepted = request.join();
        mPairRequests.remove(request);
        if (accepted) {
            synchronized (this) {
                mPairedPhones.add(phone);
            }
        }
        log("pairing with '" + phoneName + "' " + (accepted ? "accepted" : "refused"));
        return accepted;
    }

    private synchronized JSONObject library(String phone, boolean forceFullSync, JSONObject reply) throws JSONException {
        if (!mPairedPhones.contains(phone)) {
            return reply.put("success", false);
        }
        boolean resync = forceFullSync || !mSentCount.containsKey(phone);
        int from = resync ? 0 : mSentCount.get(phone);
        mSentCount.put(phone, mChangeLog.size());
        return reply.put("resync", resync).put("changes", new JSONArray(mChangeLog.subList(from, mChangeLog.size())));
    }

    private JSONObject loadMedia(String mediaId, String startTime, JSONObject reply) throws JSONException {
        synchronized (this) {
            if (mediaId == null || !mFiles.containsKey(mediaId)) {
                return reply.put("success", false).put("reason", "NOT_FOUND");
            }
        }
        if (mSessionId == null) {
            return reply.put("success", false).put("reason", "joinSessionUnknown");
        }
        if (mCastHost != null) {
            File file = new File(mediaId);
            JSONObject loaded = cast(new JSONObject().put("cmd", "load").put("sessionId", mSessionId)
                    .put("media", media(file, startTime == null ? 0 : Double.parseDouble(startTime)))
                    .put("tracks", tracks(file)).putOpt("next", next(file)));
            if (loaded == null || loaded.optInt("status") != 0) {
                return reply.put("success", false).put("reason", loaded == null ? "NoNetwork" : "PlayerBusy");
            }
        }
        mPlayingMediaId = mediaId;
        log("playing " + mediaId + " from " + startTime + " s in cast session " + mSessionId);
        return reply;
    }

    /**
     * Whether the Chromecast's session still plays the video this desktop loaded into it, as the
     * Chromecast tells; without one, whether a video was loaded.
     */
    private boolean isPlaying() throws JSONException {
        if (mPlayingMediaId == null || mCastHost == null) {
            return mPlayingMediaId != null;
        }
        JSONObject info = cast(new JSONObject().put("cmd", "info"));
        return info != null && info.optString("sessionId").equals(mSessionId)
                && info.optString("playing").equals(new File(mPlayingMediaId).getAbsolutePath());
    }

    private JSONObject cast(JSONObject command) {
        try {
            return ChromecastStandIn.request(mCastHost, mCastPort, command);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * What the Chromecast plays: the file, and the names and times the phone shows.
     */
    JSONObject media(File file, double offset) throws JSONException {
        JSONObject entry = describe(file, file.lastModified());
        boolean isEpisode = entry.has("series");
        return new JSONObject().put("contentId", file.toURI().toString()).put("customData", new JSONObject()
                .put("fullPath", file.getAbsolutePath())
                .put("title", isEpisode ? entry.getString("series") : entry.optString("title"))
                .putOpt("subtitle", isEpisode ? entry.optString("title", "Episode " + entry.getJSONArray("episodes").getString(0)) : null)
                .put("duration", mDuration)
                .put("offset", offset)
                .put("type", "video"));
    }

    /**
     * One audio track, and a subtitle track for each subtitle file beside the video.
     */
    JSONObject tracks(File file) throws JSONException {
        JSONArray subtitles = new JSONArray();
        String base = file.getName().substring(0, file.getName().lastIndexOf('.'));
        File[] siblings = file.getParentFile().listFiles();
        for (File sibling : siblings == null ? new File[0] : siblings) {
            if (SUBTITLE_TYPES.contains(extension(sibling.getName())) && sibling.getName().startsWith(base)) {
                subtitles.put(new JSONObject().put("identifier", sibling.getAbsolutePath()).put("language", "und")
                        .put("description", sibling.getName()).put("type", extension(sibling.getName())).put("supported", true));
            }
        }
        return new JSONObject()
                .put("audioTracks", new JSONArray().put(new JSONObject().put("identifier", "0").put("language", "und")
                        .put("description", "Original audio").put("supported", true)))
                .put("subtitleTracks", subtitles)
                .put("selectedAudio", "0");
    }

    /**
     * The next episode of the same season in the library, as the Chromecast offers it; null for a
     * movie or the last episode.
     */
    synchronized JSONObject next(File file) throws JSONException {
        JSONObject current = describe(file, file.lastModified());
        if (!current.has("series")) {
            return null;
        }
        int episode = Integer.parseInt(current.getJSONArray("episodes").getString(0));
        JSONObject next = null;
        for (String path : mFiles.keySet()) {
            JSONObject other = describe(new File(path), mFiles.get(path));
            if (other.has("series") && other.getString("series").equals(current.getString("series"))
                    && other.getString("season").equals(current.getString("season"))) {
                int number = Integer.parseInt(other.getJSONArray("episodes").getString(0));
                if (number > episode && (next == null || number < Integer.parseInt(next.getJSONArray("episodes").getString(0)))) {
                    next = other;
                }
            }
        }
        if (next == null) {
            return null;
        }
        File nextFile = new File(next.getString("path"));
        return new JSONObject()
                .put("metadata", new JSONObject().put("path", nextFile.getAbsolutePath()).put("series", next.getString("series"))
                        .putOpt("title", next.optString("title", null)).put("season", next.getString("season"))
                        .put("episodes", next.getJSONArray("episodes")).put("dateAdded", next.getLong("dateAdded"))
                        .put("dateModified", next.getLong("dateModified")))
                .put("screenshot", "")
                .put("media", media(nextFile, 0))
                .put("tracks", tracks(nextFile));
    }

    static void log(String line) {
        System.out.println("[desktop] " + line);
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        if (!options.containsKey("--folder")) {
            System.err.println("usage: --folder DIR [--name NAME] [--discovery-port PORT] [--pair accept|refuse|ask]"
                    + " [--cast HOST:PORT] [--duration SECONDS] [--relay URL] [--trial-expired true|false]");
            System.exit(2);
        }
        DesktopStandIn desktop = new DesktopStandIn(new File(options.get("--folder")), options.getOrDefault("--name", "Desktop"));
        String pair = options.getOrDefault("--pair", "ask");
        desktop.setPairAnswer(pair.equals("ask") ? null : pair.equals("accept"));
        if (options.containsKey("--cast")) {
            String cast = options.get("--cast");
            desktop.setCastDevice(cast.substring(0, cast.lastIndexOf(':')), Integer.parseInt(cast.substring(cast.lastIndexOf(':') + 1)));
        }
        desktop.mDuration = Double.parseDouble(options.getOrDefault("--duration", "600"));
        desktop.mTrialExpired = Boolean.parseBoolean(options.getOrDefault("--trial-expired", "false"));
        desktop.start(Integer.parseInt(options.getOrDefault("--discovery-port", String.valueOf(DEFAULT_DISCOVERY_PORT))));
        if (options.containsKey("--relay")) {
            desktop.setRelay(options.get("--relay"));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("rescan")) {
                desktop.rescan();
            } else if (words[0].equals("sleep")) {
                desktop.mAsleep = true;
            } else if (words[0].equals("join") && words.length == 2) {
                desktop.push(new JSONObject(Map.of("method", "joinSession", "sessionId", words[1])));
            } else {
                CompletableFuture<Boolean> request = desktop.mPairRequests.poll();
                if (request != null) {
                    request.complete(words[0].toLowerCase().startsWith("y"));
                }
            }
        }
    }
}

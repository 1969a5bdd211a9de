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
import java.net.InetSocketAddress;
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
 * dialog, and joining a cast session and loading a video into it.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=compile -Dexec.mainClass=standin.DesktopStandIn
 *      -Dexec.args="--folder DIR [--name NAME] [--discovery-port 47650] [--pair accept|refuse|ask]"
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
                if (PROBE.equals(new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8))) {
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
        walk(mFolder, found, counts);
        for (String path : mFiles.keySet()) {
            if (!found.containsKey(path) || !found.get(path).equals(mFiles.get(path))) {
                mChangeLog.add(new JSONObject(Map.of("changeType", "DELETED", "path", path)));
            }
        }
        for (Map.Entry<String, Long> file : found.entrySet()) {
            if (!file.getValue().equals(mFiles.get(file.getKey()))) {
                mChangeLog.add(describe(new File(file.getKey()), file.getValue()));
            }
        }
        mFiles.clear();
        mFiles.putAll(found);
        mTotalMediaFiles = counts[0];
        mTotalFiles = counts[1];
        mTotalDirectories = counts[2];
        mScanTime = (int) (System.currentTimeMillis() - start);
        mIsScanning = false;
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

    JSONObject answer(String path, Map<String, String> query) throws JSONException {
        String phone = query.get("keystoneId");
        JSONObject reply = new JSONObject().put("success", true);
        switch (path) {
            case "/status":
                return status(phone, reply);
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
                mSessionId = query.get("sessionId");
                log("joined cast session " + mSessionId);
                return reply;
            case "/load-media":
                return loadMedia(query.get("mediaId"), query.get("startTime"), reply);
            default:
                return null;
        }
    }

    private synchronized JSONObject status(String phone, JSONObject reply) throws JSONException {
        Integer sent = mSentCount.get(phone);
        return reply.put("keystoneId", mKeystoneId)
                .put("keystoneVersion", 1)
                .put("name", mName)
                .put("sessionId", mSessionId)
                .put("isPlaying", mPlayingMediaId != null)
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
        mPlayingMediaId = mediaId;
        log("playing " + mediaId + " from " + startTime + " s in cast session " + mSessionId);
        return reply;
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
            System.err.println("usage: --folder DIR [--name NAME] [--discovery-port PORT] [--pair accept|refuse|ask]");
            System.exit(2);
        }
        DesktopStandIn desktop = new DesktopStandIn(new File(options.get("--folder")), options.getOrDefault("--name", "Desktop"));
        String pair = options.getOrDefault("--pair", "ask");
        desktop.setPairAnswer(pair.equals("ask") ? null : pair.equals("accept"));
        desktop.start(Integer.parseInt(options.getOrDefault("--discovery-port", String.valueOf(DEFAULT_DISCOVERY_PORT))));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            CompletableFuture<Boolean> request = desktop.mPairRequests.poll();
            if (request != null) {
                request.complete(line.trim().toLowerCase().startsWith("y"));
            }
        }
    }
}

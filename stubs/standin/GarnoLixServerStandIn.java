package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GarnoLix server (a server that commands other machines), on loopback only. It
 * speaks the SDK's framing (three big-endian ints: version, protocol, length, then the payload):
 * it takes the hello (protocol 1, the client's UUID), greets with an RPC "welcome" call, answers
 * RPC "gatewayIdentified" (protocol 2, JSON), and can ask a phone to relay TCP connections to an
 * address it is given (protocol 3: UUID, type OPEN/DATA/CLOSE, data): it listens on a port of its
 * own, and each connection made there is carried through the phone to that address.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=compile -Dexec.mainClass=standin.GarnoLixServerStandIn
 *      -Dexec.args="[--port 5050]"; then type "relay IP PORT" to relay through the last phone.
 */
public class GarnoLixServerStandIn {
    public static final int DEFAULT_PORT = 5050;
    static final byte OPEN = 0, DATA = 1, CLOSE = 2;

    ServerSocket mServer;
    final Map<UUID, Phone> mPhones = new ConcurrentHashMap<>();
    public volatile UUID mLastPhone;
    /** "clientId gatewayIp:port", one a gatewayIdentified call. */
    public final List<String> mIdentified = new CopyOnWriteArrayList<>();

    public void start(int port) throws IOException {
        mServer = new ServerSocket();
        mServer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        new Thread(() -> {
            while (!mServer.isClosed()) {
                try {
                    Phone phone = new Phone(mServer.accept());
                    new Thread(phone::read, "garnolix-phone").start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "garnolix-accept").start();
        log("listens on port " + getPort());
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public void stop() throws IOException {
        mServer.close();
        dropPhones();
    }

    /** Closes every phone's connection. */
    public void dropPhones() throws IOException {
        for (Phone phone : mPhones.values()) {
            phone.mSocket.close();
        }
    }

    /**
     * Listens on a new loopback port and relays each connection made there through the phone to
     * ip:port. Returns the port.
     */
    public int relay(UUID clientId, String ip, int port) throws IOException {
        Phone phone = mPhones.get(clientId);
        ServerSocket listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        new Thread(() -> {
            while (!phone.mSocket.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    UUID uuid = UUID.randomUUID();
                    phone.mRelays.put(uuid, socket);
                    phone.proxy(uuid, OPEN, (ip + ":" + port).getBytes(StandardCharsets.UTF_8));
                    new Thread(() -> pump(phone, uuid, socket), "garnolix-relay").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "garnolix-relay-accept").start();
        log("relays port " + listener.getLocalPort() + " through " + clientId + " to " + ip + ":" + port);
        return listener.getLocalPort();
    }

    private void pump(Phone phone, UUID uuid, Socket socket) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = socket.getInputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                phone.proxy(uuid, DATA, Arrays.copyOf(buffer, n));
            }
        } catch (IOException e) {
            // closed
        }
        if (phone.mRelays.remove(uuid) != null) {
            phone.proxy(uuid, CLOSE, new byte[0]);
        }
    }

    class Phone {
        final Socket mSocket;
        final Map<UUID, Socket> mRelays = new ConcurrentHashMap<>();
        UUID mClientId;

        Phone(Socket socket) {
            mSocket = socket;
        }

        synchronized void send(int protocol, byte[] payload) {
            try {
                DataOutputStream out = new DataOutputStream(mSocket.getOutputStream());
                out.writeInt(1);
                out.writeInt(protocol);
                out.writeInt(payload.length);
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                // gone
            }
        }

        void proxy(UUID uuid, byte type, byte[] data) {
            ByteBuffer buffer = ByteBuffer.allocate(17 + data.length);
            buffer.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).put(type).put(data);
            send(3, buffer.array());
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(mSocket.getInputStream());
                while (true) {
                    in.readInt();
                    int protocol = in.readInt();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    if (protocol == 1) {
                        ByteBuffer id = ByteBuffer.wrap(payload);
                        mClientId = new UUID(id.getLong(), id.getLong());
                        mPhones.put(mClientId, this);
                        mLastPhone = mClientId;
                        log("phone " + mClientId + " connected");
                        send(2, new JSONObject().put("method", "welcome").put("args", new JSONArray()).toString()
                                .getBytes(StandardCharsets.UTF_8));
                    } else if (protocol == 2) {
                        onCall(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
                    } else if (protocol == 3) {
                        onProxy(ByteBuffer.wrap(payload));
                    }
                }
            } catch (IOException | JSONException e) {
                // the phone went
            }
            if (mClientId != null) {
                mPhones.remove(mClientId, this);
                log("phone " + mClientId + " disconnected");
            }
        }

        private void onCall(JSONObject call) throws JSONException {
            if ("gatewayIdentified".equals(call.optString("method"))) {
                JSONArray args = call.getJSONArray("args");
                mIdentified.add(mClientId + " " + args.getString(0) + ":" + args.getInt(1));
                log("phone " + mClientId + " is behind the gateway " + args.getString(0) + ":" + args.getInt(1));
                send(2, new JSONObject().put("id", call.getInt("id")).put("result", true).toString()
                        .getBytes(StandardCharsets.UTF_8));
            }
        }

        private void onProxy(ByteBuffer payload) throws IOException {
            UUID uuid = new UUID(payload.getLong(), payload.getLong());
            byte type = payload.get();
            Socket socket = mRelays.get(uuid);
            if (socket == null) {
                return;
            }
            if (type == DATA) {
                socket.getOutputStream().write(payload.array(), payload.position(), payload.remaining());
            } else if (type == CLOSE) {
                mRelays.remove(uuid);
                socket.close();
            }
        }
    }

    static void log(String line) {
        System.out.println("[garnolix] " + line);
    }

    public static void main(String[] args) throws IOException {
        GarnoLixServerStandIn server = new GarnoLixServerStandIn();
        server.start(args.length > 1 && args[0].equals("--port") ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 3 && words[0].equals("relay") && server.mLastPhone != null) {
                server.relay(server.mLastPhone, words[1], Integer.parseInt(words[2]));
            }
        }
    }
}

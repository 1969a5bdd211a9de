package com.ixvotec.Mobile.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.client.proxy.ClientProxyConnection;
import com.garnolix.androidsdk.client.socket.Session;
import com.garnolix.androidsdk.client.socket.SocketConnection;
import com.ixvotec.TestModule;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GarnoLixServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GarnoLixHelperTest {
    GarnoLixServerStandIn mServer = new GarnoLixServerStandIn();
    GarnoLixHelper mHelper;

    @Before
    public void setUp() throws Exception {
        mServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("GarnoLixSharedPreferencesStore", Context.MODE_PRIVATE).edit()
                .putString("server", "{'ip':'127.0.0.1','port':" + mServer.getPort() + ",'isSecure':false}").commit();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        mHelper = TestModule.graph().get(GarnoLixHelper.class);
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    /** The live threads that run the type's code. */
    static Set<Thread> threadsIn(Class<?> type) {
        Set<Thread> threads = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(type.getName())) {
                    threads.add(thread);
                }
            }
        });
        return threads;
    }

    @Test
    public void identifiesTheGatewayAndAgainAfterADisconnect() throws Exception {
        mHelper.attemptConnect();
        TestModule.await(() -> mServer.mIdentified.size() == 1);
        assertTrue(mServer.mIdentified.get(0).endsWith(" 192.168.1.1:80"));
        Set<Thread> dropped = threadsIn(SocketConnection.class);

        mServer.dropPhones();
        TestModule.await(() -> {
            mHelper.attemptConnect();
            return mServer.mIdentified.size() == 2;
        });
        // the dropped connection's reader and writer end
        TestModule.await(() -> dropped.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aServerThatIsDownEndsTheAttemptAndALaterOneIdentifies() throws Exception {
        int port = mServer.getPort();
        mServer.stop();
        mHelper.attemptConnect();
        TestModule.await(() -> !mHelper.mIsAttempting);

        mServer = new GarnoLixServerStandIn();
        mServer.start(port);
        mHelper.attemptConnect();
        TestModule.await(() -> mServer.mIdentified.size() == 1);
    }

    @Test
    public void aSessionConnectsAgainAfterItDisconnected() throws Exception {
        Session session = new Session(UUID.randomUUID());
        Server server = new Server(null, "127.0.0.1", mServer.getPort(), false);
        session.connect(server);
        TestModule.await(() -> mServer.mIdentified.isEmpty() && mServer.mLastPhone != null);
        AtomicBoolean disconnected = new AtomicBoolean();
        session.addDisconnectHandler(() -> disconnected.set(true));
        session.disconnect();
        assertTrue(disconnected.get());
        UUID first = mServer.mLastPhone;
        mServer.mLastPhone = null;
        session.connect(server);
        TestModule.await(() -> first.equals(mServer.mLastPhone));
    }

    @Test
    public void aRelayTheServerAsksForCarriesBytesBothWaysAndCloses() throws Exception {
        mHelper.attemptConnect();
        TestModule.await(() -> mServer.mIdentified.size() == 1);
        ServerSocket echo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        AtomicBoolean echoClosed = new AtomicBoolean();
        new Thread(() -> {
            try (Socket socket = echo.accept()) {
                InputStream in = socket.getInputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    socket.getOutputStream().write(b);
                }
                echoClosed.set(true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();

        int relayPort = mServer.relay(mServer.mLastPhone, "127.0.0.1", echo.getLocalPort());
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), relayPort)) {
            socket.getOutputStream().write("ping".getBytes());
            byte[] answer = socket.getInputStream().readNBytes(4);
            assertEquals("ping", new String(answer));
        }
        Set<Thread> relayed = threadsIn(ClientProxyConnection.class);
        TestModule.await(echoClosed::get);
        echo.close();
        // the relayed connection's reader and writer end
        TestModule.await(() -> relayed.stream().noneMatch(Thread::isAlive));
    }
}

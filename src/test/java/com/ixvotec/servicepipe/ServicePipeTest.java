/*
 * Checks the message pipe between a service-side BaseConnector and activity-side connectors. setUp
 * makes Robolectric answer any bind of Service.class with the base connector's binder. It also
 * attaches EchoConnector, which records each PING and sends back a PONG carrying the same bundle.
 * Clients, and a Page attached to a SmartConnector, record the PONG text they receive. Each step
 * idles the main looper, so binding and delivery finish before the asserts.
 */
package com.ixvotec.servicepipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicePipeTest {
    /**
     * Message codes: PING goes to the service and PONG comes back.
     */
    static final int PING = 1001, PONG = 1002;

    public static class EchoConnector extends ExtendedConnector {
        List<String> pings = new ArrayList<>();

        public EchoConnector(BaseConnector baseConnector) {
            super(baseConnector);
        }

        /**
         * An annotated method receives the messages whose code matches its name value.
         */
        @ServiceMethod(name = PING)
        public void onPing(Bundle bundle) {
            pings.add(bundle.getString("text"));
            // Sends the same bundle back, so the client sees the text it sent.
            sendMessage(PONG, bundle);
        }
    }

    public static class Client extends ActivityConnector {
        List<String> pongs = new ArrayList<>();

        public Client(Activity activity) {
            super(activity);
        }

        /** A public method with another annotation, which the connector passes over. */
        @Deprecated
        public void legacy() {
        }

        @ServiceMethod(name = PONG)
        public void onPong(Bundle bundle) {
            pongs.add(bundle.getString("text"));
        }
    }

    /** A part of a screen, attached to a SmartConnector as the playback controls are. */
    public static class Page {
        List<String> pongs = new ArrayList<>();

        @ServiceMethod(name = PONG)
        public void onPong(Bundle bundle) {
            pongs.add(bundle.getString("text"));
        }
    }

    BaseConnector base;
    EchoConnector echo;
    Activity activity;

    @Before
    public void setUp() {
        base = new BaseConnector(null);
        echo = new EchoConnector(base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for Service.class connects to the base connector's binder, so clients
        // reach EchoConnector without a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Service.class), base.getBinder());
    }

    static Bundle text(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        return bundle;
    }

    @Test
    public void twoClientsHearTheServiceAnswer() {
        Client first = new Client(activity);
        Client second = new Client(activity);
        first.bindService(Service.class);
        second.bindService(Service.class);
        // Binding completes on the main looper; without this idle, the PING would be sent before
        // either client is connected.
        shadowOf(Looper.getMainLooper()).idle();

        first.sendMessage(PING, text("hello"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("hello"), echo.pings);
        assertEquals(List.of("hello"), first.pongs);
        // The second client never sent anything yet still gets the PONG, so the answer reaches
        // each bound client.
        assertEquals(List.of("hello"), second.pongs);
    }

    @Test
    public void aMessageSentWhileUnboundWaitsForTheNextBindAndItsAnswerComesBack() {
        // as on Android, unbinding tells the connection nothing
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        SmartConnector connector = new SmartConnector(activity);
        Page page = new Page();
        connector.attachConnector(page);
        connector.bindService(Service.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With the setting above, unbinding does not call onServiceDisconnected, so the connector
        // is not told it lost the service.
        connector.unbindService();
        shadowOf(Looper.getMainLooper()).idle();

        // ensureSendMessage holds the PING while unbound: EchoConnector sees nothing until the
        // next bind, after which the PONG reaches the attached Page.
        connector.ensureSendMessage(PING, text("again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), echo.pings);
        connector.bindService(Service.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("again"), page.pongs);
    }

    @Test
    public void anUnregisterFromAClientThatNeverRegisteredIsIgnored() throws Exception {
        // An unregister message from a Messenger that never registered; the base connector must
        // pass over it and still serve a client that binds afterwards.
        Message unregister = Message.obtain(null, R.id.onClientUnregistered);
        unregister.replyTo = new Messenger(new Handler(Looper.getMainLooper()));
        new Messenger(base.getBinder()).send(unregister);
        shadowOf(Looper.getMainLooper()).idle();

        Client client = new Client(activity);
        client.bindService(Service.class);
        shadowOf(Looper.getMainLooper()).idle();
        client.sendMessage(PING, text("hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello"), client.pongs);
    }
}

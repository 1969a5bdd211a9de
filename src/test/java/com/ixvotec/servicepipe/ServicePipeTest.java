package com.ixvotec.servicepipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicePipeTest {
    static final int PING = 1001, PONG = 1002;

    public static class EchoConnector extends ExtendedConnector {
        List<String> pings = new ArrayList<>();

        public EchoConnector(BaseConnector baseConnector) {
            super(baseConnector);
        }

        @ServiceMethod(name = PING)
        public void onPing(Bundle bundle) {
            pings.add(bundle.getString("text"));
            sendMessage(PONG, bundle);
        }
    }

    public static class Client extends ActivityConnector {
        List<String> pongs = new ArrayList<>();

        public Client(Activity activity) {
            super(activity);
        }

        @ServiceMethod(name = PONG)
        public void onPong(Bundle bundle) {
            pongs.add(bundle.getString("text"));
        }
    }

    @Test
    public void twoClientsHearTheServiceAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        BaseConnector base = new BaseConnector(null);
        EchoConnector echo = new EchoConnector(base);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Service.class), base.getBinder());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Client first = new Client(activity);
        Client second = new Client(activity);
        first.bindService(Service.class);
        second.bindService(Service.class);
        shadowOf(Looper.getMainLooper()).idle();

        Bundle bundle = new Bundle();
        bundle.putString("text", "hello");
        first.sendMessage(PING, bundle);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("hello"), echo.pings);
        assertEquals(List.of("hello"), first.pongs);
        assertEquals(List.of("hello"), second.pongs);
    }
}

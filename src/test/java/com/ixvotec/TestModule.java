package com.ixvotec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v7.media.MediaRouter;

import com.ixvotec.Mobile.services.CloudBotMessageService;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.constants.impl.Constants;
import com.ixvotec.ipdiscovery.impl.DiscoveryManager;
import com.ixvotec.keystone.impl.db.DesktopTable;
import com.ixvotec.keystone.impl.db.KeystoneDatabase;
import com.ixvotec.keystone.impl.db.MediaTable;
import com.ixvotec.keystone.impl.db.SeriesTable;

import dagger.ObjectGraph;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.ChromecastStandIn;
import standin.DesktopStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Lets the tests take the app's bindings out of a graph: Dagger 1 hands out only the keys that a
 * module names in its injects (TestModule$$ModuleAdapter lists them).
 */
public class TestModule {

    /**
     * The graph of a VideostreamService as Robolectric starts it, plus this module, on a fresh
     * database. Discovery and the cloud relay point at this machine unless a test set them.
     */
    public static ObjectGraph graph() throws Exception {
        return service().getServiceGraph().plus(new TestModule());
    }

    /** The service the test started, as the screens start it: await hands it the app's start requests. */
    static VideostreamService sService;

    public static VideostreamService service() throws Exception {
        // KeystoneDatabase keeps its handle in a static field, which outlives a test's app. It is
        // swapped for this app's database in one step: were it null for a moment, a thread of an
        // earlier test's service could fill it with that test's database.
        Context context = RuntimeEnvironment.getApplication();
        KeystoneDatabase database = new KeystoneDatabase(context, new DesktopTable(), new SeriesTable(), new MediaTable());
        Object opened;
        try {
            opened = MethodHandles.privateLookupIn(KeystoneDatabase.class, MethodHandles.lookup())
                    .findSpecial(SQLiteOpenHelper.class, "getWritableDatabase", MethodType.methodType(SQLiteDatabase.class), KeystoneDatabase.class)
                    .invoke(database);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        Field handle = KeystoneDatabase.class.getDeclaredField("mDatabaseInstance");
        handle.setAccessible(true);
        handle.set(null, opened);
        SharedPreferences discovery = context.getSharedPreferences(DiscoveryManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!discovery.contains(DiscoveryManager.PROBE_ADDRESS)) {
            discovery.edit().putString(DiscoveryManager.PROBE_ADDRESS, "127.0.0.1").putInt(DiscoveryManager.PROBE_PORT, 1).commit();
        }
        SharedPreferences constants = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!constants.contains(Constants.CLOUD_BOT_URL)) {
            constants.edit().putString(Constants.CLOUD_BOT_URL, "http://127.0.0.1:1").commit();
        }
        sService = Robolectric.buildService(VideostreamService.class).create().startCommand(0, 1).get();
        return sService;
    }

    /**
     * Ends the cast connection of the test's service, as its "disconnect" start command does. A
     * test calls it before it stops the device: a connection that ends with the device posts its
     * disconnect after the test, into the next one.
     */
    public static void disconnect() {
        sService.onStartCommand(new Intent(sService, VideostreamService.class).putExtra("method", "disconnect"), 0, 1);
    }

    /** Has the screens' bindService reach the given service, as Android would. */
    public static void bind(VideostreamService service) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, VideostreamService.class),
                service.onBind(new Intent(app, VideostreamService.class)));
    }

    /**
     * Starts a desktop stand-in on loopback that serves a new folder holding the given files, and
     * points the phone's discovery at it.
     */
    public static DesktopStandIn desktop(String... files) throws Exception {
        File folder = Files.createTempDirectory("library").toFile();
        for (String file : files) {
            new File(folder, file).createNewFile();
        }
        DesktopStandIn desktop = new DesktopStandIn(folder, "Desk");
        desktop.setPairAnswer(true);
        desktop.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(DiscoveryManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(DiscoveryManager.PROBE_ADDRESS, "127.0.0.1")
                .putInt(DiscoveryManager.PROBE_PORT, desktop.getDiscoveryPort()).commit();
        return desktop;
    }

    /** Starts a Chromecast stand-in on loopback, and points the phone's MediaRouter at it. */
    public static ChromecastStandIn chromecast() throws Exception {
        ChromecastStandIn device = new ChromecastStandIn("Living Room");
        device.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(MediaRouter.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(MediaRouter.CAST_DEVICES, "127.0.0.1:" + device.getPort()).commit();
        return device;
    }

    /**
     * Runs what the app's receivers, pushes and notification asked to start, as Android would: a
     * start of VideostreamService reaches the test's one, a push starts CloudBotMessageService.
     */
    public static void runStartedServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (name.equals(VideostreamService.class.getName())) {
                sService.onStartCommand(intent, 0, 1);
            } else if (name.equals(CloudBotMessageService.class.getName())) {
                Robolectric.buildService(CloudBotMessageService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

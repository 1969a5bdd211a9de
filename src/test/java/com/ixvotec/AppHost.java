/*
 * Runs the whole app as one long Robolectric session, to be watched by hand. It first points the
 * discovery probe, the cast devices, the cloud relay, the messaging server and the settings URL at
 * loopback. It then loops until a deadline: advancing the main looper, running services that were
 * started, and keeping a back stack of activity controllers. The screen's text is printed whenever
 * it changes. text() is the view-reading helper that ScreensTest also uses.
 */
package com.ixvotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.Mobile.activities.SplashActivity;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.constants.impl.Constants;
import com.ixvotec.ipdiscovery.impl.DiscoveryManager;

import android.support.v7.media.MediaRouter;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's host, as Android would be: it launches SplashActivity from the launcher intent with
 * the Application and VideostreamService, starts the activities and services the app asks for,
 * gives the one in front window focus, and prints what the screen shows each time it changes. The stand-ins run on this machine at
 * their default ports (see the README). Run, once built: mvn -B -ntp surefire:test -Dtest=AppHost [-Dhost.seconds=600]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // These preferences are written before any activity or service is built, so the app reads
        // loopback addresses from its first start.
        app.getSharedPreferences(DiscoveryManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(DiscoveryManager.PROBE_ADDRESS, "127.0.0.1").commit();
        app.getSharedPreferences(MediaRouter.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(MediaRouter.CAST_DEVICES, "127.0.0.1:8009").commit();
        app.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.CLOUD_BOT_URL, "http://127.0.0.1:8080").commit();
        app.getSharedPreferences(GoogleCloudMessaging.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(GoogleCloudMessaging.SERVER_URL, "http://127.0.0.1:8080").commit();
        app.getSharedPreferences(VideostreamSettings.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(VideostreamSettings.SETTINGS_URL, "http://127.0.0.1:8080/settings/settings.json").commit();
        // Binds a service built by TestModule before the splash launches, as ScreensTest does in
        // startService.
        TestModule.bind(TestModule.service());

        // The controller on top is the activity in front; the ones below are stopped but not
        // destroyed.
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        stack.push(Robolectric.buildActivity(SplashActivity.class, launch).setup().windowFocusChanged(true));
        String shown = "";
        // host.seconds sets the run time; the default of 600 puts the deadline 600000 ms from now.
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 600) * 1000;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 100 ms of its clock, then sleeps 100 ms of
            // wall time, so posted work runs and background threads get real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            TestModule.runStartedServices();
            // Only the front activity's started intents are read; an implicit intent, which has no
            // component, is ignored.
            Intent started = shadowOf(stack.peek().get()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                // The old front is paused and stopped but kept, so it can be restarted when the
                // new one finishes.
                stack.peek().windowFocusChanged(false).pause().stop();
                stack.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().windowFocusChanged(true));
            }
            // Pops finishing activities down to the last one, which is never popped; the activity
            // that becomes the front restarts, resumes and regains focus.
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                stack.pop().windowFocusChanged(false).pause().stop().destroy();
                stack.peek().restart().resume().windowFocusChanged(true);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A screen is the front activity's class name and its text, plus the latest dialog's
            // text when that dialog is showing.
            String screen = stack.peek().get().getClass().getSimpleName() + "\n" + text(stack.peek().get().getWindow().getDecorView())
                    + (dialog != null && dialog.isShowing() ? "[dialog]\n" + text(dialog.getWindow().getDecorView()) : "");
            // Printing only on change gives one block of output per new screen.
            if (!screen.equals(shown)) {
                System.out.println("----- screen -----\n" + screen);
                shown = screen;
            }
        }
    }

    /** All the text a view shows. */
    public static String text(View view) {
        // An invisible or gone view hides its whole subtree, so its children's text is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, buttons and edit fields included, gives its text and a newline, or nothing
        // when the text is empty.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + "\n";
        }
        StringBuilder text = new StringBuilder();
        // A group gives its children's text in child order; any other view gives an empty string,
        // since the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}

/*
 * Exposes each @Provides method of AndroidModule to the Dagger 1 object graph as a string-keyed
 * binding. The graph calls getBindings with one AndroidModule instance, and each nested adapter
 * keeps that instance and forwards get() to the matching module method. A key is the fully
 * qualified type name, prefixed by the qualifier annotation and a slash when one applies, which
 * keeps the two Context bindings apart.
 */
package com.ixvotec.Mobile.dagger;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AndroidModule}.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {

    /**
     * Empty: the module lists no entry-point types to inject, no classes needing static injection
     * and no included modules.
     */
    private static final String[] INJECTS = { };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public AndroidModule$$ModuleAdapter() {
        // The false argument means these bindings do not override others; the complete and library
        // flags follow the module declaration, so unused bindings here are not reported as errors.
        super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/,
            true /*library*/);
    }

    /**
     * Contributes seven bindings, one per provider method, all sharing the module instance passed
     * in.
     */
    @Override public void getBindings(BindingsGroup map, AndroidModule module) {
        map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
        // Requests for a Context marked @ForApplication resolve here, and an unqualified Context
        // resolves to the binding added below; both return the same application object.
        map.contributeProvidesBinding("@com.ixvotec.Mobile.dagger.ForApplication()/android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
        map.contributeProvidesBinding("android.location.LocationManager", new ProvideLocationManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.os.PowerManager", new ProvidePowerManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
        map.contributeProvidesBinding("android.net.wifi.WifiManager", new ProvideWifiManagerProvidesAdapter(module));
        map.contributeProvidesBinding("com.google.android.gms.analytics.GoogleAnalytics", new ProvideGoogleAnalyticsProvidesAdapter(module));
    }

    public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
            implements Provider<Application> {
        private final AndroidModule module;

        public ProvideApplicationProvidesAdapter(AndroidModule module) {
            // The arguments are the binding key, true for singleton scope to match @Singleton on
            // the module method, and the class and method names of the provider this binding
            // stands for.
            super("android.app.Application", true, "com.ixvotec.Mobile.dagger.AndroidModule", "provideApplication");
            this.module = module;
            // Flags the binding as coming from a library module, so leaving it unused does not
            // fail graph validation.
            setLibrary(true);
        }

        @Override public Application get() {
            // Calls the module method on every invocation; reuse of the result comes from the
            // singleton flag given to the superclass, not from here.
            return module.provideApplication();
        }
    }


    public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
            implements Provider<Context> {
        private final AndroidModule module;

        public ProvideApplicationContextProvidesAdapter(AndroidModule module) {
            // The key carries the ForApplication qualifier and matches the key this binding is
            // registered under in getBindings.
            super("@com.ixvotec.Mobile.dagger.ForApplication()/android.content.Context", true, "com.ixvotec.Mobile.dagger.AndroidModule", "provideApplicationContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideApplicationContext();
        }
    }


    /**
     * Binding for LocationManager, which the module looks up as a system service.
     */
    public static final class ProvideLocationManagerProvidesAdapter extends ProvidesBinding<LocationManager>
            implements Provider<LocationManager> {
        private final AndroidModule module;

        public ProvideLocationManagerProvidesAdapter(AndroidModule module) {
            super("android.location.LocationManager", true, "com.ixvotec.Mobile.dagger.AndroidModule", "provideLocationManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public LocationManager get() {
            return module.provideLocationManager();
        }
    }


    public static final class ProvidePowerManagerProvidesAdapter extends ProvidesBinding<PowerManager>
            implements Provider<PowerManager> {
        private final AndroidModule module;

        public ProvidePowerManagerProvidesAdapter(AndroidModule module) {
            super("android.os.PowerManager", true, "com.ixvotec.Mobile.dagger.AndroidModule", "providePowerManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public PowerManager get() {
            return module.providePowerManager();
        }
    }


    /**
     * Binding for the unqualified Context key, which the module fills with the same application
     * object as the qualified one.
     */
    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
            implements Provider<Context> {
        private final AndroidModule module;

        public ProvideContextProvidesAdapter(AndroidModule module) {
            super("android.content.Context", true, "com.ixvotec.Mobile.dagger.AndroidModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideContext();
        }
    }


    /**
     * Binding for WifiManager, another system-service lookup in the module.
     */
    public static final class ProvideWifiManagerProvidesAdapter extends ProvidesBinding<WifiManager>
            implements Provider<WifiManager> {
        private final AndroidModule module;

        public ProvideWifiManagerProvidesAdapter(AndroidModule module) {
            super("android.net.wifi.WifiManager", true, "com.ixvotec.Mobile.dagger.AndroidModule", "provideWifiManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public WifiManager get() {
            return module.provideWifiManager();
        }
    }


    /**
     * Binding for GoogleAnalytics, whose module method asks the analytics library for the instance
     * tied to the application.
     */
    public static final class ProvideGoogleAnalyticsProvidesAdapter extends ProvidesBinding<GoogleAnalytics>
            implements Provider<GoogleAnalytics> {
        private final AndroidModule module;

        public ProvideGoogleAnalyticsProvidesAdapter(AndroidModule module) {
            super("com.google.android.gms.analytics.GoogleAnalytics", true, "com.ixvotec.Mobile.dagger.AndroidModule", "provideGoogleAnalytics");
            this.module = module;
            setLibrary(true);
        }

        @Override public GoogleAnalytics get() {
            return module.provideGoogleAnalytics();
        }
    }

}

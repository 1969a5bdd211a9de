/*
 * Hands out objects derived from the single VideostreamApplication given to the constructor: the
 * application itself, as Application and as Context both with and without the ForApplication
 * qualifier, three system services fetched from it, and its GoogleAnalytics instance. Every method
 * is marked @Singleton.
 */
package com.ixvotec.Mobile.dagger;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixvotec.Mobile.VideostreamApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true lets the graph leave some of these bindings unused without failing validation.
 */
@Module(library = true)
public class AndroidModule {
    private final VideostreamApplication mApplication;

    public AndroidModule(VideostreamApplication application) {
        mApplication = application;
    }

    @Provides @Singleton Application provideApplication() {
        return mApplication;
    }

    @ForApplication @Provides @Singleton Context provideApplicationContext() {
        return mApplication;
    }

    @Provides @Singleton LocationManager provideLocationManager() {
        // getSystemService returns Object, so each service lookup casts to the type that matches
        // its service name constant.
        return (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides @Singleton PowerManager providePowerManager() {
		return (PowerManager) mApplication.getSystemService(Context.POWER_SERVICE);
    }

    @Provides @Singleton Context provideContext() {
        return mApplication;
    }

    @Provides @Singleton WifiManager provideWifiManager() {
        return (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
    }

    @Provides @Singleton GoogleAnalytics provideGoogleAnalytics() {
        return GoogleAnalytics.getInstance(mApplication);
    }
}

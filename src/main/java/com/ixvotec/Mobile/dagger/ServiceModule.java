/*
 * Supplies the objects a running Android Service needs, layered on the graph from AndroidModule:
 * the service itself, its resources, audio and notification managers, cloud messaging, a Wi-Fi
 * multicast lock, Chromecast access, and lock-screen, media-button and notification controls.
 * Values are built from the Service passed to the constructor, and every provider is a singleton
 * within the graph. Three fields let a caller install ready-made controls in place of the defaults
 * the providers would otherwise construct.
 */
package com.ixvotec.Mobile.dagger;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.Mobile.lockscreen.ILockScreenControls;
import com.ixvotec.Mobile.lockscreen.impl.ICSLockScreenControls;
import com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver;
import com.ixvotec.Mobile.mediabuttons.impl.MediaButtonReceiver;
import com.ixvotec.Mobile.notifications.IDownloadNotification;
import com.ixvotec.Mobile.notifications.INotificationControls;
import com.ixvotec.Mobile.notifications.impl.DownloadNotification;
import com.ixvotec.Mobile.notifications.impl.LegacyNotificationControls;
import com.ixvotec.Mobile.services.ChromecastFixerService;
import com.ixvotec.Mobile.services.CloudBotMessageService;
import com.ixvotec.Mobile.services.CrashReportService;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.impl2.ChromecastAPI;
import com.ixvotec.cloudbot.CloudBotModule;
import com.ixvotec.constants.ConstantsModule;
import com.ixvotec.httpmagic.HttpMagicModule;
import com.ixvotec.ipdiscovery.IpDiscoveryModule;
import com.ixvotec.keystone.KeystoneModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    library = true,
    addsTo = AndroidModule.class,
    includes = {
        CloudBotModule.class,
        HttpMagicModule.class,
        KeystoneModule.class,
        ConstantsModule.class,
        IpDiscoveryModule.class,
    },
    injects = {
        VideostreamService.class,
        ChromecastFixerService.class,
        CrashReportService.class,
        CloudBotMessageService.class,
    }
)
public class ServiceModule {
    // The Service that every context-dependent provider reads from; it is fixed for the life of
    // the module.
    private final Service mService;

    // Package-private overrides that are null by default. Setting one before its provider first
    // runs makes that provider return it. Once the singleton has been resolved, later assignments
    // no longer change what the graph hands out.
    ILockScreenControls mLockScreenControls;
    IMediaButtonReceiver mMediaButtonReceiver;
    INotificationControls mNotificationControls;

    public ServiceModule(Service service) {
        mService = service;
    }

    @Provides @Singleton
    Service provideService() {
        return mService;
    }
    @Provides @Singleton
    WifiManager.MulticastLock provideMulticastLock(WifiManager wifiManager) {
        // The returned lock is not yet held. Callers must acquire it to receive multicast packets
        // and release it afterwards. The string is the lock's tag.
        return wifiManager.createMulticastLock("multicastLock");
    }
    @Provides @Singleton
    Resources provideResources() {
        return mService.getResources();
    }
    @Provides @Singleton
    AudioManager provideAudioManager() {
        // getSystemService returns Object, hence the cast; the key selects the audio service.
        return (AudioManager) mService.getSystemService(Context.AUDIO_SERVICE);
    }
    @Provides @Singleton
    GoogleCloudMessaging provideGoogleCloudMessaging() {
        return GoogleCloudMessaging.getInstance(mService);
    }
    @Provides @Singleton
    IChromecast provideChromecast(ChromecastAPI chromecastAPI) {
        return chromecastAPI;
    }
    @Provides @Singleton
    NotificationManager provideNotificationManager(Service service) {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    @Provides @Singleton
    ILockScreenControls provideLockScreenControls(Service service,
            AudioManager audioManager,
            IMediaButtonReceiver mediaButtonReceiver,
            IChromecast chromecast) {
        // Returns the installed override when one is set. Otherwise builds ICSLockScreenControls
        // from the service, the audio manager and the Chromecast access.
        if (mLockScreenControls != null) {
            return mLockScreenControls;
        }
        else {
            return new ICSLockScreenControls(service, audioManager, chromecast);
        }
    }
    @Provides @Singleton
    IMediaButtonReceiver provideMediaButtonReceiver() {
        if (mMediaButtonReceiver != null) {
            return mMediaButtonReceiver;
        }
        else {
            // The default receiver is tied to the module's own Service.
            return new MediaButtonReceiver(mService);
        }
    }
    @Provides @Singleton
    INotificationControls provideNotificationControls(IMediaButtonReceiver mediaButtonReceiver,
            NotificationManager notificationManager) {
        if (mNotificationControls != null) {
            return mNotificationControls;
        }
        else {
            // The default uses the module's Service field and the injected notification manager.
            return new LegacyNotificationControls(mService, notificationManager);
        }
    }
    @Provides @Singleton
    IDownloadNotification provideDownloadNotification(DownloadNotification downloadNotification) {
        return downloadNotification;
    }
}

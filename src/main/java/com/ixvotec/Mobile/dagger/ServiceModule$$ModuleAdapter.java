/*
 * Registers each provider method of ServiceModule with the Dagger 1 runtime, so an object graph
 * built from one ServiceModule instance can supply Android services and app components to the four
 * listed service classes. getBindings hands the graph one adapter per provider, keyed by the fully
 * qualified name of the type it returns. Every adapter that has dependencies goes through the same
 * steps: the linker calls attach to look up the bindings for the method's parameters,
 * getDependencies reports them for graph checking, and get later calls the module method with
 * values pulled from those bindings. Adapters without parameters skip the first two steps. All
 * adapters hold the module passed to getBindings, so every value comes from that one
 * ServiceModule.
 */
package com.ixvotec.Mobile.dagger;

import android.app.NotificationManager;
import android.app.Service;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.Mobile.notifications.impl.DownloadNotification;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.chromecast.impl2.ChromecastAPI;
import com.ixvotec.cloudbot.CloudBotModule;
import com.ixvotec.constants.ConstantsModule;
import com.ixvotec.httpmagic.HttpMagicModule;
import com.ixvotec.ipdiscovery.IpDiscoveryModule;
import com.ixvotec.keystone.KeystoneModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  /**
   * Keys prefixed with "members/" name members-injection targets: the four service classes whose
   * injected fields this graph may fill, matching the injects list on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.ixvotec.Mobile.services.VideostreamService", "members/com.ixvotec.Mobile.services.ChromecastFixerService", "members/com.ixvotec.Mobile.services.CrashReportService", "members/com.ixvotec.Mobile.services.CloudBotMessageService", };
  /**
   * Empty because no class has static fields injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Modules whose bindings join the same graph as this module's, matching the includes list on the
   * module annotation.
   */
  private static final Class<?>[] INCLUDES = { CloudBotModule.class, HttpMagicModule.class, KeystoneModule.class, ConstantsModule.class, IpDiscoveryModule.class, };

  /**
   * The flags mirror the module annotation. overrides false means these bindings do not replace
   * others with the same key. complete true asks for a full dependency check. library true keeps
   * bindings that nothing injects from being reported as unused.
   */
  public ServiceModule$$ModuleAdapter() {
    super(ServiceModule.class, INJECTS, STATIC_INJECTIONS,
        false /* overrides */,
        INCLUDES,
        true /* complete */,
        true /* library */);
  }

  /**
   * Contributes eleven bindings, one per provider method. Each key must match the string used by
   * requesters exactly. Nested types use the binary name with '$', as in
   * "android.net.wifi.WifiManager$MulticastLock", so a key written with a dot there would not
   * match this binding.
   */
  @Override public void getBindings(BindingsGroup map, ServiceModule module) {
    map.contributeProvidesBinding("android.app.Service", new ProvideServiceProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.wifi.WifiManager$MulticastLock", new ProvideMulticastLockProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.contributeProvidesBinding("android.media.AudioManager", new ProvideAudioManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvideGoogleCloudMessagingProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.chromecast.IChromecast", new ProvideChromecastProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.lockscreen.ILockScreenControls", new ProvideLockScreenControlsProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver", new ProvideMediaButtonReceiverProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.notifications.INotificationControls", new ProvideNotificationControlsProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.notifications.IDownloadNotification", new ProvideDownloadNotificationProvidesAdapter(module));
  }

  /**
   * Serves the Service given to the ServiceModule constructor. It has no parameters, so it
   * overrides neither attach nor getDependencies. The NotificationManager and lock-screen adapters
   * request this key to reach that Service.
   */
  public static final class ProvideServiceProvidesAdapter extends ProvidesBinding<Service> implements Provider<Service> {
    private final ServiceModule module;

    public ProvideServiceProvidesAdapter(ServiceModule module) {
      // The arguments are the key, the singleton flag, the declaring module and the method name.
      // All eleven adapters pass true for the flag, matching @Singleton on every provider method.
      // The module and method names identify the binding in diagnostics.
      super("android.app.Service", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideService");
      this.module = module;
      // Marks this binding as a library binding, so it is not flagged when no injection site uses
      // it.
      setLibrary(true);
    }

    @Override public Service get() {
      return module.provideService();
    }
  }

  /**
   * Builds the multicast lock from a WifiManager that this module does not provide. The
   * "android.net.wifi.WifiManager" key has to resolve elsewhere in the graph.
   */
  public static final class ProvideMulticastLockProvidesAdapter extends ProvidesBinding<WifiManager.MulticastLock> implements Provider<WifiManager.MulticastLock> {
    private final ServiceModule module;
    /**
     * Null until attach runs. get dereferences it, so get must only be called after the linker has
     * attached this binding.
     */
    private Binding<WifiManager> wifiManager;

    public ProvideMulticastLockProvidesAdapter(ServiceModule module) {
      super("android.net.wifi.WifiManager$MulticastLock", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideMulticastLock");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ServiceModule is named as the requester so that a failed lookup points at this module. The
      // class loader is the one used to find the requested type.
      wifiManager = (Binding<WifiManager>) linker.requestBinding("android.net.wifi.WifiManager", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only provision dependencies are reported. injectMembersBindings is left untouched because
      // a provider method receives its inputs as parameters, not through field injection.
      getBindings.add(wifiManager);
    }

    @Override public WifiManager.MulticastLock get() {
      // Resolves the WifiManager first, then passes it to provideMulticastLock.
      return module.provideMulticastLock(wifiManager.get());
    }
  }

  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources> implements Provider<Resources> {
    private final ServiceModule module;

    public ProvideResourcesProvidesAdapter(ServiceModule module) {
      super("android.content.res.Resources", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  public static final class ProvideAudioManagerProvidesAdapter extends ProvidesBinding<AudioManager> implements Provider<AudioManager> {
    private final ServiceModule module;

    public ProvideAudioManagerProvidesAdapter(ServiceModule module) {
      super("android.media.AudioManager", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideAudioManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public AudioManager get() {
      return module.provideAudioManager();
    }
  }

  public static final class ProvideGoogleCloudMessagingProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging> implements Provider<GoogleCloudMessaging> {
    private final ServiceModule module;

    public ProvideGoogleCloudMessagingProvidesAdapter(ServiceModule module) {
      super("com.google.android.gms.gcm.GoogleCloudMessaging", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideGoogleCloudMessaging");
      this.module = module;
      setLibrary(true);
    }

    @Override public GoogleCloudMessaging get() {
      return module.provideGoogleCloudMessaging();
    }
  }

  /**
   * Maps the IChromecast key onto whatever the graph produces for the ChromecastAPI key, so
   * requests for the interface receive that object.
   */
  public static final class ProvideChromecastProvidesAdapter extends ProvidesBinding<IChromecast> implements Provider<IChromecast> {
    private final ServiceModule module;
    private Binding<ChromecastAPI> chromecastAPI;

    public ProvideChromecastProvidesAdapter(ServiceModule module) {
      super("com.ixvotec.chromecast.IChromecast", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideChromecast");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      chromecastAPI = (Binding<ChromecastAPI>) linker.requestBinding("com.ixvotec.chromecast.impl2.ChromecastAPI", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(chromecastAPI);
    }

    @Override public IChromecast get() {
      return module.provideChromecast(chromecastAPI.get());
    }
  }

  /**
   * Goes through the "android.app.Service" binding rather than the module field. The notification
   * manager is therefore looked up from whatever Service the graph serves under that key.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final ServiceModule module;
    private Binding<Service> service;

    public ProvideNotificationManagerProvidesAdapter(ServiceModule module) {
      super("android.app.NotificationManager", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      service = (Binding<Service>) linker.requestBinding("android.app.Service", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(service);
    }

    @Override public NotificationManager get() {
      return module.provideNotificationManager(service.get());
    }
  }

  /**
   * This adapter has the widest set of dependencies in the module. On a first request, get
   * resolves Service, AudioManager, IMediaButtonReceiver and IChromecast in that order, because
   * Java evaluates arguments left to right. IChromecast in turn resolves ChromecastAPI, so
   * provideService, provideAudioManager, provideMediaButtonReceiver and provideChromecast can all
   * run before provideLockScreenControls.
   */
  public static final class ProvideLockScreenControlsProvidesAdapter extends ProvidesBinding<com.ixvotec.Mobile.lockscreen.ILockScreenControls> implements Provider<com.ixvotec.Mobile.lockscreen.ILockScreenControls> {
    private final ServiceModule module;
    private Binding<Service> service;
    private Binding<AudioManager> audioManager;
    private Binding<com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver> mediaButtonReceiver;
    private Binding<IChromecast> chromecast;

    public ProvideLockScreenControlsProvidesAdapter(ServiceModule module) {
      super("com.ixvotec.Mobile.lockscreen.ILockScreenControls", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideLockScreenControls");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The casts are unchecked. If a key string named the wrong type, the error would appear as a
      // ClassCastException when get passes the value to the module method, not here.
      service = (Binding<Service>) linker.requestBinding("android.app.Service", ServiceModule.class, getClass().getClassLoader());
      audioManager = (Binding<AudioManager>) linker.requestBinding("android.media.AudioManager", ServiceModule.class, getClass().getClassLoader());
      mediaButtonReceiver = (Binding<com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver>) linker.requestBinding("com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver", ServiceModule.class, getClass().getClassLoader());
      chromecast = (Binding<IChromecast>) linker.requestBinding("com.ixvotec.chromecast.IChromecast", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(service);
      getBindings.add(audioManager);
      getBindings.add(mediaButtonReceiver);
      getBindings.add(chromecast);
    }

    @Override public com.ixvotec.Mobile.lockscreen.ILockScreenControls get() {
      return module.provideLockScreenControls(service.get(), audioManager.get(), mediaButtonReceiver.get(), chromecast.get());
    }
  }

  public static final class ProvideMediaButtonReceiverProvidesAdapter extends ProvidesBinding<com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver> implements Provider<com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver> {
    private final ServiceModule module;

    public ProvideMediaButtonReceiverProvidesAdapter(ServiceModule module) {
      super("com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideMediaButtonReceiver");
      this.module = module;
      setLibrary(true);
    }

    @Override public com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver get() {
      return module.provideMediaButtonReceiver();
    }
  }

  /**
   * Trace of a first request: mediaButtonReceiver.get() runs provideMediaButtonReceiver. Then
   * notificationManager.get() runs provideService and provideNotificationManager. Only then does
   * provideNotificationControls run with both values.
   */
  public static final class ProvideNotificationControlsProvidesAdapter extends ProvidesBinding<com.ixvotec.Mobile.notifications.INotificationControls> implements Provider<com.ixvotec.Mobile.notifications.INotificationControls> {
    private final ServiceModule module;
    private Binding<com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver> mediaButtonReceiver;
    private Binding<NotificationManager> notificationManager;

    public ProvideNotificationControlsProvidesAdapter(ServiceModule module) {
      super("com.ixvotec.Mobile.notifications.INotificationControls", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideNotificationControls");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      mediaButtonReceiver = (Binding<com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver>) linker.requestBinding("com.ixvotec.Mobile.mediabuttons.IMediaButtonReceiver", ServiceModule.class, getClass().getClassLoader());
      notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mediaButtonReceiver);
      getBindings.add(notificationManager);
    }

    @Override public com.ixvotec.Mobile.notifications.INotificationControls get() {
      return module.provideNotificationControls(mediaButtonReceiver.get(), notificationManager.get());
    }
  }

  /**
   * Like the Chromecast adapter, this maps an interface key onto the concrete DownloadNotification
   * key. No provider here returns DownloadNotification, so the graph has to build it some other
   * way.
   */
  public static final class ProvideDownloadNotificationProvidesAdapter extends ProvidesBinding<com.ixvotec.Mobile.notifications.IDownloadNotification> implements Provider<com.ixvotec.Mobile.notifications.IDownloadNotification> {
    private final ServiceModule module;
    private Binding<DownloadNotification> downloadNotification;

    public ProvideDownloadNotificationProvidesAdapter(ServiceModule module) {
      super("com.ixvotec.Mobile.notifications.IDownloadNotification", true, "com.ixvotec.Mobile.dagger.ServiceModule", "provideDownloadNotification");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      downloadNotification = (Binding<DownloadNotification>) linker.requestBinding("com.ixvotec.Mobile.notifications.impl.DownloadNotification", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(downloadNotification);
    }

    @Override public com.ixvotec.Mobile.notifications.IDownloadNotification get() {
      return module.provideDownloadNotification(downloadNotification.get());
    }
  }
}

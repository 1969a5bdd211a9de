/*
 * Supplies VideostreamService instances to the Dagger 1 object graph and fills their @Inject
 * fields. The linker first calls attach, which looks up one binding for each injected field and a
 * members-only binding for MainService. getDependencies then reports all of them as
 * members-injection dependencies. get builds a service with the no-argument constructor and passes
 * it to injectMembers, which copies each binding's value into the matching field and then lets the
 * MainService binding fill the inherited fields. attach must run before get or injectMembers,
 * because until then every binding field is null.
 */
package com.ixvotec.Mobile.services;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.managers.WifiManager;
import com.ixvotec.Mobile.notifications.INotificationControls;
import com.ixvotec.Mobile.servicepipe.service.ChromecastServiceConnector;
import com.ixvotec.Mobile.servicepipe.service.KeystoneConnector;
import com.ixvotec.Mobile.servicepipe.service.MediaManagerConnector;
import com.ixvotec.Mobile.servicepipe.service.MediaPlayerConnector;
import com.ixvotec.Mobile.servicepipe.service.VideostreamServiceConnector;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.cloudbot.IPushController;
import com.ixvotec.ipdiscovery.IDiscoveryManager;
import com.ixvotec.keystone.IKeystone;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as the Binding that the linker manages, as the Provider that creates services and as the
 * MembersInjector that fills an existing instance.
 */
public final class VideostreamService$$InjectAdapter extends Binding<VideostreamService> implements Provider<VideostreamService>, MembersInjector<VideostreamService> {
  /**
   * Each binding field has the same name as the VideostreamService field it fills.
   */
  private Binding<IPushController> gcm;
  private Binding<KeystoneConnector> mKeystoneConnector;
  private Binding<IKeystone> mKeystone;
  private Binding<IChromecast> mChromecast;
  private Binding<ChromecastServiceConnector> mChromecastConnector;
  private Binding<VideostreamServiceConnector> mServiceConnector;
  private Binding<MediaManagerConnector> mMediaManagerConnector;
  private Binding<MediaPlayerConnector> mMediaPlayerConnector;
  private Binding<VideostreamAnalytics> mAnalytics;
  private Binding<VideostreamSettings> mSettings;
  private Binding<WifiManager> mWifiManager;
  private Binding<INotificationControls> mNotificationControls;
  private Binding<IDiscoveryManager> mDiscoveryManager;
  /**
   * Members-only binding for the parent class, used to inject the fields that VideostreamService
   * inherits from MainService.
   */
  private Binding<MainService> supertype;

  public VideostreamService$$InjectAdapter() {
    // The first key serves get requests and the members/ key serves injectMembers requests. The
    // false flag marks the binding as not a singleton, so each get call builds a new service.
    super("com.ixvotec.Mobile.services.VideostreamService", "members/com.ixvotec.Mobile.services.VideostreamService", false, VideostreamService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field. VideostreamService is passed as the
    // class that requires the binding, and this adapter's class loader is used for the lookup.
    gcm = (Binding<IPushController>) linker.requestBinding("com.ixvotec.cloudbot.IPushController", VideostreamService.class, getClass().getClassLoader());
    mKeystoneConnector = (Binding<KeystoneConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.service.KeystoneConnector", VideostreamService.class, getClass().getClassLoader());
    mKeystone = (Binding<IKeystone>) linker.requestBinding("com.ixvotec.keystone.IKeystone", VideostreamService.class, getClass().getClassLoader());
    mChromecast = (Binding<IChromecast>) linker.requestBinding("com.ixvotec.chromecast.IChromecast", VideostreamService.class, getClass().getClassLoader());
    mChromecastConnector = (Binding<ChromecastServiceConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.service.ChromecastServiceConnector", VideostreamService.class, getClass().getClassLoader());
    mServiceConnector = (Binding<VideostreamServiceConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.service.VideostreamServiceConnector", VideostreamService.class, getClass().getClassLoader());
    mMediaManagerConnector = (Binding<MediaManagerConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.service.MediaManagerConnector", VideostreamService.class, getClass().getClassLoader());
    mMediaPlayerConnector = (Binding<MediaPlayerConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.service.MediaPlayerConnector", VideostreamService.class, getClass().getClassLoader());
    mAnalytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", VideostreamService.class, getClass().getClassLoader());
    mSettings = (Binding<VideostreamSettings>) linker.requestBinding("com.ixvotec.Mobile.settings.VideostreamSettings", VideostreamService.class, getClass().getClassLoader());
    mWifiManager = (Binding<WifiManager>) linker.requestBinding("com.ixvotec.Mobile.managers.WifiManager", VideostreamService.class, getClass().getClassLoader());
    mNotificationControls = (Binding<INotificationControls>) linker.requestBinding("com.ixvotec.Mobile.notifications.INotificationControls", VideostreamService.class, getClass().getClassLoader());
    mDiscoveryManager = (Binding<IDiscoveryManager>) linker.requestBinding("com.ixvotec.ipdiscovery.IDiscoveryManager", VideostreamService.class, getClass().getClassLoader());
    // Uses the members/ key, so only MainService's field injection is linked and no MainService is
    // constructed. The two extra flags set this request apart from the field lookups above.
    supertype = (Binding<MainService>) linker.requestBinding("members/com.ixvotec.Mobile.services.MainService", VideostreamService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because the
    // constructor takes no arguments and all values arrive through fields.
    injectMembersBindings.add(gcm);
    injectMembersBindings.add(mKeystoneConnector);
    injectMembersBindings.add(mKeystone);
    injectMembersBindings.add(mChromecast);
    injectMembersBindings.add(mChromecastConnector);
    injectMembersBindings.add(mServiceConnector);
    injectMembersBindings.add(mMediaManagerConnector);
    injectMembersBindings.add(mMediaPlayerConnector);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(mWifiManager);
    injectMembersBindings.add(mNotificationControls);
    injectMembersBindings.add(mDiscoveryManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VideostreamService get() {
    // The new service's injected fields stay null until injectMembers returns.
    VideostreamService result = new VideostreamService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VideostreamService object) {
    // Values are fetched from the bindings at injection time.
    object.gcm = gcm.get();
    object.mKeystoneConnector = mKeystoneConnector.get();
    object.mKeystone = mKeystone.get();
    object.mChromecast = mChromecast.get();
    object.mChromecastConnector = mChromecastConnector.get();
    object.mServiceConnector = mServiceConnector.get();
    object.mMediaManagerConnector = mMediaManagerConnector.get();
    object.mMediaPlayerConnector = mMediaPlayerConnector.get();
    object.mAnalytics = mAnalytics.get();
    object.mSettings = mSettings.get();
    object.mWifiManager = mWifiManager.get();
    object.mNotificationControls = mNotificationControls.get();
    object.mDiscoveryManager = mDiscoveryManager.get();
    // Inherited fields are filled last, after all of VideostreamService's own fields are set.
    supertype.injectMembers(object);
  }

}

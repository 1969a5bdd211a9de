package com.ixvotec;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixvotec.constants.ConstantsModule;
import com.ixvotec.httpmagic.HttpMagicModule;
import com.ixvotec.ipdiscovery.IpDiscoveryModule;
import com.ixvotec.keystone.KeystoneModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.robolectric.RuntimeEnvironment;

/**
 * Written in the shape dagger-compiler gives, as the build runs no annotation processor. It
 * includes the modules the service graph includes, and binds the two keys that ServiceModule and
 * CloudBotModule bind there.
 */
public final class TestModule$$ModuleAdapter extends ModuleAdapter<TestModule> {
  private static final String[] INJECTS = {
      "com.ixvotec.keystone.IMediaManager", "com.ixvotec.keystone.IMediaTable",
      "com.ixvotec.keystone.IDesktopTable", "members/android.content.Context",
      "com.ixvotec.keystone.IKeystone", "com.ixvotec.ipdiscovery.IDiscoveryManager",
      "members/com.ixvotec.chromecast.impl2.ChromecastAPI",
      "members/com.ixvotec.Mobile.helpers.GarnoLixHelper" };
  private static final Class<?>[] INCLUDES = {
      KeystoneModule.class, HttpMagicModule.class, ConstantsModule.class, IpDiscoveryModule.class };

  public TestModule$$ModuleAdapter() {
    super(TestModule.class, INJECTS, new Class<?>[0], false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TestModule module) {
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    final WifiManager.MulticastLock lock = wifi.createMulticastLock("test");
    map.contributeProvidesBinding("android.net.wifi.WifiManager$MulticastLock",
        new ProvidesBinding<Object>("android.net.wifi.WifiManager$MulticastLock", true, "TestModule", "lock") {
          @Override public Object get() {
            return lock;
          }
        });
    map.contributeProvidesBinding("com.ixvotec.cloudbot.ICloudBot",
        new ProvidesBinding<Object>("com.ixvotec.cloudbot.ICloudBot", true, "TestModule", "cloudBot") {
          Binding<?> cloudBot;

          @Override public void attach(Linker linker) {
            cloudBot = linker.requestBinding("com.ixvotec.cloudbot.impl.CloudBot", TestModule.class, getClass().getClassLoader());
          }

          @Override public Object get() {
            return cloudBot.get();
          }
        });
  }
}

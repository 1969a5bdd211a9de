/*
 * Lists the keys Dagger 1 may hand out from a graph that includes TestModule, since the graph only
 * serves keys a module names in its injects.
 */
package com.ixvotec;

import dagger.internal.ModuleAdapter;

/**
 * Written in the shape dagger-compiler gives, as the build runs no annotation processor.
 */
public final class TestModule$$ModuleAdapter extends ModuleAdapter<TestModule> {
  /**
   * Keys beginning "members/" ask for members injection of that class; the rest are bindings the
   * tests fetch directly.
   */
  private static final String[] INJECTS = {
      "com.ixvotec.keystone.IMediaManager", "com.ixvotec.keystone.IMediaTable",
      "com.ixvotec.keystone.IDesktopTable", "com.ixvotec.keystone.ISeriesTable",
      "members/android.content.Context",
      "com.ixvotec.keystone.IKeystone", "com.ixvotec.ipdiscovery.IDiscoveryManager",
      "members/com.ixvotec.chromecast.impl2.ChromecastAPI",
      "members/com.ixvotec.Mobile.helpers.GarnoLixHelper", "com.ixvotec.chromecast.IChromecast",
      "com.ixvotec.Mobile.notifications.INotificationControls",
      "com.ixvotec.cloudbot.IPushController", "com.ixvotec.cloudbot.ICloudBot",
      "members/com.ixvotec.cloudbot.Settings",
      "members/com.ixvotec.Mobile.settings.VideostreamSettings" };

  public TestModule$$ModuleAdapter() {
    // No static injections, overrides or includes; complete false and library true, so Dagger
    // leaves unmet dependencies to the service graph this is plussed onto and accepts bindings
    // that go unused.
    super(TestModule.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
  }
}

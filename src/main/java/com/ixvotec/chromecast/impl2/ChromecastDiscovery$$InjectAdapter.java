/*
 * Supplies ChromecastDiscovery to Dagger's object graph. attach requests a Context and a
 * Lazy<ChromecastAPI>, getDependencies reports both, and get builds a new instance from them.
 */
package com.ixvotec.chromecast.impl2;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is private and is intended only for the system, to make
 * injection work when constructor injection is used.
 */
public final class ChromecastDiscovery$$InjectAdapter extends Binding<com.ixvotec.chromecast.impl2.ChromecastDiscovery> implements Provider<com.ixvotec.chromecast.impl2.ChromecastDiscovery> {
  private Binding<Context> context;
  /**
   * ChromecastAPI itself requires ChromecastDiscovery. Requesting it through dagger.Lazy defers
   * creating it until its first get(), so neither constructor needs the other already built.
   */
  private Binding<Lazy<ChromecastAPI>> chromecastAPI;

  public ChromecastDiscovery$$InjectAdapter() {
    // The true flag marks the binding as a singleton, in line with the class's @Singleton.
    super("com.ixvotec.chromecast.impl2.ChromecastDiscovery", "members/com.ixvotec.chromecast.impl2.ChromecastDiscovery", true, com.ixvotec.chromecast.impl2.ChromecastDiscovery.class);
  }


  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>)linker.requestBinding("android.content.Context", com.ixvotec.chromecast.impl2.ChromecastDiscovery.class, getClass().getClassLoader());
    chromecastAPI = (Binding<Lazy<ChromecastAPI>>)linker.requestBinding("dagger.Lazy<com.ixvotec.chromecast.impl2.ChromecastAPI>", com.ixvotec.chromecast.impl2.ChromecastDiscovery.class, getClass().getClassLoader());
  }


  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(chromecastAPI);
  }


  @Override
  public com.ixvotec.chromecast.impl2.ChromecastDiscovery get() {
    // Passes the Lazy itself rather than a resolved ChromecastAPI.
    com.ixvotec.chromecast.impl2.ChromecastDiscovery result = new com.ixvotec.chromecast.impl2.ChromecastDiscovery(context.get(), chromecastAPI.get());
    return result;
  }

}

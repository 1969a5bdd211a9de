/*
 * Dagger binding that builds ChromecastRouteAdapter. attach looks up the Activity and
 * ChromecastRouteAdapterConnector bindings by key, getDependencies reports both as constructor
 * dependencies, and get passes their current values to the constructor. attach must run before
 * get, because both binding fields stay null until then.
 */
package com.ixvotec.Mobile.adapters;

import android.app.Activity;

import com.ixvotec.Mobile.servicepipe.activity.ChromecastRouteAdapterConnector;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A ``Binding<ChromecastRouteAdapter>`` implementation which satisfies ``Provider&lt;ChromecastRouteAdapter&gt;``,
 * injecting its dependencies.
 */
public final class ChromecastRouteAdapter$$InjectAdapter extends Binding<ChromecastRouteAdapter> implements Provider<ChromecastRouteAdapter> {
  private Binding<Activity> activity;
  private Binding<ChromecastRouteAdapterConnector> service;

  public ChromecastRouteAdapter$$InjectAdapter() {
    // The third argument, true, marks this binding as a singleton, in line with the class's
    // @Singleton annotation, so the graph shares one instance.
    super("com.ixvotec.Mobile.adapters.ChromecastRouteAdapter", "members/com.ixvotec.Mobile.adapters.ChromecastRouteAdapter", true, ChromecastRouteAdapter.class);
  }

  /**
   * Requests the bindings for the constructor parameters.
   */
  @Override
  public void attach(Linker linker) {
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ChromecastRouteAdapter.class, getClass().getClassLoader());
    service = (Binding<ChromecastRouteAdapterConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.ChromecastRouteAdapterConnector", ChromecastRouteAdapter.class, getClass().getClassLoader());
  }

  /**
   * Registers the bindings this binding depends on.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activity);
    getBindings.add(service);
  }

  @Override
  public ChromecastRouteAdapter get() {
    ChromecastRouteAdapter result = new ChromecastRouteAdapter(
      activity.get(),
      service.get());
    return result;
  }

}

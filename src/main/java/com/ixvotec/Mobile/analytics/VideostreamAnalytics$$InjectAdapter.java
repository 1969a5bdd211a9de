/*
 * Builds VideostreamAnalytics for Dagger by constructor injection. attach looks up the Resources
 * and GoogleModule bindings by key, getDependencies reports those same two bindings to the graph,
 * and get passes their values to the constructor. attach must run before get, because both fields
 * stay null until it does.
 */
package com.ixvotec.Mobile.analytics;

import android.content.res.Resources;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<VideostreamAnalytics>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating VideostreamAnalytics instances
 */
public final class VideostreamAnalytics$$InjectAdapter extends Binding<VideostreamAnalytics>
    implements Provider<VideostreamAnalytics> {
  private Binding<Resources> resources;
  private Binding<GoogleModule> google;

  public VideostreamAnalytics$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, true to mark the binding as a
    // singleton (matching @Singleton on the class), and the class that requires it.
    super("com.ixvotec.Mobile.analytics.VideostreamAnalytics", "members/com.ixvotec.Mobile.analytics.VideostreamAnalytics", true, VideostreamAnalytics.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Dependencies are requested by their fully qualified key string. VideostreamAnalytics.class
    // is passed as the requiring type, and this adapter's class loader is used to resolve the key.
    resources = (Binding<Resources>) linker.requestBinding("android.content.res.Resources", VideostreamAnalytics.class, getClass().getClassLoader());
    google = (Binding<GoogleModule>) linker.requestBinding("com.ixvotec.Mobile.analytics.GoogleModule", VideostreamAnalytics.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(resources);
    getBindings.add(google);
  }

  @Override public VideostreamAnalytics get() {
    // Each call builds a new instance from the current dependency values.
    VideostreamAnalytics result = new VideostreamAnalytics(resources.get(), google.get());
    return result;
  }

}

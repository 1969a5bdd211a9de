/*
 * Dagger binding that builds RecentlyAddedMediaGroupAdapter through its injected constructor.
 * attach looks up one binding for each of the six constructor arguments, getDependencies reports
 * those same six to the graph, and get asks each for an instance and passes them on in constructor
 * order. attach must run before get, because the binding fields stay null until then.
 */
package com.ixvotec.Mobile.adapters.media;

import android.app.Activity;

import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecentlyAddedMediaGroupAdapter$$InjectAdapter extends Binding<RecentlyAddedMediaGroupAdapter> implements Provider<RecentlyAddedMediaGroupAdapter> {
  /**
   * Each binding is filled by attach and read by get; one field per constructor parameter.
   */
  private Binding<VideostreamAnalytics> analytics;
  private Binding<SmartConnector> smartConnector;
  private Binding<Activity> activity;
  private Binding<IMediaTable> mediaTable;
  private Binding<KeystonePairedAndConnectedAdapter> desktopAdapter;
  private Binding<MediaLoader> mediaLoader;

  public RecentlyAddedMediaGroupAdapter$$InjectAdapter() {
    // The arguments are the key for getting instances, the key for members injection, false for
    // not a singleton (so each get builds a new adapter), and the class that needs the binding.
    super("com.ixvotec.Mobile.adapters.media.RecentlyAddedMediaGroupAdapter", "members/com.ixvotec.Mobile.adapters.media.RecentlyAddedMediaGroupAdapter", false, RecentlyAddedMediaGroupAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names, so each lookup resolves to whatever the graph binds for
    // that type.
    analytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", RecentlyAddedMediaGroupAdapter.class, getClass().getClassLoader());
    smartConnector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", RecentlyAddedMediaGroupAdapter.class, getClass().getClassLoader());
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", RecentlyAddedMediaGroupAdapter.class, getClass().getClassLoader());
    mediaTable = (Binding<IMediaTable>) linker.requestBinding("com.ixvotec.keystone.IMediaTable", RecentlyAddedMediaGroupAdapter.class, getClass().getClassLoader());
    desktopAdapter = (Binding<KeystonePairedAndConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter", RecentlyAddedMediaGroupAdapter.class, getClass().getClassLoader());
    mediaLoader = (Binding<MediaLoader>) linker.requestBinding("com.ixvotec.Mobile.dialogs.MediaLoader", RecentlyAddedMediaGroupAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six are instance dependencies and none are members injections, because the adapter
    // receives everything through its constructor.
    getBindings.add(analytics);
    getBindings.add(smartConnector);
    getBindings.add(activity);
    getBindings.add(mediaTable);
    getBindings.add(desktopAdapter);
    getBindings.add(mediaLoader);
  }

  @Override
  public RecentlyAddedMediaGroupAdapter get() {
    // Argument order must match the constructor signature: analytics, connector, activity, media
    // table, desktop adapter, loader.
    RecentlyAddedMediaGroupAdapter result = new RecentlyAddedMediaGroupAdapter(analytics.get(), smartConnector.get(), activity.get(), mediaTable.get(), desktopAdapter.get(), mediaLoader.get());
    return result;
  }

}

/*
 * Supplies MediaGroupMediaAdapter instances to a Dagger 1 object graph. The constructor registers
 * the binding under the adapter's class-name key and its members key, with false for the singleton
 * flag. attach must run before get, because it fills the six dependency bindings that get later
 * reads. get then builds a new adapter from those bindings, which getDependencies also reports to
 * the graph.
 */
package com.ixvotec.Mobile.adapters;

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

/**
 * A binding representing an object's constructor and fields.
 *
 */
public final class MediaGroupMediaAdapter$$InjectAdapter extends Binding<MediaGroupMediaAdapter>
                                                         implements Provider<MediaGroupMediaAdapter> {
  /**
   * Each field holds the binding for one constructor argument; all stay null until attach resolves
   * them, so calling get before attach would throw a NullPointerException.
   */
  private Binding<VideostreamAnalytics> analytics;
  private Binding<SmartConnector> smartConnector;
  private Binding<Activity> activity;
  private Binding<IMediaTable> mediaTable;
  private Binding<MediaLoader> mediaLoader;
  private Binding<KeystonePairedAndConnectedAdapter> desktopAdapter;

  public MediaGroupMediaAdapter$$InjectAdapter() {
    super("com.ixvotec.Mobile.adapters.MediaGroupMediaAdapter", "members/com.ixvotec.Mobile.adapters.MediaGroupMediaAdapter", false, MediaGroupMediaAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each dependency is requested by its fully qualified class name, with the adapter class named
    // as the one that requires it and this class's loader used to find the type.
    analytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", MediaGroupMediaAdapter.class, getClass().getClassLoader());
    smartConnector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", MediaGroupMediaAdapter.class, getClass().getClassLoader());
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", MediaGroupMediaAdapter.class, getClass().getClassLoader());
    mediaTable = (Binding<IMediaTable>) linker.requestBinding("com.ixvotec.keystone.IMediaTable", MediaGroupMediaAdapter.class, getClass().getClassLoader());
    mediaLoader = (Binding<MediaLoader>) linker.requestBinding("com.ixvotec.Mobile.dialogs.MediaLoader", MediaGroupMediaAdapter.class, getClass().getClassLoader());
    desktopAdapter = (Binding<KeystonePairedAndConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter", MediaGroupMediaAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies at compile time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six constructor dependencies are reported as get bindings; injectMembersBindings is left
    // empty because no fields or methods of the adapter are injected.
    getBindings.add(analytics);
    getBindings.add(smartConnector);
    getBindings.add(activity);
    getBindings.add(mediaTable);
    getBindings.add(mediaLoader);
    getBindings.add(desktopAdapter);
  }

  @Override
  public MediaGroupMediaAdapter get() {
    // The argument order must match the @Inject constructor: analytics, connector, activity,
    // table, loader, then the desktop adapter; every call builds a fresh instance.
    MediaGroupMediaAdapter result = new MediaGroupMediaAdapter(analytics.get(), smartConnector.get(), activity.get(), mediaTable.get(), mediaLoader.get(), desktopAdapter.get());
    return result;
  }

}

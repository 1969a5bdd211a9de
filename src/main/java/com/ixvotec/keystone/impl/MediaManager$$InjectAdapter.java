package com.ixvotec.keystone.impl;

import android.content.Context;

import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.ISeriesTable;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides MediaManager in two steps: the injected constructor, then its injected fields. It also
 * serves as the members injector for the class.
 */
public final class MediaManager$$InjectAdapter extends Binding<MediaManager> implements Provider<MediaManager>, MembersInjector<MediaManager> {
  private Binding<ISeriesTable> field_mSeriesTable;
  private Binding<IMediaTable> field_mMediaTable;
  private Binding<IDesktopTable> field_mDesktopTable;
  private Binding<Context> field_mContext;
  private Binding<ISeriesTable> parameter_seriesTable;
  private Binding<IMediaTable> parameter_mediaTable;

  public MediaManager$$InjectAdapter() {
    // The first key provides instances, and the second key injects members. The true flag marks
    // the binding as a singleton, matching @Singleton.
    super("com.ixvotec.keystone.impl.MediaManager", "members/com.ixvotec.keystone.impl.MediaManager", true, MediaManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Constructor parameters and fields get separate bindings even when the type is the same. Each
    // binding is looked up by the fully qualified type name.
    parameter_seriesTable = (Binding<ISeriesTable>)
        linker.requestBinding("com.ixvotec.keystone.ISeriesTable", MediaManager.class, getClass().getClassLoader());
    parameter_mediaTable = (Binding<IMediaTable>)
        linker.requestBinding("com.ixvotec.keystone.IMediaTable", MediaManager.class, getClass().getClassLoader());
    field_mSeriesTable = (Binding<ISeriesTable>)
        linker.requestBinding("com.ixvotec.keystone.ISeriesTable", MediaManager.class, getClass().getClassLoader());
    field_mMediaTable = (Binding<IMediaTable>)
        linker.requestBinding("com.ixvotec.keystone.IMediaTable", MediaManager.class, getClass().getClassLoader());
    field_mDesktopTable = (Binding<IDesktopTable>)
        linker.requestBinding("com.ixvotec.keystone.IDesktopTable", MediaManager.class, getClass().getClassLoader());
    field_mContext = (Binding<Context>)
        linker.requestBinding("android.content.Context", MediaManager.class, getClass().getClassLoader());
  }

  /**
   * Registers any future dependencies of this binding with the specified
   * set. This method is invoked on all bindings returned by {@link Linker#installedBindings()}
   * with this binding's {@link Linker}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor bindings are needed before get(), and field bindings before injectMembers().
    getBindings.add(parameter_seriesTable);
    getBindings.add(parameter_mediaTable);
    injectMembersBindings.add(field_mSeriesTable);
    injectMembersBindings.add(field_mMediaTable);
    injectMembersBindings.add(field_mDesktopTable);
    injectMembersBindings.add(field_mContext);
  }

  /**
   * Returns a fully-injected instance of {@code MediaManager}. Override
   * this method to change how injections are performed for the
   * type. For example, a profiler may measure the call stack of
   * each {@code get()} per {@code Key}.
   */
  @Override
  public MediaManager get() {
    // The instance is complete only after both steps. injectMembers re-sets the two tables and
    // adds the desktop table and context.
    MediaManager result = new MediaManager(parameter_seriesTable.get(), parameter_mediaTable.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects the fields and methods of {@code instance}. Subclasses
   * may invoke this method to inject dependencies in advance of
   * delegating to a supertype.
   */
  @Override
  public void injectMembers(MediaManager object) {
    object.mSeriesTable = field_mSeriesTable.get();
    object.mMediaTable = field_mMediaTable.get();
    object.mDesktopTable = field_mDesktopTable.get();
    object.mContext = field_mContext.get();
  }
}

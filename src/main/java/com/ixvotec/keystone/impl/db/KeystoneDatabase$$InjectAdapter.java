/*
 * Builds the KeystoneDatabase for the injector by constructor injection: attach() resolves
 * bindings for the Context and the three tables, and get() asks each for its instance and passes
 * them to the constructor. Unlike the table adapters it has no members-injection step, because
 * every dependency arrives as a constructor argument.
 */
package com.ixvotec.keystone.impl.db;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KeystoneDatabase$$InjectAdapter extends Binding<KeystoneDatabase> implements Provider<KeystoneDatabase> {
  private Binding<Context> context;
  private Binding<DesktopTable> desktopTable;
  private Binding<SeriesTable> seriesTable;
  private Binding<MediaTable> mediaTable;

  public KeystoneDatabase$$InjectAdapter() {
    // The flag true marks a singleton binding, matching the @Singleton on KeystoneDatabase.
    super("com.ixvotec.keystone.impl.db.KeystoneDatabase", "members/com.ixvotec.keystone.impl.db.KeystoneDatabase", true, com.ixvotec.keystone.impl.db.KeystoneDatabase.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", com.ixvotec.keystone.impl.db.KeystoneDatabase.class, getClass().getClassLoader());
    desktopTable = (Binding<DesktopTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.DesktopTable", com.ixvotec.keystone.impl.db.KeystoneDatabase.class, getClass().getClassLoader());
    seriesTable = (Binding<SeriesTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.SeriesTable", com.ixvotec.keystone.impl.db.KeystoneDatabase.class, getClass().getClassLoader());
    mediaTable = (Binding<MediaTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.MediaTable", com.ixvotec.keystone.impl.db.KeystoneDatabase.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go in getBindings since each is needed to construct the object, not to fill fields
    // afterwards.
    getBindings.add(context);
    getBindings.add(desktopTable);
    getBindings.add(seriesTable);
    getBindings.add(mediaTable);
  }

  @Override
  public KeystoneDatabase get() {
    // The argument order must match the constructor's parameters: Context, DesktopTable,
    // SeriesTable, MediaTable.
    KeystoneDatabase result = new KeystoneDatabase(context.get(), desktopTable.get(), seriesTable.get(), mediaTable.get());
    return result;
  }

}

/*
 * Supplies SeriesTable instances to the injector: get() calls the no-argument constructor, then
 * injectMembers() sets the public mDatabase field to a Lazy handle on KeystoneDatabase. attach()
 * must be called first to resolve that binding. The Lazy lets the table be built before the
 * database, whose constructor takes a SeriesTable.
 */
package com.ixvotec.keystone.impl.db;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SeriesTable$$InjectAdapter extends Binding<SeriesTable> implements Provider<SeriesTable>, MembersInjector<SeriesTable> {
  private Binding<Lazy<KeystoneDatabase>> mDatabase;

  public SeriesTable$$InjectAdapter() {
    super("com.ixvotec.keystone.impl.db.SeriesTable", "members/com.ixvotec.keystone.impl.db.SeriesTable", true, com.ixvotec.keystone.impl.db.SeriesTable.class);
  }

  @Override
  public void attach(Linker linker) {
    mDatabase = (Binding<Lazy<KeystoneDatabase>>) linker.requestBinding("dagger.Lazy<com.ixvotec.keystone.impl.db.KeystoneDatabase>", com.ixvotec.keystone.impl.db.SeriesTable.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDatabase);
  }

  @Override
  public SeriesTable get() {
    SeriesTable result = new SeriesTable();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SeriesTable object) {
    // The field receives the Lazy wrapper, so the database itself is only fetched when the table
    // first queries it.
    object.mDatabase = mDatabase.get();
  }

}

/*
 * Supplies DesktopTable instances to the injector: get() calls the no-argument constructor, then
 * injectMembers() fills the public mDatabase field with a Lazy handle to KeystoneDatabase.
 * attach() must run first, since it resolves that handle's binding. The Lazy lets a DesktopTable
 * exist before the database, whose own constructor takes a DesktopTable.
 */
package com.ixvotec.keystone.impl.db;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DesktopTable$$InjectAdapter extends Binding<DesktopTable> implements Provider<DesktopTable>, MembersInjector<DesktopTable> {
  private Binding<Lazy<KeystoneDatabase>> mDatabase;

  public DesktopTable$$InjectAdapter() {
    super("com.ixvotec.keystone.impl.db.DesktopTable", "members/com.ixvotec.keystone.impl.db.DesktopTable", true, com.ixvotec.keystone.impl.db.DesktopTable.class);
  }

  @Override
  public void attach(Linker linker) {
    mDatabase = (Binding<Lazy<KeystoneDatabase>>) linker.requestBinding("dagger.Lazy<com.ixvotec.keystone.impl.db.KeystoneDatabase>", com.ixvotec.keystone.impl.db.DesktopTable.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed under members injection rather than get, because the dependency is set on a field
    // after construction.
    injectMembersBindings.add(mDatabase);
  }

  @Override
  public DesktopTable get() {
    DesktopTable result = new DesktopTable();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DesktopTable object) {
    object.mDatabase = mDatabase.get();
  }

}

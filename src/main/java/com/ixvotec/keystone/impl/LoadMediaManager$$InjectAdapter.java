/*
 * Dagger binding for the singleton LoadMediaManager: attach resolves the IKeystonePipe binding,
 * getDependencies reports it, and get builds a new manager with it.
 */
package com.ixvotec.keystone.impl;

import com.ixvotec.keystone.IKeystonePipe;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoadMediaManager$$InjectAdapter extends Binding<LoadMediaManager>
    implements Provider<LoadMediaManager> {
  private Binding<IKeystonePipe> keystonePipe;

  public LoadMediaManager$$InjectAdapter() {
    super("com.ixvotec.keystone.impl.LoadMediaManager", "members/com.ixvotec.keystone.impl.LoadMediaManager", true, LoadMediaManager.class);
  }

  @Override public void attach(Linker linker) {
    keystonePipe = (Binding<IKeystonePipe>) linker.requestBinding("com.ixvotec.keystone.IKeystonePipe", LoadMediaManager.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(keystonePipe);
  }

  /**
   * No member injection follows construction, because this binding only provides; attach must have
   * run so that keystonePipe is set.
   */
  @Override public LoadMediaManager get() {
    LoadMediaManager result = new LoadMediaManager(keystonePipe.get());
    return result;
  }
}

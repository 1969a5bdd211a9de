package com.ixvotec.keystone.impl;

import com.ixvotec.keystone.IKeystonePipe;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Only constructor injection is needed, since PairManager has no injected fields.
 */
public final class PairManager$$InjectAdapter extends Binding<PairManager> implements Provider<PairManager> {
  private Binding<IKeystonePipe> keystonePipe;

  public PairManager$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton.
    super("com.ixvotec.keystone.impl.PairManager", "members/com.ixvotec.keystone.impl.PairManager", true, PairManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    keystonePipe = (Binding<IKeystonePipe>)
        linker.requestBinding("com.ixvotec.keystone.IKeystonePipe", PairManager.class, getClass().getClassLoader());
  }

  /**
   * Registers any future dependencies of this binding with the specified
   * set. This method is invoked on all bindings returned by {@link Linker#installedBindings()}
   * with this binding's {@link Linker}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor dependency is registered, so injectMembersBindings stays empty.
    getBindings.add(keystonePipe);
  }

  /**
   * Returns a fully-injected instance of {@code PairManager}. Override
   * this method to change how injections are performed for the
   * type. For example, a profiler may measure the call stack of
   * each {@code get()} per {@code Key}.
   */
  @Override
  public PairManager get() {
    PairManager result = new PairManager(keystonePipe.get());
    return result;
  }
}

package com.ixvotec.keystone.impl;

import com.ixvotec.keystone.IKeystonePipe;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Only constructor injection is needed, since RescanManager has no injected fields.
 */
public final class RescanManager$$InjectAdapter extends Binding<RescanManager> implements Provider<RescanManager> {
  private Binding<IKeystonePipe> keystonePipe;

  public RescanManager$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton.
    super("com.ixvotec.keystone.impl.RescanManager", "members/com.ixvotec.keystone.impl.RescanManager", true, RescanManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key is the interface's fully qualified name. Whatever binding is installed for that key
    // supplies the implementation.
    keystonePipe = (Binding<IKeystonePipe>)
        linker.requestBinding("com.ixvotec.keystone.IKeystonePipe", RescanManager.class, getClass().getClassLoader());
  }

  /**
   * Registers any future dependencies of this binding with the specified
   * set. This method is invoked on all bindings returned by {@link Linker#installedBindings()}
   * with this binding's {@link Linker}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(keystonePipe);
  }

  /**
   * Returns a fully-injected instance of {@code RescanManager}. Override
   * this method to change how injections are performed for the
   * type. For example, a profiler may measure the call stack of
   * each {@code get()} per {@code Key}.
   */
  @Override
  public RescanManager get() {
    RescanManager result = new RescanManager(keystonePipe.get());
    return result;
  }
}

/*
 * Tells Dagger's object graph how to build IDiscoveryManager. It contributes one binding keyed by
 * the interface name, which asks the linker for the DiscoveryManager binding and passes its
 * instance through IpDiscoveryModule.provideDiscoveryManager.
 */
package com.ixvotec.ipdiscovery;

import com.ixvotec.ipdiscovery.impl.DiscoveryManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Registers the IDiscoveryManager binding with the object graph.
 */
public final class IpDiscoveryModule$$ModuleAdapter extends ModuleAdapter<IpDiscoveryModule> {
  /**
   * The arrays are empty because the module injects no classes, does no static injection and
   * includes no other modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public IpDiscoveryModule$$ModuleAdapter() {
    super(IpDiscoveryModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public IpDiscoveryModule newModule() {
    return new IpDiscoveryModule();
  }

  @Override
  public void getBindings(BindingsGroup map, IpDiscoveryModule module) {
    map.contributeProvidesBinding("com.ixvotec.ipdiscovery.IDiscoveryManager", new IpDiscoveryModule$$ModuleAdapter.ProvideDiscoveryManagerProvidesAdapter(module));
  }

  public static final class ProvideDiscoveryManagerProvidesAdapter extends ProvidesBinding<IDiscoveryManager> implements Provider<IDiscoveryManager> {
    private final IpDiscoveryModule module;
    /**
     * attach fills this field and get reads it, so the linker must attach this binding before any
     * get. getDependencies reports it, so the graph resolves DiscoveryManager first.
     */
    private Binding<DiscoveryManager> discoveryManager;

    public ProvideDiscoveryManagerProvidesAdapter(IpDiscoveryModule module) {
      // The key must match the one contributed in getBindings. The true marks the binding as a
      // singleton, matching the Singleton on provideDiscoveryManager.
      super("com.ixvotec.ipdiscovery.IDiscoveryManager", true, "com.ixvotec.ipdiscovery.IpDiscoveryModule", "provideDiscoveryManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      discoveryManager = (Binding<DiscoveryManager>) linker.requestBinding("com.ixvotec.ipdiscovery.impl.DiscoveryManager", IpDiscoveryModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(discoveryManager);
    }

    @Override
    public IDiscoveryManager get() {
      return module.provideDiscoveryManager(discoveryManager.get());
    }
  }
}

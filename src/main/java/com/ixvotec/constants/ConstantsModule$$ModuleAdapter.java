/*
 * Tells Dagger's object graph how to build IConstants. The adapter contributes one binding keyed
 * by the interface name. That binding asks the linker for the Constants binding and passes its
 * instance through ConstantsModule.provideConstants.
 */
package com.ixvotec.constants;

import com.ixvotec.constants.impl.Constants;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Registers the IConstants binding with the object graph.
 */
public final class ConstantsModule$$ModuleAdapter extends ModuleAdapter<ConstantsModule> {
  /**
   * The arrays are empty because the module injects no classes, does no static injection and
   * includes no other modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ConstantsModule$$ModuleAdapter() {
    super(ConstantsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ConstantsModule newModule() {
    return new ConstantsModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ConstantsModule module) {
    map.contributeProvidesBinding("com.ixvotec.constants.IConstants", new ConstantsModule$$ModuleAdapter.ProvideConstantsProvidesAdapter(module));
  }

  public static final class ProvideConstantsProvidesAdapter extends ProvidesBinding<IConstants> implements Provider<IConstants> {
    private final ConstantsModule module;
    private Binding<Constants> constants;

    public ProvideConstantsProvidesAdapter(ConstantsModule module) {
      // The key string must match the one contributed in getBindings. The true marks the binding
      // as a singleton, matching the Singleton on provideConstants.
      super("com.ixvotec.constants.IConstants", true, "com.ixvotec.constants.ConstantsModule", "provideConstants");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // get reads this field, so the linker must call attach before any get. getDependencies
      // reports the field, so the graph resolves Constants first.
      constants = (Binding<Constants>) linker.requestBinding("com.ixvotec.constants.impl.Constants", ConstantsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(constants);
    }

    @Override
    public IConstants get() {
      return module.provideConstants(constants.get());
    }
  }
}

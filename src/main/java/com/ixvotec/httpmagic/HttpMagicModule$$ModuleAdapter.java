/*
 * Tells Dagger's object graph how to build IHttpMagic. It contributes one binding, keyed by the
 * interface name, whose get calls HttpMagicModule.provideHttpMagic.
 */
package com.ixvotec.httpmagic;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Registers the IHttpMagic binding with the object graph.
 */
public final class HttpMagicModule$$ModuleAdapter extends ModuleAdapter<HttpMagicModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HttpMagicModule$$ModuleAdapter() {
    super(HttpMagicModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public HttpMagicModule newModule() {
    return new HttpMagicModule();
  }

  @Override
  public void getBindings(BindingsGroup map, HttpMagicModule module) {
    map.contributeProvidesBinding("com.ixvotec.httpmagic.IHttpMagic", new HttpMagicModule$$ModuleAdapter.ProvideHttpMagicProvidesAdapter(module));
  }

  /**
   * Needs no attach or getDependencies, because provideHttpMagic takes no arguments and nothing
   * has to be requested from the linker.
   */
  public static final class ProvideHttpMagicProvidesAdapter extends ProvidesBinding<IHttpMagic> implements Provider<IHttpMagic> {
    private final HttpMagicModule module;

    public ProvideHttpMagicProvidesAdapter(HttpMagicModule module) {
      // true marks the binding as a singleton, as the Singleton on provideHttpMagic asks. The key
      // matches the one contributed in getBindings.
      super("com.ixvotec.httpmagic.IHttpMagic", true, "com.ixvotec.httpmagic.HttpMagicModule", "provideHttpMagic");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IHttpMagic get() {
      return module.provideHttpMagic();
    }
  }
}

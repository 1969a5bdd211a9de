/*
 * Registers KeystoneActivityModule's four interface-to-implementation bindings with the Dagger 1
 * runtime, one nested provides binding per @Provides method. getBindings hands each adapter to the
 * BindingsGroup under its interface key. The linker then calls attach on each adapter, which looks
 * up the binding for the concrete class that method takes, and get later calls the module method
 * with that binding's instance. All four adapters share the one module instance passed to
 * getBindings. attach must run before get or getDependencies, since the dependency field stays
 * null until then.
 */
package com.ixvotec.keystone;

import com.ixvotec.keystone.impl.MediaManager;
import com.ixvotec.keystone.impl.db.DesktopTable;
import com.ixvotec.keystone.impl.db.MediaTable;
import com.ixvotec.keystone.impl.db.SeriesTable;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class KeystoneActivityModule$$ModuleAdapter extends ModuleAdapter<KeystoneActivityModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public KeystoneActivityModule$$ModuleAdapter() {
    // The arguments follow the module annotation: no entry points, no static injections, overrides
    // false, no includes, complete false and library true. The graph therefore does not demand
    // that every dependency be bound here, and it does not report these bindings as unused.
    super(KeystoneActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public KeystoneActivityModule newModule() {
    return new KeystoneActivityModule();
  }

  @Override
  public void getBindings(BindingsGroup map, KeystoneActivityModule module) {
    // Each key string must equal the interface's fully qualified name exactly, because the linker
    // matches keys as text. Renaming an interface without updating its string leaves that type
    // unbound.
    map.contributeProvidesBinding("com.ixvotec.keystone.IDesktopTable", new KeystoneActivityModule$$ModuleAdapter.ProvideDesktopTableProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.ISeriesTable", new KeystoneActivityModule$$ModuleAdapter.ProvideSeriesTableProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.IMediaTable", new KeystoneActivityModule$$ModuleAdapter.ProvideMediaTableProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.IMediaManager", new KeystoneActivityModule$$ModuleAdapter.ProvideMediaManagerProvidesAdapter(module));
  }

  public static final class ProvideDesktopTableProvidesAdapter extends ProvidesBinding<IDesktopTable> implements Provider<IDesktopTable> {
    private final KeystoneActivityModule module;
    private Binding<DesktopTable> desktopTable;

    public ProvideDesktopTableProvidesAdapter(KeystoneActivityModule module) {
      super("com.ixvotec.keystone.IDesktopTable", true, "com.ixvotec.keystone.KeystoneActivityModule", "provideDesktopTable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the concrete DesktopTable key and names the module as the requester, so link
      // errors point back to it. The unchecked cast holds because the key names that class.
      desktopTable = (Binding<DesktopTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.DesktopTable", KeystoneActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph validate this link, including through
      // DesktopTable.
      getBindings.add(desktopTable);
    }

    @Override
    public IDesktopTable get() {
      // The module method returns its argument unchanged, so the result is the DesktopTable
      // instance that binding supplies, exposed under the interface type.
      return module.provideDesktopTable(desktopTable.get());
    }
  }

  /**
   * This adapter and the two below repeat the same pattern for SeriesTable, MediaTable and
   * MediaManager. They differ only in key, method name and concrete class.
   */
  public static final class ProvideSeriesTableProvidesAdapter extends ProvidesBinding<ISeriesTable> implements Provider<ISeriesTable> {
    private final KeystoneActivityModule module;
    private Binding<SeriesTable> seriesTable;

    public ProvideSeriesTableProvidesAdapter(KeystoneActivityModule module) {
      super("com.ixvotec.keystone.ISeriesTable", true, "com.ixvotec.keystone.KeystoneActivityModule", "provideSeriesTable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      seriesTable = (Binding<SeriesTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.SeriesTable", KeystoneActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(seriesTable);
    }

    @Override
    public ISeriesTable get() {
      return module.provideSeriesTable(seriesTable.get());
    }
  }

  public static final class ProvideMediaTableProvidesAdapter extends ProvidesBinding<IMediaTable> implements Provider<IMediaTable> {
    private final KeystoneActivityModule module;
    private Binding<MediaTable> mediaTable;

    public ProvideMediaTableProvidesAdapter(KeystoneActivityModule module) {
      super("com.ixvotec.keystone.IMediaTable", true, "com.ixvotec.keystone.KeystoneActivityModule", "provideMediaTable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      mediaTable = (Binding<MediaTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.MediaTable", KeystoneActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mediaTable);
    }

    @Override
    public IMediaTable get() {
      return module.provideMediaTable(mediaTable.get());
    }
  }

  public static final class ProvideMediaManagerProvidesAdapter extends ProvidesBinding<IMediaManager> implements Provider<IMediaManager> {
    private final KeystoneActivityModule module;
    private Binding<MediaManager> mediaManager;

    public ProvideMediaManagerProvidesAdapter(KeystoneActivityModule module) {
      super("com.ixvotec.keystone.IMediaManager", true, "com.ixvotec.keystone.KeystoneActivityModule", "provideMediaManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      mediaManager = (Binding<MediaManager>) linker.requestBinding("com.ixvotec.keystone.impl.MediaManager", KeystoneActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mediaManager);
    }

    @Override
    public IMediaManager get() {
      return module.provideMediaManager(mediaManager.get());
    }
  }
}

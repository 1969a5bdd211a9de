/*
 * Exposes KeystoneModule's seven @Provides methods to the Dagger 1 runtime, each as a nested
 * singleton binding keyed by the interface name it returns. getBindings builds all seven adapters
 * around one module instance and adds them to the BindingsGroup. Linking then calls attach on each
 * adapter to fetch the binding for its concrete class. After that, get calls the matching module
 * method with an instance from that binding. An adapter's dependency field is null until attach
 * runs, so get and getDependencies rely on linking having happened first.
 */
package com.ixvotec.keystone;

import com.ixvotec.keystone.impl.Keystone;
import com.ixvotec.keystone.impl.KeystonePipe;
import com.ixvotec.keystone.impl.MediaManager;
import com.ixvotec.keystone.impl.Settings;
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

public final class KeystoneModule$$ModuleAdapter extends ModuleAdapter<KeystoneModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public KeystoneModule$$ModuleAdapter() {
    // Mirrors @Module(complete = false, library = true): false for overrides and an empty includes
    // list. Incomplete lets other modules satisfy dependencies, and library keeps bindings nobody
    // requests from raising errors.
    super(KeystoneModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public KeystoneModule newModule() {
    // Supplies a fresh KeystoneModule through its no-argument constructor, which therefore must
    // stay accessible from this package.
    return new KeystoneModule();
  }

  @Override
  public void getBindings(BindingsGroup map, KeystoneModule module) {
    // Registration order does not decide resolution. The linker finds each binding by its key
    // string, which must match the interface's fully qualified name.
    map.contributeProvidesBinding("com.ixvotec.keystone.IKeystonePipe", new KeystoneModule$$ModuleAdapter.ProvideKeystonePipeProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.ISettings", new KeystoneModule$$ModuleAdapter.ProvideSettingsProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.IKeystone", new KeystoneModule$$ModuleAdapter.ProvideKeystoneProvidesAdapter(module));
    // This key and the three after it are the same ones KeystoneActivityModule's adapter
    // contributes, mapped to the same concrete classes.
    map.contributeProvidesBinding("com.ixvotec.keystone.IDesktopTable", new KeystoneModule$$ModuleAdapter.ProvideDesktopTableProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.ISeriesTable", new KeystoneModule$$ModuleAdapter.ProvideSeriesTableProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.IMediaTable", new KeystoneModule$$ModuleAdapter.ProvideMediaTableProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.keystone.IMediaManager", new KeystoneModule$$ModuleAdapter.ProvideMediaManagerProvidesAdapter(module));
  }

  /**
   * Provides IKeystonePipe by delegating to provideKeystonePipe with the KeystonePipe binding's
   * instance.
   */
  public static final class ProvideKeystonePipeProvidesAdapter extends ProvidesBinding<IKeystonePipe> implements Provider<IKeystonePipe> {
    private final KeystoneModule module;
    private Binding<KeystonePipe> keystonePipe;

    public ProvideKeystonePipeProvidesAdapter(KeystoneModule module) {
      // The arguments are the key, singleton true to match @Singleton, and the module class and
      // method name that identify this binding.
      super("com.ixvotec.keystone.IKeystonePipe", true, "com.ixvotec.keystone.KeystoneModule", "provideKeystonePipe");
      this.module = module;
      // Library bindings are exempt from the unused-binding check, so an IKeystonePipe that no one
      // injects is not reported.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the concrete KeystonePipe by key, with this module as the requester and this
      // class's loader. The cast holds because that key names KeystonePipe.
      keystonePipe = (Binding<KeystonePipe>) linker.requestBinding("com.ixvotec.keystone.impl.KeystonePipe", KeystoneModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the provision dependency goes into getBindings. injectMembersBindings stays untouched
      // because nothing is member-injected here.
      getBindings.add(keystonePipe);
    }

    @Override
    public IKeystonePipe get() {
      // Because provideKeystonePipe returns its argument, this yields the very KeystonePipe object
      // the dependency binding produced, typed as the interface.
      return module.provideKeystonePipe(keystonePipe.get());
    }
  }

  public static final class ProvideSettingsProvidesAdapter extends ProvidesBinding<ISettings> implements Provider<ISettings> {
    private final KeystoneModule module;
    private Binding<Settings> settings;

    public ProvideSettingsProvidesAdapter(KeystoneModule module) {
      super("com.ixvotec.keystone.ISettings", true, "com.ixvotec.keystone.KeystoneModule", "provideSettings");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      settings = (Binding<Settings>) linker.requestBinding("com.ixvotec.keystone.impl.Settings", KeystoneModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
    }

    @Override
    public ISettings get() {
      // Returns the Settings instance as ISettings. With singleton set, the graph calls this once
      // and reuses the result.
      return module.provideSettings(settings.get());
    }
  }

  /**
   * IKeystone follows the same attach-then-get path, resolving the concrete Keystone class.
   */
  public static final class ProvideKeystoneProvidesAdapter extends ProvidesBinding<IKeystone> implements Provider<IKeystone> {
    private final KeystoneModule module;
    private Binding<Keystone> keystone;

    public ProvideKeystoneProvidesAdapter(KeystoneModule module) {
      super("com.ixvotec.keystone.IKeystone", true, "com.ixvotec.keystone.KeystoneModule", "provideKeystone");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      keystone = (Binding<Keystone>) linker.requestBinding("com.ixvotec.keystone.impl.Keystone", KeystoneModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(keystone);
    }

    @Override
    public IKeystone get() {
      return module.provideKeystone(keystone.get());
    }
  }

  /**
   * This adapter and the three below repeat the pattern for the table classes in impl.db and the
   * media manager in impl.
   */
  public static final class ProvideDesktopTableProvidesAdapter extends ProvidesBinding<IDesktopTable> implements Provider<IDesktopTable> {
    private final KeystoneModule module;
    private Binding<DesktopTable> desktopTable;

    public ProvideDesktopTableProvidesAdapter(KeystoneModule module) {
      super("com.ixvotec.keystone.IDesktopTable", true, "com.ixvotec.keystone.KeystoneModule", "provideDesktopTable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      desktopTable = (Binding<DesktopTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.DesktopTable", KeystoneModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(desktopTable);
    }

    @Override
    public IDesktopTable get() {
      return module.provideDesktopTable(desktopTable.get());
    }
  }

  public static final class ProvideSeriesTableProvidesAdapter extends ProvidesBinding<ISeriesTable> implements Provider<ISeriesTable> {
    private final KeystoneModule module;
    private Binding<SeriesTable> seriesTable;

    public ProvideSeriesTableProvidesAdapter(KeystoneModule module) {
      super("com.ixvotec.keystone.ISeriesTable", true, "com.ixvotec.keystone.KeystoneModule", "provideSeriesTable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      seriesTable = (Binding<SeriesTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.SeriesTable", KeystoneModule.class, getClass().getClassLoader());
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
    private final KeystoneModule module;
    private Binding<MediaTable> mediaTable;

    public ProvideMediaTableProvidesAdapter(KeystoneModule module) {
      super("com.ixvotec.keystone.IMediaTable", true, "com.ixvotec.keystone.KeystoneModule", "provideMediaTable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      mediaTable = (Binding<MediaTable>) linker.requestBinding("com.ixvotec.keystone.impl.db.MediaTable", KeystoneModule.class, getClass().getClassLoader());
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
    private final KeystoneModule module;
    private Binding<MediaManager> mediaManager;

    public ProvideMediaManagerProvidesAdapter(KeystoneModule module) {
      super("com.ixvotec.keystone.IMediaManager", true, "com.ixvotec.keystone.KeystoneModule", "provideMediaManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      mediaManager = (Binding<MediaManager>) linker.requestBinding("com.ixvotec.keystone.impl.MediaManager", KeystoneModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mediaManager);
    }

    @Override
    public IMediaManager get() {
      // As in every adapter here, calling get before attach would dereference a null mediaManager
      // field.
      return module.provideMediaManager(mediaManager.get());
    }
  }
}

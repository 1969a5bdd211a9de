/*
 * Dagger 1 adapter for CloudBotModule that registers its two @Provides methods with the object
 * graph without reflection. getBindings adds one binding per method, keyed by the name of the
 * returned interface, ICloudBot or IPushController. When attached, each binding asks the Linker
 * for the binding of its concrete parameter type, and get() resolves that dependency and passes it
 * through the module method. Both bindings are singleton and library, matching the module's
 * annotations.
 */
package com.ixvotec.cloudbot;

import com.ixvotec.cloudbot.impl.CloudBot;
import com.ixvotec.cloudbot.impl.PushController;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for CloudBotModule.
 */
public final class CloudBotModule$$ModuleAdapter extends ModuleAdapter<CloudBotModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public CloudBotModule$$ModuleAdapter() {
    // Empty injects, static-injection and include lists; the booleans are overrides false,
    // complete false and library true, as in the @Module annotation.
    super(CloudBotModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public CloudBotModule newModule() {
    return new CloudBotModule();
  }

  @Override
  public void getBindings(BindingsGroup map, CloudBotModule module) {
    map.contributeProvidesBinding("com.ixvotec.cloudbot.ICloudBot", new ProvideCloudBotProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.cloudbot.IPushController", new ProvideGCMControllerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ICloudBot>} which was generated from {@code @Provides com.ixvotec.cloudbot.ICloudBot com.ixvotec.cloudbot.CloudBotModule.provideCloudBot(com.ixvotec.cloudbot.impl.CloudBot)}.
   */
  public static final class ProvideCloudBotProvidesAdapter extends ProvidesBinding<ICloudBot>
      implements Provider<ICloudBot> {
    private final CloudBotModule module;

    private Binding<CloudBot> cloudBot;

    public ProvideCloudBotProvidesAdapter(CloudBotModule module) {
      // Key, singleton flag true, then the declaring module class and method name.
      super("com.ixvotec.cloudbot.ICloudBot", true, "com.ixvotec.cloudbot.CloudBotModule", "provideCloudBot");
      this.module = module;
      // Library bindings are not reported as unused when the graph is validated.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The Linker returns an untyped binding for the string key, hence the unchecked cast.
      cloudBot = (Binding<CloudBot>) linker.requestBinding("com.ixvotec.cloudbot.impl.CloudBot", CloudBotModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets the graph validate and link it before get() runs.
      getBindings.add(cloudBot);
    }

    @Override
    public ICloudBot get() {
      // No object is created here; the module method returns the resolved CloudBot as the
      // ICloudBot.
      return module.provideCloudBot(cloudBot.get());
    }
  }

  /**
   * A {@code Binding<IPushController>} which was generated from {@code @Provides com.ixvotec.cloudbot.IPushController com.ixvotec.cloudbot.CloudBotModule.provideGCMController(com.ixvotec.cloudbot.impl.PushController)}.
   */
  public static final class ProvideGCMControllerProvidesAdapter extends ProvidesBinding<IPushController>
      implements Provider<IPushController> {
    private final CloudBotModule module;

    private Binding<PushController> pushController;

    public ProvideGCMControllerProvidesAdapter(CloudBotModule module) {
      super("com.ixvotec.cloudbot.IPushController", true, "com.ixvotec.cloudbot.CloudBotModule", "provideGCMController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pushController = (Binding<PushController>) linker.requestBinding("com.ixvotec.cloudbot.impl.PushController", CloudBotModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pushController);
    }

    @Override
    public IPushController get() {
      // Likewise returns the resolved PushController unchanged as the IPushController.
      return module.provideGCMController(pushController.get());
    }
  }
}

/*
 * Registers ActivityModule's provider methods with a Dagger 1 object graph as bindings looked up
 * by string keys. The constructor passes ModuleAdapter the keys of the injectable members, the
 * included modules and the module flags. getBindings then contributes one ProvidesBinding per key,
 * and each binding holds the module instance. During linking the Linker calls attach on each
 * binding that has dependencies, so it can resolve them by key. getDependencies reports those
 * dependencies for graph checks, and get calls the matching ActivityModule method with the
 * resolved values. Bindings built with the singleton flag are kept by the graph, while the others
 * call the module on every request.
 */
package com.ixvotec.Mobile.dagger;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.Mobile.adapters.TrackAdapter;
import com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler;
import com.ixvotec.Mobile.helpers.UScroller;
import com.ixvotec.Mobile.helpers.impl.FastScroller;
import com.ixvotec.Mobile.helpers.impl.NewTouchHandler;
import com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector;
import com.ixvotec.cloudbot.CloudBotModule;
import com.ixvotec.constants.ConstantsModule;
import com.ixvotec.httpmagic.HttpMagicModule;
import com.ixvotec.keystone.KeystoneActivityModule;
import com.ixvotec.media.AudioTrack;
import com.ixvotec.media.SubtitleTrack;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Module}, {@code @Provides}, and {@code @Inject}
 * annotated types and members.
 *
 * Do not modify this class. It is generated.
 *
 * @see dagger.Module
 * @see dagger.Provides
 * @see javax.inject.Inject
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = {
      "members/com.ixvotec.Mobile.activities.SplashActivity",
      "members/com.ixvotec.Mobile.activities.IntroActivity",
      "members/com.ixvotec.Mobile.fragments.intro.IntroStep1",
      "members/com.ixvotec.Mobile.fragments.intro.IntroStep2",
      "members/com.ixvotec.Mobile.fragments.intro.IntroStep3",
      "members/com.ixvotec.Mobile.activities.MainActivity",
      "members/com.ixvotec.Mobile.activities.AddComputerActivity",
      "members/com.ixvotec.Mobile.fragments.MediaGroupFragment",
      "members/com.ixvotec.Mobile.activities.PremiumActivity",
      "members/com.ixvotec.Mobile.activities.UpgradeActivity",
      "members/com.ixvotec.Mobile.fragments.PlaybackControlsFragment",
      "members/com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment",
      "members/com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment",
      "members/com.ixvotec.Mobile.fragments.SearchFragment",
  };

  /**
   * Empty, so no class has static members injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * Modules whose bindings are merged into the same graph alongside ActivityModule's own.
   */
  private static final Class<?>[] INCLUDES = {
      HttpMagicModule.class,
      KeystoneActivityModule.class,
      ConstantsModule.class,
      CloudBotModule.class,
  };

  /**
   * The arguments, in order, are the module class, the two key lists, overrides set to false so
   * these bindings do not act as overrides of existing ones, the includes, and the complete and
   * library flags, which match the module annotation.
   */
  public ActivityModule$$ModuleAdapter() {
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  /**
   * Adds thirteen bindings, each keyed by the string form of its provided type. A key must match
   * character for character the key another binding asks for in attach, or that request will not
   * resolve to this binding.
   */
  @Override public void getBindings(BindingsGroup map, ActivityModule module) {
    // Qualified key: the @ForActivity annotation comes before the slash, so this Context binding
    // is kept apart from any unqualified Context binding.
    map.contributeProvidesBinding("@com.ixvotec.Mobile.dagger.ForActivity()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.Activity", new ProvideActivityProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvideSupportFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler", new ProvidePlaybackControlsTouchHandlerProvidesAdapter(module));
    // Generic types keep their type arguments in the key, so the AudioTrack and SubtitleTrack
    // adapters here are two separate bindings.
    map.contributeProvidesBinding("com.ixvotec.Mobile.adapters.TrackAdapter<com.ixvotec.media.AudioTrack>", new ProvideAudioTrackAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.adapters.TrackAdapter<com.ixvotec.media.SubtitleTrack>", new ProvideSubtitleTrackAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector<com.ixvotec.media.AudioTrack>", new ProvideAudioTrackAdapterConnectorProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector<com.ixvotec.media.SubtitleTrack>", new ProvideSubtitleTrackAdapterConnectorProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvideGoogleCloudMessagingProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixvotec.Mobile.helpers.UScroller", new ProvideUscrollerProvidesAdapter(module));
    map.contributeProvidesBinding("android.media.AudioManager", new ProvideAudioManagerProvidesAdapter(module));
  }

  /**
   * This implementation of {@code @ForActivity()/android.content.Context} is {@code @Singleton}.
   * Other bindings to the type may not be scoped.
   */
  public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * The module instance passed to getBindings. get delegates to it, so the value comes from that
     * module's Activity.
     */
    private final ActivityModule module;

    public ProvideActivityContextProvidesAdapter(ActivityModule module) {
      // The second argument, true, marks the binding as singleton, so the graph calls
      // provideActivityContext once and gives the same Context to every injection. The last two
      // arguments name the module class and method.
      super("@com.ixvotec.Mobile.dagger.ForActivity()/android.content.Context", true, "com.ixvotec.Mobile.dagger.ActivityModule", "provideActivityContext");
      this.module = module;
      // Marks the binding as belonging to a library module, so it is not reported if nothing in
      // the graph uses it.
      setLibrary(true);
    }

    /**
     * There is no attach or getDependencies override because the provider method takes no
     * parameters, so nothing has to be resolved before get.
     */
    @Override public Context get() {
      return module.provideActivityContext();
    }
  }

  /**
   * This implementation of {@code android.app.Activity} is {@code @Singleton}.
   * Other bindings to the type may not be scoped.
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity> implements Provider<Activity> {
    private final ActivityModule module;

    public ProvideActivityProvidesAdapter(ActivityModule module) {
      super("android.app.Activity", true, "com.ixvotec.Mobile.dagger.ActivityModule", "provideActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override public Activity get() {
      return module.provideActivity();
    }
  }

  /**
   * This implementation of {@code android.view.LayoutInflater} is {@code @Singleton}.
   * Other bindings to the type may not be scoped.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater> implements Provider<LayoutInflater> {
    private final ActivityModule module;

    public ProvideLayoutInflaterProvidesAdapter(ActivityModule module) {
      super("android.view.LayoutInflater", true, "com.ixvotec.Mobile.dagger.ActivityModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override public LayoutInflater get() {
      return module.provideLayoutInflater();
    }
  }

  /**
   * This implementation of {@code android.content.res.Resources} is {@code @Singleton}.
   * Other bindings to the type may not be scoped.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources> implements Provider<Resources> {
    private final ActivityModule module;

    public ProvideResourcesProvidesAdapter(ActivityModule module) {
      super("android.content.res.Resources", true, "com.ixvotec.Mobile.dagger.ActivityModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * The constructor passes singleton as false, so each request calls provideSupportFragmentManager
   * again, and that method can return null.
   */
  public static final class ProvideSupportFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager> implements Provider<FragmentManager> {
    private final ActivityModule module;

    public ProvideSupportFragmentManagerProvidesAdapter(ActivityModule module) {
      super("android.support.v4.app.FragmentManager", false, "com.ixvotec.Mobile.dagger.ActivityModule", "provideSupportFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public FragmentManager get() {
      return module.provideSupportFragmentManager();
    }
  }

  /**
   * Forwards a PlaybackControlsTouchHandler request to the NewTouchHandler binding, which is
   * resolved by key in attach.
   */
  public static final class ProvidePlaybackControlsTouchHandlerProvidesAdapter extends ProvidesBinding<PlaybackControlsTouchHandler> implements Provider<PlaybackControlsTouchHandler> {
    private final ActivityModule module;
    /**
     * Stays null until attach runs. getDependencies and get rely on the Linker calling attach
     * first.
     */
    private Binding<NewTouchHandler> handler;

    public ProvidePlaybackControlsTouchHandlerProvidesAdapter(ActivityModule module) {
      super("com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler", false, "com.ixvotec.Mobile.dagger.ActivityModule", "providePlaybackControlsTouchHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the binding by its unqualified class-name key, names ActivityModule as the
      // requester, and uses this class's class loader for any adapter it needs to load.
      handler = (Binding<NewTouchHandler>) linker.requestBinding("com.ixvotec.Mobile.helpers.impl.NewTouchHandler", ActivityModule.class, getClass().getClassLoader());
    }

    /**
     * Reports handler as a get-time dependency so the graph can check that the whole chain
     * resolves. Nothing is added to injectMembersBindings because this binding injects no fields.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(handler);
    }

    @Override public PlaybackControlsTouchHandler get() {
      // Obtains a NewTouchHandler through its own binding on each call and passes it to the
      // module, which returns it unchanged.
      return module.providePlaybackControlsTouchHandler(handler.get());
    }
  }

  /**
   * Builds a TrackAdapter<AudioTrack> from two resolved dependencies on every request.
   */
  public static final class ProvideAudioTrackAdapterProvidesAdapter extends ProvidesBinding<TrackAdapter<AudioTrack>> implements Provider<TrackAdapter<AudioTrack>> {
    private final ActivityModule module;
    private Binding<Activity> activity;
    private Binding<TrackAdapterConnector<AudioTrack>> audioTrackAdapterConnector;

    public ProvideAudioTrackAdapterProvidesAdapter(ActivityModule module) {
      super("com.ixvotec.Mobile.adapters.TrackAdapter<com.ixvotec.media.AudioTrack>", false, "com.ixvotec.Mobile.dagger.ActivityModule", "provideAudioTrackAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Both keys are served by bindings in this same adapter: the singleton Activity binding and
      // the AudioTrack connector binding.
      activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ActivityModule.class, getClass().getClassLoader());
      audioTrackAdapterConnector = (Binding<TrackAdapterConnector<AudioTrack>>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector<com.ixvotec.media.AudioTrack>", ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(activity);
      getBindings.add(audioTrackAdapterConnector);
    }

    /**
     * For example, two injections of TrackAdapter<AudioTrack> get the same Activity because that
     * binding is singleton. They get two different connectors and two different adapters because
     * both of those bindings are unscoped.
     */
    @Override public TrackAdapter<AudioTrack> get() {
      return module.provideAudioTrackAdapter(activity.get(), audioTrackAdapterConnector.get());
    }
  }

  /**
   * Same shape as the audio adapter binding, but keyed and typed for SubtitleTrack.
   */
  public static final class ProvideSubtitleTrackAdapterProvidesAdapter extends ProvidesBinding<TrackAdapter<SubtitleTrack>> implements Provider<TrackAdapter<SubtitleTrack>> {
    private final ActivityModule module;
    private Binding<Activity> activity;
    private Binding<TrackAdapterConnector<SubtitleTrack>> subtitleTrackAdapterConnector;

    public ProvideSubtitleTrackAdapterProvidesAdapter(ActivityModule module) {
      super("com.ixvotec.Mobile.adapters.TrackAdapter<com.ixvotec.media.SubtitleTrack>", false, "com.ixvotec.Mobile.dagger.ActivityModule", "provideSubtitleTrackAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ActivityModule.class, getClass().getClassLoader());
      subtitleTrackAdapterConnector = (Binding<TrackAdapterConnector<SubtitleTrack>>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector<com.ixvotec.media.SubtitleTrack>", ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(activity);
      getBindings.add(subtitleTrackAdapterConnector);
    }

    /**
     * Each call returns a new adapter wired to a new SubtitleTrack connector, and both are built
     * from the shared Activity.
     */
    @Override public TrackAdapter<SubtitleTrack> get() {
      return module.provideSubtitleTrackAdapter(activity.get(), subtitleTrackAdapterConnector.get());
    }
  }

  /**
   * Supplies a new TrackAdapterConnector<AudioTrack> on each request, and its only dependency is
   * the singleton Activity binding.
   */
  public static final class ProvideAudioTrackAdapterConnectorProvidesAdapter extends ProvidesBinding<TrackAdapterConnector<AudioTrack>> implements Provider<TrackAdapterConnector<AudioTrack>> {
    private final ActivityModule module;
    private Binding<Activity> activity;

    public ProvideAudioTrackAdapterConnectorProvidesAdapter(ActivityModule module) {
      super("com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector<com.ixvotec.media.AudioTrack>", false, "com.ixvotec.Mobile.dagger.ActivityModule", "provideAudioTrackAdapterConnector");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(activity);
    }

    @Override public TrackAdapterConnector<AudioTrack> get() {
      // Reached both for direct injection of the connector and from the get of the AudioTrack
      // adapter binding.
      return module.provideAudioTrackAdapterConnector(activity.get());
    }
  }

  /**
   * Subtitle counterpart of the audio connector binding, resolved through the same Activity key.
   */
  public static final class ProvideSubtitleTrackAdapterConnectorProvidesAdapter extends ProvidesBinding<TrackAdapterConnector<SubtitleTrack>> implements Provider<TrackAdapterConnector<SubtitleTrack>> {
    private final ActivityModule module;
    private Binding<Activity> activity;

    public ProvideSubtitleTrackAdapterConnectorProvidesAdapter(ActivityModule module) {
      super("com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector<com.ixvotec.media.SubtitleTrack>", false, "com.ixvotec.Mobile.dagger.ActivityModule", "provideSubtitleTrackAdapterConnector");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(activity);
    }

    @Override public TrackAdapterConnector<SubtitleTrack> get() {
      // Called from the subtitle adapter binding as well as for direct injections of the
      // connector.
      return module.provideSubtitleTrackAdapterConnector(activity.get());
    }
  }

  /**
   * This implementation of {@code com.google.android.gms.gcm.GoogleCloudMessaging} is {@code @Singleton}.
   * Other bindings to the type may not be scoped.
   */
  public static final class ProvideGoogleCloudMessagingProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging> implements Provider<GoogleCloudMessaging> {
    private final ActivityModule module;

    public ProvideGoogleCloudMessagingProvidesAdapter(ActivityModule module) {
      // Singleton, so the graph calls provideGoogleCloudMessaging once and reuses the client it
      // returns.
      super("com.google.android.gms.gcm.GoogleCloudMessaging", true, "com.ixvotec.Mobile.dagger.ActivityModule", "provideGoogleCloudMessaging");
      this.module = module;
      setLibrary(true);
    }

    @Override public GoogleCloudMessaging get() {
      return module.provideGoogleCloudMessaging();
    }
  }

  /**
   * UScroller requests resolve to whatever the FastScroller binding returns.
   */
  public static final class ProvideUscrollerProvidesAdapter extends ProvidesBinding<UScroller> implements Provider<UScroller> {
    private final ActivityModule module;
    private Binding<FastScroller> uscroller;

    public ProvideUscrollerProvidesAdapter(ActivityModule module) {
      // This unscoped binding forwards the FastScroller binding, so any scoping comes from that
      // binding.
      super("com.ixvotec.Mobile.helpers.UScroller", false, "com.ixvotec.Mobile.dagger.ActivityModule", "provideUscroller");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // FastScroller is not among the keys contributed in getBindings, so the Linker must resolve
      // it from another source.
      uscroller = (Binding<FastScroller>) linker.requestBinding("com.ixvotec.Mobile.helpers.impl.FastScroller", ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(uscroller);
    }

    @Override public UScroller get() {
      // Fetches a FastScroller through its binding and returns it, unchanged by the module, as the
      // UScroller.
      return module.provideUscroller(uscroller.get());
    }
  }

  /**
   * This implementation of {@code android.media.AudioManager} is {@code @Singleton}.
   * Other bindings to the type may not be scoped.
   */
  public static final class ProvideAudioManagerProvidesAdapter extends ProvidesBinding<AudioManager> implements Provider<AudioManager> {
    private final ActivityModule module;

    public ProvideAudioManagerProvidesAdapter(ActivityModule module) {
      // Singleton, so the system service lookup happens once and every injection gets the same
      // AudioManager.
      super("android.media.AudioManager", true, "com.ixvotec.Mobile.dagger.ActivityModule", "provideAudioManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public AudioManager get() {
      return module.provideAudioManager();
    }
  }
}

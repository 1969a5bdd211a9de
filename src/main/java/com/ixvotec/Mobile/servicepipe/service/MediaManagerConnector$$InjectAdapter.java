package com.ixvotec.Mobile.servicepipe.service;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.ixvotec.Mobile.servicepipe.service.MediaManagerConnector}'s constructor
 * and any {@code members} injections.
 */
public final class MediaManagerConnector$$InjectAdapter extends Binding<MediaManagerConnector>
        implements Provider<MediaManagerConnector>, MembersInjector<MediaManagerConnector> {
    private Binding<BaseConnector> baseConnector;
    private Binding<IMediaManager> mediaManager;
    private Binding<VideostreamAnalytics> analytics;
    private Binding<ExtendedConnector> supertype;

    public MediaManagerConnector$$InjectAdapter() {
        // The third argument is true, so this is a singleton binding, matching @Singleton on the
        // class. Only one handler is ever added to the media manager.
        super("com.ixvotec.Mobile.servicepipe.service.MediaManagerConnector",
                "members/com.ixvotec.Mobile.servicepipe.service.MediaManagerConnector",
                true,
                MediaManagerConnector.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // The keys are fully qualified type names and must match what the graph provides.
        baseConnector = (Binding<BaseConnector>)
                linker.requestBinding("com.ixvotec.servicepipe.BaseConnector",
                        MediaManagerConnector.class, getClass().getClassLoader());
        mediaManager = (Binding<IMediaManager>)
                linker.requestBinding("com.ixvotec.keystone.IMediaManager",
                        MediaManagerConnector.class, getClass().getClassLoader());
        analytics = (Binding<VideostreamAnalytics>)
                linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics",
                        MediaManagerConnector.class, getClass().getClassLoader());
        // The "members/" key asks only for ExtendedConnector's field injection.
        supertype = (Binding<ExtendedConnector>)
                linker.requestBinding("members/com.ixvotec.servicepipe.ExtendedConnector",
                        MediaManagerConnector.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for bindings/providers.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        // These are the same three bindings get() uses, and they are listed so the graph links
        // them before use.
        getBindings.add(baseConnector);
        getBindings.add(mediaManager);
        getBindings.add(analytics);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned {@code com.ixvotec.Mobile.servicepipe.service
     * .MediaManagerConnector}. The returned instance will be
     * fully injected unless constructor injection or field injection has injected
     * a member cycle.
     * @see dagger.ObjectGraph
     * @return the fully provisioned {@code com.ixvotec.Mobile.servicepipe.service
     * .MediaManagerConnector}
     */
    @Override public MediaManagerConnector get() {
        // Argument order must match the constructor: BaseConnector, IMediaManager, then
        // VideostreamAnalytics.
        MediaManagerConnector result = new MediaManagerConnector(baseConnector.get(),
                mediaManager.get(), analytics.get());
        // This runs after the constructor has already registered the handler, so inherited fields
        // are unset during that registration.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member/field dependencies into the provided instance of
     * {@code com.ixvotec.Mobile
     * .servicepipe.service.MediaManagerConnector}. Does not return a value.
     *
     * @param object An instance of {@code com.ixvotec.Mobile.servicepipe.service
     * .MediaManagerConnector} in which to inject
     * members.
     */
    @Override public void injectMembers(MediaManagerConnector object) {
        // Only ExtendedConnector's members are injected, because MediaManagerConnector declares
        // none of its own.
        supertype.injectMembers(object);
    }

}

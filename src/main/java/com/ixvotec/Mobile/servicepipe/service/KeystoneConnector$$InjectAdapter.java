package com.ixvotec.Mobile.servicepipe.service;

import android.content.Context;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.keystone.IKeystone;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.ixvotec.Mobile.servicepipe.service.KeystoneConnector}'s constructor
 * and any {@code members} injections.
 */
public final class KeystoneConnector$$InjectAdapter extends Binding<KeystoneConnector>
        implements Provider<KeystoneConnector>, MembersInjector<KeystoneConnector> {
    private Binding<Context> context;
    private Binding<BaseConnector> baseConnector;
    private Binding<IKeystone> keystone;
    private Binding<VideostreamAnalytics> analytics;
    private Binding<ExtendedConnector> supertype;

    public KeystoneConnector$$InjectAdapter() {
        // The third argument is true, so this is a singleton binding, matching @Singleton on the
        // class. The constructor, with its handler registration and toast creation, runs at most
        // once per graph.
        super("com.ixvotec.Mobile.servicepipe.service.KeystoneConnector",
                "members/com.ixvotec.Mobile.servicepipe.service.KeystoneConnector",
                true,
                KeystoneConnector.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Whatever Context the graph provides is used both to build the toasts and to reach the
        // main looper.
        context = (Binding<Context>)
                linker.requestBinding("android.content.Context",
                        KeystoneConnector.class, getClass().getClassLoader());
        baseConnector = (Binding<BaseConnector>)
                linker.requestBinding("com.ixvotec.servicepipe.BaseConnector",
                        KeystoneConnector.class, getClass().getClassLoader());
        keystone = (Binding<IKeystone>)
                linker.requestBinding("com.ixvotec.keystone.IKeystone",
                        KeystoneConnector.class, getClass().getClassLoader());
        analytics = (Binding<VideostreamAnalytics>)
                linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics",
                        KeystoneConnector.class, getClass().getClassLoader());
        // This asks only for ExtendedConnector's field injection; the keystone connector itself is
        // built through the constructor.
        supertype = (Binding<ExtendedConnector>)
                linker.requestBinding("members/com.ixvotec.servicepipe.ExtendedConnector",
                        KeystoneConnector.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for bindings/providers.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        // These four must be the same bindings get() passes to the constructor, or they go
        // unlinked.
        getBindings.add(context);
        getBindings.add(baseConnector);
        getBindings.add(keystone);
        getBindings.add(analytics);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned {@code com.ixvotec.Mobile.servicepipe.service
     * .KeystoneConnector}. The returned instance will be
     * fully injected unless constructor injection or field injection has injected
     * a member cycle.
     * @see dagger.ObjectGraph
     * @return the fully provisioned {@code com.ixvotec.Mobile.servicepipe.service
     * .KeystoneConnector}
     */
    @Override public KeystoneConnector get() {
        // Argument order must match the constructor: Context, BaseConnector, IKeystone, then
        // VideostreamAnalytics.
        KeystoneConnector result = new KeystoneConnector(context.get(), baseConnector.get(),
                keystone.get(), analytics.get());
        // Inherited fields are injected only after the constructor has registered the handler and
        // built the toasts.
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member/field dependencies into the provided instance of
     * {@code com.ixvotec.Mobile
     * .servicepipe.service.KeystoneConnector}. Does not return a value.
     *
     * @param object An instance of {@code com.ixvotec.Mobile.servicepipe.service
     * .KeystoneConnector} in which to inject
     * members.
     */
    @Override public void injectMembers(KeystoneConnector object) {
        // KeystoneConnector has no injected fields of its own, so only the supertype's are filled.
        supertype.injectMembers(object);
    }

}

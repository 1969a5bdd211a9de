package com.ixvotec.Mobile.servicepipe.service;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.chromecast.IChromecast;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.ixvotec.Mobile.servicepipe.service.ChromecastServiceConnector}'s constructor
 * and any {@code members} injections.
 */
public final class ChromecastServiceConnector$$InjectAdapter extends Binding<ChromecastServiceConnector>
        implements Provider<ChromecastServiceConnector>, MembersInjector<ChromecastServiceConnector> {
    private Binding<BaseConnector> baseConnector;
    private Binding<IChromecast> chromecast;
    private Binding<VideostreamAnalytics> analytics;
    private Binding<ExtendedConnector> supertype;

    /**
     * The third argument is false, so this binding is not a singleton. Every get() builds a new
     * connector, and each new one registers another handler with the chromecast.
     */
    public ChromecastServiceConnector$$InjectAdapter() {
        super("com.ixvotec.Mobile.servicepipe.service.ChromecastServiceConnector",
                "members/com.ixvotec.Mobile.servicepipe.service.ChromecastServiceConnector",
                false,
                ChromecastServiceConnector.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Each key is the fully qualified type name, and it must match the key the graph provides
        // that type under.
        baseConnector = (Binding<BaseConnector>)
                linker.requestBinding("com.ixvotec.servicepipe.BaseConnector",
                        ChromecastServiceConnector.class, getClass().getClassLoader());
        chromecast = (Binding<IChromecast>)
                linker.requestBinding("com.ixvotec.chromecast.IChromecast",
                        ChromecastServiceConnector.class, getClass().getClassLoader());
        analytics = (Binding<VideostreamAnalytics>)
                linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics",
                        ChromecastServiceConnector.class, getClass().getClassLoader());
        // The "members/" key asks only for ExtendedConnector's field injection, not for a way to
        // construct it.
        supertype = (Binding<ExtendedConnector>)
                linker.requestBinding("members/com.ixvotec.servicepipe.ExtendedConnector",
                        ChromecastServiceConnector.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for bindings/providers.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        // Constructor arguments go in getBindings and the supertype's field injection goes in
        // injectMembersBindings, which matches how get() uses them.
        getBindings.add(baseConnector);
        getBindings.add(chromecast);
        getBindings.add(analytics);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned {@code com.ixvotec.Mobile.servicepipe.service
     * .ChromecastServiceConnector}. The returned instance will be
     * fully injected unless constructor injection or field injection has injected
     * a member cycle.
     * @see dagger.ObjectGraph
     * @return the fully provisioned {@code com.ixvotec.Mobile.servicepipe.service
     * .ChromecastServiceConnector}
     */
    @Override public ChromecastServiceConnector get() {
        // The constructor runs before field injection. Any ExtendedConnector fields that supertype
        // injects are still unset during the constructor, including while addHandler runs.
        ChromecastServiceConnector result = new ChromecastServiceConnector(baseConnector.get(),
                chromecast.get(), analytics.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member/field dependencies into the provided instance of
     * {@code com.ixvotec.Mobile
     * .servicepipe.service.ChromecastServiceConnector}. Does not return a value.
     *
     * @param object An instance of {@code com.ixvotec.Mobile.servicepipe.service
     * .ChromecastServiceConnector} in which to inject
     * members.
     */
    @Override public void injectMembers(ChromecastServiceConnector object) {
        // Only ExtendedConnector's members are injected, because ChromecastServiceConnector
        // declares no injected fields of its own.
        supertype.injectMembers(object);
    }

}

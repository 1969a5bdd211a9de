/*
 * Supplies TrackControllerConnector objects to a Dagger object graph. attach resolves the
 * BaseConnector binding and the ExtendedConnector member-injection binding, and getDependencies
 * reports them to the linker. get constructs a connector from the BaseConnector, then injects the
 * superclass members. attach has to run before get or injectMembers, because both use the fields
 * it sets.
 */
package com.ixvotec.Mobile.servicepipe.service;

import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TrackControllerConnector>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@code @Inject<br/>TrackControllerConnector(BaseConnector)}
 * </ul>
 */
public final class TrackControllerConnector$$InjectAdapter
        extends Binding<TrackControllerConnector>
        implements Provider<TrackControllerConnector>, MembersInjector<TrackControllerConnector> {
    private Binding<BaseConnector> baseConnector;
    private Binding<ExtendedConnector> supertype;

    public TrackControllerConnector$$InjectAdapter() {
        // The false flag, unlike the media player and videostream adapters, means each get call
        // builds a new TrackControllerConnector, matching the class having no @Singleton.
        super("com.ixvotec.Mobile.servicepipe.service.TrackControllerConnector", "members/com.ixvotec.Mobile.servicepipe.service.TrackControllerConnector", false, TrackControllerConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        baseConnector = (Binding<BaseConnector>) linker.requestBinding("com.ixvotec.servicepipe.BaseConnector", TrackControllerConnector.class, getClass().getClassLoader());
        supertype = (Binding<ExtendedConnector>) linker.requestBinding("members/com.ixvotec.servicepipe.ExtendedConnector", TrackControllerConnector.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(baseConnector);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TrackControllerConnector get() {
        // Construction comes first and member injection second, so the superclass fields are set
        // on the finished object before it is returned.
        TrackControllerConnector result = new TrackControllerConnector(baseConnector.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TrackControllerConnector object) {
        supertype.injectMembers(object);
    }

}

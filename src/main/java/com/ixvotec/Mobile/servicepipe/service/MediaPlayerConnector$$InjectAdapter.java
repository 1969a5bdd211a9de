/*
 * Supplies MediaPlayerConnector instances to a Dagger object graph. The linker first calls attach,
 * which resolves the BaseConnector binding and the member-injection binding of ExtendedConnector.
 * getDependencies then reports both bindings. get builds the connector from the BaseConnector and
 * runs the superclass member injection on it. attach must run before get or injectMembers, since
 * both read the fields it fills.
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
 * A {@code Binding<MediaPlayerConnector>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@code @Inject<br/>MediaPlayerConnector(BaseConnector)}
 * </ul>
 */
public final class MediaPlayerConnector$$InjectAdapter
        extends Binding<MediaPlayerConnector>
        implements Provider<MediaPlayerConnector>, MembersInjector<MediaPlayerConnector> {
    private Binding<BaseConnector> baseConnector;
    private Binding<ExtendedConnector> supertype;

    public MediaPlayerConnector$$InjectAdapter() {
        // The true flag marks this binding as a singleton, in line with the class's @Singleton
        // annotation, so the graph keeps one instance.
        super("com.ixvotec.Mobile.servicepipe.service.MediaPlayerConnector", "members/com.ixvotec.Mobile.servicepipe.service.MediaPlayerConnector", true, MediaPlayerConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        baseConnector = (Binding<BaseConnector>) linker.requestBinding("com.ixvotec.servicepipe.BaseConnector", MediaPlayerConnector.class, getClass().getClassLoader());
        supertype = (Binding<ExtendedConnector>) linker.requestBinding("members/com.ixvotec.servicepipe.ExtendedConnector", MediaPlayerConnector.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(baseConnector);
        // get needs the BaseConnector binding and injectMembers needs only the superclass one, so
        // each goes into its own set.
        injectMembersBindings.add(supertype);
    }

    @Override
    public MediaPlayerConnector get() {
        MediaPlayerConnector result = new MediaPlayerConnector(baseConnector.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MediaPlayerConnector object) {
        supertype.injectMembers(object);
    }

}

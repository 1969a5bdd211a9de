/*
 * Provides VideostreamServiceConnector to a Dagger object graph. Linking calls attach to fetch the
 * BaseConnector binding and the ExtendedConnector members binding, and getDependencies then
 * declares them. get creates the connector with the resolved BaseConnector and applies the
 * superclass member injection. Calling get or injectMembers before attach would hit null fields.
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
 * A {@code Binding<VideostreamServiceConnector>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@code @Inject<br/>VideostreamServiceConnector(BaseConnector)}
 * </ul>
 */
public final class VideostreamServiceConnector$$InjectAdapter
        extends Binding<VideostreamServiceConnector>
        implements Provider<VideostreamServiceConnector>, MembersInjector<VideostreamServiceConnector> {
    private Binding<BaseConnector> baseConnector;
    private Binding<ExtendedConnector> supertype;

    public VideostreamServiceConnector$$InjectAdapter() {
        // true registers the binding as a singleton, in keeping with @Singleton on the class, so
        // one connector serves the whole graph.
        super("com.ixvotec.Mobile.servicepipe.service.VideostreamServiceConnector", "members/com.ixvotec.Mobile.servicepipe.service.VideostreamServiceConnector", true, VideostreamServiceConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        baseConnector = (Binding<BaseConnector>) linker.requestBinding("com.ixvotec.servicepipe.BaseConnector", VideostreamServiceConnector.class, getClass().getClassLoader());
        supertype = (Binding<ExtendedConnector>) linker.requestBinding("members/com.ixvotec.servicepipe.ExtendedConnector", VideostreamServiceConnector.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(baseConnector);
        injectMembersBindings.add(supertype);
    }

    @Override
    public VideostreamServiceConnector get() {
        VideostreamServiceConnector result = new VideostreamServiceConnector(baseConnector.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VideostreamServiceConnector object) {
        // Only the ExtendedConnector members are injected, because this class declares no injected
        // fields of its own.
        supertype.injectMembers(object);
    }

}

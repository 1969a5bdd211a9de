/*
 * Dagger binding that supplies BaseConnector. attach resolves the Service binding through the
 * linker, getDependencies reports it, and get constructs the connector with the resolved Service.
 */
package com.ixvotec.servicepipe;

import android.app.Service;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between BaseConnector's dependencies and its callers.
 */
public final class BaseConnector$$InjectAdapter
        extends Binding<BaseConnector>
        implements Provider<BaseConnector> {
    private Binding<Service> service;

    public BaseConnector$$InjectAdapter() {
        // The true flag marks this binding as a singleton, matching the Singleton annotation on
        // BaseConnector.
        super("com.ixvotec.servicepipe.BaseConnector", "members/com.ixvotec.servicepipe.BaseConnector", true, BaseConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        service = (Binding<Service>) linker.requestBinding("android.app.Service", BaseConnector.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(service);
    }

    @Override
    public BaseConnector get() {
        // Relies on attach having set the service binding before any call.
        BaseConnector result = new BaseConnector(service.get());
        return result;
    }

}

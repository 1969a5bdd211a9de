/*
 * Dagger binding that supplies ActivityConnector instances. attach asks the linker for the
 * Activity binding, getDependencies reports it as a dependency, and get builds a connector from
 * the resolved Activity.
 */
package com.ixvotec.servicepipe;

import android.app.Activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between ActivityConnector's dependencies and its callers.
 */
public final class ActivityConnector$$InjectAdapter
        extends Binding<ActivityConnector>
        implements Provider<ActivityConnector> {
    private Binding<Activity> activity;

    public ActivityConnector$$InjectAdapter() {
        // Registers the provide and members keys; false marks this binding as not a singleton.
        super("com.ixvotec.servicepipe.ActivityConnector", "members/com.ixvotec.servicepipe.ActivityConnector", false, ActivityConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ActivityConnector.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(activity);
    }

    @Override
    public ActivityConnector get() {
        // Needs attach to have run first; each call creates a new connector.
        ActivityConnector result = new ActivityConnector(activity.get());
        return result;
    }

}

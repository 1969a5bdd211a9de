/*
 * Binds CloudBot for Dagger: attach looks up the IHttpMagic and Constants bindings by key,
 * getDependencies reports both to the graph, and get builds a CloudBot from their current values,
 * so attach has to run before get or the fields are still null.
 */
package com.ixvotec.cloudbot.impl;

import com.ixvotec.constants.impl.Constants;
import com.ixvotec.httpmagic.IHttpMagic;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs {@link CloudBot} with its dependencies.
 */
public final class CloudBot$$InjectAdapter extends Binding<CloudBot>
        implements Provider<CloudBot> {
    private Binding<IHttpMagic> magic;
    private Binding<Constants> constants;

    public CloudBot$$InjectAdapter() {
        // The true argument marks the binding as a singleton, matching the @Singleton on CloudBot,
        // so Dagger can reuse one instance instead of calling get each time.
        super("com.ixvotec.cloudbot.impl.CloudBot", "members/com.ixvotec.cloudbot.impl.CloudBot", true, CloudBot.class);
    }

    @Override public void attach(Linker linker) {
        magic = (Binding<IHttpMagic>) linker.requestBinding("com.ixvotec.httpmagic.IHttpMagic", CloudBot.class, getClass().getClassLoader());
        constants = (Binding<Constants>) linker.requestBinding("com.ixvotec.constants.impl.Constants", CloudBot.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(magic);
        getBindings.add(constants);
    }

    @Override public CloudBot get() {
        // Arguments go in the same order as the CloudBot constructor: the HTTP client first, then
        // the constants.
        CloudBot result = new CloudBot(magic.get(), constants.get());
        return result;
    }

}

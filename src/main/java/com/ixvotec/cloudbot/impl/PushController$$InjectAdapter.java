/*
 * Binds PushController for Dagger: attach requests the five dependency bindings by key (cloud
 * client, Context, GoogleCloudMessaging, Settings and constants), getDependencies reports them to
 * the graph, and get builds a PushController from their current values. attach has to run before
 * get, because until then each binding field is null and get would fail.
 */
package com.ixvotec.cloudbot.impl;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.cloudbot.ICloudBot;
import com.ixvotec.cloudbot.Settings;
import com.ixvotec.constants.IConstants;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs {@link PushController} with its dependencies.
 */
public final class PushController$$InjectAdapter extends Binding<PushController>
        implements Provider<PushController> {
    private Binding<ICloudBot> cloudBot;
    private Binding<Context> context;
    private Binding<GoogleCloudMessaging> gcm;
    private Binding<Settings> settings;
    private Binding<IConstants> constants;

    public PushController$$InjectAdapter() {
        // The true argument marks the binding as a singleton, matching the @Singleton annotation
        // on PushController.
        super("com.ixvotec.cloudbot.impl.PushController", "members/com.ixvotec.cloudbot.impl.PushController", true, PushController.class);
    }

    /**
     * Each key is a fully qualified type name, so a module must provide a binding for each of
     * these types, or linking fails.
     */
    @Override public void attach(Linker linker) {
        cloudBot = (Binding<ICloudBot>) linker.requestBinding("com.ixvotec.cloudbot.ICloudBot", PushController.class, getClass().getClassLoader());
        context = (Binding<Context>) linker.requestBinding("android.content.Context", PushController.class, getClass().getClassLoader());
        gcm = (Binding<GoogleCloudMessaging>) linker.requestBinding("com.google.android.gms.gcm.GoogleCloudMessaging", PushController.class, getClass().getClassLoader());
        settings = (Binding<Settings>) linker.requestBinding("com.ixvotec.cloudbot.Settings", PushController.class, getClass().getClassLoader());
        constants = (Binding<IConstants>) linker.requestBinding("com.ixvotec.constants.IConstants", PushController.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(cloudBot);
        getBindings.add(context);
        getBindings.add(gcm);
        getBindings.add(settings);
        getBindings.add(constants);
    }

    @Override public PushController get() {
        // Arguments follow the PushController constructor order: cloud client, context, GCM,
        // settings, then constants.
        PushController result = new PushController(
                cloudBot.get(), context.get(), gcm.get(), settings.get(), constants.get());
        return result;
    }

}

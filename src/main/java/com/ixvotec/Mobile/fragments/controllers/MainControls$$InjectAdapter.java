/*
 * Builds MainControls for Dagger: it looks up each constructor dependency by key, reports those
 * lookups as the graph's dependencies, and creates the object from them. After construction it
 * runs Controller's member injection on the same instance. attach must run before get or
 * injectMembers, because every Binding field stays null until the Linker has filled it.
 */
package com.ixvotec.Mobile.fragments.controllers;

import android.app.Activity;
import android.media.AudioManager;

import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter;
import com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog;
import com.ixvotec.Mobile.dialogs.TrackSelectionDialog;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainControls$$InjectAdapter extends Binding<MainControls> implements MembersInjector<MainControls>, Provider<MainControls> {
    private Binding<TrackSelectionDialog> trackSelectionDialog;
    private Binding<ChromecastVolumeDialog> chromecastVolumeDialog;
    private Binding<AudioManager> audioManager;
    private Binding<SmartConnector> connector;
    private Binding<AlphabeticalMediaGroupAdapter> mediaGroup;
    private Binding<Activity> activity;
    private Binding<PlaybackControllerConnector> service;
    private Binding<Controller> supertype;

    public MainControls$$InjectAdapter() {
        // The arguments are the provider key, the members-injection key, the singleton flag and
        // the class that requires this binding. With the flag false, each get call builds a new
        // MainControls.
        super("com.ixvotec.Mobile.fragments.controllers.MainControls", "members/com.ixvotec.Mobile.fragments.controllers.MainControls", false, MainControls.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Each dependency is looked up by its fully qualified type name. MainControls is passed as
        // the class that needs it, so a missing binding can be traced back to this class.
        connector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", MainControls.class, getClass().getClassLoader());
        mediaGroup = (Binding<AlphabeticalMediaGroupAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter", MainControls.class, getClass().getClassLoader());
        activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", MainControls.class, getClass().getClassLoader());
        service = (Binding<PlaybackControllerConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector", MainControls.class, getClass().getClassLoader());
        trackSelectionDialog = (Binding<TrackSelectionDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.TrackSelectionDialog", MainControls.class, getClass().getClassLoader());
        chromecastVolumeDialog = (Binding<ChromecastVolumeDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog", MainControls.class, getClass().getClassLoader());
        audioManager = (Binding<AudioManager>) linker.requestBinding("android.media.AudioManager", MainControls.class, getClass().getClassLoader());
        // The "members/" key asks only for Controller's field and method injection, not for a way
        // to construct a Controller. With mustHaveInjections false, lookup still succeeds when
        // Controller declares nothing to inject.
        supertype = (Binding<Controller>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.controllers.Controller", MainControls.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
    }

    /**
     * Returns the binding's direct dependencies.
     *
     * @param getBindings           the set of dependency bindings to return.
     * @param injectMembersBindings the set of member injection bindings to return.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(connector);
        getBindings.add(mediaGroup);
        getBindings.add(activity);
        getBindings.add(service);
        getBindings.add(trackSelectionDialog);
        getBindings.add(chromecastVolumeDialog);
        getBindings.add(audioManager);
        // supertype goes into the members set rather than getBindings, because only its
        // injectMembers is ever called and never its get.
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainControls get() {
        // The arguments follow the MainControls constructor's parameter order, not the order
        // attach fills the fields. Changing that constructor means changing this call too.
        MainControls result = new MainControls(
                connector.get(),
                mediaGroup.get(),
                activity.get(),
                service.get(),
                trackSelectionDialog.get(),
                chromecastVolumeDialog.get(),
                audioManager.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainControls object) {
        // MainControls declares no injected members of its own, so member injection is entirely
        // Controller's.
        supertype.injectMembers(object);
    }
}

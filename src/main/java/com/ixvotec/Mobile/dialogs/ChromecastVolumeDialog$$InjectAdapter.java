/*
 * Dagger binding that builds ChromecastVolumeDialog from an Activity and a
 * ChromecastVolumeDialogConnector. attach resolves both by key and must run before get.
 * getDependencies reports them to the graph, and get passes one instance of each to the @Inject
 * constructor.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;

import com.ixvotec.Mobile.servicepipe.activity.ChromecastVolumeDialogConnector;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChromecastVolumeDialog$$InjectAdapter extends Binding<ChromecastVolumeDialog> implements Provider<ChromecastVolumeDialog> {
  private Binding<Activity> activity;
  private Binding<ChromecastVolumeDialogConnector> service;

  public ChromecastVolumeDialog$$InjectAdapter() {
    // The true flag makes the binding a singleton, so every request for the dialog receives the
    // same instance instead of a new window.
    super("com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog", "members/com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog", true, ChromecastVolumeDialog.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ChromecastVolumeDialog.class, getClass().getClassLoader());
    service = (Binding<ChromecastVolumeDialogConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.ChromecastVolumeDialogConnector", ChromecastVolumeDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activity);
    getBindings.add(service);
  }

  @Override
  public ChromecastVolumeDialog get() {
    ChromecastVolumeDialog result = new ChromecastVolumeDialog(activity.get(), service.get());
    return result;
  }
}

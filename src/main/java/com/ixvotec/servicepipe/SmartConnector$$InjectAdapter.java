/*
 * Dagger binding that builds SmartConnector through its constructor: attach looks up the Activity
 * binding from the linker, getDependencies reports it, and get passes that Activity to the
 * constructor. Call attach before get, since activity stays null until then.
 */
package com.ixvotec.servicepipe;

import android.app.Activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SmartConnector$$InjectAdapter extends Binding<SmartConnector> implements Provider<SmartConnector> {
  private Binding<Activity> activity;

  public SmartConnector$$InjectAdapter() {
    super("com.ixvotec.servicepipe.SmartConnector", "members/com.ixvotec.servicepipe.SmartConnector", true, SmartConnector.class);
  }

  @Override
  public void attach(Linker linker) {
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", SmartConnector.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies are listed here, because no fields are injected.
    getBindings.add(activity);
  }

  @Override
  public SmartConnector get() {
    SmartConnector result = new SmartConnector(activity.get());
    return result;
  }

}

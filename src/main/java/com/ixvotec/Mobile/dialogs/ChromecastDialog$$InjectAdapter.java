/*
 * Dagger binding that builds ChromecastDialog through its @Inject constructor. The linker calls
 * attach first, which looks up the Activity, connector, route adapter and WifiManager bindings by
 * key. getDependencies then reports those four to the graph for validation. get asks each binding
 * for an instance and passes them in constructor order. The fields are filled only in attach, so
 * get cannot run before linking.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;

import com.ixvotec.Mobile.adapters.ChromecastRouteAdapter;
import com.ixvotec.Mobile.managers.WifiManager;
import com.ixvotec.Mobile.servicepipe.activity.ChromecastDialogConnector;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChromecastDialog$$InjectAdapter extends Binding<ChromecastDialog> implements Provider<ChromecastDialog> {
  private Binding<Activity> activity;
  private Binding<ChromecastDialogConnector> service;
  private Binding<ChromecastRouteAdapter> adapter;
  private Binding<WifiManager> wifiManager;

  public ChromecastDialog$$InjectAdapter() {
    // The true flag marks the binding as a singleton, so the graph builds one dialog and returns
    // that same instance on later requests, in line with @Singleton on the class.
    super("com.ixvotec.Mobile.dialogs.ChromecastDialog", "members/com.ixvotec.Mobile.dialogs.ChromecastDialog", true, ChromecastDialog.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", ChromecastDialog.class, getClass().getClassLoader());
    service = (Binding<ChromecastDialogConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.ChromecastDialogConnector", ChromecastDialog.class, getClass().getClassLoader());
    adapter = (Binding<ChromecastRouteAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.ChromecastRouteAdapter", ChromecastDialog.class, getClass().getClassLoader());
    wifiManager = (Binding<WifiManager>) linker.requestBinding("com.ixvotec.Mobile.managers.WifiManager", ChromecastDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activity);
    getBindings.add(service);
    getBindings.add(adapter);
    getBindings.add(wifiManager);
  }

  @Override
  public ChromecastDialog get() {
    ChromecastDialog result = new ChromecastDialog(activity.get(), service.get(), adapter.get(), wifiManager.get());
    return result;
  }
}

/*
 * Dagger binding that builds DesktopConnectingDialog from an Activity and a WifiManager. attach
 * resolves both by key before get may run, getDependencies reports them to the graph, and get
 * passes one instance of each to the constructor.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;

import com.ixvotec.Mobile.managers.WifiManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DesktopConnectingDialog$$InjectAdapter extends Binding<DesktopConnectingDialog> implements Provider<DesktopConnectingDialog> {
  private Binding<Activity> activity;
  private Binding<WifiManager> wifiManager;

  public DesktopConnectingDialog$$InjectAdapter() {
    // The false flag makes the binding unscoped, so each request builds a new dialog rather than
    // reusing one.
    super("com.ixvotec.Mobile.dialogs.DesktopConnectingDialog", "members/com.ixvotec.Mobile.dialogs.DesktopConnectingDialog", false, DesktopConnectingDialog.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", DesktopConnectingDialog.class, getClass().getClassLoader());
    wifiManager = (Binding<WifiManager>) linker.requestBinding("com.ixvotec.Mobile.managers.WifiManager", DesktopConnectingDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activity);
    getBindings.add(wifiManager);
  }

  @Override
  public DesktopConnectingDialog get() {
    DesktopConnectingDialog result = new DesktopConnectingDialog(activity.get(), wifiManager.get());
    return result;
  }
}

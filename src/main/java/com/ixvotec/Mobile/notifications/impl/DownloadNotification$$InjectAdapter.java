/*
 * Dagger binding that builds DownloadNotification through its injected constructor. attach asks
 * the Linker for the four constructor dependencies. getDependencies reports them so the graph can
 * link them, and get calls the constructor with each binding's current value. For this reason
 * attach must run before get.
 */
package com.ixvotec.Mobile.notifications.impl;

import android.app.NotificationManager;
import android.app.Service;

import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.keystone.IDesktopTable;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DownloadNotification$$InjectAdapter extends Binding<DownloadNotification> implements Provider<DownloadNotification> {
  private Binding<VideostreamSettings> settings;
  private Binding<NotificationManager> notificationManager;
  private Binding<Service> service;
  private Binding<IDesktopTable> desktopTable;

  public DownloadNotification$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. The false
    // argument marks the binding as not a singleton, so each get() builds a new
    // DownloadNotification.
    super("com.ixvotec.Mobile.notifications.impl.DownloadNotification", "members/com.ixvotec.Mobile.notifications.impl.DownloadNotification", false, DownloadNotification.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    settings = (Binding<VideostreamSettings>) linker.requestBinding("com.ixvotec.Mobile.settings.VideostreamSettings", DownloadNotification.class, getClass().getClassLoader());
    notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", DownloadNotification.class, getClass().getClassLoader());
    service = (Binding<Service>) linker.requestBinding("android.app.Service", DownloadNotification.class, getClass().getClassLoader());
    desktopTable = (Binding<IDesktopTable>) linker.requestBinding("com.ixvotec.keystone.IDesktopTable", DownloadNotification.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settings);
    getBindings.add(notificationManager);
    getBindings.add(service);
    getBindings.add(desktopTable);
  }

  @Override
  public DownloadNotification get() {
    // The arguments are passed in the constructor's order: settings, notification manager,
    // service, then desktop table.
    DownloadNotification result = new DownloadNotification(settings.get(), notificationManager.get(), service.get(), desktopTable.get());
    return result;
  }

}

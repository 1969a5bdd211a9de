/*
 * Lets Dagger build and inject LegacyNotificationControls. attach() looks up the Service and
 * NotificationManager bindings from the Linker, and getDependencies() reports them as constructor
 * and field needs. get() calls the constructor with their values and then runs injectMembers() on
 * the new object. attach() must run before get() or injectMembers(), because the binding fields
 * stay null until then.
 */
package com.ixvotec.Mobile.notifications.impl;

import android.app.NotificationManager;
import android.app.Service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectedClass>} which also implements {@code Provider<InjectedClass>}.
 * Injecting this binding will inject the {@code InjectedClass}'s {@literal @}{@code Inject}
 * members in addition to satisfying injections of type {@code InjectedClass}.
 */
public final class LegacyNotificationControls$$InjectAdapter extends Binding<LegacyNotificationControls>
    implements Provider<LegacyNotificationControls>, MembersInjector<LegacyNotificationControls> {
  private Binding<NotificationManager> field_mNotificationManager;
  private Binding<Service> field_mService;
  private Binding<NotificationManager> parameter_notificationManager;
  private Binding<Service> parameter_service;

  public LegacyNotificationControls$$InjectAdapter() {
    // The two strings are the provision key and the members-injection key. true marks the binding
    // as singleton, in line with the class's @Singleton annotation.
    super("com.ixvotec.Mobile.notifications.impl.LegacyNotificationControls", "members/com.ixvotec.Mobile.notifications.impl.LegacyNotificationControls", true, LegacyNotificationControls.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Constructor parameters and fields get separate bindings, even though each pair shares a key.
    parameter_service = (Binding<Service>) linker.requestBinding("android.app.Service", LegacyNotificationControls.class, getClass().getClassLoader());
    parameter_notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", LegacyNotificationControls.class, getClass().getClassLoader());
    field_mService = (Binding<Service>) linker.requestBinding("android.app.Service", LegacyNotificationControls.class, getClass().getClassLoader());
    field_mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", LegacyNotificationControls.class, getClass().getClassLoader());
  }

  /**
   * getBindings collects what the constructor needs, and injectMembersBindings collects what the
   * fields need.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_service);
    getBindings.add(parameter_notificationManager);
    injectMembersBindings.add(field_mService);
    injectMembersBindings.add(field_mNotificationManager);
  }

  @Override public LegacyNotificationControls get() {
    // The fields the constructor just set are then assigned again from the field bindings, which
    // resolve the same keys.
    LegacyNotificationControls result = new LegacyNotificationControls(parameter_service.get(), parameter_notificationManager.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LegacyNotificationControls object) {
    object.mService = field_mService.get();
    object.mNotificationManager = field_mNotificationManager.get();
  }
}

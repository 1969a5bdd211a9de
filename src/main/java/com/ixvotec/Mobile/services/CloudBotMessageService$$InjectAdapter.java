/*
 * Lets Dagger create and inject a CloudBotMessageService. attach looks up the download
 * notification binding and the BaseGcmIntentService members binding, and getDependencies lists
 * both. injectMembers sets the notification field, then passes the object to the superclass
 * binding. The bindings are null until attach has run.
 */
package com.ixvotec.Mobile.services;

import com.ixvotec.Mobile.notifications.IDownloadNotification;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} inject adapter for {@link CloudBotMessageService} .
 */
public final class CloudBotMessageService$$InjectAdapter extends Binding<CloudBotMessageService> implements Provider<CloudBotMessageService>, MembersInjector<CloudBotMessageService> {
  private Binding<IDownloadNotification> mDownloadNotification;
  private Binding<BaseGcmIntentService> supertype;

  public CloudBotMessageService$$InjectAdapter() {
    // Not a singleton, so each get builds a fresh service with the no-argument constructor.
    super("com.ixvotec.Mobile.services.CloudBotMessageService", "members/com.ixvotec.Mobile.services.CloudBotMessageService", false, CloudBotMessageService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mDownloadNotification = (Binding<IDownloadNotification>) linker.requestBinding("com.ixvotec.Mobile.notifications.IDownloadNotification", CloudBotMessageService.class, getClass().getClassLoader());
    // The superclass members key links this adapter to injection of BaseGcmIntentService.
    supertype = (Binding<BaseGcmIntentService>) linker.requestBinding("members/com.ixvotec.Mobile.services.BaseGcmIntentService", CloudBotMessageService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDownloadNotification);
    injectMembersBindings.add(supertype);
  }

  @Override public CloudBotMessageService get() {
    CloudBotMessageService result = new CloudBotMessageService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CloudBotMessageService object) {
    // The service's own field is set first, then the superclass binding fills the inherited
    // members.
    object.mDownloadNotification = mDownloadNotification.get();
    supertype.injectMembers(object);
  }

}

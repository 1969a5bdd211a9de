/*
 * Lets Dagger build and fill a ChromecastFixerService. attach resolves bindings for the
 * chromecast, the settings and the BaseService members, and getDependencies reports them.
 * injectMembers copies the resolved values into the service's fields, then hands the object to the
 * superclass members binding. attach must run before get or injectMembers, because the binding
 * fields stay null until then.
 */
package com.ixvotec.Mobile.services;

import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.chromecast.IChromecast;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} inject adapter for {@link ChromecastFixerService} .
 */
public final class ChromecastFixerService$$InjectAdapter extends Binding<ChromecastFixerService> implements Provider<ChromecastFixerService>, MembersInjector<ChromecastFixerService> {
  /**
   * Each binding is resolved in attach, and its get supplies the value for the service field of
   * the same name.
   */
  private Binding<IChromecast> mChromecast;
  private Binding<VideostreamSettings> mSettings;
  private Binding<BaseService> supertype;

  public ChromecastFixerService$$InjectAdapter() {
    // Registers under a provide key and a members key, and not as a singleton, so each get call
    // builds a new service.
    super("com.ixvotec.Mobile.services.ChromecastFixerService", "members/com.ixvotec.Mobile.services.ChromecastFixerService", false, ChromecastFixerService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mChromecast = (Binding<IChromecast>) linker.requestBinding("com.ixvotec.chromecast.IChromecast", ChromecastFixerService.class, getClass().getClassLoader());
    mSettings = (Binding<VideostreamSettings>) linker.requestBinding("com.ixvotec.Mobile.settings.VideostreamSettings", ChromecastFixerService.class, getClass().getClassLoader());
    // The superclass members key chains injection up to BaseService.
    supertype = (Binding<BaseService>) linker.requestBinding("members/com.ixvotec.Mobile.services.BaseService", ChromecastFixerService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because construction uses the
    // no-argument constructor and needs nothing injected.
    injectMembersBindings.add(mChromecast);
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(supertype);
  }

  @Override public ChromecastFixerService get() {
    ChromecastFixerService result = new ChromecastFixerService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChromecastFixerService object) {
    object.mChromecast = mChromecast.get();
    object.mSettings = mSettings.get();
    supertype.injectMembers(object);
  }

}

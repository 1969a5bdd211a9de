/*
 * Lets Dagger create and inject a CrashReportService. attach resolves the analytics binding and
 * the BaseService members binding, and getDependencies lists both. injectMembers sets the
 * analytics field and then hands the object to the superclass binding. attach must run first, or
 * the binding fields are null.
 */
package com.ixvotec.Mobile.services;

import com.ixvotec.Mobile.analytics.VideostreamAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} inject adapter for {@link CrashReportService} .
 */
public final class CrashReportService$$InjectAdapter extends Binding<CrashReportService> implements Provider<CrashReportService>, MembersInjector<CrashReportService> {
  private Binding<VideostreamAnalytics> mAnalytics;
  private Binding<BaseService> supertype;

  public CrashReportService$$InjectAdapter() {
    // Registered under both a provide key and a members key, and not as a singleton.
    super("com.ixvotec.Mobile.services.CrashReportService", "members/com.ixvotec.Mobile.services.CrashReportService", false, CrashReportService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mAnalytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", CrashReportService.class, getClass().getClassLoader());
    supertype = (Binding<BaseService>) linker.requestBinding("members/com.ixvotec.Mobile.services.BaseService", CrashReportService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * The no-argument constructor needs nothing, so only members injection follows.
   */
  @Override public CrashReportService get() {
    CrashReportService result = new CrashReportService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CrashReportService object) {
    object.mAnalytics = mAnalytics.get();
    supertype.injectMembers(object);
  }

}

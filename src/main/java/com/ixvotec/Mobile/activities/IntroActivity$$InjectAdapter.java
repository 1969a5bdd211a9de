/*
 * Dagger binding that creates and injects IntroActivity. attach looks up settings, pager adapter,
 * analytics and SmartConnector bindings plus BaseActivity's members binding, and getDependencies
 * reports all five as members-injection dependencies. injectMembers assigns the four fields and
 * then hands the object to the superclass binding.
 */
package com.ixvotec.Mobile.activities;

import com.ixvotec.Mobile.adapters.IntroPagerAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IntroActivity$$InjectAdapter extends Binding<IntroActivity> implements Provider<IntroActivity>, MembersInjector<IntroActivity> {
  private Binding<VideostreamSettings> mSettings;
  private Binding<IntroPagerAdapter> mPagerAdapter;
  private Binding<VideostreamAnalytics> mAnalytics;
  private Binding<SmartConnector> mSmartConnector;
  private Binding<BaseActivity> supertype;

  public IntroActivity$$InjectAdapter() {
    // false marks this binding non-singleton, so every get call builds a new activity.
    super("com.ixvotec.Mobile.activities.IntroActivity", "members/com.ixvotec.Mobile.activities.IntroActivity", false, com.ixvotec.Mobile.activities.IntroActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mSettings = (Binding<VideostreamSettings>)linker.requestBinding("com.ixvotec.Mobile.settings.VideostreamSettings", com.ixvotec.Mobile.activities.IntroActivity.class, getClass().getClassLoader());
    mPagerAdapter = (Binding<IntroPagerAdapter>)linker.requestBinding("com.ixvotec.Mobile.adapters.IntroPagerAdapter", com.ixvotec.Mobile.activities.IntroActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<VideostreamAnalytics>)linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", com.ixvotec.Mobile.activities.IntroActivity.class, getClass().getClassLoader());
    mSmartConnector = (Binding<SmartConnector>)linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", com.ixvotec.Mobile.activities.IntroActivity.class, getClass().getClassLoader());
    // Linked by the members/ key only, so just BaseActivity's field injection is used, not its
    // construction.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.ixvotec.Mobile.activities.BaseActivity", com.ixvotec.Mobile.activities.IntroActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(mPagerAdapter);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mSmartConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public IntroActivity get() {
    com.ixvotec.Mobile.activities.IntroActivity result = new com.ixvotec.Mobile.activities.IntroActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IntroActivity object) {
    object.mSettings = mSettings.get();
    object.mPagerAdapter = mPagerAdapter.get();
    object.mAnalytics = mAnalytics.get();
    // This sets IntroActivity's own mSmartConnector, which hides the base field; the supertype
    // call below sets BaseActivity's field separately, so both hold a connector.
    object.mSmartConnector = mSmartConnector.get();
    supertype.injectMembers(object);
  }

}

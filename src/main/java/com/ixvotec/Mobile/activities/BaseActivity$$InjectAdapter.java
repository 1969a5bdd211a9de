/*
 * Dagger members-only binding for the abstract BaseActivity: attach links the SmartConnector
 * binding and injectMembers sets mSmartConnector. Subclass bindings reach it through their
 * supertype binding.
 */
package com.ixvotec.Mobile.activities;

import com.ixvotec.servicepipe.SmartConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> implements MembersInjector<BaseActivity> {
  private Binding<SmartConnector> mSmartConnector;

  public BaseActivity$$InjectAdapter() {
    // The null provide key means this binding can only inject fields into an existing object and
    // never constructs one.
    super(null, "members/com.ixvotec.Mobile.activities.BaseActivity", false, com.ixvotec.Mobile.activities.BaseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mSmartConnector = (Binding<SmartConnector>)linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", com.ixvotec.Mobile.activities.BaseActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSmartConnector);
  }

  @Override
  public void injectMembers(BaseActivity object) {
    object.mSmartConnector = mSmartConnector.get();
  }

}

/*
 * Dagger binding that both creates and injects AddComputerActivity. attach asks the Linker for the
 * connector, the unpaired-computer adapter and BaseActivity's members binding. getDependencies
 * reports them, get constructs a fresh activity, and injectMembers fills this class's two fields
 * before passing the object to the superclass binding so the inherited field is set too. attach
 * must run before get or injectMembers, because the three bindings stay null until it does.
 */
package com.ixvotec.Mobile.activities;

import com.ixvotec.Mobile.adapters.keystone.KeystoneUnpairedAdapter;
import com.ixvotec.Mobile.servicepipe.activity.AddComputerConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddComputerActivity$$InjectAdapter extends Binding<AddComputerActivity> implements Provider<AddComputerActivity>, MembersInjector<AddComputerActivity> {
  private Binding<AddComputerConnector> mService;
  private Binding<KeystoneUnpairedAdapter> mAdapter;
  private Binding<BaseActivity> supertype;

  public AddComputerActivity$$InjectAdapter() {
    // The first key lets the activity be provided as an instance and the members/ key lets it be
    // field-injected only; false makes it non-singleton, so each get returns a new object.
    super("com.ixvotec.Mobile.activities.AddComputerActivity", "members/com.ixvotec.Mobile.activities.AddComputerActivity", false, com.ixvotec.Mobile.activities.AddComputerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mService = (Binding<AddComputerConnector>)linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.AddComputerConnector", com.ixvotec.Mobile.activities.AddComputerActivity.class, getClass().getClassLoader());
    mAdapter = (Binding<KeystoneUnpairedAdapter>)linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystoneUnpairedAdapter", com.ixvotec.Mobile.activities.AddComputerActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, so only its field injection is linked, not
    // its construction.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.ixvotec.Mobile.activities.BaseActivity", com.ixvotec.Mobile.activities.AddComputerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set and none into getBindings, since construction
    // uses the no-argument constructor.
    injectMembersBindings.add(mService);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddComputerActivity get() {
    com.ixvotec.Mobile.activities.AddComputerActivity result = new com.ixvotec.Mobile.activities.AddComputerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddComputerActivity object) {
    object.mService = mService.get();
    object.mAdapter = mAdapter.get();
    // Runs after this class's own fields, so BaseActivity's mSmartConnector is filled as well.
    supertype.injectMembers(object);
  }

}

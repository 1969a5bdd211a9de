/*
 * Dagger binding that constructs IntroStep3 and fills its analytics tracker and
 * connected-computers adapter fields, followed by the members of BaseIntroStepFragment. attach
 * resolves all three bindings, and getDependencies reports each of them as a member-injection
 * dependency. get creates an instance and injects it in one step, so neither get nor injectMembers
 * may run before attach.
 */
package com.ixvotec.Mobile.fragments.intro;

import com.ixvotec.Mobile.adapters.keystone.KeystoneConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IntroStep3$$InjectAdapter extends Binding<IntroStep3> implements Provider<IntroStep3>, MembersInjector<IntroStep3> {
  private Binding<VideostreamAnalytics> mAnalytics;
  private Binding<KeystoneConnectedAdapter> mConnectedComputersAdapter;
  private Binding<BaseIntroStepFragment> supertype;

  public IntroStep3$$InjectAdapter() {
    super("com.ixvotec.Mobile.fragments.intro.IntroStep3", "members/com.ixvotec.Mobile.fragments.intro.IntroStep3", false, IntroStep3.class);
  }

  @Override
  public void attach(Linker linker) {
    // These two keys ask for full bindings of the types, so the Linker has to be able to supply
    // instances of them, not just inject their fields.
    mAnalytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", IntroStep3.class, getClass().getClassLoader());
    mConnectedComputersAdapter = (Binding<KeystoneConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystoneConnectedAdapter", IntroStep3.class, getClass().getClassLoader());
    supertype = (Binding<BaseIntroStepFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.intro.BaseIntroStepFragment", IntroStep3.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the member-injection set; the set for constructor dependencies stays empty
    // because the constructor takes no arguments.
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mConnectedComputersAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public IntroStep3 get() {
    IntroStep3 result = new IntroStep3();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IntroStep3 object) {
    // Each field gets whatever its binding returns at this moment. The subclass fields are set
    // first, and the parent's members after them.
    object.mAnalytics = mAnalytics.get();
    object.mConnectedComputersAdapter = mConnectedComputersAdapter.get();
    supertype.injectMembers(object);
  }

}

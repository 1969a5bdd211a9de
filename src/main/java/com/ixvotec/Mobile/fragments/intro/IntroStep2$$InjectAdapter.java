/*
 * Dagger binding for IntroStep2 that creates the fragment through its empty constructor and then
 * hands member injection to the BaseIntroStepFragment binding. The supertype binding is filled
 * only in attach, so get and injectMembers depend on attach having run first.
 */
package com.ixvotec.Mobile.fragments.intro;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IntroStep2$$InjectAdapter extends Binding<IntroStep2> implements Provider<IntroStep2>, MembersInjector<IntroStep2> {
  private Binding<BaseIntroStepFragment> supertype;

  public IntroStep2$$InjectAdapter() {
    super("com.ixvotec.Mobile.fragments.intro.IntroStep2", "members/com.ixvotec.Mobile.fragments.intro.IntroStep2", false, IntroStep2.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requesting the "members/" form of the key links injection of the parent's fields, not
    // construction of the parent type.
    supertype = (Binding<BaseIntroStepFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.intro.BaseIntroStepFragment", IntroStep2.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public IntroStep2 get() {
    IntroStep2 result = new IntroStep2();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IntroStep2 object) {
    supertype.injectMembers(object);
  }

}

/*
 * Dagger binding that builds IntroStep1 with its no-argument constructor and injects its members
 * by delegating to the binding for BaseIntroStepFragment. attach must run before get or
 * injectMembers, because until then the supertype field those two methods use is null.
 */
package com.ixvotec.Mobile.fragments.intro;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IntroStep1$$InjectAdapter extends Binding<IntroStep1> implements Provider<IntroStep1>, MembersInjector<IntroStep1> {
  private Binding<BaseIntroStepFragment> supertype;

  public IntroStep1$$InjectAdapter() {
    super("com.ixvotec.Mobile.fragments.intro.IntroStep1", "members/com.ixvotec.Mobile.fragments.intro.IntroStep1", false, IntroStep1.class);
  }

  @Override
  public void attach(Linker linker) {
    // The "members/" key asks only for member injection of the parent class, not for a way to
    // construct it.
    supertype = (Binding<BaseIntroStepFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.intro.BaseIntroStepFragment", IntroStep1.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public IntroStep1 get() {
    IntroStep1 result = new IntroStep1();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IntroStep1 object) {
    supertype.injectMembers(object);
  }

}

/*
 * Dagger binding for IntroPagerAdapter that combines constructor and field injection. attach
 * resolves the FragmentManager binding and the three intro step bindings. getDependencies files
 * the first as a constructor dependency and the rest as member dependencies. get builds the
 * adapter, then fills its fields through injectMembers. attach has to run first, because each
 * binding field is null until then.
 */
package com.ixvotec.Mobile.adapters;

import android.support.v4.app.FragmentManager;

import com.ixvotec.Mobile.fragments.intro.IntroStep1;
import com.ixvotec.Mobile.fragments.intro.IntroStep2;
import com.ixvotec.Mobile.fragments.intro.IntroStep3;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A ``Binding<IntroPagerAdapter>`` implementation which satisfies ``Provider&lt;IntroPagerAdapter&gt;``,
 * injecting its dependencies.
 */
public final class IntroPagerAdapter$$InjectAdapter extends Binding<IntroPagerAdapter> implements Provider<IntroPagerAdapter>, MembersInjector<IntroPagerAdapter> {
  private Binding<FragmentManager> fragmentManagerBinding;

  private Binding<IntroStep1> mStep1Binding;
  private Binding<IntroStep2> mStep2Binding;
  private Binding<IntroStep3> mStep3Binding;

  public IntroPagerAdapter$$InjectAdapter() {
    // The third argument, false, leaves this binding unscoped, so each get call builds a new
    // adapter.
    super("com.ixvotec.Mobile.adapters.IntroPagerAdapter", "members/com.ixvotec.Mobile.adapters.IntroPagerAdapter", false, IntroPagerAdapter.class);
  }

  /**
   * Requests the bindings for the constructor parameter and the injected fields.
   */
  @Override
  public void attach(Linker linker) {
    fragmentManagerBinding = (Binding<FragmentManager>) linker.requestBinding("android.support.v4.app.FragmentManager", IntroPagerAdapter.class, getClass().getClassLoader());
    mStep1Binding = (Binding<IntroStep1>) linker.requestBinding("com.ixvotec.Mobile.fragments.intro.IntroStep1", IntroPagerAdapter.class, getClass().getClassLoader());
    mStep2Binding = (Binding<IntroStep2>) linker.requestBinding("com.ixvotec.Mobile.fragments.intro.IntroStep2", IntroPagerAdapter.class, getClass().getClassLoader());
    mStep3Binding = (Binding<IntroStep3>) linker.requestBinding("com.ixvotec.Mobile.fragments.intro.IntroStep3", IntroPagerAdapter.class, getClass().getClassLoader());
  }

  /**
   * Registers the bindings this binding depends on.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(fragmentManagerBinding);
    // The step bindings go in the members set because injectMembers applies them; they are not
    // needed to call the constructor.
    injectMembersBindings.add(mStep1Binding);
    injectMembersBindings.add(mStep2Binding);
    injectMembersBindings.add(mStep3Binding);
  }

  /**
   * Injects the constructor creating an instance and then the members injections.
   */
  @Override
  public IntroPagerAdapter get() {
    IntroPagerAdapter result = new IntroPagerAdapter(
      fragmentManagerBinding.get());
    // The step fields are still null right after construction and are set here, before the adapter
    // is returned.
    injectMembers(result);
    return result;
  }

  /**
   * Injects only the members of a {@link IntroPagerAdapter}.
   */
  @Override
  public void injectMembers(IntroPagerAdapter object) {
    // Each step comes from its binding's get, so whether repeated injections share fragment
    // instances depends on how those bindings are scoped.
    object.mStep1 = mStep1Binding.get();
    object.mStep2 = mStep2Binding.get();
    object.mStep3 = mStep3Binding.get();
  }

}

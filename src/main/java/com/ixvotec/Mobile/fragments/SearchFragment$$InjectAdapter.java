/*
 * Builds and fills a SearchFragment for Dagger. attach requests the search adapter binding and
 * BaseFragment's members binding, and getDependencies lists both as members-injection needs. get
 * constructs the fragment and passes it to injectMembers, which sets mAdapter and then hands the
 * object to the BaseFragment binding.
 */
package com.ixvotec.Mobile.fragments;

import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupSearchAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements Provider<SearchFragment>, MembersInjector<SearchFragment> {
  private Binding<AlphabeticalMediaGroupSearchAdapter> mAdapter;
  private Binding<BaseFragment> supertype;

  public SearchFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get makes a new fragment.
    super("com.ixvotec.Mobile.fragments.SearchFragment", "members/com.ixvotec.Mobile.fragments.SearchFragment", false, SearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mAdapter = (Binding<AlphabeticalMediaGroupSearchAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupSearchAdapter", SearchFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.BaseFragment", SearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchFragment get() {
    SearchFragment result = new SearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchFragment object) {
    // Both bindings are null until attach runs, so injecting earlier throws NullPointerException.
    object.mAdapter = mAdapter.get();
    supertype.injectMembers(object);
  }

}

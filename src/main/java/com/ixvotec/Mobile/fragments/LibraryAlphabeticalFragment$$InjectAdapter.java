/*
 * Dagger binding that builds and fills LibraryAlphabeticalFragment. attach resolves one binding
 * per injected field plus the BaseFragment members binding. getDependencies reports them all to
 * the graph, and injectMembers copies each resolved value into the fragment's package-visible
 * fields before delegating to the supertype. get creates a fresh fragment with the no-argument
 * constructor and runs injectMembers on it. attach must run before get or injectMembers, since
 * both read the binding fields it sets.
 */
package com.ixvotec.Mobile.fragments;

import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter;
import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.helpers.UScroller;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates {@code com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment}
 * and injects its members.
 */
public final class LibraryAlphabeticalFragment$$InjectAdapter extends Binding<LibraryAlphabeticalFragment>
    implements Provider<LibraryAlphabeticalFragment>, MembersInjector<LibraryAlphabeticalFragment> {
  /**
   * Each field holds the resolved binding for the fragment field of the same name; all stay null
   * until attach runs.
   */
  private Binding<SmartConnector> mSmartConnector;
  private Binding<AlphabeticalMediaGroupAdapter> mDataAdapter;
  private Binding<Lazy<UScroller>> mScrollerProvider;
  private Binding<KeystoneScanningAdapter> mScanningAdapter;
  private Binding<KeystonePairedAndConnectedAdapter> mPairedAndConnectedAdapter;
  private Binding<ChromecastDialog> mChromecastDialog;
  private Binding<BaseFragment> supertype;

  public LibraryAlphabeticalFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key; the false argument marks the
    // binding as not a singleton, so get builds a new fragment on each call.
    super("com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment", "members/com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment", false, LibraryAlphabeticalFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSmartConnector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", LibraryAlphabeticalFragment.class, getClass().getClassLoader());
    mDataAdapter = (Binding<AlphabeticalMediaGroupAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter", LibraryAlphabeticalFragment.class, getClass().getClassLoader());
    // The key names the Lazy wrapper, so the fragment receives a Lazy and the UScroller itself is
    // only created when the fragment calls get on it.
    mScrollerProvider = (Binding<Lazy<UScroller>>) linker.requestBinding("dagger.Lazy<com.ixvotec.Mobile.helpers.UScroller>", LibraryAlphabeticalFragment.class, getClass().getClassLoader());
    mScanningAdapter = (Binding<KeystoneScanningAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter", LibraryAlphabeticalFragment.class, getClass().getClassLoader());
    mPairedAndConnectedAdapter = (Binding<KeystonePairedAndConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter", LibraryAlphabeticalFragment.class, getClass().getClassLoader());
    mChromecastDialog = (Binding<ChromecastDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastDialog", LibraryAlphabeticalFragment.class, getClass().getClassLoader());
    // Requested by members key, so this binding only injects fields declared on BaseFragment into
    // the same object rather than constructing one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.BaseFragment", LibraryAlphabeticalFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, because
    // construction uses the plain constructor and all values arrive through field injection.
    injectMembersBindings.add(mSmartConnector);
    injectMembersBindings.add(mDataAdapter);
    injectMembersBindings.add(mScrollerProvider);
    injectMembersBindings.add(mScanningAdapter);
    injectMembersBindings.add(mPairedAndConnectedAdapter);
    injectMembersBindings.add(mChromecastDialog);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryAlphabeticalFragment get() {
    LibraryAlphabeticalFragment result = new LibraryAlphabeticalFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryAlphabeticalFragment object) {
    object.mSmartConnector = mSmartConnector.get();
    object.mDataAdapter = mDataAdapter.get();
    object.mScrollerProvider = mScrollerProvider.get();
    object.mScanningAdapter = mScanningAdapter.get();
    object.mPairedAndConnectedAdapter = mPairedAndConnectedAdapter.get();
    object.mChromecastDialog = mChromecastDialog.get();
    // Runs after this class's own fields are set, so any BaseFragment fields are filled last.
    supertype.injectMembers(object);
  }

}

/*
 * Dagger binding for LibraryRecentDownloadsFragment that resolves five injected services plus the
 * BaseFragment members binding in attach, reports them in getDependencies, and assigns them in
 * injectMembers. get builds a new fragment through its no-argument constructor and injects it, so
 * attach has to have run first.
 */
package com.ixvotec.Mobile.fragments;

import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter;
import com.ixvotec.Mobile.adapters.media.RecentlyAddedMediaGroupAdapter;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates {@code com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment}
 * and injects its members.
 */
public final class LibraryRecentDownloadsFragment$$InjectAdapter extends Binding<LibraryRecentDownloadsFragment>
    implements Provider<LibraryRecentDownloadsFragment>, MembersInjector<LibraryRecentDownloadsFragment> {
  /**
   * Resolved bindings, one per injected fragment field, filled in by attach.
   */
  private Binding<SmartConnector> mSmartConnector;
  private Binding<RecentlyAddedMediaGroupAdapter> mMediaGroupAdapter;
  private Binding<KeystoneScanningAdapter> mScanningAdapter;
  private Binding<KeystonePairedAndConnectedAdapter> mPairedAndConnectedAdapter;
  private Binding<ChromecastDialog> mChromecastDialog;
  private Binding<BaseFragment> supertype;

  public LibraryRecentDownloadsFragment$$InjectAdapter() {
    // The first key serves get and the second, prefixed members/, serves injectMembers; false
    // marks the binding as not a singleton.
    super("com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment", "members/com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment", false, LibraryRecentDownloadsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSmartConnector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", LibraryRecentDownloadsFragment.class, getClass().getClassLoader());
    // Each request names the fragment class as the requesting type and passes this adapter's class
    // loader for resolving the key.
    mMediaGroupAdapter = (Binding<RecentlyAddedMediaGroupAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.media.RecentlyAddedMediaGroupAdapter", LibraryRecentDownloadsFragment.class, getClass().getClassLoader());
    mScanningAdapter = (Binding<KeystoneScanningAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter", LibraryRecentDownloadsFragment.class, getClass().getClassLoader());
    mPairedAndConnectedAdapter = (Binding<KeystonePairedAndConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter", LibraryRecentDownloadsFragment.class, getClass().getClassLoader());
    mChromecastDialog = (Binding<ChromecastDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastDialog", LibraryRecentDownloadsFragment.class, getClass().getClassLoader());
    // Only BaseFragment's member injection is requested; no BaseFragment is ever built from it.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.BaseFragment", LibraryRecentDownloadsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings are member-injection dependencies; getBindings stays empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(mSmartConnector);
    injectMembersBindings.add(mMediaGroupAdapter);
    injectMembersBindings.add(mScanningAdapter);
    injectMembersBindings.add(mPairedAndConnectedAdapter);
    injectMembersBindings.add(mChromecastDialog);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryRecentDownloadsFragment get() {
    // A new instance on every call; the fragment's fields are null until injectMembers returns.
    LibraryRecentDownloadsFragment result = new LibraryRecentDownloadsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryRecentDownloadsFragment object) {
    // Fields are assigned in declaration order, with BaseFragment's members injected last.
    object.mSmartConnector = mSmartConnector.get();
    object.mMediaGroupAdapter = mMediaGroupAdapter.get();
    object.mScanningAdapter = mScanningAdapter.get();
    object.mPairedAndConnectedAdapter = mPairedAndConnectedAdapter.get();
    object.mChromecastDialog = mChromecastDialog.get();
    supertype.injectMembers(object);
  }

}

/*
 * Supplies and fills MediaGroupFragment instances for a Dagger object graph. attach must run
 * first: it asks the Linker for one binding per injected field, plus a members-only binding for
 * BaseFragment. getDependencies then reports all eleven so the graph can check and link them. get
 * builds a fragment with the no-argument constructor and hands it to injectMembers, which copies
 * each resolved value into the fragment's package-visible fields and lastly lets the BaseFragment
 * binding fill the inherited ones.
 */
package com.ixvotec.Mobile.fragments;

import android.app.Activity;

import com.ixvotec.Mobile.adapters.MediaGroupMediaAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.Mobile.helpers.StatusBarColorController;
import com.ixvotec.Mobile.servicepipe.activity.MediaGroupFragmentConnector;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a MembersInjector for class: com.ixvotec.Mobile.fragments.MediaGroupFragment
 *
 */
public final class MediaGroupFragment$$InjectAdapter extends Binding<MediaGroupFragment> implements Provider<MediaGroupFragment>, MembersInjector<MediaGroupFragment> {
  /**
   * Each field holds the binding for one injected field of the fragment, looked up by the type's
   * fully qualified name; all stay null until attach runs, so get or injectMembers cannot be used
   * before linking.
   */
  private Binding<Activity> mActivity;
  private Binding<IMediaTable> mMediaTable;
  private Binding<MediaGroupMediaAdapter> mAdapter;
  private Binding<MediaGroupFragmentConnector> mService;
  private Binding<SmartConnector> mSmartConnector;
  private Binding<MediaLoader> mMediaLoader;
  private Binding<KeystonePairedAndConnectedAdapter> mDesktopAdapter;
  private Binding<StatusBarColorController> mStatusBarColorController;
  private Binding<VideostreamAnalytics> mAnalytics;
  private Binding<ChromecastDialog> mChromecastDialog;
  /**
   * Injects only the fields declared in BaseFragment, under its members/ key, so inherited fields
   * are handled there rather than listed here.
   */
  private Binding<BaseFragment> supertype;

  public MediaGroupFragment$$InjectAdapter() {
    // The first key is the one used when something asks for a MediaGroupFragment and the second is
    // the members-injection key; false marks the binding as not singleton, so each get builds a
    // new fragment.
    super("com.ixvotec.Mobile.fragments.MediaGroupFragment", "members/com.ixvotec.Mobile.fragments.MediaGroupFragment", false, MediaGroupFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names MediaGroupFragment.class as the class needing the binding, which Dagger
    // uses when reporting a missing one, and uses this class's loader to find the adapters.
    mStatusBarColorController = (Binding<StatusBarColorController>) linker.requestBinding("com.ixvotec.Mobile.helpers.StatusBarColorController", MediaGroupFragment.class, getClass().getClassLoader());
    mActivity = (Binding<Activity>) linker.requestBinding("android.app.Activity", MediaGroupFragment.class, getClass().getClassLoader());
    mMediaTable = (Binding<IMediaTable>) linker.requestBinding("com.ixvotec.keystone.IMediaTable", MediaGroupFragment.class, getClass().getClassLoader());
    mAdapter = (Binding<MediaGroupMediaAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.MediaGroupMediaAdapter", MediaGroupFragment.class, getClass().getClassLoader());
    mService = (Binding<MediaGroupFragmentConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.MediaGroupFragmentConnector", MediaGroupFragment.class, getClass().getClassLoader());
    mSmartConnector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", MediaGroupFragment.class, getClass().getClassLoader());
    mMediaLoader = (Binding<MediaLoader>) linker.requestBinding("com.ixvotec.Mobile.dialogs.MediaLoader", MediaGroupFragment.class, getClass().getClassLoader());
    mDesktopAdapter = (Binding<KeystonePairedAndConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter", MediaGroupFragment.class, getClass().getClassLoader());
    mAnalytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", MediaGroupFragment.class, getClass().getClassLoader());
    mChromecastDialog = (Binding<ChromecastDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastDialog", MediaGroupFragment.class, getClass().getClassLoader());
    // The false flag lets the request succeed even when BaseFragment declares no injectable
    // members of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.BaseFragment", MediaGroupFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve a list of dependencies of the class,
   * which may be injectable.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, since the
    // fragment is built without constructor arguments and needs its dependencies only as fields.
    injectMembersBindings.add(mStatusBarColorController);
    injectMembersBindings.add(mActivity);
    injectMembersBindings.add(mMediaTable);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(mService);
    injectMembersBindings.add(mSmartConnector);
    injectMembersBindings.add(mMediaLoader);
    injectMembersBindings.add(mDesktopAdapter);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mChromecastDialog);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MediaGroupFragment get() {
    // Built with the no-argument constructor, so every dependency arrives through injectMembers
    // rather than through parameters.
    MediaGroupFragment result = new MediaGroupFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MediaGroupFragment object) {
    // Each get returns whatever that field's linked binding supplies; the assignments need the
    // bindings resolved by attach.
    object.mStatusBarColorController = mStatusBarColorController.get();
    object.mActivity = mActivity.get();
    object.mMediaTable = mMediaTable.get();
    object.mAdapter = mAdapter.get();
    object.mService = mService.get();
    object.mSmartConnector = mSmartConnector.get();
    object.mMediaLoader = mMediaLoader.get();
    object.mDesktopAdapter = mDesktopAdapter.get();
    object.mAnalytics = mAnalytics.get();
    object.mChromecastDialog = mChromecastDialog.get();
    // Runs after this class's own fields are set and writes only fields declared in BaseFragment,
    // so it does not overwrite any value assigned above.
    supertype.injectMembers(object);
  }

}

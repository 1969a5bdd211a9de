/*
 * Supplies the dependency graph with a binding for MainActivity that can either build a new
 * instance or fill the injected fields of an existing one. The graph's Linker first calls attach.
 * It looks up one binding per injected field by its fully qualified type name, plus the members
 * binding of BaseActivity. getDependencies then reports all of these bindings to the linker. Once
 * linking is done, injectMembers pulls a value from each binding into the matching field and
 * passes the same object to the BaseActivity binding, and get does the same on a newly constructed
 * activity.
 */
package com.ixvotec.Mobile.activities;

import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePremiumAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneStuckAdapter;
import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog;
import com.ixvotec.Mobile.dialogs.EditFoldersDialog;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.Mobile.dialogs.UnpairDialog;
import com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls;
import com.ixvotec.Mobile.helpers.StatusBarColorController;
import com.ixvotec.Mobile.servicepipe.activity.MainActivityConnector;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Holds one binding per injected field of MainActivity, named after the field it fills, plus
 * supertype for the inherited fields. All of them stay null until attach runs, so get and
 * injectMembers must not be called before linking.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<VideostreamAnalytics> mAnalytics;
  private Binding<StatusBarColorController> mStatusBarColorController;
  private Binding<ChromecastDialog> mChromecastDialog;
  private Binding<UnpairDialog> mUnpairDialog;
  private Binding<EditFoldersDialog> mEditFoldersDialog;
  private Binding<MainActivityConnector> mService;
  private Binding<KeystonePairedAdapter> mPairedComputerAdapter;
  private Binding<KeystonePairedAndConnectedAdapter> mPairedAndConnectedComputerAdapter;
  private Binding<KeystoneStuckAdapter> mStuckAdapter;
  private Binding<AlphabeticalMediaGroupAdapter> mMediaAdapter;
  private Binding<VideostreamSettings> mSettings;
  private Binding<ChromecastVolumeDialog> mChromecastVolumeDialog;
  private Binding<KeystoneScanningAdapter> mScanningAdapter;
  private Binding<MediaLoader> mMediaLoader;
  private Binding<NextEpisodeControls> mContinueWatching;
  private Binding<KeystonePremiumAdapter> mPremiumAdapter;
  private Binding<SmartConnector> mSmartConnector;
  private Binding<BaseActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The first key is the provide key and the second is the members-injection key used when an
    // existing object's fields are filled. false marks the binding as not a singleton, so each get
    // builds a new activity. MainActivity.class is recorded as the object that requires it.
    super("com.ixvotec.Mobile.activities.MainActivity", "members/com.ixvotec.Mobile.activities.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup uses the dependency's fully qualified class name as its key, so the string must
    // match the type exactly; renaming or moving one of these classes means changing its key here.
    mAnalytics = (Binding<VideostreamAnalytics>) linker.requestBinding("com.ixvotec.Mobile.analytics.VideostreamAnalytics", MainActivity.class, getClass().getClassLoader());
    mStatusBarColorController = (Binding<StatusBarColorController>) linker.requestBinding("com.ixvotec.Mobile.helpers.StatusBarColorController", MainActivity.class, getClass().getClassLoader());
    mChromecastDialog = (Binding<ChromecastDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastDialog", MainActivity.class, getClass().getClassLoader());
    mUnpairDialog = (Binding<UnpairDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.UnpairDialog", MainActivity.class, getClass().getClassLoader());
    mEditFoldersDialog = (Binding<EditFoldersDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.EditFoldersDialog", MainActivity.class, getClass().getClassLoader());
    mService = (Binding<MainActivityConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.MainActivityConnector", MainActivity.class, getClass().getClassLoader());
    mPairedComputerAdapter = (Binding<KeystonePairedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAdapter", MainActivity.class, getClass().getClassLoader());
    mPairedAndConnectedComputerAdapter = (Binding<KeystonePairedAndConnectedAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter", MainActivity.class, getClass().getClassLoader());
    mStuckAdapter = (Binding<KeystoneStuckAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystoneStuckAdapter", MainActivity.class, getClass().getClassLoader());
    mMediaAdapter = (Binding<AlphabeticalMediaGroupAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter", MainActivity.class, getClass().getClassLoader());
    mSettings = (Binding<VideostreamSettings>) linker.requestBinding("com.ixvotec.Mobile.settings.VideostreamSettings", MainActivity.class, getClass().getClassLoader());
    mChromecastVolumeDialog = (Binding<ChromecastVolumeDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog", MainActivity.class, getClass().getClassLoader());
    mScanningAdapter = (Binding<KeystoneScanningAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter", MainActivity.class, getClass().getClassLoader());
    mMediaLoader = (Binding<MediaLoader>) linker.requestBinding("com.ixvotec.Mobile.dialogs.MediaLoader", MainActivity.class, getClass().getClassLoader());
    mContinueWatching = (Binding<NextEpisodeControls>) linker.requestBinding("com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls", MainActivity.class, getClass().getClassLoader());
    mPremiumAdapter = (Binding<KeystonePremiumAdapter>) linker.requestBinding("com.ixvotec.Mobile.adapters.keystone.KeystonePremiumAdapter", MainActivity.class, getClass().getClassLoader());
    mSmartConnector = (Binding<SmartConnector>) linker.requestBinding("com.ixvotec.servicepipe.SmartConnector", MainActivity.class, getClass().getClassLoader());
    // BaseActivity is requested by its members key rather than its provide key, because only its
    // fields are filled into this same object. The false and true flags are the mustHaveInjections
    // and library arguments, so BaseActivity is not required to declare injected fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.ixvotec.Mobile.activities.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, because each
    // one is used only to fill a field of an existing object.
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mStatusBarColorController);
    injectMembersBindings.add(mChromecastDialog);
    injectMembersBindings.add(mUnpairDialog);
    injectMembersBindings.add(mEditFoldersDialog);
    injectMembersBindings.add(mService);
    injectMembersBindings.add(mPairedComputerAdapter);
    injectMembersBindings.add(mPairedAndConnectedComputerAdapter);
    injectMembersBindings.add(mStuckAdapter);
    injectMembersBindings.add(mMediaAdapter);
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(mChromecastVolumeDialog);
    injectMembersBindings.add(mScanningAdapter);
    injectMembersBindings.add(mMediaLoader);
    injectMembersBindings.add(mContinueWatching);
    injectMembersBindings.add(mPremiumAdapter);
    injectMembersBindings.add(mSmartConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    // Builds the activity with its no-argument constructor and injects it at once, so a caller
    // never receives an instance whose injected fields are still null.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each get asks that dependency's own binding for an instance, so whether two activities share
    // one object depends on how the type is bound, not on this adapter. Direct assignment works
    // because these fields are package-private in MainActivity and this adapter sits in the same
    // package.
    object.mAnalytics = mAnalytics.get();
    object.mStatusBarColorController = mStatusBarColorController.get();
    object.mChromecastDialog = mChromecastDialog.get();
    object.mUnpairDialog = mUnpairDialog.get();
    object.mEditFoldersDialog = mEditFoldersDialog.get();
    object.mService = mService.get();
    object.mPairedComputerAdapter = mPairedComputerAdapter.get();
    object.mPairedAndConnectedComputerAdapter = mPairedAndConnectedComputerAdapter.get();
    object.mStuckAdapter = mStuckAdapter.get();
    object.mMediaAdapter = mMediaAdapter.get();
    object.mSettings = mSettings.get();
    object.mChromecastVolumeDialog = mChromecastVolumeDialog.get();
    object.mScanningAdapter = mScanningAdapter.get();
    object.mMediaLoader = mMediaLoader.get();
    object.mContinueWatching = mContinueWatching.get();
    object.mPremiumAdapter = mPremiumAdapter.get();
    object.mSmartConnector = mSmartConnector.get();
    // The inherited fields are filled last, after all of MainActivity's own fields, through the
    // BaseActivity members binding obtained in attach.
    supertype.injectMembers(object);
  }
}

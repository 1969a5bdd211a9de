/*
 * Builds and fills a PlaybackControlsFragment for Dagger's object graph. attach must run first: it
 * asks the Linker for one binding per injected field plus the members binding of BaseFragment.
 * getDependencies then reports all twelve bindings as members-injection dependencies so the graph
 * can link them. get constructs the fragment with its no-argument constructor and passes it to
 * injectMembers. injectMembers copies each binding's value into the matching field of the
 * fragment, then lets the BaseFragment binding fill the inherited fields.
 */
package com.ixvotec.Mobile.fragments;

import android.app.Activity;

import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.fragments.controllers.DialogControls;
import com.ixvotec.Mobile.fragments.controllers.HeaderControls;
import com.ixvotec.Mobile.fragments.controllers.MainControls;
import com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls;
import com.ixvotec.Mobile.fragments.controllers.PeekerControls;
import com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler;
import com.ixvotec.Mobile.helpers.StatusBarColorController;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.Mobile.settings.VideostreamSettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PlaybackControlsFragment$$InjectAdapter extends Binding<PlaybackControlsFragment> implements Provider<PlaybackControlsFragment>, MembersInjector<PlaybackControlsFragment> {
  /**
   * Each binding field serves the fragment field of the same name and stays null until attach
   * runs, so calling get or injectMembers before attach throws NullPointerException on the first
   * get() call.
   */
  private Binding<StatusBarColorController> mStatusBarColorController;
  private Binding<Activity> mActivity;
  private Binding<VideostreamSettings> mSettings;
  private Binding<PlaybackControllerConnector> mService;
  private Binding<PeekerControls> mPeekerControls;
  private Binding<MainControls> mMainControls;
  private Binding<HeaderControls> mHeaderControls;
  private Binding<DialogControls> mDialogControls;
  private Binding<PlaybackControlsTouchHandler> mTouchListener;
  private Binding<ChromecastDialog> mChromecastDialog;
  private Binding<NextEpisodeControls> mContinueWatching;
  /**
   * Keyed with the "members/" prefix, this binding injects BaseFragment's fields into an existing
   * object instead of providing a new one.
   */
  private Binding<BaseFragment> supertype;

  public PlaybackControlsFragment$$InjectAdapter() {
    // The provide key is the plain class name and the members key adds "members/". The false
    // argument marks the binding as not a singleton, so each get builds a new fragment.
    super("com.ixvotec.Mobile.fragments.PlaybackControlsFragment", "members/com.ixvotec.Mobile.fragments.PlaybackControlsFragment", false, PlaybackControlsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Every request names PlaybackControlsFragment.class as the requester and passes this
    // adapter's class loader, so a missing binding is reported against this fragment.
    mStatusBarColorController = (Binding<StatusBarColorController>) linker.requestBinding("com.ixvotec.Mobile.helpers.StatusBarColorController", PlaybackControlsFragment.class, getClass().getClassLoader());
    mActivity = (Binding<Activity>) linker.requestBinding("android.app.Activity", PlaybackControlsFragment.class, getClass().getClassLoader());
    mSettings = (Binding<VideostreamSettings>) linker.requestBinding("com.ixvotec.Mobile.settings.VideostreamSettings", PlaybackControlsFragment.class, getClass().getClassLoader());
    mService = (Binding<PlaybackControllerConnector>) linker.requestBinding("com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector", PlaybackControlsFragment.class, getClass().getClassLoader());
    mPeekerControls = (Binding<PeekerControls>) linker.requestBinding("com.ixvotec.Mobile.fragments.controllers.PeekerControls", PlaybackControlsFragment.class, getClass().getClassLoader());
    mMainControls = (Binding<MainControls>) linker.requestBinding("com.ixvotec.Mobile.fragments.controllers.MainControls", PlaybackControlsFragment.class, getClass().getClassLoader());
    mHeaderControls = (Binding<HeaderControls>) linker.requestBinding("com.ixvotec.Mobile.fragments.controllers.HeaderControls", PlaybackControlsFragment.class, getClass().getClassLoader());
    mDialogControls = (Binding<DialogControls>) linker.requestBinding("com.ixvotec.Mobile.fragments.controllers.DialogControls", PlaybackControlsFragment.class, getClass().getClassLoader());
    mTouchListener = (Binding<PlaybackControlsTouchHandler>) linker.requestBinding("com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler", PlaybackControlsFragment.class, getClass().getClassLoader());
    mChromecastDialog = (Binding<ChromecastDialog>) linker.requestBinding("com.ixvotec.Mobile.dialogs.ChromecastDialog", PlaybackControlsFragment.class, getClass().getClassLoader());
    mContinueWatching = (Binding<NextEpisodeControls>) linker.requestBinding("com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls", PlaybackControlsFragment.class, getClass().getClassLoader());
    // The trailing false and true are Linker's mustHaveInjections and library flags, so
    // BaseFragment is accepted even if it declares no injected fields of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ixvotec.Mobile.fragments.BaseFragment", PlaybackControlsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the second set is filled: building the fragment needs nothing because its constructor
    // takes no arguments, while filling it needs all twelve bindings.
    injectMembersBindings.add(mStatusBarColorController);
    injectMembersBindings.add(mActivity);
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(mService);
    injectMembersBindings.add(mPeekerControls);
    injectMembersBindings.add(mMainControls);
    injectMembersBindings.add(mHeaderControls);
    injectMembersBindings.add(mDialogControls);
    injectMembersBindings.add(mTouchListener);
    injectMembersBindings.add(mChromecastDialog);
    injectMembersBindings.add(mContinueWatching);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlaybackControlsFragment get() {
    // A new fragment is returned already injected, so callers of get never see its injected fields
    // as null.
    PlaybackControlsFragment result = new PlaybackControlsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlaybackControlsFragment object) {
    // This class's fields are set in field order first, and the supertype binding runs last.
    object.mStatusBarColorController = mStatusBarColorController.get();
    object.mActivity = mActivity.get();
    object.mSettings = mSettings.get();
    object.mService = mService.get();
    object.mPeekerControls = mPeekerControls.get();
    object.mMainControls = mMainControls.get();
    object.mHeaderControls = mHeaderControls.get();
    object.mDialogControls = mDialogControls.get();
    object.mTouchListener = mTouchListener.get();
    object.mChromecastDialog = mChromecastDialog.get();
    object.mContinueWatching = mContinueWatching.get();
    // Without this call the fields BaseFragment expects to have injected would stay unset.
    supertype.injectMembers(object);
  }

}

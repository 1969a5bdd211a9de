/*
 * Hosts a sliding playback control panel and connects its controllers to the playback connector.
 * onCreateView inflates the panel and a separate dialog layout and registers the fragment as a
 * connector handler. It also gives the header, main and peeker controllers the shared touch
 * handler and parks the panel off-screen to the right. onResume binds the service and gives each
 * controller its sub-view, and onPause undoes both. Connector callbacks drive the touch handler,
 * forward media events to the controllers, and read or update the show-controls setting.
 */
package com.ixvotec.Mobile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.fragments.controllers.DialogControls;
import com.ixvotec.Mobile.fragments.controllers.HeaderControls;
import com.ixvotec.Mobile.fragments.controllers.MainControls;
import com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls;
import com.ixvotec.Mobile.fragments.controllers.PeekerControls;
import com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler;
import com.ixvotec.Mobile.helpers.StatusBarColorController;
import com.ixvotec.Mobile.playback.ColorSet;
import com.ixvotec.Mobile.playback.MediaPlayerState;
import com.ixvotec.Mobile.servicepipe.activity.PlaybackControllerConnector;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.media.Video;
import com.ixvotec.media.VideoMetadata;
import com.ixvotec.utils.Callback;

import javax.inject.Inject;

public class PlaybackControlsFragment extends BaseFragment
    implements PlaybackControllerConnector.Handler
{
  /**
   * Class.toString() puts the kind first, so this reads "class
   * com.ixvotec.Mobile.fragments.PlaybackControlsFragment" rather than the simple name.
   */
  public static String TAG = PlaybackControlsFragment.class.toString();

  /**
   * These fields are set by the inject adapter; onCreateView returns early when mService is still
   * null.
   */
  @Inject Activity                 mActivity;
  @Inject NextEpisodeControls      mContinueWatching;
  @Inject ChromecastDialog         mChromecastDialog;
  @Inject DialogControls           mDialogControls;
  @Inject HeaderControls           mHeaderControls;
  @Inject MainControls             mMainControls;
  @Inject PeekerControls           mPeekerControls;
  @Inject PlaybackControllerConnector mService;
  @Inject PlaybackControlsTouchHandler mTouchListener;
  @Inject VideostreamSettings      mSettings;
  @Inject StatusBarColorController mStatusBarColorController;

  View                             mView;
  View                             mDialogView;
  /**
   * Starts as ColorSet.DEFAULT and is replaced on each onColorSetChanged call.
   */
  ColorSet                         mColorSet = ColorSet.DEFAULT;

  Toolbar                          mToolbar;

  /**
   * Makes the disable-or-snap-collapse decision in onStartedAndVisible happen only on its first
   * call for this fragment instance.
   */
  boolean snapCollapseRun = false;

  /**
   * Expanded state lives in the touch handler; this method and expand and collapse only forward to
   * it.
   */
  public boolean isExpanded() {
    return mTouchListener.isExpanded();
  }

  public void expand() {
    mTouchListener.expand();
  }

  public void collapse() {
    mTouchListener.collapse();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    super.initialize();
    // The layout is inflated with a null parent, so no layout params from the container are
    // applied.
    mView = inflater.inflate(R.layout.playback_controls, null);

    // Without an injected connector the bare view is returned, and none of the handler, toolbar,
    // touch or dialog setup below runs.
    if (mService == null) {
      return mView;
    }

    // Registration here is undone in onDestroyView, so connector callbacks reach this fragment
    // only while its view exists.
    mService.addHandler(this);

    // The toolbar is looked up in the host activity's views, not in this fragment's own view.
    mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

    // The callback receives whether full-screen controls are shown. It saves that value to
    // settings, hides the shadow overlay when the value is true and shows the overlay when it is
    // false.
    mTouchListener.initialize(mView, getActivity(), mToolbar, new Callback<Boolean>() {
      @Override
      public void onResult(Boolean showFullScreenControls) {
        mStartExpanded = showFullScreenControls;
        mSettings.setShowPlaybackControls(mStartExpanded);
        if(showFullScreenControls)
          mView.findViewById(R.id.shadow_on_controls).setVisibility(View.GONE);
        else
          mView.findViewById(R.id.shadow_on_controls).setVisibility(View.VISIBLE);
      }
    });
    // Header, main and peeker controls share this one touch handler; the dialog controls are never
    // given it.
    mHeaderControls.setTouchHandler(mTouchListener);
    mMainControls.setTouchHandler(mTouchListener);
    mPeekerControls.setTouchHandler(mTouchListener);

    // The handler is enabled at creation only if the saved setting asks for controls; otherwise
    // only onChromecastConnected enables it.
    if(mSettings.showPlaybackControls())
      mTouchListener.enable();

    // Translating by the full display width puts the panel just past the right edge. On a
    // 1080-pixel-wide display it starts at x = 1080 until onStartedAndVisible sets it back to 0.
    DisplayMetrics metrics = new DisplayMetrics();
    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    mView.setTranslationX(metrics.widthPixels);

    // The dialog layout is inflated separately; the Chromecast dialog gets it here and the dialog
    // controls get it in onResume.
    mDialogView = inflater.inflate(R.layout.playback_controls_dialog, null);
    mChromecastDialog.setPlaybackControlsView(mDialogView);

    return mView;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Undoes the addHandler of onCreateView, so the connector drops this view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mService != null) {
      mService.removeHandler(this);
    }
  }

  public void onStartedAndVisible()
  {
    mView.setAlpha(1);
    mView.setTranslationX(0);

    // On the first call only: with no Chromecast connection the touch handler is disabled. When
    // connected and the setting is off, the panel snaps collapsed. When connected with the setting
    // on, the panel is left as it is.
    if(!snapCollapseRun) {
      snapCollapseRun = true;
      if(!mChromecastDialog.isConnected()) {
        mTouchListener.disable();
      }
      else if(!mSettings.showPlaybackControls()) {
        mTouchListener.snapCollapse();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mService.bindService(VideostreamService.class);

    // Views are handed over on every resume, and every controller has its view before any
    // controller's onResume runs.
    mHeaderControls.setView(mView.findViewById(R.id.playback_controls_header));
    mPeekerControls.setView(mView.findViewById(R.id.playback_controls_peeker));
    mMainControls.setView(mView.findViewById(R.id.playback_controls_main));
    mDialogControls.setView(mDialogView);

    mDialogControls.onResume();
    mHeaderControls.onResume();
    mPeekerControls.onResume();
    mMainControls.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();

    // Mirrors onResume: the service is unbound first, then each controller is paused, dialog
    // controls first.
    mService.unbindService();
    mDialogControls.onPause();
    mHeaderControls.onPause();
    mPeekerControls.onPause();
    mMainControls.onPause();
  }

  // Callback Functions:

  @Override
  public void onChromecastConnecting() {
  }

  @Override
  public void onChromecastConnected(SerializableRoute route)
  {
    // If the setting asked for controls, the panel expands on connect and the setting is cleared.
    // A later connect then only enables the handler.
    mTouchListener.enable();
    if(mSettings.showPlaybackControls()) {
      mTouchListener.expand();
      mSettings.setShowPlaybackControls(false);
    }
  }

  @Override
  public void onChromecastDisconnected() {
    // Pairs with the enable in onChromecastConnected.
    mTouchListener.disable();
  }

  @Override
  public void onChromecastVolumeChanged(double volume, boolean muted) {
  }

  @Override
  public void onStateUpdated(MediaPlayerState state)
  {
  }

  /**
   * Media loading, update and loaded events go only to the peeker controls; the main controls get
   * loading only through onConfirmNextVideo.
   */
  @Override
  public void onMediaLoading() {
    mPeekerControls.onMediaLoading();
  }

  @Override
  public void onMediaUpdated(Video video) {
    mPeekerControls.onMediaUpdated(video);
  }

  @Override
  public void onMediaLoaded()
  {
    mPeekerControls.onMediaLoaded();
  }

  @Override
  public void onMediaUnloaded() {
  }

  /**
   * This callback and the playing, buffering and progress callbacks below are empty; the fragment
   * reacts only to Chromecast, media, color and confirmation events.
   */
  @Override
  public void onPaused() {
  }

  @Override
  public void onPlaying() {
  }

  @Override
  public void onBuffering() {
  }

  @Override
  public void onProgressUpdated(long progressUpdated) {
  }

  @Override
  public void onCurrentVideoDoneAnotherOneReady(VideoMetadata nextReadyVideo)
  {
  }

  @Override
  public void onColorSetChanged(ColorSet colors) {
    mColorSet = colors;

    // Only the vibrantDark color of the set is passed to the status bar controller.
    mStatusBarColorController.setPlaybackControlsColor(mColorSet.vibrantDark);
  }

  /**
   * Holds the last value reported by the touch-handler callback, which saves the same value to
   * settings.
   */
  boolean mStartExpanded = false;

  @Override
  public void onLoadMediaProcessing()
  {
    mTouchListener.expand();
  }

  /**
   * Set to true on a confirmed next video; nothing in this class sets it back to false.
   */
  boolean mConfirmed;

  @Override
  public void onConfirmNextVideo(boolean success)
  {
    // A successful confirmation puts both peeker and main controls into their loading state; a
    // failure collapses the panel.
    if(success) {
      mPeekerControls.onMediaLoading();
      mMainControls.onMediaLoading();
      mConfirmed = true;
    }
    else {
      collapse();
    }
  }

  @Override
  public void onNothingConfirmedJustClose()
  {
    // Closes the panel through the touch handler, the same path a failed confirmation takes.
    collapse();
  }

  @Override
  public void onMediaSessionSelected(String mediaSessionId)
  {
  }
}

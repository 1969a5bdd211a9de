/*
 * Cast picker dialog that follows a Chromecast connection through three states and mirrors that
 * state on a menu item and on image views that callers register. The connector calls the Handler
 * methods, each of which sets mCurrentState and then runs updateView. updateView swaps icons and
 * animations and, once onCreate has built the layout, shows one of the disconnected, connecting
 * and connected panels. Values given before onCreate, such as the playback controls view and the
 * media flag, are kept in fields and applied when the views exist. An adapter observer hides the
 * cast icons when there are no routes and no connection.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.adapters.ChromecastRouteAdapter;
import com.ixvotec.Mobile.managers.WifiManager;
import com.ixvotec.Mobile.servicepipe.activity.ChromecastDialogConnector;
import com.ixvotec.Mobile.services.ChromecastFixerService;
import com.ixvotec.chromecast.SerializableRoute;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChromecastDialog extends Dialog implements ChromecastDialogConnector.Handler {
    public static String TAG = "ChromecastDialog";

    /**
     * Each state selects one of the three panels in updateView and one icon treatment in
     * updateIconAndConnectingViews.
     */
    private enum State {
        Disconnected, Connecting, Connected
    }

    ChromecastDialogConnector mService;
    ChromecastRouteAdapter mRouteAdapter;
    WifiManager mWifiManager;
    Activity mActivity;

    View mViewDisconnected;
    View mViewConnecting;
    View mViewConnected;
    ListView mListView;
    TextView mConnectedChromecastName;
    MenuItem mMenuItem;
    ImageView mConnectingIcon;
    /**
     * Image views outside the dialog, added through registerConnectingAnimationView; each gets the
     * same icon and animation as the menu item and is hidden when there is nothing to cast to.
     */
    ArrayList<ImageView> mConnectingViews = new ArrayList<ImageView>();
    /**
     * May be set before onCreate; onCreate adds it to the wrapper once the wrapper exists.
     */
    View mPlaybackControlsView;

    State mCurrentState = State.Disconnected;

    SerializableRoute mCurrentRoute;
    /**
     * Kept so onCreate can apply a media change that arrived before the stop button existed.
     */
    boolean mMediaLoaded;

    AnimationDrawable castConnectingAnimation;
    AnimationDrawable castMenuConnectingAnimation;
    AnimationDrawable castMenuConnectedAnimation;
    View mSearchingView;

    Button mStopVideoButton;
    View mDisconnectDivider;
    ViewGroup mPlaybackControlsWrapper;

    @Inject
    public ChromecastDialog(final Activity activity, ChromecastDialogConnector service, ChromecastRouteAdapter adapter, WifiManager wifiManager) {
        super(activity);
        mActivity = activity;

        mService = service;
        // Makes this dialog the receiver of the connector's callbacks, so state changes arrive
        // here from construction on, even before the dialog is shown.
        mService.setHandler(this);

        mRouteAdapter = adapter;
        mWifiManager = wifiManager;

        mRouteAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // A live connection keeps the icons visible even with an empty route list: 0
                // routes while Connected gives true, while 0 routes while Disconnected gives false
                // and hides the menu item and registered views.
                boolean hasRoutes = mRouteAdapter.getCount() > 0 || isConnected();

                if (mMenuItem != null)
                    mMenuItem.setVisible(hasRoutes);
                for (ImageView view: mConnectingViews)
                    view.setVisibility(hasRoutes ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException ex) {
            // the feature can no longer be requested once content has been set
        }
        setContentView(R.layout.dialog_chromecast);

        mViewDisconnected = super.findViewById(R.id.dialog_chromecast_disconnected);
        mViewConnecting = super.findViewById(R.id.dialog_chromecast_connecting);
        mViewConnected = super.findViewById(R.id.dialog_chromecast_connected);
        mConnectingIcon = (ImageView) super.findViewById(R.id.chromecast_connecting_icon);

        mListView = (ListView) super.findViewById(R.id.chromecast_route_list);
        mSearchingView = super.findViewById(R.id.searching_view);
        mConnectedChromecastName = (TextView) super.findViewById(R.id.chromecast_connected_name);

        mListView.setAdapter(mRouteAdapter);
        // While the adapter has no routes, the list is replaced by the searching view.
        mListView.setEmptyView(mSearchingView);

        mPlaybackControlsWrapper = (ViewGroup) super.findViewById(R.id.dialog_playback_controls_wrapper);
        // Attaches a playback controls view that was handed over before the layout existed.
        if (mPlaybackControlsView != null) {
            mPlaybackControlsWrapper.addView(mPlaybackControlsView);
        }

        Button disconnectButton = (Button) super.findViewById(R.id.button_chromecast_disconnect);
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button in this dialog hides rather than dismisses, so the connector's
                // chromecastDialogDismissed is not called from here.
                mService.disconnect();
                hide();
            }
        });

        mDisconnectDivider = super.findViewById(R.id.chromecast_disconnect_divider);
        mStopVideoButton = (Button) super.findViewById(R.id.button_chromecast_stop_video);
        mStopVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mService.stopAndDisconnect();
                hide();
            }
        });
        // Applies the stored media flag now that the stop button and divider exist, showing them
        // only while media is loaded.
        onMediaChanged(mMediaLoaded);

        Button cancelConnectingButton = (Button) super.findViewById(R.id.button_chromecast_cancel_connecting);
        cancelConnectingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mService.disconnect();
                hide();
            }
        });

        // First full refresh; until now updateView only touched icons because the panels were
        // null.
        updateView();

        // Tapping the connected panel opens the activity's playback controls, which requires the
        // dialog's Activity to be a MainActivity for the cast to succeed.
        mViewConnected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)mActivity).showPlaybackControls();
            }
        });
    }

    public void registerConnectingAnimationView(ImageView view) {
        // Refreshes at once so the new view shows the current state's icon or animation.
        mConnectingViews.add(view);
        updateView();
    }

    public void setMenuItem(MenuItem menuItem) {
        // Refreshing here starts the connecting or connected animation on the new menu item if one
        // is due.
        mMenuItem = menuItem;
        updateView();
    }

    public void onPause() {
    }

    @Override
    public void dismiss() {
        // No dismissal is reported to the connector while a connection is in progress.
        if (mCurrentState != State.Connecting)
            mService.chromecastDialogDismissed();
        super.dismiss();
    }

    public boolean isConnected() {
        return mCurrentState == State.Connected;
    }

    public void setPlaybackControlsView(View view) {
        mPlaybackControlsView = view;
        // Before onCreate the wrapper is null and the view is only stored; afterwards any previous
        // controls view is removed so the wrapper holds just this one.
        if (mPlaybackControlsWrapper != null) {
            mPlaybackControlsWrapper.removeAllViews();
            mPlaybackControlsWrapper.addView(mPlaybackControlsView);
        }
    }

    private void updateView() {
        // Icons are refreshed on every call; the panel switch below needs the layout from
        // onCreate, which the null check on mViewDisconnected detects.
        updateIconAndConnectingViews();
        if (mViewDisconnected != null) {

            // The name is not cleared on disconnect, so it keeps the last connected route's name.
            if (mCurrentRoute != null)
                mConnectedChromecastName.setText(mCurrentRoute.getName());

            // All three panels are hidden first so exactly one is visible after the switch.
            mViewDisconnected.setVisibility(View.GONE);
            mViewConnecting.setVisibility(View.GONE);
            mViewConnected.setVisibility(View.GONE);

            switch (mCurrentState) {
                case Disconnected:
                    mViewDisconnected.setVisibility(View.VISIBLE);
                    break;
                case Connecting:
                    mViewConnecting.setVisibility(View.VISIBLE);
                    break;
                case Connected:
                    mViewConnected.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void updateIconAndConnectingViews() {
        // Only the Disconnected case sets a static drawable here; the other states set their
        // animated icons inside the start methods, leaving drawable null so the block below is
        // skipped.
        Drawable drawable = null;

        switch (mCurrentState) {
            case Disconnected:
                stopConnectingAnimation();
                drawable = mActivity.getResources().getDrawable(R.drawable.ic_media_route_off_mono_dark);
                break;
            case Connecting:
                startConnectingAnimation();
                break;
            case Connected:
                stopConnectingAnimation();
                startConnectedAnimation();
                break;
        }

        if (drawable != null) {
            if (mMenuItem != null)
                mMenuItem.setIcon(drawable);
            for (ImageView view: mConnectingViews)
                view.setImageDrawable(drawable);
        }
    }

    /**
     * The dialog's icon and the menu item are each animated once they exist: onCreate and
     * setMenuItem run updateView again. The connecting resource must be an AnimationDrawable for
     * the casts to succeed.
     */
    private void startConnectingAnimation() {
        if (mConnectingIcon != null) {
            mConnectingIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.mr_ic_media_route_connecting_dark));
            castConnectingAnimation = (AnimationDrawable) mConnectingIcon.getDrawable();
            castConnectingAnimation.start();
        }
        if (mMenuItem != null) {
            mMenuItem.setIcon(R.drawable.mr_ic_media_route_connecting_dark);
            castMenuConnectingAnimation = (AnimationDrawable) mMenuItem.getIcon();
            castMenuConnectingAnimation.start();
        }

        for (ImageView view: mConnectingViews) {
            view.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.mr_ic_media_route_connecting_dark));
            AnimationDrawable drawable = (AnimationDrawable)view.getDrawable();
            drawable.start();
        }
    }

    private void stopConnectingAnimation() {
        // Stops nothing unless both the dialog icon and the menu item animations have already been
        // created by startConnectingAnimation.
        if (castConnectingAnimation == null || castMenuConnectingAnimation == null)
            return;
        castConnectingAnimation.stop();
        castMenuConnectingAnimation.stop();
    }

    /**
     * The menu item is animated once it is set; setMenuItem runs updateView again. The on-icon
     * resource must be an AnimationDrawable.
     */
    private void startConnectedAnimation() {
        if (mMenuItem != null) {
            mMenuItem.setIcon(R.drawable.mr_ic_media_route_on_dark);
            castMenuConnectedAnimation = (AnimationDrawable) mMenuItem.getIcon();
            castMenuConnectedAnimation.start();
        }

        for (ImageView view: mConnectingViews) {
            view.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.mr_ic_media_route_on_dark));
            AnimationDrawable drawable = (AnimationDrawable)view.getDrawable();
            drawable.start();
        }
    }

    @Override
    public void onChromecastConnecting() {
        Log.d(TAG, "onChromecastConnecting");
        mCurrentState = State.Connecting;
        updateView();
    }

    @Override
    public void onChromecastConnected(SerializableRoute route) {
        // Closes the picker when a new connection arrives while it is open; if the state was
        // already Connected, a repeated callback leaves it open.
        if (isShowing() && mCurrentState != State.Connected)
            hide();

        Log.d(TAG, "onChromecastConnected: " + route.getName());
        mCurrentState = State.Connected;
        mCurrentRoute = route;
        // Re-runs the route observer, which now sees the connection.
        mRouteAdapter.notifyDataSetChanged();
        updateView();
    }

    @Override
    public void onChromecastDisconnected() {
        Log.d(TAG, "onChromecastDisconnected");
        mCurrentState = State.Disconnected;
        // A disconnect closes the dialog if it is open, and the next show starts on the
        // disconnected panel.
        if (isShowing())
            hide();
        updateView();
    }

    @Override
    public void promptChromecastSelect() {
        // Goes through the overridden show, which also enables Wi-Fi and starts the fixer service.
        show();
    }

    @Override
    public void onMediaChanged(boolean mediaLoaded) {
        mMediaLoaded = mediaLoaded;
        // The button and divider exist only after onCreate; before that the flag is just stored
        // for onCreate to apply.
        if (mStopVideoButton != null) {
            mStopVideoButton.setVisibility(mediaLoaded ? View.VISIBLE : View.GONE);
            mDisconnectDivider.setVisibility(mediaLoaded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        // Wi-Fi is enabled and ChromecastFixerService is started on every show, before the dialog
        // window appears.
        mWifiManager.enableWifi();
        Intent intent = new Intent(mActivity, ChromecastFixerService.class);
        mActivity.startService(intent);
        super.show();
    }

    @Override
    public void hide() {
        // Unlike dismiss, hiding reports nothing to the connector.
        super.hide();
    }
}

/*
 * Runs the main library screen: tabs, a navigation drawer, search, a slide-up series panel, cast
 * volume keys and in-app billing checks. onCreate builds the drawer and starts billing setup,
 * whose inventory result sends purchase data through SmartConnector and stores premium flags in
 * VideostreamSettings. onStart builds the pager and fragments and fetches a remote JSON holding a
 * sale flag. onResume puts one DataSetObserver on six adapters and binds the service, and onPause
 * undoes both. On every adapter change, checkAdapters and checkPremiumAdapter recompute panel
 * visibility, drawer item states and the premium entry from adapter counts and stored settings.
 */
package com.ixvotec.Mobile.activities;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.LibraryPagerAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePremiumAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneStuckAdapter;
import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.billing.IabHelper;
import com.ixvotec.Mobile.billing.IabResult;
import com.ixvotec.Mobile.billing.Inventory;
import com.ixvotec.Mobile.billing.Purchase;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.dialogs.ChromecastVolumeDialog;
import com.ixvotec.Mobile.dialogs.EditFoldersDialog;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.Mobile.dialogs.UnpairDialog;
import com.ixvotec.Mobile.fragments.MediaGroupFragment;
import com.ixvotec.Mobile.fragments.PlaybackControlsFragment;
import com.ixvotec.Mobile.fragments.SearchFragment;
import com.ixvotec.Mobile.fragments.controllers.NextEpisodeControls;
import com.ixvotec.Mobile.helpers.CollapsingHeaderHelper;
import com.ixvotec.Mobile.helpers.ConnectingHeaderHelper;
import com.ixvotec.Mobile.helpers.IChromecastSelectionHandler;
import com.ixvotec.Mobile.helpers.ISearchButtonHandler;
import com.ixvotec.Mobile.helpers.StatusBarColorController;
import com.ixvotec.Mobile.servicepipe.activity.MainActivityConnector;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.Mobile.settings.VideostreamSettings;
import com.ixvotec.chromecast.SerializableRoute;
import com.ixvotec.httpmagic.HttpMethod;
import com.ixvotec.httpmagic.IHttpMagic;
import com.ixvotec.httpmagic.impl.HttpMagic;
import com.ixvotec.keystone.Media;
import com.ixvotec.servicepipe.SmartConnector;
import com.ixvotec.utils.Callback;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate reads mSettings and other injected fields right after super.onCreate, so injection must
 * be complete by the time that call returns.
 */
public class MainActivity extends BaseActivity implements MainActivityConnector.Handler, ISearchButtonHandler, IChromecastSelectionHandler {
    @Inject
    VideostreamAnalytics mAnalytics;

    @Inject
    ChromecastDialog mChromecastDialog;

    @Inject
    ChromecastVolumeDialog mChromecastVolumeDialog;

	@Inject
	UnpairDialog mUnpairDialog;

    @Inject
    EditFoldersDialog mEditFoldersDialog;

	@Inject
	MainActivityConnector mService;

	@Inject
	KeystonePairedAdapter mPairedComputerAdapter;

	@Inject
	KeystonePairedAndConnectedAdapter mPairedAndConnectedComputerAdapter;

	@Inject
	KeystoneStuckAdapter mStuckAdapter;

	@Inject
	AlphabeticalMediaGroupAdapter mMediaAdapter;

	@Inject
	VideostreamSettings mSettings;

	@Inject
	KeystoneScanningAdapter mScanningAdapter;

	@Inject
	StatusBarColorController mStatusBarColorController;

	@Inject
	MediaLoader mMediaLoader;

    @Inject
    NextEpisodeControls mContinueWatching;

	@Inject
	KeystonePremiumAdapter mPremiumAdapter;

	@Inject
	SmartConnector mSmartConnector;

	Toolbar mToolbar;
	PagerSlidingTabStrip mTabs;
	ViewPager mViewPager;
	LibraryPagerAdapter mPagerAdapter;

	View mSearchFragmentWrapper;
	SearchFragment mSearchFragment;

	View mMediaGroupFragmentWrapper;
	MediaGroupFragment mMediaGroupFragment;
	/**
	 * True from showSeriesDetails until hideSeriesDetails; onBackPressed reads it to decide
	 * whether Back closes the series panel.
	 */
	boolean mSeriesDetailsShowing = false;
	SearchView mSearchView;
    /**
     * Starts true and is set true again by each onStop. onWindowFocusChanged clears it when it
     * sends the auto-connect reset, so that reset goes out at most once between stops.
     */
    boolean mHasStopped = true;
    boolean mHasPingedComputers = false;

	Drawer mDrawer;
	ExpandableDrawerItem mSetupDrawerItem;
	PlaybackControlsFragment mPlaybackControlsFragment;
	MenuItem mStuckComputerItem;

    SwitchDrawerItem mShowDownloadNotifications;
    SwitchDrawerItem mAutoConnectToChromecast;
    SwitchDrawerItem mReceivePushNotifications;

	View mNoPairedComputersView;
	View mNoMediaView;
	View mSyncingView;
	View mNoConnectedComputersView;
	View mNoPairedComputersWrapper;
	View mNoPairedComputersPingWrapper;
	ConnectingHeaderHelper mConnectingHeaderHelper;
	MenuItem mSearchItem;
	View mAddComputerButton;
	View mAddFolderButton;
	View mOverlay1;
	View mOverlay2;
    View mHeaderView;
	CollapsingHeaderHelper mHeaderHelper;
	IabHelper mIabHelper;

    /**
     * Records that checkPremiumAdapter has removed drawer item 7, so the item is re-added only
     * once rather than on every adapter change.
     */
    boolean mPremiumHidden = false;

    PrimaryDrawerItem mAddComputerItem;
    PrimaryDrawerItem mEditFoldersItem;
    PrimaryDrawerItem mSyncNowItem;
    PrimaryDrawerItem mUnpairItem;
    PrimaryDrawerItem mUpgradeToPremium;

	/**
	 * Id of the media last loaded from the launch intent; it stops repeated focus gains from
	 * loading the same media again.
	 */
	String mLastLoadedMediaId;
	IHttpMagic mHttpMagic;
	Handler mHttpMagicHandler;
    String TAG = "MainActivity";
    /**
     * Set from the remote settings JSON in onStart and read by updateSaleUI; it falls back to
     * false when the reply is null or has no enableSale key.
     */
    boolean isOnSale = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An intent extra named method can request an action before the UI is built. Only
		// showPlaybackControls is recognised, and any other value is ignored.
		if (getIntent() != null && getIntent().getExtras() != null) {
			String method = getIntent().getExtras().getString("method");
			if (method != null) {
				switch (method) {
					case "showPlaybackControls":
						mSettings.setShowPlaybackControls(true);
						break;
					default:
						break;
				}
			}
		}

		// Devices whose resources set portrait_only are locked to portrait, following the sensor
		// between the two portrait directions.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		setContentView(R.layout.activity_main);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

        // The setup sub-items use identifiers 3 to 6, and onDrawerItemClickListener switches on
        // these numbers, so changing one here means changing its case there too.
        mAddComputerItem = new PrimaryDrawerItem().withName(R.string.add_computer_button_title).withLevel(2).withIdentifier(3).withSelectable(false).withDisabledTextColorRes(R.color.material_grey_500);
        mEditFoldersItem = new PrimaryDrawerItem().withName(R.string.edit_folders_button_title).withLevel(2).withIdentifier(4).withSelectable(false).withDisabledTextColorRes(R.color.material_grey_500);
        mSyncNowItem = new PrimaryDrawerItem().withName(R.string.sync_now_button_title).withLevel(2).withIdentifier(5).withSelectable(false).withDisabledTextColorRes(R.color.material_grey_500);
        mUnpairItem = new PrimaryDrawerItem().withName(R.string.unpair_button_title).withLevel(2).withIdentifier(6).withSelectable(false).withDisabledTextColorRes(R.color.material_grey_500);

        // Switches 9 to 11 start from the stored settings and share onCheckedChangeListener, which
        // tells them apart by identifier. That field is initialised when the object is
        // constructed, so it is already set here even though it is declared further down.
        mShowDownloadNotifications = new SwitchDrawerItem().withName(R.string.show_download_notifications).withLevel(2).withIdentifier(9).withSelectable(false).withChecked(mSettings.showDownloadNotifications()).withOnCheckedChangeListener(onCheckedChangeListener).withDisabledTextColorRes(R.color.material_grey_500);
        mAutoConnectToChromecast = new SwitchDrawerItem().withName(R.string.auto_connect_to_chromecast).withLevel(2).withIdentifier(10).withSelectable(false).withChecked(mSettings.autoConnectToChromecast()).withOnCheckedChangeListener(onCheckedChangeListener).withDisabledTextColorRes(R.color.material_grey_500);
        mReceivePushNotifications = new SwitchDrawerItem().withName(R.string.receive_push_notifications).withLevel(2).withIdentifier(11).withSelectable(false).withChecked(mSettings.receivePushNotifications()).withOnCheckedChangeListener(onCheckedChangeListener).withDisabledTextColorRes(R.color.material_grey_500);

        // The premium item keeps identifier 7: checkPremiumAdapter removes and re-adds it by that
        // number, and updateSaleUI replaces it by that number.
        mUpgradeToPremium = new PrimaryDrawerItem().withName(R.string.drawer_item_premium).withIcon(R.drawable.ic_stars_black_24dp).withSelectable(false).withIdentifier(7).withDisabledTextColorRes(R.color.material_grey_500);

        // The expanded state of this group decides where checkPremiumAdapter re-inserts the
        // premium item, because its four sub-items sit above that item while it is open.
        mSetupDrawerItem = new ExpandableDrawerItem().withName(R.string.drawer_item_setup).withIcon(R.drawable.ic_computer_black_24dp).withSelectable(false).withIdentifier(2).withSubItems(
                mAddComputerItem,
                mEditFoldersItem,
                mSyncNowItem,
                mUnpairItem
        );

		// Create the navigation drawer
		mDrawer = new DrawerBuilder()
				.withActivity(this)
				.withToolbar(mToolbar)
				.withActionBarDrawerToggle(true)
				.withHeader(R.layout.nav_header_main)
				.addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.drawer_item_videos).withIcon(R.drawable.ic_video_library_black_24dp).withSelectedTextColor(Color.BLACK).withIdentifier(1),
						mSetupDrawerItem,
						mUpgradeToPremium,
						new DividerDrawerItem(),
						new ExpandableDrawerItem().withName(R.string.drawer_item_settings).withIcon(R.drawable.ic_settings_black_24dp).withSelectable(false).withIdentifier(8).withSubItems(
                                mShowDownloadNotifications,
                                mAutoConnectToChromecast,
                                mReceivePushNotifications
                        ),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_help).withIcon(R.drawable.ic_help_black_24dp).withSelectable(false).withIdentifier(12)
				)
				.withOnDrawerItemClickListener(onDrawerItemClickListener)
				.build();


		// Up navigation is turned on, but the drawer toggle's own indicator is replaced by a menu
		// icon; updateSaleUI later swaps this icon for a notification variant while a sale is on.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
		mDrawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
		mDrawer.getActionBarDrawerToggle().setHomeAsUpIndicator(R.drawable.ic_menu_white);

		// Brings the Firebase sale topic subscription in line with the stored push setting each
		// time the activity is created.
		if (mSettings.receivePushNotifications()) {
            FirebaseMessaging.getInstance().subscribeToTopic("sale");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("sale");
        }

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mMediaGroupFragmentWrapper = findViewById(R.id.series_detail_wrapper);
		mSearchFragmentWrapper = findViewById(R.id.search_fragment_wrapper);
		mNoPairedComputersView = findViewById(R.id.no_paired_computers_view);
		mNoMediaView = findViewById(R.id.no_media_view);
		mSyncingView = findViewById(R.id.syncing_view);
		mAddComputerButton = findViewById(R.id.add_computer_button);
		mAddFolderButton = findViewById(R.id.add_folder_button);
		mOverlay1 = findViewById(R.id.overlay_1);
		mOverlay2 = findViewById(R.id.overlay_2);
		mNoConnectedComputersView = findViewById(R.id.no_connected_computers);
		mNoPairedComputersWrapper = findViewById(R.id.activity_main_searching_for_vs);
		mNoPairedComputersPingWrapper = findViewById(R.id.activity_main_no_computers_ping);
		mHeaderView = findViewById(R.id.header);

        // The continue-watching controller gets its view here, and that view is hidden a few lines
        // below and again on each resume.
        mContinueWatching.setView(findViewById(R.id.current_video_done_another_one_ready));

		mStatusBarColorController.setOverlay1(mOverlay1);
		mStatusBarColorController.setOverlay2(mOverlay2);

		// All state panels start hidden; checkAdapters chooses which one to show once adapter data
		// arrives and the menu exists.
		mNoPairedComputersView.setVisibility(View.GONE);
		mNoMediaView.setVisibility(View.GONE);
		mSyncingView.setVisibility(View.GONE);
		mSearchFragmentWrapper.setVisibility(View.GONE);

        findViewById(R.id.current_video_done_another_one_ready).setVisibility(View.GONE);

		mAddComputerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAddComputerActivity();
			}
		});

		mAddFolderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mService.editFolders();
			}
		});

		// Registers this activity for connector callbacks such as onPingedComputerFound; the
		// service itself is bound later, in onResume.
		mService.setHandler(this);
		mHttpMagic = new HttpMagic();
		// A no-argument Handler attaches to the current thread's looper, here the main thread, so
		// the Runnable posted from the settings callback in onStart runs on the UI thread.
		mHttpMagicHandler = new Handler();

		String base64EncodedPublicKey = IabHelper.getBase64EncodedPublicKey();

		// Create the helper, passing it our context and the public key to verify signatures with
		mIabHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mIabHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// A failed setup is only logged and does not return, so the inventory query below
				// is still attempted.
				if (!result.isSuccess()) {
					Log.e(TAG, "Problem setting up in-app billing: " + result.getMessage());
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mIabHelper == null) return;

				// Now, let's get an inventory of stuff we own.
				try {
					mIabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

							// Have we been disposed of in the meantime? If so, quit.
							if (mIabHelper == null) return;

							// Is it a failure?
							if (result.isFailure()) {
								Log.e(TAG, "Failed to query inventory: " + result);
								return;
							}

							// Any of the four SKUs counts as premium, but only the two lifetime
							// SKUs count as lifetime. For example, a monthly subscription alone
							// gives hasPremium true and isPremiumLifetime false.
							Purchase premiumLifetime = inventory.getPurchase("premium_lifetime");
							Purchase premiumLifetimeSale = inventory.getPurchase("premium_lifetime_sale");
                            Purchase premiumMonthly = inventory.getPurchase("premium_monthly_subscription");
                            Purchase premiumYearly = inventory.getPurchase("premium_yearly_subscription");
							boolean hasPremium = premiumMonthly != null || premiumYearly != null || premiumLifetime != null || premiumLifetimeSale != null;
                            boolean isPremiumLifetime = premiumLifetime != null || premiumLifetimeSale != null;

                            // Even with nothing owned, the desktop gets a purchase message,
                            // carrying a null subscription id and a null token.
                            if (!hasPremium) {
                                Bundle data = new Bundle();
                                data.putString("subscriptionId", null);
                                data.putString("purchaseToken", null);
                                mSmartConnector.sendMessage(R.string.purchase, data);
                            }

                            // Each owned SKU is sent as its own message, so a user with a lifetime
                            // purchase and a subscription produces two messages.
                            if (premiumLifetime != null) {
                                sendPurchaseInfoToDesktop(premiumLifetime);
                            }

                            if (premiumLifetimeSale != null) {
                                sendPurchaseInfoToDesktop(premiumLifetimeSale);
                            }

                            if (premiumMonthly != null) {
                                sendPurchaseInfoToDesktop(premiumMonthly);
                            }

                            if (premiumYearly != null) {
                                sendPurchaseInfoToDesktop(premiumYearly);
                            }

                            // The flags are stored only after a successful query; a failed query
                            // returns earlier and leaves the previously stored values in place.
                            mSettings.setIsPremiumFromPhone(hasPremium);
                            mSettings.setIsPremiumLifetime(isPremiumLifetime);
						}
					});
				}
				catch (IabHelper.IabAsyncInProgressException e) {
					// The query is not retried, so the stored premium flags keep their earlier
					// values until the next creation.
					Log.e(TAG, "Error querying inventory. Another operation in progress.");
				}
			}
		});
	}

    @Override
    public void onStart() {
        super.onStart();

        // A new pager adapter, header helper, search fragment and media group fragment are made on
        // every start, replacing the ones from the previous start.
        mPagerAdapter = new LibraryPagerAdapter(
                this, getSupportFragmentManager());

        mHeaderHelper = new CollapsingHeaderHelper(mHeaderView, mToolbar, mPagerAdapter, mViewPager);
        mHeaderHelper.showToolbar();

        // Attach the view pager to the tab strip
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setViewPager(mViewPager);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The playback controls fragment is made only once per activity instance and survives
        // restarts, unlike the two fragments replaced below.
        if (mPlaybackControlsFragment == null) {
            mPlaybackControlsFragment = new PlaybackControlsFragment();
            transaction.replace(R.id.playback_controls_wrapper, mPlaybackControlsFragment);
        }

        mSearchFragment = new SearchFragment();
        mMediaGroupFragment = new MediaGroupFragment();
        mMediaGroupFragment.setParentView(mMediaGroupFragmentWrapper);
        // Parks the series panel one screen height down, off screen, until showSeriesDetails moves
        // it to y 0; hideSeriesDetails returns it to this same offset.
        mMediaGroupFragmentWrapper.setY(getResources().getDisplayMetrics().heightPixels);

        transaction
                .replace(R.id.search_fragment_wrapper, mSearchFragment)
                .replace(R.id.series_detail_wrapper, mMediaGroupFragment)
                .commit();

        // The URL comes from stored settings with a built-in default. The request is asynchronous,
        // and only the enableSale flag is read from the reply.
        String url = mSettings.getSettingsUrl("http://config.example/settings/settings.json");
        mHttpMagic.requestObjectAsync(HttpMethod.GET,
                url, new JSONObject(), new Callback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        try {
                            // A null reply, or one without the key, resets the flag to false
                            // instead of keeping a value from an earlier start.
                            if (result != null && result.has("enableSale")) {
                                isOnSale = result.getBoolean("enableSale");
                            } else {
                                isOnSale = false;
                            }

                            // The drawer update is posted 1500 ms later on the main-thread handler
                            // from onCreate. checkPremiumAdapter also calls updateSaleUI, so
                            // whichever of the two runs last decides the badge.
                            mHttpMagicHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateSaleUI();
                                }
                            }, 1500);
                        } catch (JSONException e) {
                            // If enableSale is present but not a boolean, getBoolean throws,
                            // isOnSale keeps its old value and no update is posted.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
	public void onResume() {
		super.onResume();

        findViewById(R.id.current_video_done_another_one_ready).setVisibility(View.GONE);

        Log.e("MAIN ACTIVITY", "ON RESUME");

		// A new connecting-header helper is made on each resume. onPause stops it, and
		// checkAdapters starts or stops it depending on whether any paired computer is connected.
		mConnectingHeaderHelper = new ConnectingHeaderHelper(this, mNoConnectedComputersView);

		// Restores the tab that onPause saved, so the user returns to the same page.
		mViewPager.setCurrentItem(mSettings.getPagerPosition());

		// The same observer goes on all six adapters, so a change in any of them reruns both
		// checks. onPause removes it from each adapter, which keeps registrations from piling up
		// across resumes.
		mPairedComputerAdapter.registerDataSetObserver(mAdapterDataSetObserver);
		mPairedAndConnectedComputerAdapter.registerDataSetObserver(mAdapterDataSetObserver);
		mMediaAdapter.registerDataSetObserver(mAdapterDataSetObserver);
		mStuckAdapter.registerDataSetObserver(mAdapterDataSetObserver);
		mScanningAdapter.registerDataSetObserver(mAdapterDataSetObserver);
		mPremiumAdapter.registerDataSetObserver(mAdapterDataSetObserver);

		mChromecastVolumeDialog.onResume();
		mUnpairDialog.onResume();
        mEditFoldersDialog.onResume();

		mService.bindService(VideostreamService.class);
		// Queued until the service is bound, which it isn't yet on the first resume.
		mSmartConnector.ensureSendMessage(R.string.keystone_wake_up, null);

		// Reapplies any text still in the SearchView to the new search fragment made in onStart;
		// mSearchView stays null until the options menu is created.
		if (mSearchView != null)
			mSearchFragment.setQuery(mSearchView.getQuery().toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes onResume: stops the header helper, saves the current tab, removes the observer
		// from every adapter, pauses the dialogs and unbinds the service.
		mConnectingHeaderHelper.stop();
		mSettings.setPagerPosition(mViewPager.getCurrentItem());
		mPairedComputerAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
		mPairedAndConnectedComputerAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
		mMediaAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
		mStuckAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
		mScanningAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
		mPremiumAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);

		mChromecastDialog.onPause();
		mChromecastVolumeDialog.onPause();
		mUnpairDialog.onPause();
        mEditFoldersDialog.onPause();
		mService.unbindService();
	}

    @Override
    public void onStop() {
        super.onStop();
        mHasStopped = true;
    }

	@Override
	public void onDestroy() {
        super.onDestroy();

		if (mIabHelper != null) {
			try {
				// dispose can throw while an async billing operation is running; the field is set
				// to null either way, and the pending callbacks test that field before doing
				// anything.
				mIabHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
		mIabHelper = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
            // mPagerAdapter and mPlaybackControlsFragment are set in onStart, which runs before
            // the window can gain focus.
            mPagerAdapter.onVisible();
			mPlaybackControlsFragment.onStartedAndVisible();

			// The same launch intent is read on every focus gain, so the media id check below
			// keeps one intent from loading its media more than once.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				Media media = (Media)extras.getSerializable("media");
				boolean userLaunched = extras.getBoolean("userLaunched");
				// For example, regaining focus with an unchanged intent finds equal ids and skips
				// both the load and the analytics event.
				if (media != null && !media.id.equals(mLastLoadedMediaId)) {
					mLastLoadedMediaId = media.id;
					mMediaLoader.loadMedia(media, true);
					mAnalytics.trackLoadMediaAttempt(VideostreamAnalytics.LoadMediaAttemptSource.DOWNLOAD_COMPLETE_NOTIFICATION);
				}

                // The auto-connect reset is sent only for an intent flagged userLaunched, and only
                // once between stops.
                if (userLaunched && mHasStopped) {
                    Log.e(TAG, "resetAutoConnect");
                    mHasStopped = false;
                    mSmartConnector.ensureSendMessage(R.string.reset_auto_connect, null);
                }
			}
		}
	}

	public void startAddComputerActivity() {
        Intent intent = new Intent(this, AddComputerActivity.class);
        startActivity(intent);
    }

    public void startUpgradeActivity() {
        Intent intent = new Intent(this, UpgradeActivity.class);
        startActivity(intent);
    }

	private DataSetObserver mAdapterDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			checkAdapters();
			checkPremiumAdapter();
		}
	};

    /**
     * Hides or shows the premium drawer entry, identifier 7. Hiding also unsubscribes from the
     * "sale" topic, and showing subscribes to it when push notifications are on.
     */
    private void checkPremiumAdapter() {
        // Hides the item in three cases: the premium adapter has entries and the phone holds no
        // purchase, the phone holds a lifetime purchase, or no updated computer is paired. For
        // example, a premium adapter count of 1 with no phone purchase removes item 7 whether or
        // not a sale is on.
        if ((mPremiumAdapter.getCount() > 0 && !mSettings.getIsPremiumFromPhone()) || mSettings.getIsPremiumLifetime() || !mSettings.getIsPairedToUpdatedComputer()) {
            mDrawer.removeItem(7);
            mPremiumHidden = true;
            FirebaseMessaging.getInstance().unsubscribeFromTopic("sale");
        } else {
            // Re-adds the item only after an earlier removal. Position 7 is used when the setup
            // group is open, because its four sub-items then sit above; otherwise position 3 is
            // used.
            if (mPremiumHidden) {
                if (mSetupDrawerItem.isExpanded())
                    mDrawer.addItemAtPosition(mUpgradeToPremium, 7);
                else
                    mDrawer.addItemAtPosition(mUpgradeToPremium, 3);

                mPremiumHidden = false;
            }

            // Only while the user takes push notifications.
            if (mSettings.receivePushNotifications()) {
                FirebaseMessaging.getInstance().subscribeToTopic("sale");
            }
        }

        // The menu icon and the sale badge are refreshed after every check.
        updateSaleUI();
    }

	private void checkAdapters() {
		// Everything below is skipped until onCreateOptionsMenu has set mSearchItem, because
		// mStuckComputerItem also comes from the menu.
		if (mSearchItem != null) {
			// With at least one paired computer, search, the setup sub-items and the tabs are
			// enabled. The other branch never disables Add computer, so it stays usable when no
			// computer is paired.
			if (mPairedComputerAdapter.getCount() > 0) {
				mSearchItem.setVisible(true);

                mAddComputerItem.withEnabled(true);
                mEditFoldersItem.withEnabled(true);
                mSyncNowItem.withEnabled(true);
                mUnpairItem.withEnabled(true);
                mShowDownloadNotifications.withEnabled(true);

                // The new enabled states of the sub-items reach the drawer through an update of
                // their parent setup item.
                mDrawer.updateItem(mSetupDrawerItem);

                mTabs.setVisibility(View.VISIBLE);
			} else {
				mSearchItem.setVisible(false);

                mEditFoldersItem.withEnabled(false);
                mSyncNowItem.withEnabled(false);
                mUnpairItem.withEnabled(false);
                mShowDownloadNotifications.withEnabled(false);
                mDrawer.updateItem(mSetupDrawerItem);

                mTabs.setVisibility(View.GONE);
			}

			// The not-connected banner shows only when computers are paired but none of them is
			// connected, and the pager is then laid out below the banner instead of below the
			// tabs. For example, 2 paired and 0 connected shows the banner, while 0 paired hides
			// it.
			if (mPairedAndConnectedComputerAdapter.getCount() <= 0 && mPairedComputerAdapter.getCount() != 0) {
				mNoConnectedComputersView.setVisibility(View.VISIBLE);
				mConnectingHeaderHelper.start();

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				p.addRule(RelativeLayout.BELOW, R.id.no_connected_computers);
				mViewPager.setLayoutParams(p);
			} else {
				mConnectingHeaderHelper.stop();
				mNoConnectedComputersView.setVisibility(View.GONE);

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				p.addRule(RelativeLayout.BELOW, R.id.tabs);
				mViewPager.setLayoutParams(p);
			}

			if (mNoPairedComputersView != null) {
				// With no media, the tabs are hidden even if the branch above showed them, and one
				// of two empty-state views is chosen by whether any computer is paired. The
				// syncing view stays hidden in every branch.
				if (mMediaAdapter.getCount() == 0) {
					mTabs.setVisibility(View.GONE);

					if (mPairedComputerAdapter.getCount() > 0) {
						mNoPairedComputersView.setVisibility(View.GONE);
						mNoMediaView.setVisibility(View.VISIBLE);
						mSyncingView.setVisibility(View.GONE);
					} else {
						mNoPairedComputersView.setVisibility(View.VISIBLE);
						mNoMediaView.setVisibility(View.GONE);
						mSyncingView.setVisibility(View.GONE);
					}
				} else {
					mTabs.setVisibility(View.VISIBLE);

					mNoPairedComputersView.setVisibility(View.GONE);
					mNoMediaView.setVisibility(View.GONE);
					mSyncingView.setVisibility(View.GONE);
				}

				// check if the desktop is stuck
				if (mStuckAdapter.getCount() > 0) {
					// The stuck-computer menu item is visible exactly while the stuck adapter has
					// entries.
					mStuckComputerItem.setVisible(true);
				} else {
					mStuckComputerItem.setVisible(false);
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);

		// The menu items are captured here and nowhere else, so checkAdapters, activateSearch and
		// onBackPressed depend on this method having run.
		mChromecastDialog.setMenuItem(menu.findItem(R.id.chromecast_button));
		mSearchItem = menu.findItem(R.id.action_search);
		mStuckComputerItem = menu.findItem(R.id.desktop_stuck_button);

		// Expanding search shows the search panel and hides the tabs, and collapsing it reverses
		// this. Both clear the query first, so a reopened search starts empty.
		MenuItemCompat.setOnActionExpandListener(mSearchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				mSearchFragment.setQuery(null);
				mSearchFragmentWrapper.setVisibility(View.GONE);
				mTabs.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				mSearchFragment.setQuery(null);
				mSearchFragmentWrapper.setVisibility(View.VISIBLE);
				mTabs.setVisibility(View.GONE);
				return true;
			}
		});
		
		if (mSearchItem != null) {
			mSearchView = (SearchView) mSearchItem.getActionView();
			SearchManager searchManager =
					(SearchManager) getSystemService(Context.SEARCH_SERVICE);
			mSearchView.setSearchableInfo(
					searchManager.getSearchableInfo(getComponentName())
					);


			// Both every keystroke and a submit pass the text to the search fragment, so results
			// follow the typing without a separate submit step.
			mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String s) {
					mSearchFragment.setQuery(s);
					return true;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					mSearchFragment.setQuery(s);
					return true;
				}
			});

			mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					// Returning false lets the SearchView carry out its default close behaviour.
					return false;
				}
			});

			mSearchView.setOnSearchClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * With a cast session connected, volume key-downs open the cast volume dialog and step its
	 * volume, and the other volume events are also marked handled. With no session, volume keys
	 * go to super, which sets the phone's volume.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatched = false;
		int keyCode = event.getKeyCode();
		// For example, volume up while casting: the key-down opens the dialog and raises the cast
		// volume, then the key-up falls to the else branch and is also consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && mChromecastDialog.isConnected()) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					mChromecastVolumeDialog.show();
					mChromecastVolumeDialog.volumeUp();
					dispatched = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					mChromecastVolumeDialog.show();
					mChromecastVolumeDialog.volumeDown();
					dispatched = true;
					break;
			}
		}
		else if (mChromecastDialog.isConnected() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			dispatched = true;
		}

		if (!dispatched) {
			dispatched = super.dispatchKeyEvent(event);
		}

		return dispatched;
	}

	/**
	 * Back steps through layers in a fixed order before finishing. The fourth step reads
	 * mSearchView, so Back relies on the options menu having been created once the first three
	 * checks fail.
	 */
	@Override
	public void onBackPressed() {
		// first, collapse the playback controls
		if (mPlaybackControlsFragment.isExpanded() && mChromecastDialog.isConnected()) {
			mPlaybackControlsFragment.collapse();
		}
		// close the series details page next
		else if (mSeriesDetailsShowing) {
			hideSeriesDetails();
		}
		// if search bar is showing, set it to not be showing
		else if (mSearchItem != null && mSearchItem.isActionViewExpanded()) {
			mSearchItem.collapseActionView();
		}
		else if (!mSearchView.isIconified()) {
			mSearchView.setIconified(true);
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The stuck-computer item only shows an informational dialog and still falls through to
		// super, unlike the cast button, which returns true.
		if (id == R.id.desktop_stuck_button) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.desktop_stuck_title)
					.setMessage(R.string.desktop_stuck_content)
					.setPositiveButton(R.string.desktop_stuck_okay_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} else if (id == R.id.chromecast_button) {
			mChromecastDialog.show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private Drawer.OnDrawerItemClickListener onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
		@Override
		public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
            if (drawerItem != null) {
                // The identifiers match those set in onCreate: 3 to 6 are setup sub-items, 7 is
                // premium and 12 is help. Other items, such as Videos with identifier 1, do
                // nothing here.
                switch ((int)drawerItem.getIdentifier()) {
                    case 3:
                        startAddComputerActivity();
                        break;

                    case 4:
                        mService.editFolders();
                        break;

                    case 5:
                        mService.rescan();
                        break;

                    case 6:
                        mUnpairDialog.show();
                        break;

                    case 7:
                        startUpgradeActivity();
                        break;

                    case 12:
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that can send email.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL , new String[]{"help@mail.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, "Videostream Mobile Help");
                        startActivity(Intent.createChooser(i, "Send Email"));

                    default:
                        break;
				}
			}
			
			// Returning false does not consume the click, so the drawer library applies its
			// default handling.
			return false;
		}
	};

    private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
            if (drawerItem instanceof Nameable) {
                switch ((int)drawerItem.getIdentifier()) {
                    case 9:
                        // Each case stores the state read back from its own switch field rather
                        // than from the isChecked argument.
                        mSettings.setShowDownloadNotifications(mShowDownloadNotifications.isChecked());
                        break;

                    case 10:
                        mSettings.setAutoConnectToChromecast(mAutoConnectToChromecast.isChecked());
                        break;

                    case 11:
                        // Turning push on joins the sale topic and turning it off leaves it, as
                        // onCreate does; checkPremiumAdapter may unsubscribe again later while the
                        // premium item is hidden.
                        mSettings.setReceivePushNotifications(mReceivePushNotifications.isChecked());
                        if (mSettings.receivePushNotifications())
                            FirebaseMessaging.getInstance().subscribeToTopic("sale");
                        else
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("sale");

                        break;
                }
            }
        }
    };

	@Override
	public void onChromecastConnected(SerializableRoute route) {

	}

	@Override
	public void onChromecastDisconnected() {

	}

    @Override
    public void onPingedComputerFound() {
        // Tells the connecting header that a computer answered and reruns checkAdapters so the
        // visible panels reflect it.
        Log.e(TAG, "onPingedComputerFound");
        mHasPingedComputers = true;
        mConnectingHeaderHelper.setComputerFound(true);
        checkAdapters();
    }

	/**
	 * hideSeriesDetails always plays its slide, even when the panel is already hidden. Search then
	 * expands only if its item is visible, which checkAdapters allows only while a computer is
	 * paired.
	 */
	@Override
	public void activateSearch() {

		// first, hide series details
		hideSeriesDetails();

		// then, show the search bar
		if (mSearchItem.isVisible())
			mSearchItem.expandActionView();
	}

	@Override
	public void activateChromecastSelection() {
		mChromecastDialog.show();
	}

	@Override
	public void registerConnectingAnimationView(ImageView view) {
		mChromecastDialog.registerConnectingAnimationView(view);
	}

	public void loadMediaGroupFragment(String seriesName) {
		// Sets the series before the panel slides in, and takes focus off the search field first.
		mMediaGroupFragment.setSeriesName(seriesName);
		mSearchView.clearFocus();
        showSeriesDetails();
	}

	public void showPlaybackControls() {

		// Hides the cast dialog if it is open, so it does not stay over the controls as they
		// expand.
		if (mChromecastDialog.isShowing())
			mChromecastDialog.hide();

		mPlaybackControlsFragment.expand();
	}

	public void showSeriesDetails() {
		mSeriesDetailsShowing = true;
		// Clears any animation still attached to the panel before the show animation starts.
		mMediaGroupFragmentWrapper.clearAnimation();

		Animation showBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
		showBottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The panel moves to y 0 as the slide begins, so the slide is drawn relative to
				// its final on-screen position.
				mMediaGroupFragmentWrapper.setY(0);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end the status bar is set fully to the media-group state, whatever value
				// the 200 ms blend last wrote.
				mStatusBarColorController.setMediaGroupOpen(1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mMediaGroupFragmentWrapper.startAnimation(showBottom);

		ValueAnimator blendAnimator = ValueAnimator.ofFloat(0f, 1f);
		blendAnimator.setDuration(200);
		blendAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The blend moves the status bar's media-group fraction from 0 to 1 over 200 ms,
				// alongside the slide.
				mStatusBarColorController.setMediaGroupOpen(animation.getAnimatedFraction());
			}
		});
		blendAnimator.start();
	}

	public void hideSeriesDetails() {
		mSeriesDetailsShowing = false;

		Animation hideBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		hideBottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mStatusBarColorController.setMediaGroupOpen(0);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Moves the panel a full screen height down, the same offset set in onStart, so it
				// stays off screen while hidden.
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				int height = displayMetrics.heightPixels;
				mMediaGroupFragmentWrapper.setY(height);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mMediaGroupFragmentWrapper.startAnimation(hideBottom);

		ValueAnimator blendAnimator = ValueAnimator.ofFloat(0f, 1f);
		blendAnimator.setDuration(200);
		blendAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Runs the fraction backwards; for example, a quarter of the way through the 200
				// ms blend the animated fraction is 0.25, so 0.75 is passed.
				mStatusBarColorController.setMediaGroupOpen(1 - animation.getAnimatedFraction());
			}
		});
		blendAnimator.start();
	}

	public void onScrollChanged(Fragment fragment, int scrollY, boolean firstScroll, boolean dragging) {
		// Scroll events from the library fragments drive the collapsing header made in onStart.
		mHeaderHelper.onScrollChanged(fragment, scrollY, firstScroll, dragging);
	}

	public void onUpOrCancelMotionEvent(Fragment fragment, ScrollState scrollState) {
		mHeaderHelper.onUpOrCancelMotionEvent(fragment, scrollState);
	}

	public void setHeaderEnabled(boolean enabled) {
		mHeaderHelper.setEnabled(enabled);
	}

    /**
     * Sends one purchase's SKU and token to the desktop as a purchase message.
     */
    public void sendPurchaseInfoToDesktop(Purchase purchase) {
        Bundle data = new Bundle();
        // Uses the same keys as the no-purchase message in onCreate, which sends both values as
        // null.
        data.putString("subscriptionId", purchase.getSku());
        data.putString("purchaseToken", purchase.getToken());
        mSmartConnector.sendMessage(R.string.purchase, data);
    }

    public void updateSaleUI() {
        Log.d(TAG, "isOnSale: " + isOnSale + ", mPremiumAdapter.getCount(): " + mPremiumAdapter.getCount());
        // The sale state shows only when the sale flag is on, the premium item would be visible
        // under the exact inverse of checkPremiumAdapter's hide test, and the phone holds no
        // lifetime purchase. In that case the menu icon becomes a notification variant and item 7
        // gets a badge.
        if (isOnSale && (mPremiumAdapter.getCount() <= 0 || mSettings.getIsPremiumFromPhone()) && !mSettings.getIsPremiumLifetime() && mSettings.getIsPairedToUpdatedComputer()) {
            mDrawer.getActionBarDrawerToggle().setHomeAsUpIndicator(R.drawable.ic_menu_white_notification);
            // A new item object is assigned to the field each time and matched to the drawer entry
            // by identifier 7. Because the field is reassigned, a later re-add in
            // checkPremiumAdapter inserts the latest item, badge included.
            mUpgradeToPremium = new PrimaryDrawerItem().withName(R.string.drawer_item_premium).withIcon(R.drawable.ic_stars_black_24dp).withSelectable(false).withIdentifier(7).withDisabledTextColorRes(R.color.material_grey_500)
                    .withBadge("On Sale!")
                    .withBadgeStyle(new BadgeStyle(getResources().getColor(R.color.md_indigo_600), getResources().getColor(R.color.md_indigo_700)).withTextColorRes(R.color.white).withPaddingLeftRightDp(4));
            mDrawer.updateItem(mUpgradeToPremium);
        } else {
            // Outside a sale, the plain menu icon and an unbadged item are restored, so the badge
            // disappears as soon as the sale flag turns off.
            mDrawer.getActionBarDrawerToggle().setHomeAsUpIndicator(R.drawable.ic_menu_white);
            mUpgradeToPremium = new PrimaryDrawerItem().withName(R.string.drawer_item_premium).withIcon(R.drawable.ic_stars_black_24dp).withSelectable(false).withIdentifier(7).withDisabledTextColorRes(R.color.material_grey_500);
            mDrawer.updateItem(mUpgradeToPremium);
        }
    }
}

/*
 * Lists recently added media from RecentlyAddedMediaGroupAdapter, with a loading header,
 * pull-to-refresh that sends a rescan message over the SmartConnector, and a placeholder shown
 * when the list is empty. All views and the list adapter are set up in onCreateView; onResume
 * attaches the connector and registers three DataSetObservers, which onPause removes. They update
 * the spinner, header text and padding from scanning progress, toggle the placeholder from the
 * media count, and enable pull-to-refresh only when paired entries exist. Scroll and touch-up
 * events go to MainActivity.
 */
package com.ixvotec.Mobile.fragments;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.gc.materialdesign.utils.Utils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystoneScanningAdapter;
import com.ixvotec.Mobile.adapters.media.RecentlyAddedMediaGroupAdapter;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.helpers.LibraryListHeaderHelper;
import com.ixvotec.servicepipe.SmartConnector;

import javax.inject.Inject;

public class LibraryRecentDownloadsFragment extends BaseFragment
    implements ObservableScrollViewCallbacks  {

    @Inject SmartConnector mSmartConnector;
    @Inject RecentlyAddedMediaGroupAdapter mMediaGroupAdapter;
    @Inject KeystoneScanningAdapter mScanningAdapter;
    @Inject KeystonePairedAndConnectedAdapter mPairedAndConnectedAdapter;
    @Inject ChromecastDialog mChromecastDialog;

    View mView;
    PullRefreshLayout mSwipeRefreshLayout;
    ObservableListView mListView;
    LibraryListHeaderHelper mHeaderHelper;
    View mLoadingHeaderView;
    View mNoRecentDownloadsView;

    /**
     * Unlike the alphabetical list, this observer leaves the activity header alone and only
     * updates the spinner, padding and header text.
     */
    private DataSetObserver mScanningDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = mScanningAdapter.getCount();

            mSwipeRefreshLayout.setRefreshing(count > 0);

            int scanCount = mScanningAdapter.getScanTotals();

            // Adds 56 dp of bottom padding while a scan is running and mChromecastDialog reports a
            // connection; any other state clears it.
            if (count > 0 && mChromecastDialog.isConnected()) {
                mView.setPadding(0, 0, 0, Utils.dpToPx(56, getResources()));
            } else {
                mView.setPadding(0, 0, 0, 0);
            }

            // Zero totals shows the plain scanning text; for example, 5 totals shows "5 " followed
            // by the files-scanned suffix.
            if (scanCount  == 0) {
                mHeaderHelper.setText(getResources().getString(R.string.scanning));
            } else {
                mHeaderHelper.setText(
                    mScanningAdapter.getScanTotals() + " " +
                    getResources().getString(R.string.files_scanned_suffix));
            }
        }
    };

    private DataSetObserver mMediaGroupDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // An empty adapter reveals the no-recent-downloads view; any entry hides it with GONE
            // so it takes no space.
            if (mMediaGroupAdapter.getCount() > 0) {
                mNoRecentDownloadsView.setVisibility(View.GONE);
            } else {
                mNoRecentDownloadsView.setVisibility(View.VISIBLE);
            }
        }
    };

    private DataSetObserver mPairedAndConnectedDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Pull-to-refresh is usable only with at least one paired and connected entry;
            // otherwise the header shows the desktop-searching state.
            if (mPairedAndConnectedAdapter.getCount() > 0) {
                mSwipeRefreshLayout.setEnabled(true);
                mHeaderHelper.setDesktopSearching(false);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
                mHeaderHelper.setDesktopSearching(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required before onResume, which throws otherwise; it also runs the injection that fills
        // the fields used below.
        super.initialize();

        mView = inflater.inflate(R.layout.fragment_library_recent_downloads, null);

        mListView = (ObservableListView)mView.findViewById(R.id.list_view);

        mLoadingHeaderView = inflater.inflate(R.layout.item_loading_header, null);
        // Its enabled state is left as inflated until mPairedAndConnectedDataSetObserver first
        // fires.
        mSwipeRefreshLayout = (PullRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        mHeaderHelper = new LibraryListHeaderHelper(mLoadingHeaderView, mSwipeRefreshLayout);
        mListView.addHeaderView(mLoadingHeaderView);
        // The activity's root view must be a ViewGroup for this cast to succeed.
        mListView.setTouchInterceptionViewGroup((ViewGroup)getActivity().findViewById(R.id.root));
        mListView.setScrollViewCallbacks(this);
        mListView.setAdapter(mMediaGroupAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only sends the rescan message; spinner state then follows
                // mScanningDataSetObserver.
                mSmartConnector.sendMessage(R.string.keystone_rescan);
            }
        });

        // Looked up before the view is returned, so it is set before any observer can run in
        // onResume.
        mNoRecentDownloadsView = mView.findViewById(R.id.library_recent_downloads_none);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        mSmartConnector.attachConnector(this);
        mScanningAdapter.registerDataSetObserver(mScanningDataSetObserver);
        mMediaGroupAdapter.registerDataSetObserver(mMediaGroupDataSetObserver);
        mPairedAndConnectedAdapter.registerDataSetObserver(mPairedAndConnectedDataSetObserver);
        // Invoked once directly so the placeholder matches the adapter's current count at once,
        // without waiting for a change notification; the other observers get no such call.
        mMediaGroupDataSetObserver.onChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes every registration made in onResume.
        mSmartConnector.detachConnector(this);
        mScanningAdapter.unregisterDataSetObserver(mScanningDataSetObserver);
        mMediaGroupAdapter.unregisterDataSetObserver(mMediaGroupDataSetObserver);
        mPairedAndConnectedAdapter.unregisterDataSetObserver(mPairedAndConnectedDataSetObserver);
    }

    public void onVisible() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        ((MainActivity)getActivity()).onScrollChanged(this, scrollY, firstScroll, dragging);
    }

    /**
     * Down events need no handling.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ((MainActivity)getActivity()).onUpOrCancelMotionEvent(this, scrollState);
    }
}

/*
 * Shows the media library as one list fed by AlphabeticalMediaGroupAdapter, with a loading header
 * and pull-to-refresh that asks the SmartConnector for a rescan. Views are built in onCreateView,
 * the lazily provided scroller and list adapter are wired in onStart, and three DataSetObservers
 * are registered in onResume and removed in onPause. The media count toggles the custom scroller,
 * scanning progress drives the spinner, header text and padding, and the paired count gates
 * pull-to-refresh. Scroll and touch-up events are forwarded to MainActivity.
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
import com.ixvotec.Mobile.adapters.media.AlphabeticalMediaGroupAdapter;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.helpers.LibraryListHeaderHelper;
import com.ixvotec.Mobile.helpers.UScroller;
import com.ixvotec.servicepipe.SmartConnector;

import dagger.Lazy;

import javax.inject.Inject;

public class LibraryAlphabeticalFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    @Inject SmartConnector mSmartConnector;
    @Inject AlphabeticalMediaGroupAdapter mDataAdapter;
    @Inject Lazy<UScroller> mScrollerProvider;
    @Inject KeystoneScanningAdapter mScanningAdapter;
    @Inject KeystonePairedAndConnectedAdapter mPairedAndConnectedAdapter;
    @Inject ChromecastDialog mChromecastDialog;

    /**
     * Taken from mScrollerProvider in onStart; the observer that uses it is registered later, in
     * onResume, so it is set before that observer can fire.
     */
    UScroller mScroller;

    View mView;
    PullRefreshLayout mSwipeRefreshLayout;
    ObservableListView mListView;
    View mLoadingHeaderView;
    LibraryListHeaderHelper mHeaderHelper;

    private DataSetObserver mDataAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Above 60 items the custom scroller replaces the built-in scroll bar; for example 61
            // entries enable it, while 60 keep the standard bar.
            if (mDataAdapter.getCount() > 60) {
                mScroller.enable();
                mListView.setVerticalScrollBarEnabled(false);
            } else {
                mScroller.disable();
                mListView.setVerticalScrollBarEnabled(true);
            }
        }
    };

    private DataSetObserver mScanningObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            int count = mScanningAdapter.getCount();

            // A nonzero scanning count shows the refresh spinner and, on the next line, disables
            // the activity header until the scan list empties.
            mSwipeRefreshLayout.setRefreshing(count > 0);

            ((MainActivity)getActivity()).setHeaderEnabled(count == 0);

            int scanCount = mScanningAdapter.getScanTotals();

            // While scanning with mChromecastDialog connected, 56 dp of bottom padding is added;
            // otherwise the padding is reset to zero.
            if (count > 0 && mChromecastDialog.isConnected()) {
                mView.setPadding(0, 0, 0, Utils.dpToPx(56, getResources()));
            } else {
                mView.setPadding(0, 0, 0, 0);
            }

            // Before any totals arrive the header reads the scanning string; afterwards, for
            // example, 12 totals gives "12 " followed by the files-scanned suffix.
            if (scanCount  == 0) {
                mHeaderHelper.setText(getResources().getString(R.string.scanning));
            } else {
                mHeaderHelper.setText(mScanningAdapter.getScanTotals() + " " + getResources().getString(R.string.files_scanned_suffix));
            }
        }
    };

    private DataSetObserver mPairedAndConnectedDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Pull-to-refresh and the header's desktop-searching state follow whether any paired
            // and connected entries exist.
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
        // Must run here, before onResume, or BaseFragment throws; it also performs injection, so
        // the injected fields are unset until this call.
        super.initialize();

        mView = inflater.inflate(R.layout.fragment_library_alphabetical, null);
        mListView = (ObservableListView)mView.findViewById(R.id.list_view);
        mLoadingHeaderView = inflater.inflate(R.layout.item_loading_header, null);
        mSwipeRefreshLayout = (PullRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        // Starts disabled; only mPairedAndConnectedDataSetObserver turns it on once a paired entry
        // appears.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSmartConnector.sendMessage(R.string.keystone_rescan);
                ((MainActivity)getActivity()).setHeaderEnabled(false);
            }
        });

        mHeaderHelper = new LibraryListHeaderHelper(mLoadingHeaderView, mSwipeRefreshLayout);
        mListView.addHeaderView(mLoadingHeaderView);
        // Casts the activity's root view to ViewGroup, so the host layout must provide a ViewGroup
        // with that id.
        mListView.setTouchInterceptionViewGroup((ViewGroup)getActivity().findViewById(R.id.root));

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        mScroller = mScrollerProvider.get();

        mListView.setAdapter(mDataAdapter);
        mListView.setScrollViewCallbacks(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        mSmartConnector.attachConnector(this);
        // Observers are only registered, not invoked, so the UI reflects the adapters only after
        // their next change notification.
        mDataAdapter.registerDataSetObserver(mDataAdapterObserver);
        mScanningAdapter.registerDataSetObserver(mScanningObserver);
        mPairedAndConnectedAdapter.registerDataSetObserver(mPairedAndConnectedDataSetObserver);

        // The scroller is pointed again at the scroll bar view, adapter and list on every resume.
        View scrollArea = mView.findViewById(R.id.scroll_bar);
        mScroller.setView(scrollArea);
        mScroller.setAdapter(mDataAdapter);
        mScroller.setListView(mListView);
    }

    @Override
    public void onPause() {
        super.onPause();

        mSmartConnector.detachConnector(this);
        mDataAdapter.unregisterDataSetObserver(mDataAdapterObserver);
        mScanningAdapter.unregisterDataSetObserver(mScanningObserver);
        mPairedAndConnectedAdapter.unregisterDataSetObserver(mPairedAndConnectedDataSetObserver);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        ((MainActivity)getActivity()).onScrollChanged(this, scrollY, firstScroll, dragging);
    }

    /**
     * Down events need no handling; only scroll changes and touch release are passed on.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ((MainActivity)getActivity()).onUpOrCancelMotionEvent(this, scrollState);
    }
}

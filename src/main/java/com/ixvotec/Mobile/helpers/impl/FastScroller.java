/*
 * Maps a touch on the strip view to a list position: the touch's fraction of the strip's height
 * selects the same fraction of the adapter's rows, offset past the list's header views. enable and
 * disable may be called before setView; the stored flag sets the view's visibility when it
 * arrives.
 */
package com.ixvotec.Mobile.helpers.impl;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvotec.Mobile.helpers.UScroller;

import javax.inject.Inject;

/**
 * A touch strip beside the list: the place touched along its height is the place in the list.
 */
public class FastScroller implements UScroller, View.OnTouchListener {

    View mView;
    ListAdapter mAdapter;
    ListView mListView;
    boolean mIsEnabled;

    @Inject
    public FastScroller() {
    }

    @Override
    public void enable() {
        mIsEnabled = true;
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void disable() {
        mIsEnabled = false;
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setView(View view) {
        mView = view;
        mView.setOnTouchListener(this);
        mView.setVisibility(mIsEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are ignored until the strip is enabled and has an adapter and list view, and
        // while the strip has no height, since that height is the divisor below.
        if (!mIsEnabled || mAdapter == null || mListView == null || view.getHeight() == 0) {
            return false;
        }
        // Clamped to 0..1, so drags past either end stop at the first or last row. Example: 100
        // rows and a touch at 30 of 120 pixels give fraction 0.25 and row int(0.25 × 99) = 24,
        // plus the header count.
        float fraction = Math.max(0, Math.min(1, event.getY() / view.getHeight()));
        mListView.setSelection((int) (fraction * (mAdapter.getCount() - 1)) + mListView.getHeaderViewsCount());
        return true;
    }
}

/*
 * Slides a header view up by at most the toolbar height while the list on the pager's current page
 * is dragged, then settles it fully shown or fully hidden when the touch ends. Fragments forward
 * their scroll callbacks to onScrollChanged and onUpOrCancelMotionEvent, and callbacks from any
 * fragment other than the one the pager currently shows are ignored. mBaseTranslationY holds the
 * scroll offset where a drag began, so the header moves relative to that point, and it is cleared
 * on every up or cancel. Each settle ends in propagateToolbarState, which scrolls the other pages'
 * lists to match the header.
 */
package com.ixvotec.Mobile.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.LibraryPagerAdapter;

public class CollapsingHeaderHelper {
    View mHeaderView;
    Toolbar mToolbar;
    /**
     * Scroll offset at which the current drag started; the header translation is measured from it.
     */
    int mBaseTranslationY;
    boolean mIsEnabled = true;
    LibraryPagerAdapter mPagerAdapter;
    ViewPager mViewPager;

    public CollapsingHeaderHelper(View headerView, Toolbar toolbar, LibraryPagerAdapter pagerAdapter, ViewPager viewPager) {
        mHeaderView = headerView;
        mToolbar = toolbar;
        mPagerAdapter = pagerAdapter;
        mViewPager = viewPager;
    }

    public void setEnabled(boolean isEnabled) {
        // Disabling while the header is partly or fully hidden brings it back first, since once
        // disabled neither scroll callback moves the header again.
        if (!isEnabled && mIsEnabled) {
            if (!toolbarIsShown()) {
                showToolbar();
            }
        }

        mIsEnabled = isEnabled;
    }

    public void onScrollChanged(Fragment fragment, int scrollY, boolean firstScroll, boolean dragging) {
        if (dragging && fragment == getCurrentFragment() && mIsEnabled) {
            int toolbarHeight = mToolbar.getHeight();
            float currentHeaderTranslationY = ViewHelper.getTranslationY(mHeaderView);
            if (firstScroll) {
                // The base is reset only while the header is not already fully hidden; a drag that
                // starts with the header tucked away keeps the base cleared by the last up event.
                if (-toolbarHeight < currentHeaderTranslationY) {
                    mBaseTranslationY = scrollY;
                }
            }
            // Maps the drag distance to an offset clamped to [-toolbarHeight, 0]; e.g. toolbar 56
            // and base 100: scrollY 130 gives -30, and scrollY 200 gives -100, which clamps to
            // -56.
            float headerTranslationY = ScrollUtils.getFloat(-(scrollY - mBaseTranslationY), -toolbarHeight, 0);
            // Cancelling a running settle animation keeps it from fighting the finger-driven
            // offset.
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewHelper.setTranslationY(mHeaderView, headerTranslationY);
        }
    }

    public void onUpOrCancelMotionEvent(final Fragment fragment, ScrollState scrollState) {
        // Cleared on every up or cancel, even for ignored fragments, so the next drag starts from
        // a fresh base.
        mBaseTranslationY = 0;
        if (mIsEnabled && fragment == getCurrentFragment()) {
            View view = fragment.getView();
            if (view == null) {
                return;
            }

            int toolbarHeight = mToolbar.getHeight();
            final ObservableListView listView = (ObservableListView) view
                    .findViewById(R.id.list_view);

            if (listView == null) {
                return;
            }

            // Adds the top padding so the value can be compared with the toolbar height below.
            int scrollY = listView.getCurrentScrollY() + listView.getPaddingTop();
            // Scrolling down reveals the header; scrolling up hides it unless the list is still
            // near its top, meaning an offset under the toolbar height and a first visible row of
            // at most 1.
            if (scrollState == ScrollState.DOWN) {
                showToolbar();
            } else if (scrollState == ScrollState.UP) {
                if (toolbarHeight > scrollY &&
                        listView.getFirstVisiblePosition() <= 1) {
                    showToolbar();
                } else {
                    hideToolbar();
                }
            } else {
                // Even if onScrollChanged occurs without scrollY changing, toolbar should be adjusted
                if (!toolbarIsShown() && !toolbarIsHidden()) {
                    // Toolbar is moving but doesn't know which to move:
                    // you can change this to hideToolbar()
                    showToolbar();
                } else {
                    // The header already rests at one end, so only the other pages need syncing.
                    propagateToolbarState(toolbarIsShown());
                }
            }
        }
    }

    private Fragment getCurrentFragment() {
        return mPagerAdapter.getItem(mViewPager.getCurrentItem());
    }

    public void showToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(mHeaderView);
        // Skips the animation when the header is already at 0, but still syncs the other pages.
        if (headerTranslationY != 0) {
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewPropertyAnimator.animate(mHeaderView).translationY(0).setDuration(200).start();
        }

        propagateToolbarState(true);
    }

    private void hideToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(mHeaderView);
        int toolbarHeight = mToolbar.getHeight();
        if (headerTranslationY != -toolbarHeight) {
            ViewPropertyAnimator.animate(mHeaderView).cancel();
            ViewPropertyAnimator.animate(mHeaderView).translationY(-toolbarHeight).setDuration(200).start();
        }

        propagateToolbarState(false);
    }

    /**
     * For each page other than the current one whose view exists, scrolls its list by the toolbar
     * height so it lines up with the header being shown or hidden; lists that no longer show their
     * first row are left alone.
     */
    private void propagateToolbarState(boolean isShown) {
        final int toolbarHeight = mToolbar.getHeight();

        // Sync the list scroll position of the other pages, skipping the current item
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            if (i == mViewPager.getCurrentItem()) {
                continue;
            }

            Fragment f = mPagerAdapter.getItem(i);
            if (f != null && f.getView() != null) {
                final ObservableListView listView = (ObservableListView) f.getView().findViewById(R.id.list_view);
                if (isShown) {
                    // Scroll up
                    if (listView.getFirstVisiblePosition() <= 0) {
                        // Jumps to row 0, then posts the upward scroll so it runs in a later
                        // message on the list's handler, after the selection has been applied.
                        listView.setSelection(0);

                        listView.getHandler().post(new Runnable() {
                            public void run() {
                                listView.smoothScrollBy(-toolbarHeight, 10);
                            } });
                    }
                } else {
                    // Scroll down
                    if (listView.getFirstVisiblePosition() == 0) {
                        // Shifts the first row up by the toolbar height over 10 ms to match the
                        // hidden header.
                        listView.smoothScrollBy(toolbarHeight, 10);
                    }
                }
            }
        }
    }

    private boolean toolbarIsShown() {
        // Exact float comparisons: a header mid-animation counts as neither shown nor hidden,
        // which is the case onUpOrCancelMotionEvent resolves by showing it.
        return ViewHelper.getTranslationY(mHeaderView) == 0;
    }

    private boolean toolbarIsHidden() {
        return ViewHelper.getTranslationY(mHeaderView) == -mToolbar.getHeight();
    }
}

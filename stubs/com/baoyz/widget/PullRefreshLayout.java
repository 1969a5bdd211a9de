/*
 * Pull to refresh built on the support library's SwipeRefreshLayout; refreshing starts the set
 * drawable and reports 1 to the animatable, and stopping stops it and reports 0.
 */
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the PullRefreshLayout fork (not served here): the support library's pull to
 * refresh, which also turns its refresh drawable and tells its listener 1 while refreshing and 0
 * otherwise.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private MaterialDrawable mRefreshDrawable;
    private IAnimatiable mAnimatable;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showRefreshing(true);
                listener.onRefresh();
            }
        });
    }

    public void setRefreshDrawable(MaterialDrawable drawable) {
        mRefreshDrawable = drawable;
        setColorSchemeColors(drawable.getColorSchemeColors());
    }

    public void setAnimatable(IAnimatiable animatable) {
        mAnimatable = animatable;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        showRefreshing(refreshing);
    }

    private void showRefreshing(boolean refreshing) {
        if (mRefreshDrawable != null) {
            if (refreshing) {
                mRefreshDrawable.start();
            } else {
                mRefreshDrawable.stop();
            }
        }
        if (mAnimatable != null) {
            mAnimatable.setPercentage(refreshing ? 1 : 0);
        }
    }
}

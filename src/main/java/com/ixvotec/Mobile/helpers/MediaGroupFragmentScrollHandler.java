/*
 * Collapses a series header as its list scrolls. The list's first row sits under the header. While
 * that row is first and its top has moved up by no more than mHeaderSizeDisplacement, the header
 * moves with it, and a mask and two title views cross-fade by the fraction moved. Past that range,
 * or once the first row is gone, the views snap to their collapsed state. A small dead zone keeps
 * a collapsed header from reopening at the first pixel of scrolling back.
 */
package com.ixvotec.Mobile.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotec.Mobile.R;

public class MediaGroupFragmentScrollHandler implements AbsListView.OnScrollListener {

    /**
     * Fractions of the collapse over which the full title fades from opaque to clear.
     */
    private static float SERIES_NAME_FADE_OUT_START = 0.8f;
    private static float SERIES_NAME_FADE_OUT_END = 1f;

    /**
     * Fractions of the collapse over which the collapsed title fades in.
     */
    private static float SERIES_NAME_COLLAPSED_FADE_IN_START = 0.5f;
    private static float SERIES_NAME_COLLAPSED_FADE_IN_END = 0.9f;

    private ListView mListView;
    private View mSeriesHeader;
    private View mSeriesHeaderMask;
    private TextView mSeriesNameText;
    private TextView mSeriesNameCollapsed;
    /**
     * Distance in pixels the header travels between expanded and collapsed.
     */
    private int mHeaderSizeDisplacement = 0;
    private int mHeaderPaddingTop = 0;
    private int mLastFirstVisibleItem = -1;
    View mFirstVisibleChild;
    private boolean mHeaderCollapsed = false;

    public MediaGroupFragmentScrollHandler(Activity activity,
                                           ListView list,
                                           View seriesHeader,
                                           View seriesHeaderMask,
                                           TextView seriesName,
                                           TextView collapsedSeriesName) {
        mListView = list;
        mSeriesHeader = seriesHeader;
        mSeriesHeaderMask = seriesHeaderMask;
        mSeriesNameText = seriesName;
        mSeriesNameCollapsed = collapsedSeriesName;

        Resources resources = activity.getResources();
        int headerSize = resources.getDimensionPixelSize(R.dimen.media_group_series_header);
        int headerSizeCollapsed = resources.getDimensionPixelSize(R.dimen.media_group_series_header_collapsed);
        // All offsets below are measured from this padding, which is read once here.
        mHeaderPaddingTop = mListView.getPaddingTop();
        mHeaderSizeDisplacement = headerSize - headerSizeCollapsed;
        mLastFirstVisibleItem = -1;
        setViewsExpanded();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first child is looked up again only when the first visible position changes; between
        // changes, the same child's top keeps tracking the scroll.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            // The list's children are indexed from the first visible row.
            mFirstVisibleChild = mListView.getChildAt(0);
            // The cached child and position only change when the list has a child.
            if (mFirstVisibleChild != null)
                mLastFirstVisibleItem = firstVisibleItem;
        }

        if (mFirstVisibleChild != null) {
            // 0 with the list at rest, and increasingly negative as the first row scrolls up.
            int position = mFirstVisibleChild.getTop() - mHeaderPaddingTop;
            // While collapsed, the header reopens only at exactly 0 or once the row is more than 4
            // pixels up; e.g. -3 keeps it collapsed and -5 reopens it.
            boolean useDeadZone = mHeaderCollapsed && position != 0;

            // Within range the header tracks the scroll; past the full displacement, or once the
            // first row (the header's spacer) is scrolled away, it snaps to collapsed.
            if (firstVisibleItem == 0 && position >= -mHeaderSizeDisplacement && (useDeadZone ? position + 4 < 0 : position <= 0)) {
                // Example with a displacement of 100 and position -60: percent is 0.6, the
                // collapsed title alpha is (0.6 - 0.5) * 2.5 = 0.25, and the full title stays at
                // 1. At -90, percent 0.9 gives 1.0 and 1 - 0.1 * 5 = 0.5.
                float percent = (float) Math.abs(position) / mHeaderSizeDisplacement;
                mSeriesHeader.setY(position);
                mSeriesHeaderMask.setAlpha(percent);

                if (percent < SERIES_NAME_COLLAPSED_FADE_IN_START)
                    mSeriesNameCollapsed.setAlpha(0f);
                else if (percent > SERIES_NAME_COLLAPSED_FADE_IN_END)
                    mSeriesNameCollapsed.setAlpha(1f);
                else {
                    float m = 1f / (SERIES_NAME_COLLAPSED_FADE_IN_END - SERIES_NAME_COLLAPSED_FADE_IN_START);
                    mSeriesNameCollapsed.setAlpha((percent - SERIES_NAME_COLLAPSED_FADE_IN_START) * m);
                }

                if (percent < SERIES_NAME_FADE_OUT_START)
                    mSeriesNameText.setAlpha(1f);
                else if (percent > SERIES_NAME_FADE_OUT_END)
                    mSeriesNameText.setAlpha(0f);
                else {
                    float m = 1f / (SERIES_NAME_FADE_OUT_END - SERIES_NAME_FADE_OUT_START);
                    mSeriesNameText.setAlpha(1f - (percent - SERIES_NAME_FADE_OUT_START) * m);
                }

                // Leaving the collapsed state turns the scroll bar off again, matching
                // setViewsExpanded.
                if (mHeaderCollapsed) {
                    mListView.setVerticalScrollBarEnabled(false);
                }

                mHeaderCollapsed = false;
            }
            else if (!mHeaderCollapsed) {
                setViewsCollapsed();
            }
        }
    }

    private void setViewsExpanded() {
        mSeriesHeader.setY(0);
        mSeriesNameText.setAlpha(1f);
        mSeriesHeaderMask.setAlpha(0f);
        mSeriesNameCollapsed.setAlpha(0f);
        mListView.setVerticalScrollBarEnabled(false);
        mHeaderCollapsed = false;
    }

    private void setViewsCollapsed() {
        mSeriesHeader.setY(-mHeaderSizeDisplacement);
        mSeriesNameText.setAlpha(0f);
        mSeriesHeaderMask.setAlpha(1f);
        mSeriesNameCollapsed.setAlpha(1f);
        mListView.setVerticalScrollBarEnabled(true);
        mHeaderCollapsed = true;
    }
}

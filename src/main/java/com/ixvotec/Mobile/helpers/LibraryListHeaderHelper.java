/*
 * Drives a list header tied to a PullRefreshLayout. The constructor creates one MaterialDrawable
 * and uses it both as the layout's refresh drawable and as the header image. It also registers
 * this helper as the layout's IAnimatiable, so pull progress reaches setPercentage. The
 * desktop-searching flag only toggles an extra padding view.
 */
package com.ixvotec.Mobile.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.widget.IAnimatiable;
import com.baoyz.widget.MaterialDrawable;
import com.baoyz.widget.PullRefreshLayout;
import com.ixvotec.Mobile.R;

public class LibraryListHeaderHelper implements IAnimatiable {
    View mView;
    PullRefreshLayout mPullRefreshLayout;
    MaterialDrawable mRefreshDrawable;
    View mExtraPaddingView;
    ImageView mImageView;
    TextView mTextView;
    boolean mDesktopSearching;

    public LibraryListHeaderHelper(View view, PullRefreshLayout pullRefreshLayout) {
        mView = view;
        mExtraPaddingView = view.findViewById(R.id.item_loading_header_extra_padding);
        mImageView = (ImageView)view.findViewById(R.id.item_loading_header_image);
        mTextView = (TextView)view.findViewById(R.id.item_loading_header_text);
        mPullRefreshLayout = pullRefreshLayout;
        mRefreshDrawable = new MaterialDrawable(mView.getContext(), mPullRefreshLayout);
        mRefreshDrawable.setColorSchemeColors(mView.getContext().getResources().getColor(R.color.material_orange_800));
        mPullRefreshLayout.setRefreshDrawable(mRefreshDrawable);
        mPullRefreshLayout.setAnimatable(this);
        mImageView.setImageDrawable(mRefreshDrawable);
        // The header starts invisible until the layout reports progress.
        setPercentage(0);
    }

    public void setDesktopSearching(boolean desktopSearching) {
        mDesktopSearching = desktopSearching;
        if (desktopSearching) {
            showExtraPadding();
        }
        else {
            hideExtraPadding();
        }
    }

    private void showExtraPadding() {
        mExtraPaddingView.setVisibility(View.VISIBLE);
    }

    private void hideExtraPadding() {
        mExtraPaddingView.setVisibility(View.GONE);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    @Override
    public void setPercentage(float percentage) {
        // A percentage of 0 makes the header INVISIBLE, which keeps its layout space; any other
        // value, including a negative one, shows it.
        if (percentage == 0)
            mView.setVisibility(View.INVISIBLE);
        else
            mView.setVisibility(View.VISIBLE);
    }

}

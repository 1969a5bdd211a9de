/*
 * Moves the root view by its Y translation between 0 (open) and collapsedTranslation (closed, only
 * the peeker left in view). initialize must run first: it finds the header and peeker and makes
 * both feed onTouch, and expand, collapse, enable, disable and onTouch all use those views. moveTo
 * is the one path that settles the panel: it animates translation and toolbar alpha, swaps which
 * of header and peeker is visible, and reports to the callback only on a real change. Dragging
 * moves the root directly, and release either toggles on a tap or goes to the nearer end.
 */
package com.ixvotec.Mobile.helpers.impl;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler;
import com.ixvotec.utils.Callback;

import javax.inject.Inject;

/**
 * Slides the panel up and down. Closed, it sits low enough that only its peeker shows; dragging
 * the peeker up past half the way, or tapping it, opens it, and dragging the header down closes
 * it. The toolbar fades out while the panel is open.
 */
public class NewTouchHandler implements PlaybackControlsTouchHandler, View.OnTouchListener {

    /**
     * Milliseconds, as given to ViewPropertyAnimator.setDuration.
     */
    private static final long ANIMATION_DURATION = 200;

    View mRoot;
    View mHeader;
    View mPeeker;
    Toolbar mToolbar;
    Callback<Boolean> mOnExpandedChanged;
    boolean mIsExpanded;
    /**
     * Starts enabled, so expand works before any call to enable.
     */
    boolean mIsEnabled = true;
    float mDownY;
    float mDownTranslation;

    @Inject
    public NewTouchHandler() {
    }

    @Override
    public void initialize(View root, Activity activity, Toolbar toolbar, Callback<Boolean> onExpandedChanged) {
        mRoot = root;
        mToolbar = toolbar;
        mOnExpandedChanged = onExpandedChanged;
        mHeader = root.findViewById(R.id.playback_controls_header);
        mPeeker = root.findViewById(R.id.playback_controls_peeker);
        mHeader.setOnTouchListener(this);
        mPeeker.setOnTouchListener(this);
    }

    private float collapsedTranslation() {
        // Root height minus peeker height: a 1000-pixel root with a 120-pixel peeker sits at 880
        // when closed. It is read at each call, so it follows layout changes; before layout both
        // heights are 0, and so is this.
        return Math.max(0, mRoot.getHeight() - mPeeker.getHeight());
    }

    @Override
    public boolean isExpanded() {
        return mIsExpanded;
    }

    @Override
    public void expand() {
        // Only opening is blocked while disabled; collapse and snapCollapse still run.
        if (mIsEnabled) {
            moveTo(true, ANIMATION_DURATION);
        }
    }

    @Override
    public void collapse() {
        moveTo(false, ANIMATION_DURATION);
    }

    @Override
    public void snapCollapse() {
        moveTo(false, 0);
    }

    @Override
    public void enable() {
        mIsEnabled = true;
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void disable() {
        mIsEnabled = false;
        // Snaps closed before hiding, so the callback hears false if the panel was open, and a
        // later enable shows it collapsed.
        moveTo(false, 0);
        mRoot.setVisibility(View.GONE);
    }

    private void moveTo(boolean expanded, long duration) {
        mRoot.animate().translationY(expanded ? 0 : collapsedTranslation()).setDuration(duration).start();
        mHeader.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        mPeeker.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
        if (mToolbar != null) {
            mToolbar.animate().alpha(expanded ? 0 : 1).setDuration(duration).start();
        }
        // The callback fires only when the flag changes, so repeated collapses report nothing;
        // mOnExpandedChanged is used without a null check.
        if (mIsExpanded != expanded) {
            mIsExpanded = expanded;
            mOnExpandedChanged.onResult(expanded);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!mIsEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mDownTranslation = mRoot.getTranslationY();
                // Down is consumed so the rest of the gesture's move and up events come to this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = mDownTranslation + event.getRawY() - mDownY;
                // Clamped, so a drag cannot go past fully open or fully closed.
                mRoot.setTranslationY(Math.max(0, Math.min(collapsedTranslation(), translation)));
                return true;
            case MotionEvent.ACTION_UP:
                // Less than 10 pixels of travel counts as a tap and toggles. Otherwise, in the 880
                // example, a translation under 440 opens the panel and anything else closes it.
                if (Math.abs(event.getRawY() - mDownY) < 10) {
                    moveTo(!mIsExpanded, ANIMATION_DURATION);
                } else {
                    moveTo(mRoot.getTranslationY() < collapsedTranslation() / 2, ANIMATION_DURATION);
                }
                return true;
            default:
                return false;
        }
    }
}

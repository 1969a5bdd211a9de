/*
 * Lets the user pull the series panel down from the top of its list. A drag starts only once the
 * finger has moved down while isAtTopOfList holds; from then the panel follows the finger and the
 * status bar colour fades with it. On release the panel is put back in place, and then either the
 * activity hides the series details or the colour is restored to fully open.
 */
package com.ixvotec.Mobile.helpers.impl;

import android.view.MotionEvent;
import android.view.View;

import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.helpers.MediaGroupFragmentTouchHandler;

/**
 * Drags the series panel down, when its list is at the top, and closes it when let go past a
 * quarter of its height; short of that it springs back.
 */
public class GosbeeMediaGroupFragmentTouchHandler extends MediaGroupFragmentTouchHandler {

    float mDownY;
    boolean mIsDragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View panel = getOuterView();
        if (panel == null) {
            return false;
        }
        // Computed before the switch, so on ACTION_DOWN it uses the previous gesture's mDownY;
        // that case does not use it.
        float distance = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mIsDragging = false;
                // Down is not consumed, so the list keeps handling touches unless a drag takes
                // over.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && distance > 0 && isAtTopOfList()) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    panel.setTranslationY(Math.max(0, distance));
                    // The open fraction falls as the drag grows: 200 pixels on an 800-pixel panel
                    // gives 0.75.
                    getStatusBarColorController().setMediaGroupOpen(1 - Math.max(0, distance) / panel.getHeight());
                }
                return mIsDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsDragging) {
                    return false;
                }
                mIsDragging = false;
                panel.setTranslationY(0);
                // Integer division sets the threshold: an 801-pixel panel gives 200, so a drag of
                // 201 pixels closes it.
                if (distance > panel.getHeight() / 4) {
                    ((MainActivity) getActivity()).hideSeriesDetails();
                } else {
                    getStatusBarColorController().setMediaGroupOpen(1);
                }
                return true;
            default:
                return false;
        }
    }
}

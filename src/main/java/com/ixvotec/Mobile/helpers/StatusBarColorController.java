/*
 * Every setter stores its value and then calls update, which repaints the two optional overlays
 * and, from API 21, the status bar. The overlays get the series panel colour with alpha scaled by
 * how open that panel is. The status bar gets a per-channel blend from the base (playback
 * controls) colour to the panel colour. Until setMediaGroupColor is called, both colours equal the
 * indigo resource.
 */
package com.ixvotec.Mobile.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.ixvotec.Mobile.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Colours the status bar and the two overlays by what is open: the playback controls' colour
 * under the library's, blended toward the series panel's colour as far as that panel is open.
 */
@Singleton
public class StatusBarColorController {

    Activity mActivity;
    View mOverlay1;
    View mOverlay2;
    int mBaseColor;
    int mMediaGroupColor;
    float mMediaGroupOpen;

    @Inject
    public StatusBarColorController(Activity activity) {
        mActivity = activity;
        // Starts from the indigo resource; setPlaybackControlsColor replaces it later.
        mBaseColor = activity.getResources().getColor(R.color.md_indigo_700);
        mMediaGroupColor = mBaseColor;
    }

    public void setOverlay1(View overlay) {
        mOverlay1 = overlay;
        update();
    }

    public void setOverlay2(View overlay) {
        mOverlay2 = overlay;
        update();
    }

    /**
     * 0 closed to 1 open.
     */
    public void setMediaGroupOpen(float open) {
        mMediaGroupOpen = open;
        update();
    }

    public void setMediaGroupColor(int color) {
        mMediaGroupColor = color;
        update();
    }

    public void setPlaybackControlsColor(int color) {
        mBaseColor = color;
        update();
    }

    private void update() {
        // Alpha is 255 times the open fraction, truncated: 0.5 gives 127, so a half-open panel
        // tints the overlays half-transparent. The fraction is not clamped here.
        int overlayColor = Color.argb((int) (255 * mMediaGroupOpen), Color.red(mMediaGroupColor),
                Color.green(mMediaGroupColor), Color.blue(mMediaGroupColor));
        if (mOverlay1 != null) {
            mOverlay1.setBackgroundColor(overlayColor);
        }
        if (mOverlay2 != null) {
            mOverlay2.setBackgroundColor(overlayColor);
        }
        // Window.setStatusBarColor exists only from API 21, so older devices get only the overlay
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().setStatusBarColor(blend(mBaseColor, mMediaGroupColor, mMediaGroupOpen));
        }
    }

    /**
     * Linear blend per channel, truncated: red going from 0 to 200 at fraction 0.25 gives 50.
     * Alpha is not carried over, so the result is opaque.
     */
    private static int blend(int from, int to, float fraction) {
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}

package com.gc.materialdesign.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Stand-in for the MaterialDesign library's helpers (not served here): dp to pixels.
 */
public class Utils {

    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}

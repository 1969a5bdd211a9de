package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;

/**
 * Stand-in for PullRefreshLayout's spinner (that fork is not served here): the support library's
 * circular progress drawable, which turns while its layout refreshes.
 */
public class MaterialDrawable extends CircularProgressDrawable {

    public MaterialDrawable(Context context, PullRefreshLayout layout) {
        super(context);
        setStyle(CircularProgressDrawable.DEFAULT);
    }
}

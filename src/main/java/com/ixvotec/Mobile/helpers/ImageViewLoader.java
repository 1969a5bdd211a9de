/*
 * Loads an image from a URL into one ImageView through Picasso and discards the results of
 * requests that have been superseded. Each new URL gets a fresh Target held in mLastTarget, and
 * its callbacks act only while they are still that target and the URL is still mLastUrl. A null
 * URL, or a failure of the current request, clears both fields. It then hides the view with a
 * circular animation on API 21 and up, or sets the default drawable below that.
 */
package com.ixvotec.Mobile.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixvotec.Mobile.R;
import com.ixvotec.utils.Utils;

public class ImageViewLoader {
    public static final String TAG = "ImageViewLoader";
    Context mContext;
    ImageView mView;
    String mLastUrl;
    Target mLastTarget;
    /**
     * -1 means no default was given, so the transparent 1x1 drawable is used instead.
     */
    int mDefaultResourceId = -1;

    public ImageViewLoader(Context context, ImageView view) {
        mContext = context;
        mView = view;
    }

    public ImageViewLoader(Context context, ImageView view, int defaultResourceId) {
        mContext = context;
        mView = view;
        mDefaultResourceId = defaultResourceId;
    }

    public void loadImage(final String url) {
        Log.e(TAG, "loadImage: " + url);
        // A repeat call with the URL already requested does nothing; after a failure mLastUrl is
        // null, so the same URL can be requested again.
        if (url != null && !url.equals(mLastUrl)) {
            Log.e(TAG, "loadImage: ATTEMPT TO LOAD: " + url);
            mLastUrl = url;
            mLastTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // A late bitmap from an earlier request is dropped so it cannot overwrite a
                    // newer image.
                    if (mLastTarget == this && url.equals(mLastUrl)) {
                        mView.setImageBitmap(bitmap);
                        if (Build.VERSION.SDK_INT >= 21)
                            Utils.circularReveal(mView, false);
                        Log.e(TAG, "loadImage: APPLYING BITMAP: " + url);
                    }
                    else {
                        Log.e(TAG, "loadImage: NOT APPLYING BITMAP: " + url);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.e(TAG, "loadImage: ON BITMAP FAILED: " + url);
                    // A late failure of an earlier request leaves the newer one alone.
                    if (mLastTarget == this && url.equals(mLastUrl)) {
                        mLastUrl = null;
                        // Goes through the null branch to clear state and show the default.
                        loadImage(null);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.with(mContext).load(url).tag(mContext).into(mLastTarget);
        }
        else if (url == null) {
            Log.e(TAG, "loadImage: APPLYING DEFAULT IMAGE");
            mLastUrl = null;
            mLastTarget = null;
            if (Build.VERSION.SDK_INT >= 21) {
                // Only a visible view is hidden, so repeated null calls do not rerun the hide
                // animation.
                if (mView.getVisibility() == View.VISIBLE) {
                    Utils.circularHide(mView, false);
                }
            } else {
                mView.setImageResource(mDefaultResourceId == -1 ? R.drawable.transparent_1x1 : mDefaultResourceId);
            }
        }
    }
}

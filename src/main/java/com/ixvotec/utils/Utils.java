package com.ixvotec.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.squareup.picasso.Transformation;

import java.util.Locale;

public class Utils {

    /**
     * Gives each image load a bitmap of its own, so a notification or a palette never shares the
     * one in Picasso's cache.
     */
    public static final Transformation DUPLICATE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap copy = source.copy(source.getConfig(), false);
            source.recycle();
            return copy;
        }

        @Override
        public String key() {
            return "duplicate";
        }
    };

    /**
     * A colour of its own for each name, the same every time.
     */
    public static int calculateColor(String name) {
        float hue = Math.abs((name == null ? 0 : name.hashCode()) % 360);
        return Color.HSVToColor(new float[] { hue, 0.6f, 0.75f });
    }

    /**
     * 75000 ms gives "1:15", 3725000 ms gives "1:02:05".
     */
    public static String toPrettyTime(long milliseconds) {
        long seconds = Math.max(0, milliseconds / 1000);
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The track's description, or the name of its language, or its language code.
     */
    public static String trackToString(Resources resources, String language, String description) {
        if (description != null && description.length() > 0) {
            return description;
        }
        if (language == null) {
            return "";
        }
        String name = new Locale(language).getDisplayLanguage();
        return name.length() > 0 ? name : language;
    }

    /**
     * Shows the view, growing from its centre unless instant.
     */
    public static void circularReveal(View view, boolean instant) {
        view.setVisibility(View.VISIBLE);
        if (!instant && view.isAttachedToWindow()) {
            ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, 0,
                    (float) Math.hypot(view.getWidth(), view.getHeight()) / 2).start();
        }
    }

    /**
     * Hides the view, shrinking to its centre unless instant.
     */
    public static void circularHide(final View view, boolean instant) {
        if (instant || !view.isAttachedToWindow()) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2,
                (float) Math.hypot(view.getWidth(), view.getHeight()) / 2, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }
}

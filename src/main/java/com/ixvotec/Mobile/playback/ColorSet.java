/*
 * Carries the six colors that tint the playback UI: vibrant and muted, each with dark and light
 * variants. They are extracted from the current video's artwork, and DEFAULT stands in when there
 * is none.
 */
package com.ixvotec.Mobile.playback;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.io.Serializable;

public class ColorSet implements Serializable {
    public int vibrant;
    public int vibrantDark;
    public int vibrantLight;
    public int muted;
    public int mutedDark;
    public int mutedLight;

    public ColorSet() {

    }

    public ColorSet(int vibrant, int vibrantDark, int vibrantLight, int muted, int mutedDark, int mutedLight) {
        this.vibrant = vibrant;
        this.vibrantDark = vibrantDark;
        this.vibrantLight = vibrantLight;
        this.muted = muted;
        this.mutedDark = mutedDark;
        this.mutedLight = mutedLight;
    }

    /**
     * Sent to clients when the video has no image URL, and used slot by slot when Palette finds no
     * matching swatch.
     */
    public static final ColorSet DEFAULT = new ColorSet(
            Color.parseColor("#EF6C00"),
            Color.parseColor("#E65100"),
            Color.parseColor("#FFA726"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#303F9F"),
            Color.parseColor("#7986CB")
    );

    /**
     * Only the vibrant color is used, and it becomes a single-state list, so every view state
     * shows the same tint.
     */
    public ColorStateList createVibrantColorStateList() {
        return ColorStateList.valueOf(vibrant);
    }
}

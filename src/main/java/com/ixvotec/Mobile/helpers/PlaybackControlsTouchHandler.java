package com.ixvotec.Mobile.helpers;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixvotec.utils.Callback;

/**
 * Opens and closes the playback controls panel: closed, only its bottom bar peeks; open, it covers
 * the screen. Disabled, it is not shown at all.
 */
public interface PlaybackControlsTouchHandler {
    /**
     * onExpandedChanged hears true when the panel opens and false when it closes.
     */
    void initialize(View root, Activity activity, Toolbar toolbar, Callback<Boolean> onExpandedChanged);

    boolean isExpanded();

    void expand();

    void collapse();

    /**
     * Closes at once, without the animation.
     */
    void snapCollapse();

    void enable();

    void disable();
}

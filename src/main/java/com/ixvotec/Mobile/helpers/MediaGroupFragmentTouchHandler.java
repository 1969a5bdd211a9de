/*
 * Abstract touch listener whose onTouch is left to subclasses. It registers itself on the list and
 * on an outer view through the setters, and holds the activity and status bar controller for
 * subclasses to read. isAtTopOfList reports whether the list shows its very top.
 */
package com.ixvotec.Mobile.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

public abstract class MediaGroupFragmentTouchHandler implements View.OnTouchListener {
    private ListView mListView;
    private View mOuterView;
    private StatusBarColorController mStatusBarColorController;
    private Activity mActivity;

    public void setListView(ListView listView) {
        mListView = listView;
        mListView.setOnTouchListener(this);
    }

    public void setOuterView(View view) {
        mOuterView = view;
        mOuterView.setOnTouchListener(this);
    }

    public boolean isAtTopOfList() {
        boolean atTop = true;
        // A list that is not visible counts as being at the top.
        if (mListView.getVisibility() == View.VISIBLE) {
            int first = mListView.getFirstVisiblePosition();
            if (first > 0) atTop = false;
            else {
                // Here first is not above 0, so this is the top child; with no children the top
                // counts as 0, which gives true only when the top padding is also 0.
                View v = mListView.getChildAt(first);
                int top = (v == null) ? 0 : v.getTop();
                int position = top - mListView.getPaddingTop();
                if (position != 0) {
                    atTop = false;
                }
            }
        }
        return atTop;
    }

    public View getOuterView() {
        return mOuterView;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setStatusBarColorController(StatusBarColorController controller) {
        mStatusBarColorController = controller;
    }

    public StatusBarColorController getStatusBarColorController() {
        return mStatusBarColorController;
    }
}

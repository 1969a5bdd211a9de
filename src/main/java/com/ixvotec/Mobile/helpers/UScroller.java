package com.ixvotec.Mobile.helpers;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A fast scroller beside a long list: dragging along its view moves the list there.
 */
public interface UScroller {
    void enable();

    void disable();

    void setView(View view);

    void setAdapter(ListAdapter adapter);

    void setListView(ListView listView);
}

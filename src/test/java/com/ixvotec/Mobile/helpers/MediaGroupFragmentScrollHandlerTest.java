package com.ixvotec.Mobile.helpers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotec.Mobile.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaGroupFragmentScrollHandlerTest {

    @Test
    public void theHeaderCollapsesOnceTheListIsScrolledPastItsSpacer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int displacement = activity.getResources().getDimensionPixelSize(R.dimen.media_group_series_header)
                - activity.getResources().getDimensionPixelSize(R.dimen.media_group_series_header_collapsed);
        // as MediaGroupFragment lays it out: a spacer row of the header's travel, then the episodes
        ListView list = new ListView(activity);
        View spacer = new View(activity);
        spacer.setMinimumHeight(displacement);
        list.addHeaderView(spacer);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(60, "Episode")));
        View header = new View(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(header);
        layout.addView(list);
        activity.setContentView(layout);
        list.setOnScrollListener(new MediaGroupFragmentScrollHandler(activity, list, header, new View(activity),
                new TextView(activity), new TextView(activity)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, header.getY(), 0);

        // a jump well past the rows on screen, as a fling or a selection makes
        list.setSelection(40);
        ShadowLooper.idleMainLooper();
        assertEquals(-displacement, header.getY(), 0);
    }
}

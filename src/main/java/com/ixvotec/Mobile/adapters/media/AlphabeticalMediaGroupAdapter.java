package com.ixvotec.Mobile.adapters.media;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.MediaGroup;
import com.ixvotec.servicepipe.SmartConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;
import com.ixvotec.utils.Utils;

import javax.inject.Inject;

/**
 * The library by series, A to Z: a letter header before the series it starts, then one card per
 * series, dimmed while none of its desktops is connected. A tap opens the series.
 */
public class AlphabeticalMediaGroupAdapter extends CursorAdapter {

    SmartConnector mSmartConnector;
    Activity mActivity;
    IMediaTable mMediaTable;
    KeystonePairedAndConnectedAdapter mDesktopAdapter;

    @Inject
    public AlphabeticalMediaGroupAdapter(SmartConnector smartConnector, Activity activity, IMediaTable mediaTable,
                                         KeystonePairedAndConnectedAdapter desktopAdapter) {
        super(activity, null, false);
        mSmartConnector = smartConnector;
        mActivity = activity;
        mMediaTable = mediaTable;
        mDesktopAdapter = desktopAdapter;

        changeCursor(query());
        mSmartConnector.attachConnector(this);
        mDesktopAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                AlphabeticalMediaGroupAdapter.this.notifyDataSetChanged();
            }
        });
    }

    protected Cursor query() {
        return mMediaTable.getMediaGroupCursorAlphabeticalHeaders();
    }

    @ServiceMethod(name = R.id.media_table_updated)
    public void mediaTableUpdated() {
        changeCursor(query());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return mMediaTable.cursorToMediaGroup(cursor).isHeader ? 0 : 1;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mActivity.getLayoutInflater().inflate(mMediaTable.cursorToMediaGroup(cursor).isHeader
                ? R.layout.item_library_card_header : R.layout.item_library_download_card, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final MediaGroup group = mMediaTable.cursorToMediaGroup(cursor);
        if (group.isHeader) {
            ((TextView) view.findViewById(R.id.heading_text)).setText(group.getCategoryHeader(mActivity.getResources()));
            return;
        }

        ((TextView) view.findViewById(R.id.main_title)).setText(group.getShortTitle(mActivity.getResources()));
        ((TextView) view.findViewById(R.id.letter)).setText(group.getSeriesLetter(mActivity.getResources()).toUpperCase());
        TextView subtitle = (TextView) view.findViewById(R.id.media_subtitle);
        subtitle.setText(group.getShortSubtitle(mActivity.getResources()));
        subtitle.setVisibility(subtitle.getText().length() == 0 ? View.GONE : View.VISIBLE);
        TextView year = (TextView) view.findViewById(R.id.movie_year);
        year.setText("(" + group.year + ")");
        year.setVisibility(group.year > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.download_path).setVisibility(View.GONE);
        view.findViewById(R.id.episode_progress_container).setVisibility(View.GONE);
        view.findViewById(R.id.info_button).setVisibility(View.GONE);

        Drawable square = mActivity.getResources().getDrawable(R.drawable.shape_square);
        square.setColorFilter(Utils.calculateColor(group.seriesName), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) view.findViewById(R.id.rectangle)).setImageDrawable(square);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mActivity).loadMediaGroupFragment(group.seriesName);
            }
        });
        view.setAlpha(mDesktopAdapter.containsAny(group.keystoneList) ? 1.0f : 0.5f);
    }
}

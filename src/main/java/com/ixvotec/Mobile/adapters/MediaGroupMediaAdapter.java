/*
 * Shows the media of a group as a list built from a cursor, with two row kinds chosen by each
 * Media's viewType: 0 is a season header and 1 is an episode row. An episode row has a progress
 * bar, a subtitle and a path, loads the media when tapped, and is dimmed when the desktop adapter
 * lacks its keystoneId. The adapter starts from getCursorOfDoom(""), and setQuery swaps in a new
 * cursor. It registers with SmartConnector so that onMediaProgressUpdated receives progress
 * bundles. Those updates redraw the episode rows on screen and record overrides that bindView
 * prefers over the cursor's value until the cursor changes.
 */
package com.ixvotec.Mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.servicepipe.SmartConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Cursor adapter listing the seasons and episodes of a media group
 */
public class MediaGroupMediaAdapter extends CursorAdapter {
    VideostreamAnalytics mAnalytics;
    SmartConnector mSmartConnector;
    IMediaTable mMediaTable;
    Activity mActivity;
    /**
     * Maps each bound episode row view to the media id it currently shows. Recycled rows overwrite
     * their own entry on every bind, so a progress update reaches only rows that show that id.
     */
    Map<View, String> mProgressUpdateMap = new HashMap<>();
    /**
     * Latest progress fraction per media id taken from progress updates; bindView uses it in place
     * of the cursor value, and changeCursor discards it.
     */
    Map<String, Float> mModifiedProgressMap = new HashMap<>();
    KeystonePairedAndConnectedAdapter mDesktopAdapter;
    MediaLoader mMediaLoader;

    @Inject
    public MediaGroupMediaAdapter(VideostreamAnalytics analytics, SmartConnector smartConnector, Activity activity, IMediaTable table, MediaLoader mediaLoader, KeystonePairedAndConnectedAdapter adapter) {
        super(activity, table.getCursorOfDoom(""), false);
        mAnalytics = analytics;
        mSmartConnector = smartConnector;
        mActivity = activity;
        mMediaTable = table;
        mDesktopAdapter = adapter;
        mMediaLoader = mediaLoader;

        // Registers this object so the connector can deliver calls to its @ServiceMethod handlers,
        // such as progress updates.
        mSmartConnector.attachConnector(this);
        // When the desktop adapter's data changes, this list is re-bound so that each episode's
        // alpha reflects the adapter's current contents.
        mDesktopAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                MediaGroupMediaAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Two types match the viewType values 0 and 1; getItemViewType must return only these
        // values.
        return 2;
    }

    public void setQuery(String query) {
        // Goes through the overridden changeCursor, so progress overrides from the old result set
        // are dropped.
        changeCursor(mMediaTable.getMediaGroupMediaListCursor(query));
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        // Positions the adapter's own cursor on the row so it can be read as a Media.
        cursor.moveToPosition(position);

        Media media = mMediaTable.cursorToMedia(cursor);
        return media.viewType;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        Media media = mMediaTable.cursorToMedia(cursor);
        View v = null;
        switch (media.viewType) {
            case 0:
                // Inflated with no parent; the list adds the row itself.
                v = mActivity.getLayoutInflater().inflate(R.layout.item_series_season, null);
                break;
            case 1:
                v = mActivity.getLayoutInflater().inflate(R.layout.item_series_episode, null);
                break;
        }

        return v;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        final Media media = mMediaTable.cursorToMedia(cursor);
        if (media.viewType == 0) {
            TextView tv = (TextView) view.findViewById(R.id.media_season_number);
            tv.setText(media.season);
        }
        else if (media.viewType == 1) {
            // Records this view against this media id before the progress is drawn, replacing any
            // id the recycled view held before.
            bindProgressUpdate(view, media.id);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.episode_progress);
            View progressContainer = view.findViewById(R.id.episode_progress_container);
            // The fraction is turned into a percentage rounded up, so 0.421 becomes 43, and any
            // positive fraction, even 0.001, gives at least 1, which shows the container.
            int progressPercentage = (int)Math.ceil(media.percentProgress * 100);
            // A progress value received while the list was showing overrides the possibly stale
            // value from the cursor.
            if (mModifiedProgressMap.containsKey(media.id)) {
                progressPercentage = (int)Math.ceil(mModifiedProgressMap.get(media.id) * 100);
            }
            pb.setProgress(progressPercentage);
            if (progressPercentage > 0) {
                progressContainer.setVisibility(View.VISIBLE);
            }
            else {
                progressContainer.setVisibility(View.GONE);
            }

            TextView descriptionView = (TextView) view.findViewById(R.id.media_episode_name);
            TextView pathView = (TextView) view.findViewById(R.id.item_series_path);
            descriptionView.setText(media.getShortSubtitle(mActivity.getResources()));
            pathView.setText(media.shortPath);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalytics.trackLoadMediaAttempt(VideostreamAnalytics.LoadMediaAttemptSource.MEDIA_GROUP_LIST_ITEM);
                    mMediaLoader.loadMedia(media);
                }
            });
            // Full opacity when the desktop adapter holds this media's keystoneId, half opacity
            // otherwise.
            if (mDesktopAdapter.contains(media.keystoneId)) {
                view.setAlpha(1f);
            }
            else {
                view.setAlpha(0.5f);
            }
        }
    }

    @ServiceMethod(name = R.id.media_player_media_progress_updated)
    public void onMediaProgressUpdated(Bundle b) {
        // The bundle carries the media id and a progress fraction, where 1.0 means 100 percent.
        String mediaId = b.getString("mediaId");
        float progressPercentage = b.getFloat("progressPercentage");

        // Every tracked row is checked, since more than one view can show the same media id.
        for (View v : mProgressUpdateMap.keySet()) {
            String storedMediaId = mProgressUpdateMap.get(v);
            if (storedMediaId.equals(mediaId)) {
                ProgressBar pb = (ProgressBar) v.findViewById(R.id.episode_progress);
                View progressContainer = v.findViewById(R.id.episode_progress_container);
                if (progressPercentage > 0) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                else {
                    progressContainer.setVisibility(View.GONE);
                }
                // The fraction is scaled and rounded up here as in bindView: 0.5 gives 50.
                pb.setProgress((int)Math.ceil(progressPercentage * 100.0));
                // The override is stored only when a matching row is found, so an update for media
                // with no tracked row is not remembered.
                mModifiedProgressMap.put(mediaId, progressPercentage);
            }
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Overrides belong to the rows of the old cursor, so they are reset before the swap.
        mModifiedProgressMap = new HashMap<>();
        super.changeCursor(cursor);
    }

    private void bindProgressUpdate(View v, String mediaId) {
        // Removing and then putting is the same as replacing the view's entry with the new media
        // id.
        if (mProgressUpdateMap.containsKey(v)) {
            mProgressUpdateMap.remove(v);
        }
        mProgressUpdateMap.put(v, mediaId);
    }
}

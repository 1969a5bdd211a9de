/*
 * Lists recently added media from the media table as a single list mixing section header rows and
 * download cards, with headers for today, yesterday, the past seven days and older. The cursor is
 * built from day boundaries computed at construction, and again whenever the connector delivers a
 * media table update. Playback progress updates arrive through the connector too and are drawn
 * straight onto the visible card that shows that media. They are also remembered so that rebinding
 * a card keeps them until the next cursor change. The paired desktop adapter only affects dimming:
 * when it changes, every row is rebound.
 */
package com.ixvotec.Mobile.adapters.media;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.servicepipe.SmartConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;
import com.ixvotec.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RecentlyAddedMediaGroupAdapter extends CursorAdapter {

    VideostreamAnalytics mAnalytics;
    SmartConnector mSmartConnector;
    MainActivity mActivity;
    IMediaTable mMediaTable;
    KeystonePairedAndConnectedAdapter mDesktopAdapter;
    MediaLoader mMediaLoader;

    /**
     * Links each bound card view to the media id it currently shows. Recycled views are
     * overwritten on rebind, so a progress update reaches only the card that displays that media
     * now.
     */
    Map<View, String> mProgressUpdateMap = new HashMap<>();
    /**
     * Live progress values, as fractions of one, keyed by media id. They take precedence over the
     * cursor's stored progress until changeCursor clears them.
     */
    Map<String, Float> mModifiedProgressMap = new HashMap<>();

    @Inject
    public RecentlyAddedMediaGroupAdapter(VideostreamAnalytics videostreamAnalytics, SmartConnector smartConnector,
                                          Activity activity, IMediaTable mediaTable, KeystonePairedAndConnectedAdapter desktopAdapter,
                                          MediaLoader mediaLoader) {
        super(activity, null, false);
        this.mAnalytics = videostreamAnalytics;
        this.mSmartConnector = smartConnector;
        // The injected Activity must be a MainActivity, or this cast throws;
        // loadMediaGroupFragment is needed later.
        this.mActivity = (MainActivity) activity;
        this.mMediaTable = mediaTable;
        this.mDesktopAdapter = desktopAdapter;
        this.mMediaLoader = mediaLoader;

        // Goes through the overridden changeCursor, so the progress overrides start empty.
        changeCursor(getMediaListRecentlyAddedCursor());
        // Registers this adapter with the connector, which routes the ids named in the
        // @ServiceMethod annotations below to their methods.
        mSmartConnector.attachConnector(this);
        mDesktopAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Rebinding re-evaluates contains() for each card, so the 1.0 and 0.5 alpha follow
                // the desktop adapter's contents.
                RecentlyAddedMediaGroupAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getViewTypeCount(){
        // One type for header rows and one for download cards, so recycling never hands a header
        // layout to a card binding.
        return 2;
    }

    @Override
    public int getItemViewType (int position){
        Cursor cursor = getCursor();
        // Moves the shared cursor. Any viewType other than 0 is collapsed to 1 so that it stays
        // below the count of 2.
        cursor.moveToPosition(position);
        Media mediaGroup = mMediaTable.cursorToMedia(cursor);
        return mediaGroup.viewType == 0 ? 0 : 1;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        // The same viewType test as getItemViewType, so each inflated layout matches the type
        // reported for its row.
        if (mMediaTable.cursorToMedia(cursor).viewType == 0) {
            view = mActivity.getLayoutInflater().inflate(R.layout.item_library_card_header, null);
        } else {
            view = mActivity.getLayoutInflater().inflate(R.layout.item_library_download_card, null);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final Media media = mMediaTable.cursorToMedia(cursor);

        if (media.viewType == 0) {
            TextView textView = (TextView) view.findViewById(R.id.heading_text);
            textView.setText(media.seriesName);
        } else {

            // Runs before anything else is bound, so a recycled card stops taking progress updates
            // for the media it showed before.
            bindProgressUpdate(view, media.id);

            final View infoButton = view.findViewById(R.id.info_button);

            final TextView mainTitle = (TextView) view.findViewById(R.id.main_title);
            final TextView subTitle = (TextView) view.findViewById(R.id.media_subtitle);
            final ImageView rectangle = (ImageView) view.findViewById(R.id.rectangle);
            final TextView letter = (TextView) view.findViewById(R.id.letter);
            final TextView path = (TextView) view.findViewById(R.id.download_path);
            final TextView year = (TextView) view.findViewById(R.id.movie_year);
            final ProgressBar progress = (ProgressBar) view.findViewById(R.id.episode_progress);
            final View progressContainer = view.findViewById(R.id.episode_progress_container);

            // Fraction to whole percent, rounded up: 0.423 gives 43, and 0.001 gives 1, so any
            // positive progress shows the bar.
            int progressPercent = (int)Math.ceil(media.percentProgress * 100);
            if (mModifiedProgressMap.containsKey(media.id)) {
                progressPercent = (int)Math.ceil(mModifiedProgressMap.get(media.id) * 100);
            }

            // Only a percentage of 0 or less hides the container.
            if (progressPercent > 0) {
                progressContainer.setVisibility(View.VISIBLE);
            } else {
                progressContainer.setVisibility(View.GONE);
            }
            progress.setProgress(progressPercent);


            mainTitle.setText(media.getSeriesName(mActivity.getResources()));
            letter.setText(media.getSeriesLetter(mActivity.getResources()).toUpperCase());
            subTitle.setText(media.getFullSubtitle(mActivity.getResources()));
            // Hides the subtitle line when the media gives no subtitle text, so the card does not
            // keep an empty row.
            if (subTitle.getText().equals("")) {
                Log.e("SUBTITLE: ", "" + subTitle.getText());
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
            }

            // A year of 0 or less is treated as unknown and hidden.
            if (media.year > 0){
                year.setText("(" + media.year + ")");
                year.setVisibility(View.VISIBLE);
            }
            else {
                year.setVisibility(View.GONE);
            }

            // Create the rectangle for the initial with text inside
            Drawable square = mActivity.getResources().getDrawable(R.drawable.shape_square);
            // The tint comes from seriesName, so every card in one series gets the same colour
            // behind its initial.
            square.setColorFilter(Utils.calculateColor(media.seriesName), PorterDuff.Mode.SRC_ATOP);
            path.setText(media.shortPath);
            rectangle.setImageDrawable(square);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The attempt is tracked before loading starts, whatever the load's outcome.
                    mAnalytics.trackLoadMediaAttempt(VideostreamAnalytics.LoadMediaAttemptSource.RECENT_DOWNLOADS);
                    mMediaLoader.loadMedia(media);
                }
            });
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.loadMediaGroupFragment(media.seriesName);
                }
            });

            // Media whose keystoneId the desktop adapter does not contain is drawn at half
            // opacity, but it stays clickable.
            if (mDesktopAdapter.contains(media.keystoneId)){
                view.setAlpha(1.0f);
            } else {
                view.setAlpha(0.5f);
            }
        }
    }

    @ServiceMethod(name = R.id.media_table_updated)
    public void mediaTableUpdated() {
        // Rebuilds the cursor, which also recomputes the day boundaries from the current time and
        // drops live progress overrides.
        changeCursor(getMediaListRecentlyAddedCursor());
    }

    @ServiceMethod(name = R.id.media_player_media_progress_updated)
    public void onMediaProgressUpdated(Bundle data) {
        // The bundle carries the id of the media and its progress as a fraction of one.
        String mediaId = data.getString("mediaId");
        float progressPercentage = data.getFloat("progressPercentage");

        // More than one tracked view may show the same id, and each matching one is updated in
        // place without a full rebind.
        for(View view : mProgressUpdateMap.keySet()) {
            String mediaViewId = mProgressUpdateMap.get(view);
            if (mediaViewId.equals(mediaId)) {
                ProgressBar progress = (ProgressBar) view.findViewById(R.id.episode_progress);
                View progressContainer = view.findViewById(R.id.episode_progress_container);

                if (progressPercentage > 0) {
                    progressContainer.setVisibility(View.VISIBLE);
                } else {
                    progressContainer.setVisibility(View.GONE);
                }
                // Same rounding up as in bindView, so live and rebound cards show the same
                // percent.
                progress.setProgress((int)Math.ceil(progressPercentage * 100.0));

                // Recorded only when some tracked view shows this media. Otherwise the update is
                // not kept for a later bind.
                mModifiedProgressMap.put(mediaId, progressPercentage);
            }
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Overrides belong to the old cursor, so they are dropped before the new one is shown.
        mModifiedProgressMap = new HashMap<>();
        super.changeCursor(cursor);
    }

    private void bindProgressUpdate(View view, String mediaId) {
        // A recycled view keeps one entry, pointing at the media it shows now.
        if (mProgressUpdateMap.containsKey(view)) {
            mProgressUpdateMap.remove(view);
        }
        mProgressUpdateMap.put(view, mediaId);
    }

    private Cursor getMediaListRecentlyAddedCursor() {
        // Day boundaries for the today, yesterday, past seven days and older categories
        Calendar dayBegin = new GregorianCalendar();
        // Truncates to midnight today, then moves one day ahead to midnight tomorrow, the upper
        // edge of the today range.
        dayBegin.set(Calendar.HOUR_OF_DAY, 0);
        dayBegin.set(Calendar.MINUTE, 0);
        dayBegin.set(Calendar.SECOND, 0);
        dayBegin.set(Calendar.MILLISECOND, 0);
        dayBegin.add(Calendar.DATE, 1);

        // Each Begin is one millisecond before a later midnight, and each End is an earlier
        // midnight. With M as today's midnight, today runs from M+1d−1ms down to M, and yesterday
        // from M−1ms down to M−1d.
        long range0Begin = dayBegin.getTimeInMillis()-1;
        dayBegin.add(Calendar.DATE, -1);
        long range0End = dayBegin.getTimeInMillis();

        long range1Begin = range0End -1;
        dayBegin.add(Calendar.DATE, -1);
        long range1End = dayBegin.getTimeInMillis();

        long range2Begin = range1End -1;
        // Six days before yesterday's midnight is M−7d, so the past seven days range runs from
        // M−1d−1ms down to M−7d.
        dayBegin.add(Calendar.DATE, -6);
        long range2End = dayBegin.getTimeInMillis();

        long range3Begin = range2End -1;
        // Older covers only the 30 days before that, down to M−37d. Anything added earlier falls
        // outside every range given here.
        dayBegin.add(Calendar.DATE, -30);
        long range3End = dayBegin.getTimeInMillis();

        // Each label string is passed next to its Begin and End. The media table builds the header
        // rows with viewType 0 from these.
        return mMediaTable.getMediaListRecentlyAddedCursor(
                mActivity.getResources().getString(R.string.recently_added_category_today),
                range0Begin,
                range0End,
                mActivity.getResources().getString(R.string.recently_added_category_yesterday),
                range1Begin,
                range1End,
                mActivity.getResources().getString(R.string.recently_added_category_past_seven_days),
                range2Begin,
                range2End,
                mActivity.getResources().getString(R.string.recently_added_category_older),
                range3Begin,
                range3End);
    }
}

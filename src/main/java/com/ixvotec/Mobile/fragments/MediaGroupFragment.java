/*
 * Shows one media group, found by series name, as a detail screen. It has a colored header, then
 * either a list of the group's media or, for a group with at most one media and no seasons, a
 * watch-now button with the file path and a progress bar. onCreateView finds the views and wires
 * the listeners. Both it and setSeriesName funnel into updateView, which reloads the group from
 * the media table and reapplies availability, layout and colors. Between onResume and onPause the
 * fragment is the connector's handler while VideostreamService is bound, so progress updates for
 * the shown media reach onMediaProgressUpdated.
 */
package com.ixvotec.Mobile.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.MediaGroupMediaAdapter;
import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.Mobile.dialogs.ChromecastDialog;
import com.ixvotec.Mobile.dialogs.MediaLoader;
import com.ixvotec.Mobile.helpers.MediaGroupFragmentScrollHandler;
import com.ixvotec.Mobile.helpers.MediaGroupFragmentTouchHandler;
import com.ixvotec.Mobile.helpers.StatusBarColorController;
import com.ixvotec.Mobile.helpers.impl.GosbeeMediaGroupFragmentTouchHandler;
import com.ixvotec.Mobile.servicepipe.activity.MediaGroupFragmentConnector;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.MediaGroup;
import com.ixvotec.servicepipe.SmartConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;
import com.ixvotec.utils.Utils;

import javax.inject.Inject;

/**
 * The injected fields are package-visible so the generated adapter in this package can assign them
 * before onCreateView uses them.
 */
public class MediaGroupFragment extends BaseFragment implements MediaGroupFragmentConnector.Handler {
    @Inject Activity mActivity;
    @Inject StatusBarColorController mStatusBarColorController;
    @Inject MediaGroupMediaAdapter mAdapter;
    @Inject MediaGroupFragmentConnector mService;
    @Inject IMediaTable mMediaTable;
    @Inject SmartConnector mSmartConnector;
    @Inject MediaLoader mMediaLoader;
    @Inject KeystonePairedAndConnectedAdapter mDesktopAdapter;
    @Inject VideostreamAnalytics mAnalytics;
    @Inject ChromecastDialog mChromecastDialog;

    /**
     * Starts empty until setSeriesName runs; a null value makes updateView return before touching
     * anything.
     */
    String mSeriesName = "";
    /**
     * Created by whichever of onCreateView or setParentView runs first, so an outer view set
     * before the view exists is kept.
     */
    MediaGroupFragmentTouchHandler mTouchHandler;
    ListView mMediaList;
    RelativeLayout mSeriesHeader;
    TextView mSeriesNameText;
    TextView mSeriesNameCollapsed;
    View mSeriesHeaderMask;
    /**
     * Reloaded by each updateView and read by onMediaProgressUpdated to tell whether the
     * single-media layout is showing.
     */
    MediaGroup mMediaGroup;
    Media mMedia = null;
    /**
     * Holds the single media's id in the watch-now layout and is set to null when the list is
     * shown, which makes every progress update be ignored.
     */
    String mMediaId = "";
    View mNoMediaView;
    View mWatchNowButton;
    ImageButton mChromecastButton;
    ImageButton mBackButton;
    ImageView mSeriesImage;
    TextView mMovieFilepathText;
    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        super.initialize();
        mView = inflater.inflate(R.layout.fragment_media_group, null);
        // Without injection the bare layout is returned with no view lookups, and mSeriesImage
        // stays null, so later updateView calls return at once.
        if (mActivity == null)
            return mView;
        mBackButton = (ImageButton) mView.findViewById(R.id.media_group_back_button);
        mSeriesHeader = (RelativeLayout) mView.findViewById(R.id.series_header);
        mSeriesHeaderMask = mView.findViewById(R.id.series_header_mask);
        mSeriesImage = (ImageView) mView.findViewById(R.id.series_image);
        mSeriesNameText = (TextView) mView.findViewById(R.id.series_name);
        mSeriesNameCollapsed = (TextView) mView.findViewById(R.id.series_name_collapsed);
        mNoMediaView = mView.findViewById(R.id.media_group_not_available);
        mChromecastButton = (ImageButton) mView.findViewById(R.id.media_group_cast_icon);
        mWatchNowButton = mView.findViewById(R.id.media_group_play_button_wrapper);
        mMediaList = (ListView) mView.findViewById(R.id.media_group_media_list);
        mMovieFilepathText = (TextView) mView.findViewById(R.id.movie_file_path);
        // The dummy header pads the list top by the expanded header height minus the collapsed
        // one, e.g. 200 px minus 56 px gives 144 px, so the first row starts below the full
        // header.
        View header = inflater.inflate(R.layout.fragment_media_group_dummy_header, null);
        header.setMinimumHeight(
                mActivity.getResources().getDimensionPixelSize(R.dimen.media_group_series_header) -
                mActivity.getResources().getDimensionPixelSize(R.dimen.media_group_series_header_collapsed));
        mMediaList.addHeaderView(header);
        mMediaList.setAdapter(mAdapter);
        mMediaList.setOnScrollListener(new MediaGroupFragmentScrollHandler(
                mActivity, mMediaList, mSeriesHeader, mSeriesHeaderMask, mSeriesNameText, mSeriesNameCollapsed));
        // Needed here because a setSeriesName call made before the views existed returned early in
        // updateView on a null mSeriesImage.
        updateView();

        // Give the view a minimum height of the screen
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        mView.setMinimumHeight(height);

        // Set up the touch handler with the list, the activity and the status bar color controller
        if (mTouchHandler == null) {
            mTouchHandler = new GosbeeMediaGroupFragmentTouchHandler();
        }
        // The controller, list and activity are reapplied on every view creation, since a
        // recreated view brings a new ListView.
        mTouchHandler.setStatusBarColorController(mStatusBarColorController);
        mTouchHandler.setListView(mMediaList);
        mTouchHandler.setActivity(mActivity);

        mWatchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.trackLoadMediaAttempt(
                        VideostreamAnalytics.LoadMediaAttemptSource.MEDIA_GROUP_WATCH_NOW);
                // Loads mMedia, which updateView sets only in the single-media case; when the list
                // is shown it still holds the media last picked, or null.
                mMediaLoader.loadMedia(mMedia);
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        mChromecastDialog.registerConnectingAnimationView(mChromecastButton);
        mChromecastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChromecastDialog.show();
            }
        });

        return mView;
    }

    /**
     * Safe to call before or after onCreateView; the handler is created on demand so the outer
     * view is not lost.
     */
    public void setParentView(View parent) {
        if (mTouchHandler == null) {
            mTouchHandler = new GosbeeMediaGroupFragmentTouchHandler();
        }
        mTouchHandler.setOuterView(parent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The attach, set and bind here pair with the detach, clear and unbind in onPause, so
        // service calls reach this fragment only while it is resumed.
        mSmartConnector.attachConnector(this);
        mService.setHandler(this);
        mService.bindService(VideostreamService.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSmartConnector.detachConnector(this);
        // The handler is cleared before unbinding, so a callback arriving during the unbind does
        // not reach the paused fragment.
        mService.setHandler(null);
        mService.unbindService();
    }

    @ServiceMethod(name = R.id.media_player_media_progress_updated)
    public void onMediaProgressUpdated(Bundle args) {
        // Both values come from the bundle sent under media_player_media_progress_updated; a
        // missing mediaId reads as null and fails the match below.
        String mediaId = args.getString("mediaId");
        float progressPercentage = args.getFloat("progressPercentage");

        // mMediaId is null while the list is shown, so only progress for the single displayed
        // media passes.
        if (mMediaId == null || !mMediaId.equals(mediaId)) {
            return;
        }

        // The inverse of updateView's list test: anything but exactly one media with no seasons is
        // ignored.
        if (mMediaGroup.mediaCount != 1 || mMediaGroup.seasonCount != 0) {
            return;
        }

        ProgressBar progress = (ProgressBar) mView.findViewById(R.id.video_progress);
        View progressContainer = mView.findViewById(R.id.video_progress_container);

        // The container is shown once progress is positive but never hidden here; updateView hides
        // it again for a media without progress.
        if (progressPercentage > 0) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        // Progress arrives as a fraction, is scaled by 100 and rounded up, e.g. 0.123 gives 12.3
        // and then 13.
        progress.setProgress((int) Math.ceil((double) progressPercentage * 100));
    }

    public void setSeriesName(String seriesName) {
        // Only a real change of series scrolls the list back to its top; setting the same name
        // just refreshes the view.
        if (mMediaList != null && !TextUtils.equals(mSeriesName, seriesName)) {
            mMediaList.setSelection(0);
            mMediaList.smoothScrollToPosition(0);
        }
        this.mSeriesName = seriesName;
        updateView();
    }

    private void updateView() {
        if (mSeriesName == null || mSeriesImage == null) {
            return;
        }
        // The adapter query is set before the group lookup, so the list follows the new series
        // even when no group is found and the rest of the view keeps its old content.
        mAdapter.setQuery(mSeriesName);

        mMediaGroup = mMediaTable.getMediaGroupBySeriesName(mSeriesName);
        if (mMediaGroup == null) {
            return;
        }

        mSeriesNameText.setText(mMediaGroup.getTitle(mActivity.getResources()));
        mSeriesNameCollapsed.setText(mMediaGroup.getTitle(mActivity.getResources()));

        // Media counts as available when any keystone of the group is in the paired and connected
        // adapter; otherwise the not-available view shows and watch-now is dimmed to half opacity
        // while staying clickable.
        if (mDesktopAdapter.containsAny(mMediaGroup.keystoneList)) {
            mNoMediaView.setVisibility(View.GONE);
            mWatchNowButton.setAlpha(1.0f);
        } else {
            mNoMediaView.setVisibility(View.VISIBLE);
            mWatchNowButton.setAlpha(0.5f);
        }

        // More than one media or any season shows the list; otherwise the watch-now layout is
        // used.
        if (mMediaGroup.mediaCount > 1 || mMediaGroup.seasonCount > 0) {
            mWatchNowButton.setVisibility(View.GONE);
            mMediaList.setVisibility(View.VISIBLE);
            mMediaId = null;
        } else {
            mWatchNowButton.setVisibility(View.VISIBLE);
            mMediaList.setVisibility(View.GONE);

            // The first row of the group's media list is taken as its single media, and the cursor
            // is closed as soon as it is converted.
            Cursor cursor = mMediaTable.getMediaGroupMediaListCursor(mSeriesName);
            cursor.moveToFirst();
            Media media = mMediaTable.cursorToMedia(cursor);
            cursor.close();
            mMediaId = media.id;
            mMedia = media;
            mMovieFilepathText.setText(media.shortPath);

            ProgressBar progress = (ProgressBar) mView.findViewById(R.id.video_progress);
            View progressContainer = mView.findViewById(R.id.video_progress_container);

            // Hidden again for a media with no progress, after one with some.
            progressContainer.setVisibility(media.percentProgress > 0 ? View.VISIBLE : View.GONE);
            // percentProgress is treated as a fraction and rounded up after scaling, e.g. 0.5
            // gives 50.
            progress.setProgress((int) Math.ceil(media.percentProgress * 100.0f));
        }

        // The header color is computed by Utils.calculateColor from the group's series name.
        int color = Utils.calculateColor(mMediaGroup.seriesName);

        mSeriesHeader.setBackgroundColor(color);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the brightness is cut to 80 percent, keeping hue and saturation, so the status bar
        // and mask get a darker shade of the header color; e.g. a value of 0.9 becomes 0.72.
        hsv[2] = hsv[2] * 0.8f;

        color = Color.HSVToColor(hsv);
        mStatusBarColorController.setMediaGroupColor(color);
        mSeriesHeaderMask.setBackgroundColor(color);
    }

}

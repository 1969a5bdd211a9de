/*
 * Backs a spinner with a list of tracks pushed by a TrackAdapterConnector, with the adapter
 * registered as the connector's handler. The connector's list, add, remove and select events keep
 * mTrackList and the selected index mSelection current, and the spinner is moved to match. When
 * mHasEmpty is set, a null entry at index 0 stands for "none". A user's choice is sent back
 * through selectTrack as an identifier, or an empty string for the null entry. onResume and
 * onPause bind and unbind the service, and the count, item and add or remove handlers read the
 * list, so they expect onTrackList to have run first.
 */
package com.ixvotec.Mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.media.Track;
import com.ixvotec.utils.Utils;

import java.util.List;

/**
 * Generic spinner adapter for tracks
 *
 */
public class TrackAdapter<T extends Track> extends BaseAdapter implements TrackAdapterConnector.Handler<T> {
	/**
	 * Index into mTrackList, counting the null entry when there is one.
	 */
	int mSelection = 0;
	List<T> mTrackList;
	Activity mActivity;
	TrackAdapterConnector<T> mService;
	Spinner mSpinner;
	boolean mHasEmpty;	// null item at beginning of track list
	
	LayoutInflater mLayoutInflater;
	
	public TrackAdapter(Activity activity, TrackAdapterConnector<T> service, boolean hasEmpty) {
		mActivity = activity;
		mService = service;
		// Registers as the handler so that the connector's track events reach this adapter.
		mService.setHandler(this);
		mHasEmpty = hasEmpty;

		mLayoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSpinner(Spinner spinner) {
		mSpinner = spinner;
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing the null entry sends an empty identifier to the service.
				String identifier = "";
				mSelection = position;
				T track = mTrackList.get(position);
				if (track != null) {
					identifier = track.identifier;
				}
				mService.selectTrack(identifier);
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spinner.setAdapter(this);
		// Restores the stored index, for example when a new spinner is attached after the old one
		// was discarded.
		spinner.setSelection(mSelection);
	}
	
	@Override
	public void onTrackList(List<T> trackList) {
		if (mHasEmpty) {
			// The null entry is inserted into the caller's own list, shifting each track down one
			// place so index 0 means none.
			trackList.add(0, null);
		}
		
		mTrackList = trackList;
		notifyDataSetChanged();
	}
	
	public void onResume() {
		mService.bindService(VideostreamService.class);
	}
	
	public void onPause() {
		mService.unbindService();
	}
	
	@Override
	public void onTrackAdded(T newTrack) {
		// A track whose identifier is already listed is ignored; the null entry is skipped in the
		// check.
		for (T track : mTrackList) {
			if (track != null && track.identifier.equals(newTrack.identifier)) return;
		}
			
		mTrackList.add(newTrack);
		notifyDataSetChanged();
	}
	
	@Override
	public void onTrackRemoved(T removedTrack) {
		for (int i = 0; i < mTrackList.size(); i++) {
			Track track = mTrackList.get(i);
			if (track != null && track.identifier.equals(removedTrack.identifier)) {
				// Removing the selected track moves the selection to index 0, which is the none
				// entry when mHasEmpty is set. When a track above the selection is removed
				// instead, for example index 1 with selection 3, the selection becomes 2 and keeps
				// pointing at the same track.
				if (mSelection == i && mSpinner != null) {
					mSelection = 0;
					mSpinner.setSelection(0);	
				} else if (i < mSelection) {
					// The selected track moves up one place.
					mSelection--;
				}
				
				// The list shrinks only after the selection has been adjusted, then the spinner is
				// moved to the adjusted index.
				mTrackList.remove(i);
				notifyDataSetChanged();
				if (mSpinner != null) {
					mSpinner.setSelection(mSelection);
				}
				return;
			}
		}
	}

	@Override
	public void onTrackSelected(T selectedTrack) {
		for (int i = 0; i < mTrackList.size(); i++) {
			T track = mTrackList.get(i);
			// A null selectedTrack matches the null entry; if nothing matches, mSelection keeps
			// its old value.
			if (selectedTrack == null && track == null) {
				mSelection = i;
				break;
			}
			if (track != null && selectedTrack != null && selectedTrack.identifier.equals(track.identifier)) {
				mSelection = i;
				break;
			}
		}
		
		if (mSpinner != null) {
			mSpinner.setSelection(mSelection);
		}
	}
	
	@Override
	public int getCount() {
		return mTrackList.size();
	}
	@Override
	public Object getItem(int position) {
		return mTrackList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across insertions or removals.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.spinner_track, null);
		}
		
		TextView tv = (TextView)view.findViewById(R.id.track_text);
		
		Track track = null;
		// A position past the end of the list is drawn as the none label instead of being read.
		if (position <= mTrackList.size() - 1) {
			track = mTrackList.get(position);
		}
		
		if (track != null) {
			tv.setText(Utils.trackToString(mActivity.getResources(), track.language, track.description));
		}
		else {
			// The null entry shows the "none" label.
			tv.setText(mActivity.getResources().getString(R.string.track_name_none));
		}
		
		return view;
	}
}

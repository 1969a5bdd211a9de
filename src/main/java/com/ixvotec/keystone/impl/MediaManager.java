/*
 * Applies library changes sent by a desktop to the media table shared by all desktops, and tells
 * registered handlers after each change. Injection first calls the constructor with the series and
 * media tables, then sets all four fields, including the desktop table and context. applyChangeSet
 * looks up the desktop, clears its media on a resync, and passes the change set to the media table
 * with two callbacks. The first runs once per committed batch: it adds the batch count to the
 * desktop and saves it. The second runs when the change set is done and reports the desktop's
 * total.
 */
package com.ixvotec.keystone.impl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.ISeriesTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.MediaChangeSet;
import com.ixvotec.utils.Callback;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The MediaManager handles all library updates. The media table is shared by all desktops.
 */
@Singleton
public class MediaManager implements IMediaManager {

	@Inject ISeriesTable mSeriesTable;
	@Inject IMediaTable mMediaTable;
	@Inject IDesktopTable mDesktopTable;

	@Inject Context mContext;

	/**
	 * A HashSet, so adding the same handler twice registers it once and it is notified once per
	 * update.
	 */
	Set<IMediaManagerHandler> mHandlerList = new HashSet<IMediaManagerHandler>();

	@Inject
	public MediaManager(
			ISeriesTable seriesTable,
			IMediaTable mediaTable
	) {
		mSeriesTable = seriesTable;
		mMediaTable = mediaTable;
	}

	@Override
	public void addHandler(IMediaManagerHandler handler) {
		mHandlerList.add(handler);
	}

	@Override
	public void removeHandler(IMediaManagerHandler handler) {
		mHandlerList.remove(handler);
	}

	@Override
	public void applyChangeSet(String desktopId, final MediaChangeSet changeSet, final Callback<Integer> callback) {
		Desktop desktop = mDesktopTable.getDesktopByKeystoneId(desktopId);
		// An unknown desktop id reports 0 right away on the caller's thread, and neither table is
		// touched.
		if (desktop == null) {
			callback.onResult(0);
		} else {
			// A resync starts the count from zero and drops the desktop's stored media first.
			// Example: a prior count of 40, then commits of 10 and 5, reports 15.
			if (changeSet.resync) {
				desktop.changeCount = 0;
				mMediaTable.removeMediaByKeystoneId(desktopId);
			}
			Log.e("MediaManager", "Applying changeset: "+changeSet.resync+" "+changeSet.changes.length());

			mMediaTable.applyChangeSet(desktopId, changeSet, new Callback<Integer>() {
				@Override
				public void onResult(Integer result) {
					// Posting to the main looper keeps the count updates, saves and handler calls
					// on one thread, in the order they were posted.
					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Log.e("MediaManager", "Commited : "+result);
							desktop.changeCount += result;
							mDesktopTable.updatePairedDesktop(desktop);
							mediaUpdated();
						}
					});
				}
			}, new Callback<Boolean>() {
				@Override
				public void onResult(Boolean result) {
					Log.e("MediaManager", "Changeset applied: "+changeSet.resync+" "+changeSet.changes.length());
					// The final count is read on the main looper, after any commit runnables
					// posted before it.
					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(desktop.changeCount);
							mediaUpdated();
						}
					});
				}
			});
		}
	}

	@Override
	public void removeByKeystoneId(String desktopId) {
		// Unlike applyChangeSet, this removes the media and notifies handlers on the caller's
		// thread.
		mMediaTable.removeMediaByKeystoneId(desktopId);
		mediaUpdated();
	}

	@Override
	public Media getMediaById(String mediaId) {
		return mMediaTable.getMediaById(mediaId);
	}

	@Override
	public int getMediaCount() {
		return mMediaTable.getMediaCount();
	}

	private void mediaUpdated() {
		for (IMediaManagerHandler handler : mHandlerList)
			handler.onMediaTableUpdated();
	}
}

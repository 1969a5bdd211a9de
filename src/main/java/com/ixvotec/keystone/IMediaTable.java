/*
 * Declares the store that media is read and written through: progress updates by media id, removal
 * of one desktop's media, applying a change set with a commit callback and a done callback,
 * lookups of one media or group, cursors for the alphabetical, recent and group lists, and counts
 * of series, seasons and media.
 */
package com.ixvotec.keystone;

import android.database.Cursor;

import com.ixvotec.utils.Callback;

/**
 * The media of every desktop, with the playback progress of each, and the cursors the screens read.
 */
public interface IMediaTable {
	public void updateMediaProgress(String id, long progress, float percentProgress, long lastWatched);
	public void removeMediaByKeystoneId(String keystoneId);
	public void applyChangeSet(String keystoneId, MediaChangeSet changeSet, Callback<Integer> commitCallback,
			Callback<Boolean> doneCallback);
	public Media getMediaById(String mediaId);
	public Media cursorToMedia(Cursor cursor);
	public Cursor getMediaGroupCursorAlphabeticalHeaders();
	public Cursor getMediaGroupCursorAlphabeticalHeaders(String filterText);
	public Cursor getMediaListRecentlyAddedCursor(Object... params);
	public Cursor getMediaGroupMediaListCursor(String seriesName);
	public MediaGroup getMediaGroupBySeriesName(String seriesName);
	public MediaGroup cursorToMediaGroup(Cursor cursor);
	public int getSeriesCount();
	public int getSeasonCount();
	public int getMediaCount();
	public Cursor getCursorOfDoom(String seed);
}

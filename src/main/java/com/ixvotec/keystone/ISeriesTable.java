package com.ixvotec.keystone;

import com.ixvotec.media.Series;

/**
 * The series, found by a normalized name.
 */
public interface ISeriesTable {
	public Series getSeriesByName(String name);
	public void updateSeriesName(String seriesId, String newName);
}

/*
 * Summarizes a group of media that share one series name, with counts of media, seasons, episodes
 * and parts and a set of keystone ids. As in Media, the getters map the two sentinel series names
 * to localized resource strings. getCategoryHeader and getSeriesLetter both take the first
 * character of seriesName, so seriesName must be non-empty.
 */
package com.ixvotec.keystone;

import android.content.res.Resources;

import java.util.HashSet;
import java.util.Set;

public class MediaGroup {

	public static final String UNCATEGORIZED = "_UNCATAGORIZED_";
	public static final String HOME_MOVIE = "_HOMEMOVIE_";

	public String seriesName;
	public int year;
	public Set<String> keystoneList = new HashSet<String>();
	public int mediaCount;
	public boolean isHeader;
	public int seasonCount;
	public int episodeCount;
	public int partCount;

	public String getCategoryHeader(Resources res) {
		// Throws on an empty seriesName. A first letter "_", as the sentinel names have, maps to
		// the other category.
		String out = seriesName.substring(0, 1);
		if(out.equals("_")){
			out = res.getString(R.string.other_category);
		}
		
		return out;
	}

	public String getSeriesLetter(Resources res) {
		String out = seriesName.substring(0, 1);

		if(seriesName.equals(UNCATEGORIZED)) {
			out = res.getString(R.string.uncategorized_letter);
		} else if(seriesName.equals(HOME_MOVIE)) {
			out = res.getString(R.string.home_movies_letter);
		}

		return out;
	}

	public String getShortTitle(Resources res) {
		String out = seriesName;
		
		if(seriesName.equals(UNCATEGORIZED)) {
			out = res.getString(R.string.uncategorized);
		} else if(seriesName.equals(HOME_MOVIE)) {
			out = res.getString(R.string.home_movies);
		}
		
		return out;
	}

	/**
	 * Appends " (year)" only for non-sentinel names with year > 0. Example: "Lost" with year 2004
	 * gives "Lost (2004)".
	 */
	public String getTitle(Resources res) {
		String out = "";

		if(seriesName.equals(UNCATEGORIZED)) {
			out = res.getString(R.string.uncategorized);
		} else if(seriesName.equals(HOME_MOVIE)) {
			out = res.getString(R.string.home_movies);
		} else{
			out += seriesName;
			if(year > 0) {
				out += " (" + year + ")";
			}
		}
		
		return out;
	}
	
	/**
	 * Reports only the first nonzero count among seasons, episodes and parts, in that order, and
	 * otherwise a media count above one. Example: seasonCount 3 gives "3 " plus the plural season
	 * string. An episodeCount of 1 stops the chain and produces an empty string, because only
	 * counts above one are printed.
	 */
	public String getShortSubtitle(Resources res){
		String out = "";

		if(seasonCount > 0){
			out += seasonCount;
			out += " ";
			if(seasonCount > 1){
				out += res.getString(R.string.media_group_season_plural);
			}else{
				out += res.getString(R.string.media_group_season_singular);
			}
		} else if(episodeCount > 0){
			if(episodeCount > 1){
				out += " " + episodeCount + " " + res.getString(R.string.media_group_episode_plural);
			}
		} else if(partCount > 0){
			out += partCount;
			out += " ";
			if(partCount > 1){
				out += res.getString(R.string.media_group_part_plural);
			}else{
				out += res.getString(R.string.media_group_part_singular);
			}
		} else if(mediaCount >1 ){
			out += mediaCount;
			if(mediaCount > 1){
				out += " " + res.getString(R.string.media_group_video_plural);
			}
		}

		return out;
	}
}

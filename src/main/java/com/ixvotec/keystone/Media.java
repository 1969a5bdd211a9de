/*
 * Holds the metadata for one media file and builds display strings from it. parseJSON fills the
 * fields from the JSON keys named by the constants. The getters then read seriesName, title,
 * season, the episode and part lists, airDate and id. The two sentinel series names become
 * localized strings from Resources. Every getter dereferences seriesName, so it must be non-null
 * first; parseJSON leaves it null when the object has neither a series key nor a title key.
 */
package com.ixvotec.keystone;

import android.content.res.Resources;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Media implements Serializable {

	/**
	 * Sentinel series names that the getters compare seriesName against and replace with resource
	 * strings.
	 */
	public static final String UNCATEGORIZED = "_UNCATAGORIZED_";
	public static final String HOME_MOVIE = "_HOMEMOVIE_";

	public static final String JSON_SERIES_NAME = "series";
	public static final String JSON_TITLE = "title";
	public static final String JSON_SEASON = "season";
	public static final String JSON_YEAR = "year";
	public static final String JSON_SUBTITLE = "subtitle";
    public static final String JSON_EPISODE_LIST = "episodes";
    /**
     * Shares its key with JSON_TITLE.
     */
    public static final String JSON_EPISODE_NAME = "title";
	public static final String JSON_PART_LIST = "parts";
	public static final String JSON_PART = "part";
	/**
	 * The "path" value becomes id, which getFilename reduces to a bare file name.
	 */
	public static final String JSON_ID = "path";
	public static final String JSON_AIR_DATE = "airDate";
    public static final String JSON_DATE_ADDED = "dateAdded";
	public static final String JSON_DATE_MODIFIED = "dateModified";
	/**
	 * parseJSON reads this key before JSON_DATE_MODIFIED, so when both are present
	 * JSON_DATE_MODIFIED wins.
	 */
	public static final String JSON_DATE_MODIFIED_2 = "dataModified";
	public static final String JSON_SHORT_PATH = "shortPath";
	public static final String JSON_DOCUMENT_TYPE = "documentType";


	//  core metadata
	public String seriesName;
	public String title;
	public String season;
	public int year;
	public String[] partList;
	public String[] episodeList;
	public String airDate;
	public String id;
	public String shortPath;

	/**
	 * parseJSON leaves keystoneId, seriesId and the watch-progress and view fields below at their
	 * defaults.
	 */
	public String keystoneId;
	public String seriesId;
    public long dateAdded;
	public long dateModified;

	public long lastWatched;
	public long progress;
	public float percentProgress;

	public int viewType;

	/**
	 * Returns null when "path" is missing or JSON null, or when documentType is "subtitle". A
	 * JSONException, such as a non-numeric year, is only printed, and the partly filled object is
	 * still returned.
	 */
	public static Media parseJSON(JSONObject data) {
		Media out = null;

		if(data.has(JSON_ID) && !data.isNull(JSON_ID)) {
			out = new Media();
			try {
				out.id = data.getString(JSON_ID);

				//  if this is marked as a subtitle... don't add this
				if(data.has(JSON_DOCUMENT_TYPE) && data.getString(JSON_DOCUMENT_TYPE).equals("subtitle")) {
					out = null;
				} else {
					//  if a series is given, prefer that for the series name, but put the title in the subtitle
					if(data.has(JSON_SERIES_NAME)) {
						out.seriesName = data.getString(JSON_SERIES_NAME);

						if(data.has(JSON_TITLE) && !data.isNull(JSON_TITLE)) {
							out.title = data.getString(JSON_TITLE);
						}

                        if(data.has(JSON_EPISODE_LIST) && !data.isNull(JSON_EPISODE_LIST)) {
                            // An empty episodes array leaves episodeList null, which
                            // getShortSubtitle treats the same as a missing key.
                            if(data.getJSONArray(JSON_EPISODE_LIST).length() > 0) {
                                JSONArray jsonArray = data.getJSONArray(JSON_EPISODE_LIST);
                                out.episodeList = new String[jsonArray.length()];
                                for(int i = 0; i<jsonArray.length(); i++) {
                                    out.episodeList[i] = jsonArray.getString(i);
                                }
                            }
                        }

						if(data.has(JSON_SEASON) && !data.isNull(JSON_SEASON)) {
							out.season = data.getString(JSON_SEASON);
						}

						if(data.has(JSON_AIR_DATE) && !data.isNull(JSON_AIR_DATE)) {
							out.airDate = data.getString(JSON_AIR_DATE);
						}

						//  otherwise just put the title in place
					} else if(data.has(JSON_TITLE)) {
						out.seriesName = data.getString(JSON_TITLE);

						if(data.has(JSON_SUBTITLE) && !data.isNull(JSON_SUBTITLE)) {
							out.title = data.getString(JSON_SUBTITLE);
						}

						if(data.has(JSON_YEAR) && !data.isNull(JSON_YEAR)) {
							out.year = data.getInt(JSON_YEAR);
						}

					}

					// A single "part" takes precedence over "parts" and is wrapped in a
					// one-element array, so getShortSubtitle handles both forms alike.
					if(data.has(JSON_PART) && !data.isNull(JSON_PART)) {
						//  lump these into the "parts" flat handling below
                        out.partList = new String[1];
                        out.partList[0] = data.getString(JSON_PART);
					} else if(data.has(JSON_PART_LIST) && !data.isNull(JSON_PART_LIST)) {
                        if(data.getJSONArray(JSON_PART_LIST).length() > 0) {
                            JSONArray jsonArray = data.getJSONArray(JSON_PART_LIST);
                            out.partList = new String[jsonArray.length()];
                            for(int i = 0; i<jsonArray.length(); i++) {
                                out.partList[i] = jsonArray.getString(i);
                            }
                        }
                    }

					if(data.has(JSON_DATE_ADDED) && !data.isNull(JSON_DATE_ADDED)) {
						out.dateAdded = data.getLong(JSON_DATE_ADDED);
					}

					//  parse both locations here
					if(data.has(JSON_DATE_MODIFIED_2) && !data.isNull(JSON_DATE_MODIFIED_2)) {
						out.dateModified = data.getLong(JSON_DATE_MODIFIED_2);
					}
					if(data.has(JSON_DATE_MODIFIED) && !data.isNull(JSON_DATE_MODIFIED)) {
						out.dateModified = data.getLong(JSON_DATE_MODIFIED);
					}

					if(data.has(JSON_SHORT_PATH) && !data.isNull(JSON_SHORT_PATH)) {
						out.shortPath = data.getString(JSON_SHORT_PATH);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return out;
	}

	/**
	 * Example: seriesName "Alien" with year 1979 gives "Alien (1979)". Sentinel names become
	 * resource strings and never get a year.
	 */
	public String getSeriesNameWithExtras(Resources res) {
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
	 * For sentinel entries the series name says nothing about the item, so the file name from id
	 * is used instead.
	 */
	public String getDescriptiveName(Resources res) {
		String out = "";

		if(seriesName.equals(UNCATEGORIZED) || seriesName.equals(HOME_MOVIE))
		{
			out = getFilename();
		}
		else {
			out = seriesName;
		}

		return out;
	}

	public String getSeriesName(Resources res) {
		String out = seriesName;

		if(seriesName.equals(UNCATEGORIZED)) {
			out = res.getString(R.string.uncategorized);
		} else if(seriesName.equals(HOME_MOVIE)) {
			out = res.getString(R.string.home_movies);
		}

		return out;
	}

	/**
	 * Throws StringIndexOutOfBoundsException when seriesName is empty.
	 */
	public String getSeriesLetter(Resources res) {
		String out = seriesName.substring(0, 1);

		if(seriesName.equals(UNCATEGORIZED)) {
			out = res.getString(R.string.uncategorized_letter);
		} else if(seriesName.equals(HOME_MOVIE)) {
			out = res.getString(R.string.home_movies_letter);
		}

		return out;
	}

	/**
	 * Example: "Show" with full subtitle "Season 2 Episode 5" gives "Show - Season 2 Episode 5".
	 * With an empty subtitle no separator is added.
	 */
	public String getFullName(Resources res) {
		String out = getSeriesNameWithExtras(res);

		String subtitle = getFullSubtitle(res);

		if(subtitle.length() > 0) {
			out += " - " + subtitle;
		}

		return out;
	}

	/**
	 * Uses only the first available of the episodes, the parts or airDate, in that order, then
	 * appends title after ": ". Example: episodes {"3","4"} with title "Pilot" gives the plural
	 * episode string, then " 3, 4: Pilot". If all of these are absent, it falls back to the file
	 * name.
	 */
	public String getShortSubtitle(Resources res) {
		String out = "";

		if(episodeList != null && episodeList.length > 0) {
            if(episodeList.length > 1) {
                out += res.getString(R.string.media_episode_plural);
            } else {
                out += res.getString(R.string.media_episode_singular);
            }
            out += " " + TextUtils.join(", ", episodeList);
        } else if(partList != null && partList.length > 0) {
			if(partList.length > 1) {
				out += res.getString(R.string.media_part_plural);
			} else {
				out += res.getString(R.string.media_part_singular);
			}
			out += " " + TextUtils.join(", ", partList);
		} else if (airDate != null) {
			out += " " + airDate;
		}

		if(title != null) {
			if(out.length() > 0) {
				out += ": ";
			}
			out += title;
		}

		//  if all else fails just use the filename
		if(out.length() == 0) {
			out += getFilename();
		}

		return out;
	}

	/**
	 * Strips everything up to the last backslash, then up to the last slash. A missing separator
	 * gives -1 + 1 = 0, which keeps the whole string. Example: "C:\Videos\a/b.mkv" becomes
	 * "b.mkv".
	 */
	private String getFilename() {
		String out = id.substring(id.lastIndexOf("\\") + 1);
		out = out.substring(out.lastIndexOf("/") + 1);

		return out;
	}

	/**
	 * Example: season "2" prefixes the season string, then "2 ", before the short subtitle.
	 */
	public String getFullSubtitle(Resources res) {
		String out = "";

		if(season != null) {
			out += res.getString(R.string.media_season) + " " + season + " ";
		}

		out += getShortSubtitle(res);

		return out;
	}

}

package com.ixvotec.keystone.impl.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvotec.keystone.ISeriesTable;
import com.ixvotec.media.Series;

import dagger.Lazy;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Full-text series table. Lookups match on a normalized name, so spelling variants map to one
 * series.
 */
@Singleton
public class SeriesTable implements KeystoneDatabaseTable, ISeriesTable {
	
	public static final String TABLE_NAME = "Series";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_NORMALIZED_NAME = "normalizedName";
	
	public static final String TAG = "SeriesTable";
	
	/**
	 * Leaves out normalizedName. Readers get only id and name, at positions 0 and 1.
	 */
	public static final String[] ALL_COLUMNS = { COLUMN_ID, COLUMN_NAME };
	
	private static final String SPECIAL_CHARACTER_REGEX = "[;!\\()\\[\\]\\{}-]";
	private static final String SPECIAL_CHARACTER_SPACE_REGEX = "'";
	/**
	 * Only a lowercase s is rejoined; "'S" falls through to the apostrophe-to-space rule.
	 */
	private static final String COMMON_CONTRACTIONS_REGEX = "'([s])";
	
	/**
	 * FTS4 columns carry no types or key. _id here is a plain column whose uniqueness comes only
	 * from the UUIDs.
	 */
	public static final String CREATE_STATEMENT = "CREATE VIRTUAL TABLE " + TABLE_NAME + " USING fts4("
			+ COLUMN_ID + "," + COLUMN_NAME + "," + COLUMN_NORMALIZED_NAME + ");";
	
	@Inject
	public SeriesTable() {}
	
	@Inject public Lazy<KeystoneDatabase> mDatabase;

	@Override
	public List<String> getCreateStatements() {
		List<String> createStatements = new ArrayList<String>();
		createStatements.add(CREATE_STATEMENT);
		return createStatements;
	}

	@Override
	public List<String> getUpdateStatements(int oldVersion, int newVersion) {
		List<String> updateStatements = new ArrayList<String>();
		return updateStatements;
	}

	@Override
	public Series getSeriesByName(String name) {
		
		Series series = null;
		
		// Null or empty names yield null. Any other name always yields a series, creating one when
		// nothing matches.
		if (name != null && name.length() != 0) {
            series = getSeriesByMatch(name);
            
            if (series == null) {
            	series = createSeries(name);
            }
        }
		
		return series;
	}
	
	private Series getSeriesByMatch(String name) {
		name = sanitizeMatchQuery(name);
		
		Series series = null;
		
		// If several rows match, the first one returned wins. The name goes in as one quoted
		// phrase, so a colon or an operator word in it is plain text. A quote inside becomes a
		// space, which separates words just as the tokenizer does at a quote.
		Cursor cursor = mDatabase.get().getReadableDatabase().query(TABLE_NAME, ALL_COLUMNS, COLUMN_NORMALIZED_NAME + " MATCH ?", 
				new String[] { "\"" + name.replace('"', ' ') + "\"" }, null, null, null);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			series = new Series();
			series.id = cursor.getString(0);
			series.name = cursor.getString(1);
		} 
		cursor.close();
		
		return series;
	}
	
	/**
	 * Examples: "Café & Co." becomes "CafeandCo", "Grey's Anatomy" becomes "GreysAnatomy", and
	 * "The Office" becomes "Office". Letter case is kept. A name that leaves nothing, such as one
	 * wholly in another script, is kept as given.
	 */
	private String normalizeName(String name) {
		String given = name;
		name = Normalizer.normalize(name, Normalizer.Form.NFD);
		
		// Strip diacritics and other non-ASCII characters
		name = name.replaceAll("[^\\p{ASCII}]", "");
		
		// Replace & with "and"
		name = name.replaceAll("&", "and");
		
		// Strip special characters (without space)
		name = name.replaceAll(SPECIAL_CHARACTER_REGEX, "");
		
		// Drop the apostrophe in contractions like 's
		name = Pattern.compile(COMMON_CONTRACTIONS_REGEX)
		        .matcher(name)
		        .replaceAll("$1");
		
		// Replace remaining apostrophes with a space
		name = name.replaceAll(SPECIAL_CHARACTER_SPACE_REGEX, " ");
		
		// Strip a leading "the " or a trailing ",the" or ", the"
		Pattern articlePattern = Pattern.compile("^the |,the$|, the$", Pattern.CASE_INSENSITIVE);
		// Must run before spaces are stripped, because the leading pattern needs the space after
		// "the".
		name = articlePattern.matcher(name) .replaceFirst("");
		
		// Strip spaces and dots
		name = name.replaceAll("[ \\.]", "");
		
		return name.length() == 0 ? given : name;
	}
	
	private String sanitizeMatchQuery(String query) {
		// Strip a leading "the " or a trailing ",the" or ", the"
		Pattern articlePattern = Pattern.compile("^the |,the$|, the$", Pattern.CASE_INSENSITIVE);
		query = articlePattern.matcher(query).replaceFirst("");
		
		return normalizeName(query);
	}

	private Series createSeries(String name) {
		// A random id never depends on the name, so a rename keeps the same id.
		String seriesId = UUID.randomUUID().toString();
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, seriesId);
		values.put(COLUMN_NAME, name);
		
		// Computed from the name given here. updateSeriesName does not rewrite this column, so
		// matching keeps using the original name.
		values.put(COLUMN_NORMALIZED_NAME, normalizeName(name));

		mDatabase.get().getWritableDatabase().insert(TABLE_NAME, null, values);
		
		Series series = new Series();
		series.id = seriesId;
		series.name = name;
		
		return series;
	}
	
	@Override
	public void updateSeriesName(String seriesId, String newName) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, newName);
		mDatabase.get().getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] { seriesId });
	}

}

/*
 * Stores media records in an SQLite full-text (fts4) table named Media, keeps per-item playback
 * progress in a separate ordinary MediaProgress table, and builds the cursors and counts read from
 * them. Remote change sets arrive as JSON arrays and are applied on a background thread in batches
 * of 250, each batch in its own transaction, with series ids filled in from the injected series
 * table. The list queries left-join progress onto media rows and mix header rows with item rows
 * through UNION ALL, marking each row with a numeric type in column 0 so cursorToMedia and
 * cursorToMediaGroup can tell them apart. Both collaborators are Lazy handles resolved through
 * get() inside each method, so the database is opened only at first use.
 */
package com.ixvotec.keystone.impl.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.keystone.ISeriesTable;
import com.ixvotec.keystone.Media;
import com.ixvotec.keystone.MediaChangeSet;
import com.ixvotec.keystone.MediaGroup;
import com.ixvotec.media.Series;
import com.ixvotec.utils.Callback;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance that supplies its own schema through getCreateStatements and
 * getUpdateStatements; mDatabase and mSeriesTable must be injected before any query method runs.
 */
@Singleton
public class MediaTable implements KeystoneDatabaseTable, IMediaTable {
    public static final String TAG = "MediaTable";
    public static final String TABLE_NAME = "Media";
    public static final String PROGRESS_TABLE_NAME = "MediaProgress";

    /**
     * These names serve both as FTS column names and as the aliases every read query selects,
     * because cursorToMedia and doomCursorToMedia look columns up by these names.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEYSTONE_ID = "keystoneId";
    public static final String COLUMN_SHORT_PATH = "shortPath";
    public static final String COLUMN_SERIES_ID = "seriesId";
    public static final String COLUMN_SERIES_NAME = "seriesName";
    public static final String COLUMN_SEASON = "season";
    public static final String COLUMN_EPISODE_NAME = "title";
    public static final String COLUMN_EPISODE_LIST = "episodeList";
    public static final String COLUMN_PART_LIST = "partList";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_AIR_DATE = "airDate";
    public static final String COLUMN_DATE_ADDED = "dateAdded";
    public static final String COLUMN_DATE_MODIFIED = "dateModified";

    /**
     * Progress columns exist only in MediaProgress; reads pull them in with a LEFT JOIN on _id, so
     * a media item without a progress row still appears, with null progress values.
     */
    public static final String COLUMN_PROGRESS = "progress";
    public static final String COLUMN_PERCENT_PROGRESS = "percentProgress";
    public static final String COLUMN_LAST_WATCHED = "lastWatched";

    /**
     * Order matters: INSERT_STATEMENT lists columns in this order and applyChangeSet binds
     * parameters 1 to 13 by position, so a reorder here must be mirrored there. The length, 13, is
     * also the threshold cursorToMedia uses to pick a decoder.
     */
    public static final String[] ALL_COLUMNS = {
        COLUMN_ID, COLUMN_KEYSTONE_ID, COLUMN_SHORT_PATH,
        COLUMN_SERIES_ID, COLUMN_SERIES_NAME, COLUMN_EPISODE_NAME,
        COLUMN_EPISODE_LIST, COLUMN_SEASON, COLUMN_PART_LIST,
        COLUMN_YEAR, COLUMN_AIR_DATE, COLUMN_DATE_ADDED, COLUMN_DATE_MODIFIED
    };

    /**
     * An fts4 virtual table takes only column names, so values are stored untyped; the MATCH
     * filters in the search queries depend on this being a full-text table.
     */
    public static final String CREATE_STATEMENT =
        "CREATE VIRTUAL TABLE Media USING fts4" +
        "(" + TextUtils.join(", ", ALL_COLUMNS) + " )";

    /**
     * Making _id a TEXT PRIMARY KEY gives each media id at most one progress row, which lets the
     * INSERT OR REPLACE upsert overwrite instead of duplicate.
     */
    public static final String CREATE_MEDIA_PROGRESS_STATEMENT =
            "CREATE TABLE " + PROGRESS_TABLE_NAME + " (" + 
            " " + COLUMN_ID + " TEXT PRIMARY KEY," +
            " " + COLUMN_PROGRESS + " INTEGER," +
            " " + COLUMN_PERCENT_PROGRESS + " REAL," +
            " " + COLUMN_LAST_WATCHED + " INTEGER )";

    /**
     * Plain INSERT with thirteen positional placeholders, one per ALL_COLUMNS entry;
     * applyChangeSet compiles it once per batch and reuses it for every created item.
     */
    public static final String INSERT_STATEMENT =
        "INSERT INTO " + TABLE_NAME + "( " + TextUtils.join(", ", ALL_COLUMNS) + "  )"
        + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

    /**
     * The REPLACE resolves on the _id primary key, so a second call for the same id replaces the
     * earlier progress, percentage and lastWatched.
     */
    public static final String MEDIA_PROGRESS_UPSERT_STATEMENT =
            "INSERT OR REPLACE INTO " + PROGRESS_TABLE_NAME + " (" +
                COLUMN_ID + "," +
                " " + COLUMN_PROGRESS + "," +
                " " + COLUMN_PERCENT_PROGRESS + "," +
                " " + COLUMN_LAST_WATCHED + " )" +
            " VALUES ( ?, ?, ?, ? )";
    
    
    /**
     * Matches one media row by exact id; applyChangeSet binds the change's "path" value here, so
     * DELETED changes carry the media id under "path".
     */
    public static final String DELETE_STATEMENT =
        "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = ?";

    // Deletes every media row of a keystone whose id starts with the given path
    public static final String DELETE_DIRECTORY_STATEMENT =
            "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_KEYSTONE_ID + " = ? AND " + COLUMN_ID + " LIKE ?";
    

    /**
     * Schema version 1 is the only version with a migration step in getUpdateStatements.
     */
    private static final int DATABASE_V1 = 1;
    /**
     * Copies progress values from the Media table into MediaProgress for rows whose progress is
     * above zero. It needs the progress table to exist, which is why getUpdateStatements adds it
     * after CREATE_MEDIA_PROGRESS_STATEMENT.
     */
    private static final String UPGRADE_2_MIGRATE_PROGRESS_DATA =
            "INSERT INTO " + PROGRESS_TABLE_NAME + "(" + 
                 COLUMN_ID + "," +
                 " " + COLUMN_PROGRESS + "," +
                 " " + COLUMN_PERCENT_PROGRESS + "," +
                 " " + COLUMN_LAST_WATCHED + " ) " +
                 " SELECT " +
                 COLUMN_ID + "," +
                 " " + COLUMN_PROGRESS + "," +
                 " " + COLUMN_PERCENT_PROGRESS + "," +
                 " " + COLUMN_LAST_WATCHED +
                 "  FROM " + TABLE_NAME + " " +
                 " WHERE " + COLUMN_PROGRESS + " > 0 ";

    /**
     * Both creation statements for a fresh database; neither refers to the other's table.
     */
    @Override
    public List<String> getCreateStatements() {
        List<String> resultList = new ArrayList<String>();
        resultList.add(CREATE_STATEMENT);
        resultList.add(CREATE_MEDIA_PROGRESS_STATEMENT);
        return resultList;
    }

    @Override
    public List<String> getUpdateStatements(int oldVersion, int newVersion) {
        List<String> resultList = new ArrayList<String>();

        // Only oldVersion 1 yields statements; any other old version gets an empty list, and
        // newVersion is not consulted.
        switch (oldVersion) {
            case DATABASE_V1:
                resultList.add(CREATE_MEDIA_PROGRESS_STATEMENT);
                resultList.add(UPGRADE_2_MIGRATE_PROGRESS_DATA);
        }
        return resultList;
    }

    /**
     * Empty constructor for injection; MediaTable$$InjectAdapter calls it and then assigns the two
     * Lazy fields in injectMembers.
     */
    @Inject public MediaTable() {}

    /**
     * Assigned directly by the injection adapter; get() is called inside each method rather than
     * cached in a field.
     */
    @Inject public Lazy<KeystoneDatabase> mDatabase;

    /**
     * Used only by applyChangeSet to resolve an episodic item's series by name.
     */
    @Inject public Lazy<ISeriesTable> mSeriesTable;

    /**
     * Builds the column values for insertMedia; progress is left out because it lives in
     * MediaProgress. Lists are joined with ";" (episodes {"1","2"} become "1;2") and cursorToMedia
     * splits on ";", so an element that itself contains ";" comes back as two. A null list or null
     * airDate is omitted, leaving that column null.
     */
    private static ContentValues mediaToContentValues(Media media) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ID, media.id);
        contentValues.put(COLUMN_KEYSTONE_ID, media.keystoneId);
        contentValues.put(COLUMN_SHORT_PATH, media.shortPath);
        contentValues.put(COLUMN_SERIES_ID, media.seriesId);
        contentValues.put(COLUMN_SERIES_NAME, media.seriesName);
        contentValues.put(COLUMN_EPISODE_NAME, media.title);
        if (media.episodeList != null) {
            contentValues.put(COLUMN_EPISODE_LIST, TextUtils.join(";", media.episodeList));
        }
        contentValues.put(COLUMN_SEASON, media.season);
        if (media.partList != null) {
            contentValues.put(COLUMN_PART_LIST, TextUtils.join(";", media.partList));
        }
        if (media.airDate != null) {
            contentValues.put(COLUMN_AIR_DATE, media.airDate);
        }
        contentValues.put(COLUMN_YEAR, media.year);
        contentValues.put(COLUMN_DATE_ADDED, media.dateAdded);
        contentValues.put(COLUMN_DATE_MODIFIED, media.dateModified);
        return contentValues;
    }

    /**
     * Writes only to Media; the FTS table has no unique key, so inserting an id that already
     * exists adds a second row.
     */
    public void insertMedia(Media media) {
        ContentValues contentValues = mediaToContentValues(media);
        SQLiteDatabase db = mDatabase.get().getWritableDatabase();
        db.insert(TABLE_NAME, null, contentValues);
    }
    
    /**
     * Compiles the upsert on each call and closes it afterwards; percentProgress is widened from
     * float to double for binding.
     */
    @Override
    public void updateMediaProgress(String id, long progress, float percentProgress, long lastWatched) {
        SQLiteStatement statement = 
                mDatabase.get().getWritableDatabase().compileStatement(MEDIA_PROGRESS_UPSERT_STATEMENT);
        statement.bindString(1, id);
        statement.bindLong(2, progress);
        statement.bindDouble(3, percentProgress);
        statement.bindLong(4, lastWatched);
        statement.execute();
        statement.close();
    }

    /**
     * Deletes from Media only; any MediaProgress row for the same id stays.
     */
    public void removeMediaById(String fileId) {
        SQLiteDatabase db = mDatabase.get().getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{fileId});
    }

    /**
     * Removes every media row of one keystone, again leaving progress rows in place.
     */
    @Override
    public void removeMediaByKeystoneId(String keystoneId) {
        SQLiteDatabase db = mDatabase.get().getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_KEYSTONE_ID + "=?", new String[]{keystoneId});
    }

    /**
     * Changes only Media: every row with this seriesId gets the new name, which is the value the
     * grouping queries group and sort on.
     */
    public void updateSeriesName(String seriesId, String seriesName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SERIES_NAME, seriesName);
        SQLiteDatabase db = mDatabase.get().getWritableDatabase();
        db.update(TABLE_NAME, contentValues, COLUMN_SERIES_ID + "=?", new String[]{seriesId});
    }

    /**
     * Handles indices from offsetStart up to min(length, offsetEnd), exclusive, in one transaction
     * and returns how many changes were counted. A change counts when it finished without a
     * JSONException or SQLiteException, which includes media that Media.parseJSON rejected and
     * unknown change types that do nothing. A change that throws is printed and skipped without
     * rolling back the batch, since the transaction is marked successful after the loop.
     */
    private int applyChangeSet(final String keystoneId, MediaChangeSet changeSet,
        int offsetStart, int offsetEnd) {
        SQLiteDatabase db = mDatabase.get().getWritableDatabase();
        db.beginTransaction();
        // Compiled once per batch and reused. SQLite keeps bindings between executions, so each
        // nullable slot below is bound to null explicitly; left unbound, it would keep the
        // previous item's value.
        SQLiteStatement upsertStatement = db.compileStatement(INSERT_STATEMENT);
        SQLiteStatement deleteStatement = db.compileStatement(DELETE_STATEMENT);
        SQLiteStatement deleteDirectoryStatement = db.compileStatement(DELETE_DIRECTORY_STATEMENT);
        int numChanges = 0;

        for (int changeSetIndex = offsetStart;
                changeSetIndex < Math.min(changeSet.changes.length(), offsetEnd);
                changeSetIndex++) {
            try {
                JSONObject contents = changeSet.changes.getJSONObject(changeSetIndex);
                // A change without a changeType is treated as CREATED.
                if (!contents.has("changeType") || contents.getString("changeType").equals("CREATED")) {

                    Media media = Media.parseJSON(contents);
                    if (media == null) {
                        numChanges++;
                        continue; //invalid media
                    }

                    // Episodic items take their series id and canonical name from the series
                    // table, found by the name parsed from the JSON.
                    if (media.episodeList != null) {
                        // look up the series by name
                        Series series = mSeriesTable.get().getSeriesByName(media.seriesName);
                        media.seriesId = series.id;
                        media.seriesName = series.name;
                    }

                    // The keystone id passed in replaces whatever the JSON held, so every row in
                    // the batch belongs to that keystone.
                    media.keystoneId = keystoneId;// set it to the parent keystone.id
                    // Positions follow ALL_COLUMNS: 1 _id, 2 keystoneId, 3 shortPath, 4 seriesId,
                    // 5 seriesName, 6 title, 7 episodeList, 8 season, 9 partList, 10 year, 11
                    // airDate, 12 dateAdded, 13 dateModified.
                    upsertStatement.bindString(1, media.id);
                    upsertStatement.bindString(2, media.keystoneId);
                    upsertStatement.bindString(3, media.shortPath);
                    if (media.seriesId != null) {
                        upsertStatement.bindString(4, media.seriesId);
                    } else {
                        upsertStatement.bindNull(4);
                    }
                    upsertStatement.bindString(5, media.seriesName);
                    if (media.title != null) {
                        upsertStatement.bindString(6, media.title);
                    } else {
                        upsertStatement.bindNull(6);
                    }
                    if (media.episodeList != null) {
                        upsertStatement.bindString(7, TextUtils.join(";", media.episodeList));
                    } else {
                        upsertStatement.bindNull(7);
                    }
                    if (media.season != null) {
                        upsertStatement.bindString(8, media.season);
                    } else {
                        upsertStatement.bindNull(8);
                    }
                    if (media.partList != null) {
                        upsertStatement.bindString(9, TextUtils.join(";", media.partList));
                    } else {
                        upsertStatement.bindNull(9);
                    }
                    upsertStatement.bindLong(10, media.year);
                    if (media.airDate != null) {
                        upsertStatement.bindString(11, media.airDate);
                    } else {
                        upsertStatement.bindNull(11);
                    }
                    upsertStatement.bindLong(12, media.dateAdded);
                    upsertStatement.bindLong(13, media.dateModified);
                    upsertStatement.execute();
                } else {
                    if (contents.getString("changeType").equals("DELETED")) {
                        deleteStatement.bindString(1, contents.getString("path"));
                        deleteStatement.execute();
                    } else if (contents.getString("changeType").equals("DELETED_DIRECTORY")) {
                        // Appending "%" turns the path into a LIKE prefix pattern, so path
                        // "shows/a/" deletes this keystone's rows with ids such as
                        // "shows/a/e1.mkv".
                        deleteDirectoryStatement.bindString(1, keystoneId);
                        deleteDirectoryStatement.bindString(2, contents.getString("path") + "%");
                        deleteDirectoryStatement.execute();
                    }
                }
                numChanges++;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        // Committed even when some changes threw, so rows already written in this batch persist.
        db.setTransactionSuccessful();
        db.endTransaction();
        // The statements are closed only after the transaction has ended.
        upsertStatement.close();
        deleteStatement.close();
        deleteDirectoryStatement.close();
        return numChanges;
    }

    /**
     * Returns at once and does the work on a new thread, so both callbacks run on that thread
     * rather than the caller's. Changes go in windows of 250: 600 changes become batches 0–249,
     * 250–499 and 500–599, each committed separately and reported through commitCallback. An empty
     * change set goes straight to doneCallback(true), and a later batch cannot undo an earlier
     * one's commit.
     */
    @Override
    public void applyChangeSet(final String keystoneId, final MediaChangeSet changeSet, final Callback<Integer> commitCallback,
        final Callback<Boolean> doneCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < changeSet.changes.length(); i += 250) {
                    int numCommitted = applyChangeSet(keystoneId, changeSet, i, i + 250);
                    commitCallback.onResult(numCommitted);
                    Log.e(TAG, "Offset: " + i + " Committed:" + numCommitted);
                }
                doneCallback.onResult(true);
            }
        }).start();
    }

    /**
     * Returns the first row for the id with progress joined in, or null when no row matches; the
     * cursor is closed before returning.
     */
    @Override
    public Media getMediaById(String fileId) {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        final Cursor cursor = db.rawQuery(GET_MEDIA_BY_ID_SQL, new String[]{fileId});
        cursor.moveToFirst();

        Media result = null;

        // Runs at most once: the break keeps only the first row, and an empty cursor leaves result
        // null.
        while (!cursor.isAfterLast()) {
            result = cursorToMedia(cursor);// Only get first record
            break;
           
        }
        cursor.close();
        return result;
    }

    /**
     * A cursor with more than 13 columns goes to doomCursorToMedia, which also reads column 0 as
     * the view type; any other cursor is read purely by column name.
     */
    @Override
    public Media cursorToMedia(Cursor cursor) {
        Media out = null;
        if (cursor.getColumnCount() > ALL_COLUMNS.length) {
            out = doomCursorToMedia(cursor);
            return out;
        }
        out = new Media();
        out.id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
        out.keystoneId = cursor.getString(cursor.getColumnIndex(COLUMN_KEYSTONE_ID));
        out.shortPath = cursor.getString(cursor.getColumnIndex(COLUMN_SHORT_PATH));
        out.seriesId = cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_ID));
        out.seriesName = cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_NAME));
        out.title = cursor.getString(cursor.getColumnIndex(COLUMN_EPISODE_NAME));
        String episodeList = cursor.getString(cursor.getColumnIndex(COLUMN_EPISODE_LIST));
        // A null list stays null on the Media instead of becoming an empty array.
        if (episodeList != null) {
            out.episodeList = episodeList.split(";");
        }
        out.season = cursor.getString(cursor.getColumnIndex(COLUMN_SEASON));
        String partList = cursor.getString(cursor.getColumnIndex(COLUMN_PART_LIST));
        if (partList != null) {
            out.partList = partList.split(";");
        }
        out.year = cursor.getInt(cursor.getColumnIndex(COLUMN_YEAR));
        out.airDate = cursor.getString(cursor.getColumnIndex(COLUMN_AIR_DATE));
        out.dateAdded = cursor.getLong(cursor.getColumnIndex(COLUMN_DATE_ADDED));
        out.dateModified = cursor.getLong(cursor.getColumnIndex(COLUMN_DATE_MODIFIED));
        out.progress = cursor.getLong(cursor.getColumnIndex(COLUMN_PROGRESS));
        out.percentProgress = cursor.getFloat(cursor.getColumnIndex(COLUMN_PERCENT_PROGRESS));
        out.lastWatched = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_WATCHED));
        return out;
    }

    /**
     * The caller owns the returned cursor and must close it; its rows are laid out as in
     * MEDIA_GROUP_LIST_QUERY_ALPHABETICAL.
     */
    @Override
    public Cursor getMediaGroupCursorAlphabeticalHeaders() {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        return db.rawQuery(MEDIA_GROUP_LIST_QUERY_ALPHABETICAL, null);
    }

    /**
     * A null filter returns a null cursor, not the unfiltered list. Otherwise each word becomes a
     * prefix term, and the same text is bound to both halves of the UNION.
     */
    @Override
    public Cursor getMediaGroupCursorAlphabeticalHeaders(String filterText) {
        if (filterText == null) {
            return null;
        }
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        filterText = appendWildcard(filterText);
        return db.rawQuery(MEDIA_GROUP_LIST_QUERY_ALPHABETICAL_WHERE,
                          new String[] {filterText, filterText});
    }

    /**
     * Takes triples of (header name, upper bound, lower bound) on dateModified and builds one
     * UNION ALL query. Each triple contributes a header row if any media fall in its range, then
     * those media. For ("Today", 2000L, 1000L) the header gets dateModified 2000 and the items
     * have 1000 <= dateModified <= 2000. A length not divisible by 3 throws, and the bounds must
     * be Long or the cast fails.
     */
    @Override
    public Cursor getMediaListRecentlyAddedCursor(Object... params) {
        if (params.length % 3 != 0) throw new RuntimeException();
        String statement = MEDIA_GROUP_MEDIA_LIST_RECENTLY_MODIFIED_PREFIX_QUERY;
        
        int queryCount = params.length / 3;
        
        for (int i = 0; i < queryCount; i++) {
            // header name, range begin, range end
            
            String name = params[i * 3].toString();
            // Bounds are spliced into the SQL as text; the Long cast makes them plain numbers,
            // while the free-text name is quoted by sqlEscapeString in
            // makeMediaListRecentlyModifiedHeaderQuery.
            String min = ((Long)params[i * 3 + 1]).toString();
            String max = ((Long)params[i  * 3 + 2]).toString();
            
            // The separator goes before every triple after the first, so segments join as header,
            // items, header, items.
            if (i > 0) {
                statement += " UNION ALL ";
            }
            statement += makeMediaListRecentlyModifiedHeaderQuery(name, min, max);
            statement += " UNION ALL ";
            statement += makeMediaListRecentlyAddedItemsQuery(min, max);
        }
        
        statement += MEDIA_GROUP_MEDIA_LIST_RECENTLY_MODIFIED_SUFFIX_QUERY;
        
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        
        return db.rawQuery(statement, null);
    }

    /**
     * The series name is bound twice, once for the season headers and once for the items.
     */
    @Override
    public Cursor getMediaGroupMediaListCursor(String seriesName) {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        return db.rawQuery(MEDIA_GROUP_MEDIA_LIST_QUERY,
                           new String[]{seriesName, seriesName});
        
    }

    /**
     * Returns the single aggregated group for an exact series name, or null when that series has
     * no media.
     */
    @Override
    public MediaGroup getMediaGroupBySeriesName(String seriesName) {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        Cursor cursor = db.rawQuery(MEDIA_GROUP_QUERY,
                                    new String[]{seriesName});

        cursor.moveToFirst();

        MediaGroup result = null;

        while (!cursor.isAfterLast()) {
            result = cursorToMediaGroup(cursor);
            break;
        }
        cursor.close();
        return result;
    }

    /**
     * Reads columns by position, so it depends on the nine-column layout of the group queries: 0
     * type (0 marks a header), 2 BALLS, 3 year, 4–7 counts, 8 comma-joined keystone ids; column 1
     * is not read. GROUP_CONCAT repeats a keystone id once per media row, and the HashSet
     * collapses repeats, so "k1,k1,k2" becomes {k1, k2}.
     */
    @Override
    public MediaGroup cursorToMediaGroup(Cursor cursor) {
        MediaGroup out = new MediaGroup();
        out.isHeader = cursor.getInt(0) == 0;

        out.seriesName = cursor.getString(2);
        out.year = cursor.getInt(3);
        out.mediaCount = cursor.getInt(4);
        out.seasonCount = cursor.getInt(5);
        out.episodeCount = cursor.getInt(6);
        out.partCount = cursor.getInt(7);
        if (!cursor.isNull(8)) {
            out.keystoneList = new HashSet<String>(Arrays.asList(TextUtils.split(cursor.getString(8), ",")));
        }
        return out;
    }

    /**
     * Counts distinct series names; rows with a null name are not counted, and an empty table
     * gives 0.
     */
    @Override
    public int getSeriesCount() {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(DISTINCT "+COLUMN_SERIES_NAME + ")"}, null, null, null, null, null);

        cursor.moveToFirst();
        int out = 0;
        while (!cursor.isAfterLast()) {
            out = cursor.getInt(0);
            break;
        }
        cursor.close();
        return out;
    }

    /**
     * Counts distinct pairs through the concatenation seriesName || season, so ("Show", "1")
     * counts as "Show1"; a null season makes the concatenation null and drops that row from the
     * count.
     */
    @Override
    public int getSeasonCount() {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(DISTINCT "+COLUMN_SERIES_NAME + "|| " + COLUMN_SEASON + ")"}, null, null, null, null, null);

        cursor.moveToFirst();
        int out = 0;
        while (!cursor.isAfterLast()) {
            out = cursor.getInt(0);
            break;
        }
        cursor.close();
        return out;
    }

    /**
     * The while/break reads the single aggregate row; the default of 0 covers an empty cursor.
     */
    @Override
    public int getMediaCount() {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT("+"*" + ")"}, null, null, null, null, null);
        cursor.moveToFirst();
        int out = 0;
        while (!cursor.isAfterLast()) {
            out = cursor.getInt(0);
            break;
        }
        cursor.close();
        return out;
    }

    /**
     * Turns each space-separated word into an FTS prefix term, so "star tre" becomes "star* tre*";
     * null or empty input is returned unchanged.
     */
    protected String appendWildcard(String query) {
        if (!TextUtils.isEmpty(query)) {
            StringBuilder out = new StringBuilder();
            final String[] words = TextUtils.split(query, " ");
            for (String word : words) {
                out.append(word).append("*").append(" ");
            }
            query = out.toString().trim();
        }
        return query;
    }

    /**
     * Lists the whole library with two row types. Type 2 is one header per distinct seriesName and
     * season, for non-null seasons; type 3 is each media row with its progress. SUBSTR('00' ||
     * season, -2, 2) pads seasons to two characters ("3" becomes "03", "12" stays "12"), so
     * seasons up to 99 sort numerically, and ordering by type puts each season header before its
     * items.
     */
    public static final String QUERY_OF_DOOM = "SELECT * FROM (" +
        "SELECT DISTINCT 2 as type, " +
        "null as _id, null as keystoneId, null as shortPath, null as seriesId, seriesName as seriesName, null as title, null as episodeList, season as season, null as partList, 0 as year, 0 as airDate, 0 as dateAdded, 0 as dateModified, "
        +
        "0 as progress, 0 as percentProgress, 0 as lastWatched " +
        "FROM Media WHERE season IS NOT NULL " +
        " UNION ALL " +
        "SELECT DISTINCT 3 as type, " +
        "a._id as _id, a.keystoneId as keystoneId, a.shortPath as shortPath, a.seriesId as seriesId, a.seriesName as seriesName, a.title as title, a.episodeList as episodeList, a.season as season, a.partList as partList, a.year as year, a.airDate as airDate, a.dateAdded as dateAdded, a.dateModified as dateModified, "
        + "b.progress as progress, b.percentProgress as percentProgress, b.lastWatched as lastWatched " +
        "FROM Media a " +
        " LEFT JOIN MediaProgress b ON a._id = b._id " + ") ORDER BY seriesName, SUBSTR('00' || season, -2, 2), type, episodeList, partList, airDate, year";

    /**
     * Search form of QUERY_OF_DOOM: headers come only from rows where Media MATCH ? hits any
     * column, and items only where alias a matches; both placeholders take the same wildcarded
     * seed.
     */
    public static final String QUERY_OF_DOOM_SEARCH =
        "SELECT * FROM (" +
            "SELECT DISTINCT 2 as type, " +
            "null as _id, null as keystoneId, null as shortPath, null as seriesId, seriesName as seriesName, null as title, null as episodeList, season as season, null as partList, 0 as year, 0 as airDate, 0 as dateAdded, 0 as dateModified, "
            +
            "0 as progress, 0 as percentProgress, 0 as lastWatched " +
            "FROM Media WHERE season IS NOT NULL AND Media MATCH ? " +
            " UNION ALL " +
            "SELECT DISTINCT 3 as type, " +
            "a._id as _id, a.keystoneId as keystoneId, a.shortPath as shortPath, a.seriesId as seriesId, a.seriesName as seriesName, a.title as title, a.episodeList as episodeList, a.season as season, a.partList as partList, a.year as year, a.airDate as airDate, a.dateAdded as dateAdded, a.dateModified as dateModified, "
            + "b.progress as progress, b.percentProgress as percentProgress, b.lastWatched as lastWatched " +
            "FROM Media a " +
            " LEFT JOIN MediaProgress b ON a._id = b._id " + "WHERE a MATCH ? " +
            ") ORDER BY seriesName, SUBSTR('00' || season, -2, 2), type, episodeList, partList, airDate, year";

    /**
     * The caller closes the cursor; its 17-column rows decode through cursorToMedia, which routes
     * them to doomCursorToMedia.
     */
    public Cursor getCursorOfDoom() {
        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        Cursor cursor = db.rawQuery(QUERY_OF_DOOM, null);
        return cursor;
    }

    /**
     * A null or empty seed falls back to the unfiltered list.
     */
    @Override
    public Cursor getCursorOfDoom(String seed) {
        if (seed == null || seed.length() == 0) {
            return getCursorOfDoom();
        }
        seed = appendWildcard(seed);

        SQLiteDatabase db = mDatabase.get().getReadableDatabase();
        Cursor cursor = db.rawQuery(QUERY_OF_DOOM_SEARCH, new String[]{seed, seed});
        return cursor;
    }

    /**
     * Uses the same by-name mapping as cursorToMedia plus column 0 as viewType, so callers can
     * tell header rows, which have null ids and zero dates, from item rows.
     */
    public Media doomCursorToMedia(Cursor cursor) {
        Media out = new Media();
        out.viewType = cursor.getInt(0);

        out.id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
        out.keystoneId = cursor.getString(cursor.getColumnIndex(COLUMN_KEYSTONE_ID));
        out.shortPath = cursor.getString(cursor.getColumnIndex(COLUMN_SHORT_PATH));
        out.seriesId = cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_ID));
        out.seriesName = cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_NAME));
        out.title = cursor.getString(cursor.getColumnIndex(COLUMN_EPISODE_NAME));
        String episodeList = cursor.getString(cursor.getColumnIndex(COLUMN_EPISODE_LIST));
        if (episodeList != null) {
            out.episodeList = episodeList.split(";");
        }
        out.season = cursor.getString(cursor.getColumnIndex(COLUMN_SEASON));
        String partList = cursor.getString(cursor.getColumnIndex(COLUMN_PART_LIST));
        if (partList != null) {
            out.partList = partList.split(";");
        }
        out.year = cursor.getInt(cursor.getColumnIndex(COLUMN_YEAR));
        out.airDate = cursor.getString(cursor.getColumnIndex(COLUMN_AIR_DATE));
        out.dateAdded = cursor.getLong(cursor.getColumnIndex(COLUMN_DATE_ADDED));
        out.dateModified = cursor.getLong(cursor.getColumnIndex(COLUMN_DATE_MODIFIED));
        out.progress = cursor.getLong(cursor.getColumnIndex(COLUMN_PROGRESS));
        out.percentProgress = cursor.getFloat(cursor.getColumnIndex(COLUMN_PERCENT_PROGRESS));
        out.lastWatched = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_WATCHED));
        return out;
    }

    /**
     * The aliases reproduce the COLUMN_* names so the by-name lookups find every field; progress
     * fields are null when no MediaProgress row exists.
     */
    private static final String GET_MEDIA_BY_ID_SQL = "SELECT DISTINCT a._id as _id, a.keystoneId as keystoneId, a.shortPath as shortPath, a.seriesId as seriesId, a.seriesName as seriesName, a.title as title, a.episodeList as episodeList, a.season as season, a.partList as partList, a.year as year, a.airDate as airDate, a.dateAdded as dateAdded, a.dateModified as dateModified, b.progress as progress, b.percentProgress as percentProgress, b.lastWatched as lastWatched "
        + "FROM " + TABLE_NAME + " a " +
        " LEFT JOIN " + PROGRESS_TABLE_NAME + " b ON a._id = b._id " +
        " WHERE a._id = ?";

    /**
     * Builds an alphabetical index. Each distinct first letter of seriesName gets a type 0 header
     * whose _id and BALLS are that letter; each series gets a type 1 row with its latest year, row
     * count, distinct season, episode-list and part-list counts, and joined keystone ids. Ordering
     * by BALLS puts a letter before the names it starts, because a one-letter prefix sorts first:
     * "A", "Alpha", "B", "Beta".
     */
    private static final String MEDIA_GROUP_LIST_QUERY_ALPHABETICAL = "SELECT * FROM ( " +
        "SELECT DISTINCT 0 as TYPE,SUBSTR(seriesName, 1, 1)  as _id, SUBSTR(seriesName, 1, 1)  as BALLS, 0 as year," +
        "0 as MEDIA_COUNT, 0 as SEASON_COUNT, 0 as EPISODE_COUNT, 0 as PART_COUNT, NULL as KEYSTONE_LIST " +
        "FROM " + TABLE_NAME +

        " UNION ALL " +
        "SELECT 1 as TYPE," +
        "MAX(seriesName) as " + COLUMN_ID + ", " +
        "seriesName as BALLS, MAX(year) as " + COLUMN_YEAR + "," + "COUNT(*) as MEDIA_COUNT, COUNT(DISTINCT season) as SEASON_COUNT, COUNT(DISTINCT episodeList) as EPISODE_COUNT, "
        + "COUNT(DISTINCT partList) as PART_COUNT, GROUP_CONCAT(" + COLUMN_KEYSTONE_ID + ") as KEYSTONE_LIST " +
        "FROM " + TABLE_NAME + " " +
        "GROUP BY BALLS" +

        ") " +
        " ORDER BY BALLS";

    /**
     * Both halves filter with a full-text MATCH on the _id column, so headers appear only for
     * letters of matching series; the same term is bound twice.
     */
    private static final String MEDIA_GROUP_LIST_QUERY_ALPHABETICAL_WHERE = "SELECT * FROM ( " +
        "SELECT DISTINCT 0 as TYPE,SUBSTR(seriesName, 1, 1)  as _id, SUBSTR(seriesName, 1, 1)  as BALLS, 0 as year," +
        "0 as MEDIA_COUNT, 0 as SEASON_COUNT, 0 as EPISODE_COUNT, 0 as PART_COUNT, NULL as KEYSTONE_LIST " +
        "FROM " + TABLE_NAME + " " +
        "WHERE " + COLUMN_ID + " MATCH ? " +
        " UNION ALL " +

        "SELECT 1 as TYPE," +
        "MAX(seriesName) as " + COLUMN_ID + ", " +
        "seriesName as BALLS, MAX(year) as " + COLUMN_YEAR + "," + "COUNT(*) as MEDIA_COUNT, COUNT(DISTINCT season) as SEASON_COUNT, COUNT(DISTINCT episodeList) as EPISODE_COUNT, "
        + "COUNT(DISTINCT partList) as PART_COUNT, GROUP_CONCAT(" + COLUMN_KEYSTONE_ID + ") as KEYSTONE_LIST " +
        "FROM " + TABLE_NAME + " " +
        "WHERE " + COLUMN_ID + " MATCH ?  " +
        "GROUP BY BALLS" +

        ") " +
        " ORDER BY BALLS";

    /**
     * One type 1 group row for an exact series name, with the same column positions
     * cursorToMediaGroup expects.
     */
    private static final String MEDIA_GROUP_QUERY = "SELECT DISTINCT 1 as  type, " +
        "seriesName as _id, seriesName as BALLS, MAX(year) as year," +
        "COUNT(*) as MEDIA_COUNT, COUNT(DISTINCT season) as SEASON_COUNT, COUNT(DISTINCT episodeList) as EPISODE_COUNT, "
        + "COUNT(DISTINCT partList) as PART_COUNT, GROUP_CONCAT(" + COLUMN_KEYSTONE_ID + ") as KEYSTONE_LIST " +
        "FROM " + TABLE_NAME + " " +
        " WHERE seriesName = ? " +
        " GROUP BY BALLS";

    /**
     * Lists one series' items with season headers: type 0 per distinct non-null season and type 1
     * per media row with progress, ordered as in QUERY_OF_DOOM so each header comes before its
     * season's episodes. Items with a null season get no header.
     */
    private static final String MEDIA_GROUP_MEDIA_LIST_QUERY = "SELECT * FROM (" +

        // Header
        "SELECT DISTINCT 0 as type, " +
        "null as _id, null as keystoneId, null as shortPath, null as seriesId, seriesName as seriesName, null as title, null as episodeList, season as season, null as partList, 0 as year, 0 as airDate, 0 as dateAdded, 0 as dateModified, "
        +
        "0 as progress, 0 as percentProgress, 0 as lastWatched " +
        "FROM " + TABLE_NAME + " WHERE season IS NOT NULL AND seriesName = ? " + // Values
        // Item
        " UNION ALL " +
        "SELECT DISTINCT 1 as  type, " +
        "a._id as _id, a.keystoneId as keystoneId, a.shortPath as shortPath, a.seriesId as seriesId, a.seriesName as seriesName, a.title as title, a.episodeList as episodeList, a.season as season, a.partList as partList, a.year as year, a.airDate as airDate, a.dateAdded as dateAdded, a.dateModified as dateModified, "
        + "b.progress as progress, b.percentProgress as percentProgress, b.lastWatched as lastWatched " +
        "FROM " + TABLE_NAME + " a " +
        " LEFT JOIN " + PROGRESS_TABLE_NAME + " b ON a._id = b._id " + "WHERE seriesName = ? " + // values

        ")" +
        " ORDER BY seriesName, SUBSTR('00' || season, -2, 2), type, episodeList, partList, airDate, year";

    /**
     * Item half of the recently-modified list. makeMediaListRecentlyAddedItemsQuery appends its
     * WHERE, and the trailing space keeps that clause separate.
     */
    private static final String MEDIA_GROUP_MEDIA_LIST_RECENTLY_MODIFIED_ITEMS_QUERY = "SELECT " +
        "1 as  type, " +
        "a._id as _id, a.keystoneId as keystoneId, a.shortPath as shortPath, a.seriesId as seriesId, a.seriesName as seriesName, a.title as title, a.episodeList as episodeList, a.season as season, a.partList as partList, a.year as year, a.airDate as airDate, a.dateAdded as dateAdded, a.dateModified as dateModified, "
        + "b.progress as progress, b.percentProgress as percentProgress, b.lastWatched as lastWatched " +
        "FROM " + TABLE_NAME + " a " +
        " LEFT JOIN " + PROGRESS_TABLE_NAME + " b ON a._id = b._id ";
    /**
     * The prefix and suffix wrap all the UNION ALL segments, so ORDER BY dateModified and the
     * LIMIT of 30 rows apply to headers and items together.
     */
    private static final String MEDIA_GROUP_MEDIA_LIST_RECENTLY_MODIFIED_PREFIX_QUERY = "SELECT * FROM(";
    private static final String MEDIA_GROUP_MEDIA_LIST_RECENTLY_MODIFIED_SUFFIX_QUERY = ") ORDER BY dateModified DESC, type LIMIT 30";

    /**
     * Header row for one date range. DISTINCT over constant columns collapses all matching media
     * into one row, or none if the range is empty. Its dateModified is the upper bound, so it
     * sorts at or above the range's newest item, and type 0 wins a tie with type 1.
     */
    private String makeMediaListRecentlyModifiedHeaderQuery(String name, final String min, final String max) {
        return "SELECT " +
        "DISTINCT 0 as type, " +
        "null as _id, null as keystoneId, null as shortPath, null as seriesId, " +
        DatabaseUtils.sqlEscapeString(name) + " as seriesName, " +
        "null as title, null as episodeList, null as season, null as partList, 0 as year, 0 as airDate, 0 as dateAdded, " + min + " as dateModified, "			+
        "0 as progress, 0 as percentProgress, 0 as lastWatched " +
        "FROM " + TABLE_NAME + " WHERE " + COLUMN_DATE_MODIFIED + " <= " + min + " AND " + COLUMN_DATE_MODIFIED + " >= " + max;
    }

    /**
     * Both range ends are inclusive, so an item exactly on a bound shared by two triples is listed
     * under both headers.
     */
    private String makeMediaListRecentlyAddedItemsQuery(String min, String max) {
        return MEDIA_GROUP_MEDIA_LIST_RECENTLY_MODIFIED_ITEMS_QUERY +
            "WHERE " + COLUMN_DATE_MODIFIED + " <= " + min + " AND " + COLUMN_DATE_MODIFIED + " >= " + max;
    }
}

/*
 * Opens the app's SQLite file at schema version 3 and hands schema work to the tables passed into
 * its constructor. On a new file onCreate runs each table's create statements; on an older version
 * onUpgrade runs each table's update statements, both in the order desktop, series, media. Both
 * database getters return one shared writable connection held in a static field.
 */
package com.ixvotec.keystone.impl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class KeystoneDatabase extends SQLiteOpenHelper {
	public static final String TAG = "KeystoneDatabase";
	
	public static final String DATABASE_NAME = "KeystoneDatabase";
	public static final int DATABASE_VERSION = 3;
	
	List<KeystoneDatabaseTable> mTableList = new ArrayList<KeystoneDatabaseTable>();
	
	/**
	 * Static, so every instance in the process shares the one connection once either getter has
	 * opened it.
	 */
	static SQLiteDatabase mDatabaseInstance;
	
	@Inject 
	public KeystoneDatabase(Context context, DesktopTable desktopTable, SeriesTable seriesTable, MediaTable mediaTable) {
		super(
				context,			// context
				DATABASE_NAME,		// database name
				null,				// cursor factory
				DATABASE_VERSION	// database version
		);
		
		// A null table is left out of the list, so onCreate and onUpgrade simply skip it.
		if (desktopTable != null) {
			mTableList.add(desktopTable);
		}
		
		if (seriesTable != null) {
			mTableList.add(seriesTable);
		}
		
		if (mediaTable != null) {
			mTableList.add(mediaTable);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (KeystoneDatabaseTable table : mTableList) {
			List<String> createStatementList = table.getCreateStatements();
			for (String createStatement : createStatementList) {
				if (createStatement != null) {
					db.execSQL(createStatement);
				}
			}
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (KeystoneDatabaseTable table : mTableList) {
			// A table with no work for this version returns an empty list, so the inner loop runs
			// zero times for it.
			List<String> updateStatementList = table.getUpdateStatements(oldVersion, newVersion);
			for (String updateStatement : updateStatementList) {
				if (updateStatement != null && updateStatement.length() > 0) {
					try { 
						db.execSQL(updateStatement); 
					} catch(SQLiteException e) { 
						// Statements that fail are skipped
					}
				}
			}
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabaseInstance == null) {
			mDatabaseInstance = super.getWritableDatabase();
		}
		return mDatabaseInstance;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if (mDatabaseInstance == null) {
			// Also opened writable, so readers and writers share the same connection; whichever
			// getter is called first creates it.
			mDatabaseInstance = super.getWritableDatabase();
		}
		return mDatabaseInstance;
	}
}

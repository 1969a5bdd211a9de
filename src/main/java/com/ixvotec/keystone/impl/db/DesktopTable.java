/*
 * Stores paired desktops in the SQLite table Desktops, one row per keystone id, and gives
 * KeystoneDatabase this table's schema and upgrade SQL through the KeystoneDatabaseTable methods.
 * Reads and writes go through the injected Lazy handle, so the database is built and opened on the
 * first query rather than at construction. Every row read comes back through cursorToDesktop,
 * which depends on the column order of ALL_COLUMNS. isPaired and getChangeCount are both built on
 * the single-row lookup getDesktopByKeystoneId.
 */
package com.ixvotec.keystone.impl.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IDesktopTable;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DesktopTable implements IDesktopTable, KeystoneDatabaseTable {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_CHANGE_COUNT = "changeCount";
	public static final String COLUMN_IS_PREMIUM = "isPremium";
	
	public static final String TABLE_NAME = "Desktops";
	public static final String TAG = "DesktopTable";
	
	/**
	 * Order matters: cursorToDesktop reads the columns by index 0 to 3 in exactly this order.
	 */
	public static final String[] ALL_COLUMNS = { COLUMN_ID, COLUMN_NAME, COLUMN_CHANGE_COUNT, COLUMN_IS_PREMIUM };
	
	public static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + " ( "
			+ COLUMN_ID + " TEXT PRIMARY KEY, " + COLUMN_NAME + " TEXT, " + COLUMN_CHANGE_COUNT + " INTEGER, " 
			+ COLUMN_IS_PREMIUM + " INTEGER );";
	
	/**
	 * Runs when upgrading from version 1 or 2. Fresh installs get the column from
	 * CREATE_STATEMENT.
	 */
	public static final String UPGRADE_TO_PREMIUM = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_PREMIUM + " INTEGER;";

	@Inject
	public DesktopTable() {}
	
	/**
	 * Lazy because KeystoneDatabase's constructor takes this table; get() is first called inside a
	 * query, after both objects exist.
	 */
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
		// Versions 1 and 2 lack the premium column. Any other old version gets an empty list, so
		// each DATABASE_VERSION bump needs its own case here.
		switch(oldVersion) {
		case 1:
		case 2:
			updateStatements.add(UPGRADE_TO_PREMIUM);
			break;
		default:
			break;
		}
		return updateStatements;
	}
	
	@Override
	public List<Desktop> getPairedDesktopList() {
		List<Desktop> desktopList = new ArrayList<Desktop>();
		
		Cursor cursor = mDatabase.get().getReadableDatabase().query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
		
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			desktopList.add(cursorToDesktop(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		
		return desktopList;
	}

	@Override
	public Desktop getDesktopByKeystoneId(String keystoneId) {
		Desktop desktop = null;

		// COLUMN_ID is the primary key, so at most one row can match; null is returned when none
		// does.
		Cursor cursor = mDatabase.get().getReadableDatabase().query(TABLE_NAME, ALL_COLUMNS, COLUMN_ID + "=?", 
				new String[] { keystoneId }, null, null, null);
		
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			desktop = cursorToDesktop(cursor);
		}
		cursor.close();
		
		return desktop;
	}
	
	@Override
	public void addPairedDesktop(Desktop desktop) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, desktop.keystoneId);
		values.put(COLUMN_NAME, desktop.name);
		values.put(COLUMN_CHANGE_COUNT, desktop.changeCount);
		values.put(COLUMN_IS_PREMIUM, desktop.isPremium ? 1 : 0);

		// The id is the TEXT primary key, so a second insert with the same keystone id does not
		// add another row.
		mDatabase.get().getWritableDatabase().insert(TABLE_NAME, null, values);
		
	}

	@Override
	public void updatePairedDesktop(Desktop desktop) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, desktop.name);
		values.put(COLUMN_CHANGE_COUNT, desktop.changeCount);
		values.put(COLUMN_IS_PREMIUM, desktop.isPremium ? 1 : 0);

		// The id is not put in values, so the key never changes here; an id with no row updates
		// nothing.
		mDatabase.get().getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] { desktop.keystoneId });
	}
	
	@Override
	public void removePairedDesktop(String keystoneId) {
		mDatabase.get().getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + "=?", new String[] { keystoneId });
	}
	
	@Override
	public boolean isPaired(String keystoneId) {
		return (getDesktopByKeystoneId(keystoneId) != null);
	}
	
	@Override
	public int getChangeCount(String keystoneId) {
		// -1 is what callers get when no row has this id.
		int changeCount = -1;
		Desktop desktop = getDesktopByKeystoneId(keystoneId);
		if (desktop != null) {
			changeCount = desktop.changeCount;
		}
		return changeCount;
	}
	
	
	public static Desktop cursorToDesktop(Cursor cursor) {
		Desktop desktop = new Desktop();
		desktop.keystoneId = cursor.getString(0);
		desktop.name = cursor.getString(1);
		desktop.changeCount = cursor.getInt(2);
		// Any stored value other than 1 reads as false.
		desktop.isPremium = (cursor.getInt(3) == 1 ? true : false);
		// Only rows that exist in the table reach this method, so each one is marked paired.
		desktop.isPaired = true;
		return desktop;
	}

}

/*
 * Checks the keystone database's handling of an old schema and its lookup of series by name. The
 * first test writes a version-1 database file by hand and then lets the app's database code open
 * it through the object graph, so the upgrade runs on existing rows. The second test looks up each
 * series twice by names that full-text queries treat specially.
 */
package com.ixvotec.keystone.impl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvotec.TestModule;
import com.ixvotec.keystone.Desktop;
import com.ixvotec.keystone.IDesktopTable;
import com.ixvotec.keystone.ISeriesTable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeystoneDatabaseTest {

    @Test
    public void aVersion1DatabaseGetsThePremiumColumn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Removes any database left behind, so the hand-built file is the one that gets opened.
        context.deleteDatabase(KeystoneDatabase.DATABASE_NAME);
        File file = context.getDatabasePath(KeystoneDatabase.DATABASE_NAME);
        // The databases directory may not exist yet in a fresh application, and
        // openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE Desktops ( _id TEXT PRIMARY KEY, name TEXT, changeCount INTEGER )");
        old.execSQL("INSERT INTO Desktops VALUES ('desk', 'Desk', 7)");
        // Version 1 has no premium column; opening it through IDesktopTable must upgrade it, keep
        // the row's changeCount of 7 and leave isPremium false.
        old.setVersion(1);
        old.close();

        IDesktopTable table = TestModule.graph().get(IDesktopTable.class);
        Desktop desktop = table.getDesktopByKeystoneId("desk");
        assertEquals(7, desktop.changeCount);
        assertFalse(desktop.isPremium);
    }

    @Test
    public void aSeriesIsFoundAgainByItsName() throws Exception {
        ISeriesTable table = TestModule.graph().get(ISeriesTable.class);
        // a colon and quotes, which full-text queries read as syntax, and a title wholly in Japanese
        for (String name : new String[] { "Star Trek: Discovery", "\"Weird Al\" Yankovic", "\u9032\u6483\u306e\u5de8\u4eba" }) {
            // The name serves as the assertion message; the two lookups must return the same id,
            // so the second one finds the series made by the first.
            assertEquals(name, table.getSeriesByName(name).id, table.getSeriesByName(name).id);
        }
    }
}

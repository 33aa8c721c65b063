/*
 * Runs under Robolectric against the app's SQLite helper. One test checks a new database's version
 * and seed rows. Two tests build a version 19 or 20 file by hand and let the singleton helper open
 * and upgrade it. They then compare every table's columns and the built-in action count with a
 * file made by onCreate alone.
 */
package com.ixdelor.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.SceneManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DbLibHelperTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        HomeData.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first column of the first row as an int, for single-value queries like count(*);
     * the cursor is closed even if getInt throws.
     */
    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void freshDatabaseIsSeeded() {
        SQLiteDatabase db = DbLibHelper.getInstance(context).getWritableDatabase();
        assertEquals(22, db.getVersion());
        assertEquals(2, count(db, "SELECT count(*) FROM room"));
        assertEquals(12, count(db, "SELECT count(*) FROM scene"));
        assertEquals("ixdelor_home", SceneManager.getInstance(context).getScenes().get(0).getName());
        // Only a lower bound here; the exact action count is compared against a new file in the
        // upgrade tests.
        assertTrue(count(db, "SELECT count(*) FROM action") > 70);
        assertTrue(SceneManager.getInstance(context).getActionByDeviceType(16).size() > 0);
    }

    /** Builds the file as version 19 or 20 left it, then lets the helper open it. */
    private SQLiteDatabase upgradeFrom(int version) throws Exception {
        // Written under the helper's own file name without going through the helper, so the
        // helper's later open finds an existing file with an old version and takes the upgrade
        // path.
        SQLiteDatabase old = context.openOrCreateDatabase(DbLibHelper.name, Context.MODE_PRIVATE, null);
        new DbLibHelper(context).onCreate(old);
        // Both old versions lack devAlias, so each upgrade must add the column back.
        old.execSQL("ALTER TABLE device DROP COLUMN devAlias");
        if (version < 20) {
            // version 19 has neither the security linkage table nor the last batch of actions
            old.execSQL("DROP TABLE SecurityLinkage");
            old.execSQL("DELETE FROM action WHERE id IN (93, 94)");
        }
        old.setVersion(version);
        old.close();
        return DbLibHelper.getInstance(context).getWritableDatabase();
    }

    /** Each table's columns, and the number of built-in actions. */
    private static Map<String, Set<String>> schema(SQLiteDatabase db) {
        Map<String, Set<String>> tables = new TreeMap<String, Set<String>>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'", null);
        while (c.moveToNext()) {
            Set<String> cols = new TreeSet<String>();
            Cursor t = db.rawQuery("PRAGMA table_info(" + c.getString(0) + ")", null);
            while (t.moveToNext()) {
                cols.add(t.getString(1));
            }
            t.close();
            tables.put(c.getString(0), cols);
        }
        c.close();
        // A pseudo-entry keyed actions carries the row count as a string, so one map comparison
        // also checks that the upgraded file got the same built-in actions.
        tables.put("actions", new TreeSet<String>(Collections.singleton("" + count(db, "SELECT count(*) FROM action"))));
        return tables;
    }

    /** The upgraded file has every table and column a new file has. */
    private void assertLikeNewFile(SQLiteDatabase upgraded) {
        SQLiteDatabase fresh = context.openOrCreateDatabase("fresh.db", Context.MODE_PRIVATE, null);
        new DbLibHelper(context).onCreate(fresh);
        // Sorted maps and sets make the comparison ignore order, so a column appended by ALTER
        // TABLE still equals one declared in CREATE TABLE.
        assertEquals(schema(fresh), schema(upgraded));
        fresh.close();
    }

    @Test
    public void version19UpgradesTo22() throws Exception {
        SQLiteDatabase db = upgradeFrom(19);
        assertEquals(22, db.getVersion());
        assertLikeNewFile(db);
    }

    @Test
    public void version20GetsDeviceAlias() throws Exception {
        assertLikeNewFile(upgradeFrom(20));
    }
}

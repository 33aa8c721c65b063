/*
 * Inserts one scene row per SCENES entry, with its index as orders and the icon numbered from 1.
 */
package com.ixdelor.sdk.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Seeds the built-in scenes. Their names are string-resource keys; icons are zq_scene_icon1..12
 * in the same order.
 */
public class SceneDataHelper {
    private static final String[] SCENES = {"ixdelor_home", "ixdelor_out", "ixdelor_sleep", "ixdelor_eat",
            "ixdelor_movie", "ixdelor_music", "ixdelor_party", "ixdelor_read", "ixdelor_rest",
            "ixdelor_romantic", "ixdelor_shower", "ixdelor_game"};

    public static void insertData(SQLiteDatabase db, int version) {
        for (int i = 0; i < SCENES.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", SCENES[i]);
            cv.put("icon", "zq_scene_icon" + (i + 1));
            cv.put("orders", i);
            // CONFLICT_IGNORE drops a row that breaks a table constraint instead of throwing, and
            // the loop goes on with the next scene.
            db.insertWithOnConflict("scene", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}

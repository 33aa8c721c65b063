package com.ixdelor.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Seeds the default rooms. Their names are string-resource keys ("ixdelor_" prefix), shown through
 * SystemUtil.getStringByName; they have no gateway yet (devId 0).
 */
public class RoomDataHelper {
    private static final String[] ROOMS = {"ixdelor_living_room", "ixdelor_bedroom"};

    public static void insertRoom(Context context, SQLiteDatabase db, int version) {
        for (int i = 0; i < ROOMS.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", ROOMS[i]);
            cv.put("img", "zq_setting_background");
            cv.put("devId", 0);
            cv.put("orders", i);
            db.insertWithOnConflict("room", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}

package com.evsabex.ismartandroid2.manager;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of custom remotes (rctype CUSTOM), by the custom device's id.
 */
public class CustomManager {
    private static final String TABLE = "CREATE TABLE IF NOT EXISTS customAction ("
            + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, deviceId INTEGER NOT NULL, name TEXT, orders INTEGER)";
    private static volatile CustomManager mInstance;

    public static CustomManager getInstance() {
        if (mInstance == null) {
            synchronized (CustomManager.class) {
                if (mInstance == null) {
                    mInstance = new CustomManager();
                }
            }
        }
        return mInstance;
    }

    /** The names of the custom device's actions, in order; empty until some are made. */
    public List<String> getCustomByAddress(int deviceId) {
        List<String> list = new ArrayList<String>();
        Cursor c = AppTables.open(TABLE).query("customAction", new String[]{"name"}, "deviceId=?",
                new String[]{String.valueOf(deviceId)}, null, null, "orders");
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }
}

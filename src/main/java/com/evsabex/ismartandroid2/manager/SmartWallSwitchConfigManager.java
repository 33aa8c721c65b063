/*
 * Keeps one row for each gang of a smart wall switch, with its config mode and value. Calls run on
 * the caller's thread, and each one makes the table if it is missing.
 */
package com.evsabex.ismartandroid2.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What each gang of a smart wall switch does, one row per (device, gang).
 */
public class SmartWallSwitchConfigManager {
    /**
     * The (deviceId, num) key allows one row per gang of a device; saving the same pair again
     * overwrites it.
     */
    private static final String TABLE = "CREATE TABLE IF NOT EXISTS smartWallSwitchConfig ("
            + "deviceId INTEGER NOT NULL, num INTEGER NOT NULL, configMode INTEGER, value TEXT, PRIMARY KEY(deviceId, num))";
    private static volatile SmartWallSwitchConfigManager mInstance;

    public static SmartWallSwitchConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (SmartWallSwitchConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new SmartWallSwitchConfigManager();
                }
            }
        }
        return mInstance;
    }

    /** The switch's gangs, in gang order. */
    public List<SmartWallSwitchConfigModel> querySmartWallSwitchConfig(int deviceId) {
        List<SmartWallSwitchConfigModel> list = new ArrayList<SmartWallSwitchConfigModel>();
        // Sorted by gang number, so rows stored as gangs 2, 0, 1 come back as 0, 1, 2; an unknown
        // device gives an empty list.
        Cursor c = AppTables.open(TABLE).query("smartWallSwitchConfig", new String[]{"num", "configMode", "value"},
                "deviceId=?", new String[]{String.valueOf(deviceId)}, null, null, "num");
        try {
            while (c.moveToNext()) {
                SmartWallSwitchConfigModel m = new SmartWallSwitchConfigModel();
                m.setDeviceId(deviceId);
                m.setNum(c.getInt(0));
                m.setConfigMode(c.getInt(1));
                m.setValue(c.getString(2));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void addOrUpdateSmartWallSwitchConfig(SmartWallSwitchConfigModel model) {
        ContentValues cv = new ContentValues();
        cv.put("deviceId", model.getDeviceId());
        cv.put("num", model.getNum());
        cv.put("configMode", model.getConfigMode());
        cv.put("value", model.getValue());
        // Replaces the row of the same device and gang, so saving gang 1 of device 5 twice leaves
        // one row holding the latest mode and value.
        AppTables.open(TABLE).insertWithOnConflict("smartWallSwitchConfig", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteSmartWallSwitchConfig(int deviceId) {
        // Removes every gang of the device at once.
        AppTables.open(TABLE).delete("smartWallSwitchConfig", "deviceId=?", new String[]{String.valueOf(deviceId)});
    }
}

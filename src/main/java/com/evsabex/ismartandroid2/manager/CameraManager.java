/*
 * Reads, keeps and removes camera logins in a table keyed by camera id. Every call runs on the
 * caller's thread and first makes the table through AppTables if it is missing, so no setup call
 * has to come before any other.
 */
package com.evsabex.ismartandroid2.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.ismartandroid2.model.CameraModel;

/**
 * The logins of cameras, by camera id (the camera device's address).
 */
public class CameraManager {
    private static final String TABLE = "CREATE TABLE IF NOT EXISTS camera ("
            + "cameraId TEXT NOT NULL PRIMARY KEY, loginName TEXT, loginPwd TEXT)";
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile CameraManager mInstance;

    public static CameraManager getInstance() {
        if (mInstance == null) {
            synchronized (CameraManager.class) {
                if (mInstance == null) {
                    mInstance = new CameraManager();
                }
            }
        }
        return mInstance;
    }

    /** The camera's login, or null when none is kept. */
    public CameraModel getCameraByCameraID(String cameraId) {
        Cursor c = AppTables.open(TABLE).query("camera", new String[]{"loginName", "loginPwd"}, "cameraId=?",
                new String[]{cameraId}, null, null, null);
        try {
            // No row for the id gives null; the column indexes below follow the two columns asked
            // for, name then password.
            if (!c.moveToFirst()) {
                return null;
            }
            CameraModel m = new CameraModel();
            m.setCameraId(cameraId);
            m.setLoginName(c.getString(0));
            m.setLoginPwd(c.getString(1));
            return m;
        } finally {
            c.close();
        }
    }

    /** Keeps the camera's login, replacing one kept before. */
    public void saveCamera(String cameraId, String loginName, String loginPwd) {
        ContentValues cv = new ContentValues();
        cv.put("cameraId", cameraId);
        cv.put("loginName", loginName);
        cv.put("loginPwd", loginPwd);
        // cameraId is the primary key, so a second save for the same camera deletes the old row
        // and writes this one.
        AppTables.open(TABLE).insertWithOnConflict("camera", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteCameraByCameraID(String cameraId) {
        AppTables.open(TABLE).delete("camera", "cameraId=?", new String[]{cameraId});
    }
}

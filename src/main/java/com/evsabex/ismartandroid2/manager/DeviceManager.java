/*
 * Keeps smart-lock data in two tables: each lock's credentials by integer device id, and the names
 * of a lock's users by the lock's address and user id. Every public method only queues a job. Jobs
 * run one after another on a single worker thread, in the order they were queued, so a read queued
 * after a write sees that write. The result or error goes to the handler on that worker thread.
 */
package com.evsabex.ismartandroid2.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.model.UserIdNameModel;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the app keeps of smart locks: the credentials it opens each lock with, and the names of
 * each lock's users. Calls run in turn on a worker thread, which answers the handlers.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    private static final String LOCK_TABLE = "CREATE TABLE IF NOT EXISTS smartLockInfo ("
            + "deviceId INTEGER NOT NULL PRIMARY KEY, userId INTEGER, pwd TEXT, lastTime INTEGER)";
    /**
     * The two-part key gives one name per (address, user id) pair; lockUserId is text, so "01" and
     * "1" are different users.
     */
    private static final String USER_TABLE = "CREATE TABLE IF NOT EXISTS smartLockUserName ("
            + "deviceAddr TEXT NOT NULL, lockUserId TEXT NOT NULL, userName TEXT, PRIMARY KEY(deviceAddr, lockUserId))";

    private static volatile DeviceManager mInstance;
    /**
     * One thread only: jobs never overlap, so a read never runs in the middle of a write.
     */
    private final ExecutorService mPool = Executors.newSingleThreadExecutor();

    public static DeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (DeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The first database handle is for the lock table and the second for the user-name table; each
     * job names the one it uses db.
     */
    private interface Job<T> {
        T run(SQLiteDatabase locks, SQLiteDatabase users);
    }

    private <T> void submit(final Job<T> job, final DataModifyHandler<T> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // Both tables are made, if missing, before every job, whichever one it
                    // touches.
                    result = job.run(AppTables.open(LOCK_TABLE), AppTables.open(USER_TABLE));
                } catch (Exception e) {
                    GLog.e(TAG, "lock store failed: " + e);
                    error = e;
                }
                // Any failure gives the handler a null result with the exception; a null handler
                // means the caller wants no answer.
                if (handler != null) {
                    handler.onResult(result, error);
                }
            }
        });
    }

    private static List<SmartLockModel> locks(SQLiteDatabase db, String where, String[] args) {
        List<SmartLockModel> list = new ArrayList<SmartLockModel>();
        Cursor c = db.query("smartLockInfo", new String[]{"deviceId", "userId", "pwd", "lastTime"},
                where, args, null, null, "deviceId");
        try {
            while (c.moveToNext()) {
                SmartLockModel m = new SmartLockModel();
                m.setDeviceId(c.getInt(0));
                m.setUserId(c.getInt(1));
                m.setPwd(c.getString(2));
                m.setLastTime(c.getLong(3));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues values(SmartLockModel m) {
        ContentValues cv = new ContentValues();
        cv.put("deviceId", m.getDeviceId());
        cv.put("userId", m.getUserId());
        // A null password is stored as an empty string, so it reads back as "" rather than null.
        cv.put("pwd", m.getPwd() == null ? "" : m.getPwd());
        cv.put("lastTime", m.getLastTime());
        return cv;
    }

    /** The lock's record, or null when none is kept. */
    public void getSmartLockInfo(final int devId, DataModifyHandler<SmartLockModel> handler) {
        submit(new Job<SmartLockModel>() {
            public SmartLockModel run(SQLiteDatabase db, SQLiteDatabase users) {
                List<SmartLockModel> list = locks(db, "deviceId=?", new String[]{String.valueOf(devId)});
                // deviceId is the key, so the list holds at most one record.
                return list.isEmpty() ? null : list.get(0);
            }
        }, handler);
    }

    public void getSmartLockInfoList(DataModifyHandler<List<SmartLockModel>> handler) {
        submit(new Job<List<SmartLockModel>>() {
            public List<SmartLockModel> run(SQLiteDatabase db, SQLiteDatabase users) {
                return locks(db, null, null);
            }
        }, handler);
    }

    public void addSmartLockInfo(final SmartLockModel model, DataModifyHandler<SmartLockModel> handler) {
        submit(new Job<SmartLockModel>() {
            public SmartLockModel run(SQLiteDatabase db, SQLiteDatabase users) {
                // Replaces an existing record with the same deviceId, so add also works as a save;
                // the handler gets back the same model it was given.
                db.insertWithOnConflict("smartLockInfo", null, values(model), SQLiteDatabase.CONFLICT_REPLACE);
                return model;
            }
        }, handler);
    }

    public void updateSmartLockInfo(final SmartLockModel model, DataModifyHandler<SmartLockModel> handler) {
        submit(new Job<SmartLockModel>() {
            public SmartLockModel run(SQLiteDatabase db, SQLiteDatabase users) {
                // Writes nothing when no record has this deviceId, yet the handler still gets the
                // model and no error.
                db.update("smartLockInfo", values(model), "deviceId=?", new String[]{String.valueOf(model.getDeviceId())});
                return model;
            }
        }, handler);
    }

    public void deleteSmartLockInfo(final int devId, DataModifyHandler<Integer> handler) {
        submit(new Job<Integer>() {
            public Integer run(SQLiteDatabase db, SQLiteDatabase users) {
                // The handler gets the id back whether or not a record was removed; the lock's
                // user names stay until deleteSmartLockUserIdName is called with its address.
                db.delete("smartLockInfo", "deviceId=?", new String[]{String.valueOf(devId)});
                return devId;
            }
        }, handler);
    }

    /** The name kept for a lock's user, or null. */
    public void getSmartLockUserIDByUserId(final String addr, final String lockUserId,
            DataModifyHandler<UserIdNameModel> handler) {
        submit(new Job<UserIdNameModel>() {
            public UserIdNameModel run(SQLiteDatabase locks, SQLiteDatabase db) {
                Cursor c = db.query("smartLockUserName", new String[]{"userName"}, "deviceAddr=? AND lockUserId=?",
                        new String[]{addr, lockUserId}, null, null, null);
                try {
                    // An unknown pair gives null to the handler, not an error.
                    if (!c.moveToFirst()) {
                        return null;
                    }
                    UserIdNameModel m = new UserIdNameModel();
                    m.setDeviceAddr(addr);
                    m.setLockUserId(lockUserId);
                    m.setUserName(c.getString(0));
                    return m;
                } finally {
                    c.close();
                }
            }
        }, handler);
    }

    public void addOrUpdateSmartLockUserIdName(final UserIdNameModel model, DataModifyHandler<UserIdNameModel> handler) {
        submit(new Job<UserIdNameModel>() {
            public UserIdNameModel run(SQLiteDatabase locks, SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("deviceAddr", model.getDeviceAddr());
                cv.put("lockUserId", model.getLockUserId());
                cv.put("userName", model.getUserName());
                // Replaces the name kept for the same address and user id, so one call both adds
                // and renames.
                db.insertWithOnConflict("smartLockUserName", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                return model;
            }
        }, handler);
    }

    /** Forgets every user name of the lock at this address. */
    public void deleteSmartLockUserIdName(final String addr, DataModifyHandler<String> handler) {
        submit(new Job<String>() {
            public String run(SQLiteDatabase locks, SQLiteDatabase db) {
                db.delete("smartLockUserName", "deviceAddr=?", new String[]{addr});
                return addr;
            }
        }, handler);
    }
}

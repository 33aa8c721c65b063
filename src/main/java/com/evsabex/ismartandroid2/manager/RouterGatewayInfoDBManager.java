/*
 * Stores gateways found on the router's LAN in a table with one row per MAC, read back in row-id
 * order. Calls run on the caller's thread, and insert writes the new row id into the object it was
 * given.
 */
package com.evsabex.ismartandroid2.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.RouterGatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gateways seen on the router's LAN (MAC, LAN address, device id) across starts.
 */
public class RouterGatewayInfoDBManager {
    /**
     * mac is UNIQUE, so storing a gateway whose MAC is already kept deletes that row and adds a
     * new one; with AUTOINCREMENT the new row gets a fresh, higher id.
     */
    private static final String TABLE = "CREATE TABLE IF NOT EXISTS routerGateway ("
            + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, mac TEXT NOT NULL UNIQUE, localIP TEXT, deviceID INTEGER)";
    private static volatile RouterGatewayInfoDBManager mInstance;

    public static RouterGatewayInfoDBManager getInstance() {
        if (mInstance == null) {
            synchronized (RouterGatewayInfoDBManager.class) {
                if (mInstance == null) {
                    mInstance = new RouterGatewayInfoDBManager();
                }
            }
        }
        return mInstance;
    }

    public List<RouterGatewayInfo> getRouterGatewayInfos() {
        List<RouterGatewayInfo> list = new ArrayList<RouterGatewayInfo>();
        // Ordered by id, so a gateway stored again moves to the end of the list.
        Cursor c = AppTables.open(TABLE).query("routerGateway", new String[]{"id", "mac", "localIP", "deviceID"},
                null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                RouterGatewayInfo info = new RouterGatewayInfo();
                info.setId(c.getInt(0));
                info.setMac(c.getString(1));
                info.setLocalIP(c.getString(2));
                info.setDeviceID(c.getInt(3));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The id is left out, so insert lets SQLite pick it and update never changes it.
     */
    private static ContentValues values(RouterGatewayInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("mac", info.getMac());
        cv.put("localIP", info.getLocalIP());
        cv.put("deviceID", info.getDeviceID());
        return cv;
    }

    /** Stores a gateway (replacing one of the same MAC) and gives it its row id. */
    public void insertRouterGatewayInfo(RouterGatewayInfo info) {
        // The row id returned is cast to int; on a failed insert it is -1.
        info.setId((int) AppTables.open(TABLE).insertWithOnConflict("routerGateway", null, values(info),
                SQLiteDatabase.CONFLICT_REPLACE));
    }

    public void updateRouterGatewayInfo(RouterGatewayInfo info) {
        AppTables.open(TABLE).update("routerGateway", values(info), "id=?", new String[]{String.valueOf(info.getId())});
    }

    public void deleteRouterGatewayInfoByMac(String mac) {
        // mac is UNIQUE, so at most one row is removed.
        AppTables.open(TABLE).delete("routerGateway", "mac=?", new String[]{mac});
    }
}

package com.evsabex.ismartandroid2.manager;

import android.database.sqlite.SQLiteDatabase;

import com.evsabex.ismartandroid2.iSmartApplication;
import com.ixdelor.sdk.db.DbLibHelper;

/**
 * The app's own small tables (lock credentials, cameras, router gateways, wall-switch and custom
 * configs) live in the home database beside DbLibHelper's; each is made on first use.
 */
final class AppTables {
    private AppTables() {
    }

    static SQLiteDatabase open(String createSql) {
        SQLiteDatabase db = DbLibHelper.getInstance(iSmartApplication.getApp()).getWritableDatabase();
        // This runs on every call, so the table always exists before use and callers need no setup
        // step.
        db.execSQL(createSql);
        return db;
    }
}

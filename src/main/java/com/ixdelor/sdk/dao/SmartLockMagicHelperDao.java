/*
 * Binds BaseDao to table smartLockMagicHelper and SmartLockMagicHelper, each field under its own
 * column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;

/** Table smartLockMagicHelper: smart-lock rules. */
public class SmartLockMagicHelperDao extends BaseDao<SmartLockMagicHelper> {
    public SmartLockMagicHelperDao(Context context) {
        super(context, "smartLockMagicHelper", SmartLockMagicHelper.class);
    }
}

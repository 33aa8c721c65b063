/*
 * Binds BaseDao to table smartLockMagicHelperConfig and SmartLockMagicHelperItem, each field under
 * its own column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;

/** Table smartLockMagicHelperConfig: the scenes of smart-lock rules. */
public class SmartLockMagicHelperItemDao extends BaseDao<SmartLockMagicHelperItem> {
    public SmartLockMagicHelperItemDao(Context context) {
        super(context, "smartLockMagicHelperConfig", SmartLockMagicHelperItem.class);
    }
}

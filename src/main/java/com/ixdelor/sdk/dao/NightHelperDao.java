/*
 * Binds BaseDao to table nightHelper and NightHelper, each field under its own name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.NightHelper;

/** Table nightHelper: night helpers. */
public class NightHelperDao extends BaseDao<NightHelper> {
    public NightHelperDao(Context context) {
        super(context, "nightHelper", NightHelper.class);
    }
}

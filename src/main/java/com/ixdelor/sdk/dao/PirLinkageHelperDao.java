/*
 * Binds BaseDao to table PIRLinkage and PirLinkageHelper, each field under its own column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.PirLinkageHelper;

/** Table PIRLinkage: motion-sensor rules. */
public class PirLinkageHelperDao extends BaseDao<PirLinkageHelper> {
    public PirLinkageHelperDao(Context context) {
        super(context, "PIRLinkage", PirLinkageHelper.class);
    }
}

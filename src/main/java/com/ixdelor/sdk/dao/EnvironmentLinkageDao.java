/*
 * Binds BaseDao to table EnvironmentLinkage and EnvironmentLinkage, each field under its own
 * column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.EnvironmentLinkage;

/** Table EnvironmentLinkage: environment rules. */
public class EnvironmentLinkageDao extends BaseDao<EnvironmentLinkage> {
    public EnvironmentLinkageDao(Context context) {
        super(context, "EnvironmentLinkage", EnvironmentLinkage.class);
    }
}

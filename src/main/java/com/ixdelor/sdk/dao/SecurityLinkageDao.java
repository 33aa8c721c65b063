/*
 * Binds BaseDao to table SecurityLinkage and SecurityLinkage, each field under its own column
 * name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.SecurityLinkage;

/** Table SecurityLinkage: security rules. */
public class SecurityLinkageDao extends BaseDao<SecurityLinkage> {
    public SecurityLinkageDao(Context context) {
        super(context, "SecurityLinkage", SecurityLinkage.class);
    }
}

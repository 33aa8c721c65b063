/*
 * Binds BaseDao to table constantHumidity and ConstantHumidity, each field under its own column
 * name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.ConstantHumidity;

/** Table constantHumidity: constant-humidity rules. */
public class ConstantHumidityDao extends BaseDao<ConstantHumidity> {
    public ConstantHumidityDao(Context context) {
        super(context, "constantHumidity", ConstantHumidity.class);
    }
}

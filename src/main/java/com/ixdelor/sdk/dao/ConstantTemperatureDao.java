/*
 * Binds BaseDao to table constantTemperature and ConstantTemperature, each field under its own
 * column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.ConstantTemperature;

/** Table constantTemperature: constant-temperature rules. */
public class ConstantTemperatureDao extends BaseDao<ConstantTemperature> {
    public ConstantTemperatureDao(Context context) {
        super(context, "constantTemperature", ConstantTemperature.class);
    }
}

/*
 * Binds BaseDao to table constantHumidityDevice and ConstantHumidityDevice, each field under its
 * own column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.ConstantHumidityDevice;

/** Table constantHumidityDevice: the devices of constant-humidity rules. */
public class ConstantHumidityDeviceDao extends BaseDao<ConstantHumidityDevice> {
    public ConstantHumidityDeviceDao(Context context) {
        super(context, "constantHumidityDevice", ConstantHumidityDevice.class);
    }
}

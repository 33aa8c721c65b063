package com.ixdelor.sdk.dao;

import android.content.Context;
import android.database.Cursor;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;

/** Table device: devices; a light group's main device (rctype *_GROUP) loads as a DeviceGroup. */
public class DeviceDao extends BaseDao<Device> {
    public DeviceDao(Context context) {
        super(context, "device", Device.class);
    }

    @Override
    protected Device newItem(Cursor c) throws Exception {
        String rctype = c.getString(c.getColumnIndex("rctype"));
        return rctype != null && rctype.endsWith("_GROUP") ? new DeviceGroup() : new Device();
    }
}

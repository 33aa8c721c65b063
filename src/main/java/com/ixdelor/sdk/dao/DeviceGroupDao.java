/*
 * Maps table deviceGroup to Group through BaseDao, storing field order in column orders.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Group;

/** Table deviceGroup: light group members. */
public class DeviceGroupDao extends BaseDao<Group> {
    public DeviceGroupDao(Context context) {
        super(context, "deviceGroup", Group.class, "order", "orders");
    }
}

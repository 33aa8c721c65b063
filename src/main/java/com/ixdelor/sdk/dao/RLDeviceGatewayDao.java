/*
 * Binds BaseDao to table rl_device_gateway and RlDeviceGateway, each field under its own column
 * name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.RlDeviceGateway;

/** Table rl_device_gateway: device-to-gateway bindings. */
public class RLDeviceGatewayDao extends BaseDao<RlDeviceGateway> {
    public RLDeviceGatewayDao(Context context) {
        super(context, "rl_device_gateway", RlDeviceGateway.class);
    }
}

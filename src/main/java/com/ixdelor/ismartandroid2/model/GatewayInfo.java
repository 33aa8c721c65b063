package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;

/**
 * A gateway device together with its location attributes; not a table of its own.
 */
public class GatewayInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    private Device deviceInfo;
    private GatewayAttribute gatewayOtherInfo;

    public Device getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(Device deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public GatewayAttribute getGatewayOtherInfo() {
        return gatewayOtherInfo;
    }

    public void setGatewayOtherInfo(GatewayAttribute gatewayOtherInfo) {
        this.gatewayOtherInfo = gatewayOtherInfo;
    }

    /**
     * Stores the attributes for this gateway: added when none are kept yet, else updated in place.
     */
    public void addOrUpdateGatewayInfo(Context context, GatewayAttribute ga,
            DataModifyHandler<GatewayAttribute> handler) {
        // deviceInfo must be set first. If it is null this throws before anything is stored.
        ga.setDeviceId(deviceInfo.getId());
        RoomManagerImp manager = RoomManagerImp.getInstance(context);
        GatewayInfo stored = manager.getGateway(deviceInfo.getId());
        // Reusing the stored row's id makes the update hit that row instead of adding a second
        // attribute row.
        if (stored != null && stored.getGatewayOtherInfo() != null) {
            ga.setId(stored.getGatewayOtherInfo().getId());
            manager.updateGatewayInfo(ga, handler);
        } else {
            manager.addGatewayInfo(ga, handler);
        }
        // Set right after the manager call, before any handler result.
        gatewayOtherInfo = ga;
    }

    /** Binds a device to this gateway (table rl_device_gateway). */
    public void addBindedDevice(Context context, Device device, DataModifyHandler<Device> handler) {
        RoomManagerImp.getInstance(context).bindDeviceToGateway(deviceInfo.getId(), device.getId(), handler);
    }
}

/*
 * Records which gateway a device is bound to, as three int fields with plain getters and setters.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Binding of a device to the gateway it reports through (table rl_device_gateway).
 */
public class RlDeviceGateway extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Neither id is checked here, and as far as this class goes one device may appear in several
     * rows.
     */
    private int deviceId;
    private int gatewayId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }
}

package com.ixdelor.ismartandroid2.model;

/**
 * A gateway as seen on the router's LAN: its MAC, LAN address and the device it is stored as.
 * Kept by RouterGatewayInfoDBManager; id 0 means not stored yet.
 */
public class RouterGatewayInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String mac;
    /**
     * LAN address as a string, stored as given and not parsed here.
     */
    private String localIP;
    /**
     * Id of the stored device entry for this gateway; not the same as id, which is this row's key.
     */
    private int deviceID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public String toString() {
        return "RouterGatewayInfo{id=" + id + ", mac=" + mac + ", localIP=" + localIP + ", deviceID=" + deviceID + "}";
    }
}

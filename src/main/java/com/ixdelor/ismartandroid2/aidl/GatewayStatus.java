/*
 * Holds the app's mutable view of one gateway, identified by MAC: setters update the online
 * status, LAN address, control server, version and device list, while equals and hashCode use only
 * the MAC, so updating an entry never changes where a hash set or map finds it.
 */
package com.ixdelor.ismartandroid2.aidl;

import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.LanSettings;

import java.util.Map;

/**
 * What the app knows of one gateway: online status (-1 unknown, 0 offline, 1 on the LAN,
 * 2 through the control server), its LAN address, its control server and its device list.
 */
public class GatewayStatus {
    private String mac;
    private int onlineStatus;
    /**
     * Starts as the LAN broadcast address and the gateway port from LanSettings, kept until
     * setLocalIP and setLocalPort replace them.
     */
    private String localIP = LanSettings.getBroadcastIP();
    private int localPort = LanSettings.getGatewayPort();
    private String controlSrvIpaddr;
    private int controlSrvPort;
    private int ver;
    /**
     * Null until setDeviceList is called.
     */
    private Map<String, GatewayResponse.DeviceIndexStatus> deviceList;

    public GatewayStatus(String mac, int onlineStatus) {
        this.mac = mac;
        this.onlineStatus = onlineStatus;
    }

    public String getMac() {
        return mac;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getControlSrvIpaddr() {
        return controlSrvIpaddr;
    }

    public void setControlSrvIpaddr(String controlSrvIpaddr) {
        this.controlSrvIpaddr = controlSrvIpaddr;
    }

    public int getControlSrvPort() {
        return controlSrvPort;
    }

    public void setControlSrvPort(int controlSrvPort) {
        this.controlSrvPort = controlSrvPort;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public Map<String, GatewayResponse.DeviceIndexStatus> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(Map<String, GatewayResponse.DeviceIndexStatus> deviceList) {
        this.deviceList = deviceList;
    }

    // one entry per gateway: equal when the MACs are, whatever their case
    @Override
    public boolean equals(Object o) {
        // An entry with a null MAC equals no object; a null MAC on the other side also gives
        // false.
        if (!(o instanceof GatewayStatus) || mac == null)
            return false;
        return mac.equalsIgnoreCase(((GatewayStatus) o).mac);
    }

    @Override
    public int hashCode() {
        // Upper-casing keeps this in step with equalsIgnoreCase: "aa:bb" and "AA:BB" both hash as
        // "AA:BB".
        return mac == null ? 0 : mac.toUpperCase().hashCode();
    }
}

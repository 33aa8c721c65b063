package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.Device;

/**
 * One tile of the scene device grid: a device, the channel the tile stands for (a multi-way
 * switch shows one tile per channel) and the name shown, null for the device's own name.
 */
public class DeviceStatus {
    public int switchNum;
    public Device deviceMap;
    public String name;

    public DeviceStatus(int switchNum, Device deviceMap, String name) {
        this.switchNum = switchNum;
        this.deviceMap = deviceMap;
        this.name = name;
    }
}

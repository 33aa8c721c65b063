package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.Device;

/**
 * One tile of the add-device grid: a device, or one gang (switchNum) of a multi-gang switch, with
 * the name shown.
 */
public class DeviceStatus {
    /**
     * switchNum picks the gang of deviceMap this tile stands for; name is the label the grid
     * shows.
     */
    public int switchNum;
    public Device deviceMap;
    public String name;

    public DeviceStatus(int switchNum, Device deviceMap, String name) {
        this.switchNum = switchNum;
        this.deviceMap = deviceMap;
        this.name = name;
    }
}

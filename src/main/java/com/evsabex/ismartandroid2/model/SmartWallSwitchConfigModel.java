package com.evsabex.ismartandroid2.model;

import java.io.Serializable;

/**
 * What one gang of a smart wall switch does: configMode 0 switches its own load, other modes
 * run value (a scene or device name).
 */
public class SmartWallSwitchConfigModel implements Serializable {
    /**
     * Serialized copies are read back only while this value matches; changing it makes older
     * copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int deviceId;
    private int num;
    private int configMode;
    /**
     * Meaningful only in modes other than 0, where it names what the gang runs; num picks the
     * gang.
     */
    private String value;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

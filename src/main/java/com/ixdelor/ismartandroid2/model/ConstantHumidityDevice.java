/*
 * Holds a row id, a mainId and a deviceId, each a plain int with a getter and setter. Nothing
 * checks that either referenced id exists.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device that a constant-humidity rule drives (table constantHumidityDevice).
 */
public class ConstantHumidityDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int mainId;
    private int deviceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}

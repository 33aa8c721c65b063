package com.ixdelor.ismartandroid2.model;

/**
 * A learned or library IR key of a device (table IRKey; code is column cmd). name is the key
 * number the screens and scene actions refer to.
 */
public class IRKey extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Screens and scene actions pick a key by name, not by id, so keys of different devices may
     * share a name.
     */
    private int id;
    private int name;
    private int deviceId;
    private int codeType;
    private String code;
    /** Code group of the device's IR library (table IRKeyHXD); KeyManager fills it, not stored. */
    private int group;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}

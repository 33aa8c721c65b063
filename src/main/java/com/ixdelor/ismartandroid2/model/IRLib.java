/*
 * Plain bean linking an IR device, by deviceId, to a code group and a data string from its
 * library.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * The code library an IR device learned from (table IRKeyHXD).
 */
public class IRLib extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int deviceId;
    /**
     * A code group from this same table is what IRKey.group carries.
     */
    private int codeGroup;
    private String data;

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

    public int getCodeGroup() {
        return codeGroup;
    }

    public void setCodeGroup(int codeGroup) {
        this.codeGroup = codeGroup;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

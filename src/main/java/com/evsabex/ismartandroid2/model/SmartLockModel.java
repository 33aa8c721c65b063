package com.evsabex.ismartandroid2.model;

import java.io.Serializable;

/**
 * What the app keeps of a smart lock: the user id it opens as and its password (DES-encrypted),
 * and when it last opened.
 */
public class SmartLockModel implements Serializable {
    /**
     * Serialized copies are read back only while this value matches; changing it makes older
     * copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int deviceId;
    private int userId;
    private String pwd;
    private long lastTime;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}

/*
 * Holds the display name (userName) given to one user id (lockUserId) of the lock at deviceAddr.
 * It is a plain serializable bean, read and written only through its getters and setters, with the
 * user id kept as a String.
 */
package com.evsabex.ismartandroid2.model;

import java.io.Serializable;

/**
 * The name shown for a lock's user id.
 */
public class UserIdNameModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceAddr;
    private String lockUserId;
    private String userName;

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(String lockUserId) {
        this.lockUserId = lockUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Carries one device entry of a night helper as four int fields with plain getters and setters.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device of a night helper (table nightHelperConfig).
 */
public class NightHelperItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Holds the owning night helper's id; the link is not checked here.
     */
    private int nightHelperId;
    private int deviceId;
    /**
     * Stored as given, with no uniqueness or range check.
     */
    private int number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNightHelperId() {
        return nightHelperId;
    }

    public void setNightHelperId(int nightHelperId) {
        this.nightHelperId = nightHelperId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}

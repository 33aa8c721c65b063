/*
 * Links one device to one reminder by their ids, as three int fields with plain getters and
 * setters.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device of a reminder (table rl_reminder_device).
 */
public class ReminderItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Both ids are stored unchecked, and duplicates of a pair are not prevented here.
     */
    private int reminderId;
    private int deviceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}

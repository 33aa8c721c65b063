/*
 * One light group membership row: mainDevId names the group's main device, memberDevId names one
 * member, and order places it among the members.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * One member row of a light group (table deviceGroup; order is column orders).
 */
public class Group extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int deviceType;
    /**
     * The same value as DeviceGroup.getId() for the group's main device, which is how its member
     * rows are found.
     */
    private int mainDevId;
    private int memberDevId;
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getMainDevId() {
        return mainDevId;
    }

    public void setMainDevId(int mainDevId) {
        this.mainDevId = mainDevId;
    }

    public int getMemberDevId() {
        return memberDevId;
    }

    public void setMemberDevId(int memberDevId) {
        this.memberDevId = memberDevId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

/*
 * Holds one row of the built-in action table: the device type it applies to, a command code with a
 * data string, and its place in the list. Only getters and setters, with no checks on any value.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A built-in action a device type offers in scenes (table action, seeded by ActionDataHelper). name
 * and icon are resource names.
 */
public class Action extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int deviceType;
    private int cmd;
    private String icon;
    private String data;
    /**
     * Sort key; SceneManager.getActionByDeviceType reads a type's rows in ascending orders.
     */
    private int orders;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}

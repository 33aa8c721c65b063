/*
 * Carries one scene step as plain fields with getters and setters that do no checking: the target
 * device by id, MAC, type and version, a command with its action id and name, a data string and a
 * sort position.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * One step of a scene (table sceneAction). data holds a room id for devType 62322, a key id for IR
 * devices and a gang index for wall switches.
 */
public class SceneAction extends BaseModel {
    /**
     * Pinned to 1 for serialization.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int sceneId;
    /**
     * actionId, cmd and devType are raw ints; nothing here decodes them.
     */
    private int actionId;
    private String actionName;
    private int cmd;
    private int devId;
    /**
     * Kept beside devId with no check that both name the same device.
     */
    private String devMac;
    private int devType;
    private int devVer;
    /**
     * Stays a string whatever it holds, so readers must parse it for the numeric cases.
     */
    private String data;
    /**
     * Defaults to 0, unlike Scene's orders, which start at -1.
     */
    private int orders;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getDevVer() {
        return devVer;
    }

    public void setDevVer(int devVer) {
        this.devVer = devVer;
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

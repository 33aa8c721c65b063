/*
 * Carries one security linkage row, each part in a plain field behind a getter and setter that
 * store and return values unchanged: the sensor, the scene to run, an active time window with its
 * zone, owner and config ids, a status and a server pair.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A scene run when a security sensor fires (table SecurityLinkage).
 */
public class SecurityLinkage extends BaseModel {
    /**
     * Pinned to 1 for serialization.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * userName and configId are kept as given, and no link to other tables is checked here.
     */
    private String userName;
    private int configId;
    /**
     * Both securityId and sceneId are plain ints; 0 is the unset default and is not told apart
     * from a real id.
     */
    private int securityId;
    /**
     * Times stay strings; no parsing or start-before-end check happens here.
     */
    private String startTime;
    private String endTime;
    private String timeZone;
    private int sceneId;
    private int status;
    /**
     * server and serverType are set independently.
     */
    private String server;
    private int serverType;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getSecurityId() {
        return securityId;
    }

    public void setSecurityId(int securityId) {
        this.securityId = securityId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }
}

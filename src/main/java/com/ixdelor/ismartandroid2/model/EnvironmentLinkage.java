/*
 * Plain bean for one environment linkage rule. It ties a room to a scene by id, holds a logic
 * string and its value, a time window with a time zone, a status, a user name and a server name
 * and type. Getters and setters only. A new object has 0 in every int field and null in every
 * string until set.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A scene run when a room's sensor value passes a bound (table EnvironmentLinkage).
 */
public class EnvironmentLinkage extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int configId;
    private String userName;
    /**
     * The window is kept as strings with no parsing, so no order between start and end is
     * enforced.
     */
    private String startTime;
    private String endTime;
    private String timeZone;
    private int status;
    private int roomId;
    /**
     * A bare scene id; nothing here checks that the scene exists.
     */
    private int sceneId;
    private int scheme;
    /**
     * Both logic and logicValue are stored as strings; nothing here parses or compares them
     * against a reading.
     */
    private String logic;
    private String logicValue;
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

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getScheme() {
        return scheme;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public String getLogicValue() {
        return logicValue;
    }

    public void setLogicValue(String logicValue) {
        this.logicValue = logicValue;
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

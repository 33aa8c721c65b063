/*
 * Plain bean for one constant-humidity rule. It holds a target humidity, a start and end time with
 * a time zone, the room it applies to, a status, and a server name and type. Getters and setters
 * only; nothing here validates or links any value.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Keeps a room at a humidity between two times (table constantHumidity).
 */
public class ConstantHumidity extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * No range is enforced; the setter stores any int.
     */
    private int humidity;
    /**
     * Times are plain strings with no parsing here, so whatever format callers use is stored as
     * given.
     */
    private String startTime;
    private String endTime;
    private String timeZone;
    /**
     * A bare int; nothing here checks that the room exists. Like every int field, it is 0 until
     * set.
     */
    private int roomId;
    private int status;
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

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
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

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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

/*
 * Carries one motion-sensor night-light row as plain fields with getters and setters that store
 * and return values unchanged: ids, a name, a time window with its zone, a status and a server
 * pair.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Night light driven by a motion sensor (table nightHelper).
 */
public class NightHelper extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * The field keeps its mixed-case name, and the accessors match it as getPIRId and setPIRId.
     */
    private int PIRId;
    /**
     * Start and end stay raw strings; nothing here parses them or checks that start comes before
     * end.
     */
    private String startTime;
    private String endTime;
    private String timeZone;
    private int status;
    /**
     * server and serverType are set independently, so nothing here keeps them consistent.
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

    public int getPIRId() {
        return PIRId;
    }

    public void setPIRId(int PIRId) {
        this.PIRId = PIRId;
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

/*
 * Carries one motion-sensor linkage row, each part kept in a plain field behind a getter and
 * setter that do no checking: the sensor, a time window, a scene for presence and one for absence,
 * a delay before switching to absence, and server fields.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Scenes run when a motion sensor sees someone or no one (table PIRLinkage).
 */
public class PirLinkageHelper extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int configId;
    private String userName;
    /**
     * The accessors keep this name's casing, as getPIRId and setPIRId.
     */
    private int PIRId;
    /**
     * Times and zone stay raw strings; no parsing or ordering check happens here.
     */
    private String startTime;
    private String endTime;
    private String timeZone;
    private int status;
    /**
     * Zero until set; the class does not tell an unset scene apart from a scene id of 0.
     */
    private int haveBodySceneId;
    /**
     * The accessors spell this NoBody, so bean-style property lookup sees noBodySceneId and
     * toNoBodyTimeInterval rather than the field names.
     */
    private int nobodySceneId;
    /**
     * Its unit is not fixed by this class; the value is stored and returned as is.
     */
    private int toNobodyTimeInterval;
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

    public int getHaveBodySceneId() {
        return haveBodySceneId;
    }

    public void setHaveBodySceneId(int haveBodySceneId) {
        this.haveBodySceneId = haveBodySceneId;
    }

    public int getNoBodySceneId() {
        return nobodySceneId;
    }

    public void setNoBodySceneId(int nobodySceneId) {
        this.nobodySceneId = nobodySceneId;
    }

    public int getToNoBodyTimeInterval() {
        return toNobodyTimeInterval;
    }

    public void setToNoBodyTimeInterval(int toNobodyTimeInterval) {
        this.toNobodyTimeInterval = toNobodyTimeInterval;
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

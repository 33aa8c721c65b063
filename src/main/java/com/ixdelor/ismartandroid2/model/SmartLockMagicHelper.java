/*
 * Carries one smart-lock rule row, each part stored in a plain field behind a getter and setter
 * without checks: the lock, a time window with its zone, the user ids it covers, owner, type and
 * status, plus service and server fields.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Scenes run when a smart lock opens (table smartLockMagicHelper).
 */
public class SmartLockMagicHelper extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * serviceId is a separate int from server and serverType, and nothing here ties them together.
     */
    private int serviceId;
    /**
     * type and status are raw ints, not decoded here.
     */
    private int type;
    private String userName;
    private String name;
    /**
     * The accessors are getSmartLockId and setSmartLockId, so bean-style lookup sees the property
     * smartLockId, not this field's name.
     */
    private int SMARTLOCKId;
    /**
     * Times and zone stay raw strings, unparsed here.
     */
    private String startTime;
    private String endTime;
    private String timeZone;
    /**
     * One string holds all user ids; this class does not split or validate it, so callers own its
     * format.
     */
    private String userIds;
    private int status;
    private String server;
    private int serverType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSmartLockId() {
        return SMARTLOCKId;
    }

    public void setSmartLockId(int SMARTLOCKId) {
        this.SMARTLOCKId = SMARTLOCKId;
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

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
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

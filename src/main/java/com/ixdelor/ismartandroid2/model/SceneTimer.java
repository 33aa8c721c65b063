/*
 * Carries one scene timer row as plain fields with getters and setters: which scene to run, a time
 * of day with its zone, a repeat value, a status and a server pair.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Runs a scene at a time of day (table sceneTimer).
 */
public class SceneTimer extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Holds a scene id as a plain int; whether that scene exists is not checked here.
     */
    private int sceneId;
    /**
     * time and timeZone stay raw strings; nothing here parses or validates them.
     */
    private String time;
    private String timeZone;
    /**
     * Stored as a single int; its encoding is not decoded here.
     */
    private int repeat;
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

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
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

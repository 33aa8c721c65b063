/*
 * Carries one reminder row as plain fields with getters and setters: id, name, type and status.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A reminder over some devices (table reminder).
 */
public class Reminder extends BaseModel {
    /**
     * Pinned to 1 for Java serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * type and status are raw ints; no value is decoded or checked here.
     */
    private int type;
    private int status;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

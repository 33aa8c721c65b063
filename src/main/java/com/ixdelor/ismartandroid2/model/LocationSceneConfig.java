/*
 * Carries one location-rule scene row as five int fields, each read and written by a plain getter
 * and setter, with no checks, no defaults beyond zero and no derived values.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A scene of a location rule (table location_scene_config).
 */
public class LocationSceneConfig extends BaseModel {
    /**
     * Pinned to 1; changing it makes Java serialization reject instances written before the
     * change.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int locationSceneId;
    /**
     * Stored as given; no value set here is checked.
     */
    private int schemaType;
    private int sceneId;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocationSceneId() {
        return locationSceneId;
    }

    public void setLocationSceneId(int locationSceneId) {
        this.locationSceneId = locationSceneId;
    }

    public int getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(int schemaType) {
        this.schemaType = schemaType;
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
}

/*
 * Plain bean with a name, the id of the gateway whose distance is measured, and a distance.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Scenes run by the phone's distance to a gateway (table location_scene).
 */
public class LocationScene extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int gatewayId;
    /**
     * A bare int; nothing here fixes its unit or range.
     */
    private int distance;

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

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}

/*
 * Plain bean holding a gateway's location and two address strings, plus the id of the gateway
 * device it belongs to. GatewayInfo.addOrUpdateGatewayInfo sets deviceId to its gateway's id. When
 * attributes are already stored, it also sets id to the stored row's id, so callers need set
 * neither.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Location and address of a gateway device (table gateway).
 */
public class GatewayAttribute extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int deviceId;
    /**
     * Coordinates are kept as strings, so no numeric range or format is checked.
     */
    private String longitude;
    private String latitude;
    private String altitude;
    private String addressCN;
    private String addressEN;
    private int orders;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getAddressCN() {
        return addressCN;
    }

    public void setAddressCN(String addressCN) {
        this.addressCN = addressCN;
    }

    public String getAddressEN() {
        return addressEN;
    }

    public void setAddressEN(String addressEN) {
        this.addressEN = addressEN;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}

package com.ixdelor.ismartandroid2.model;

/**
 * A device as the voice and touch-switch code see it. name may join several channel names with
 * "&&"; addr may join two MACs with "&".
 */
public class DeviceInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int devicetype;
    /**
     * Device.clone checks this. A value ending in _GROUP makes copies DeviceGroups, and null never
     * does.
     */
    private String rctype;
    private int ver;
    private String addr;
    private int roomId;
    private String devAlias;

    /** Channel (gang) number chosen by the voice code; screen state, not stored. */
    public int switchNum;

    public DeviceInfo() {
    }

    /**
     * id and roomId stay 0, and rctype and devAlias stay null, until set.
     */
    public DeviceInfo(String name, int devicetype, int ver, String addr) {
        this.name = name;
        this.devicetype = devicetype;
        this.ver = ver;
        this.addr = addr;
    }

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

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getRctype() {
        return rctype;
    }

    public void setRctype(String rctype) {
        this.rctype = rctype;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getDevAlias() {
        return devAlias;
    }

    public void setDevAlias(String devAlias) {
        this.devAlias = devAlias;
    }
}

package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;

/**
 * A stored device (table device). devicetype 0 is a gateway; rctype holds the screen key
 * (GATEWAY, KT, SECURITY, *_GROUP...). An order of -1 means "append" when added.
 */
public class Device extends DeviceInfo implements Cloneable {
    private static final long serialVersionUID = 1L;

    private String icon;
    private String systemid;
    private int visible;
    /**
     * A new Device carries the -1 append marker until orders is set.
     */
    private int orders = -1;

    /** Screen state, not stored. */
    public boolean isOpen;
    /** 0 online, 1 querying, 2 offline; screen state, not stored. */
    public int deviceStatus;

    public Device() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSystemid() {
        return systemid;
    }

    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    /** Writes this device's fields to the database; handler runs on the manager's thread. */
    public void update(Context context, DataModifyHandler<Device> handler) {
        RoomManagerImp.getInstance(context).updateDevice(this, handler);
    }

    /**
     * A light group's main device (rctype *_GROUP) copies as a DeviceGroup, also when it was
     * stored as a plain Device, so the copies screens get can be asked for members.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Existing DeviceGroups, and devices whose rctype is null or lacks _GROUP, get Object's
        // shallow field copy.
        if (this instanceof DeviceGroup || getRctype() == null || !getRctype().endsWith("_GROUP")) {
            return super.clone();
        }
        // Every field must be copied by hand. A field added to Device or DeviceInfo and not listed
        // here is lost in group copies.
        DeviceGroup g = new DeviceGroup();
        g.setId(getId());
        g.setName(getName());
        g.setDevicetype(getDevicetype());
        g.setRctype(getRctype());
        g.setVer(getVer());
        g.setAddr(getAddr());
        g.setRoomId(getRoomId());
        g.setDevAlias(getDevAlias());
        g.setIcon(icon);
        g.setSystemid(systemid);
        g.setVisible(visible);
        g.setOrders(orders);
        // Screen state carries over too, so the group copy shows the same as the original.
        g.switchNum = switchNum;
        g.isOpen = isOpen;
        g.deviceStatus = deviceStatus;
        return g;
    }
}

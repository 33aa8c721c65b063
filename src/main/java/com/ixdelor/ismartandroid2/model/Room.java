package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stored room (table room; boxId is column devId, the id of the room's gateway device). Names
 * holding "ixdelor_" are string-resource keys. An order of -1 means "append" when added.
 */
public class Room extends RoomInfo implements Cloneable {
    private static final long serialVersionUID = 1L;

    private String img;
    private int boxId;
    /**
     * Defaults to -1, so a new Room is appended unless an order is set first.
     */
    private int orders = -1;

    public Room() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    /** The room's devices, sorted by order. */
    public List<Device> getAllDevice(Context context) {
        return RoomManagerImp.getInstance(context).getDeviceAtRoom(getId());
    }

    /** The room's devices of a category ("LIGHT", "IR_BOX"...) or rctype. */
    public List<Device> getDeviceByType(Context context, String key) {
        return RoomManagerImp.getInstance(context).getDeviceByTypeAtRoom(key, getId());
    }

    /** The gateway the room is bound to as stored (this copy may predate a change), or null. */
    public GatewayInfo getGateway(Context context) {
        RoomManagerImp manager = RoomManagerImp.getInstance(context);
        Room stored = manager.getRoomById(getId());
        // The stored row is read first so a boxId changed elsewhere wins over this copy. This
        // copy's boxId is used only when no stored room has this id.
        return manager.getGateway(stored != null ? stored.getBoxId() : boxId);
    }

    public void addDevice(Context context, Device device, DataModifyHandler<Device> handler) {
        RoomManagerImp.getInstance(context).addDevice(this, device, handler);
    }

    public void removeDevice(Context context, Device device, DataModifyHandler<Device> handler) {
        RoomManagerImp.getInstance(context).deleteDevice(device, handler);
    }

    public void update(Context context, DataModifyHandler<Room> handler) {
        RoomManagerImp.getInstance(context).updateRoom(this, handler);
    }

    /** A fresh map of the room's values as strings; "room" is the name, as the spinners read it. */
    public Map<String, String> getModelMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(getId()));
        map.put("name", getName());
        map.put("room", getName());
        // img may be null, so the map can hold a null value; HashMap allows it.
        map.put("img", img);
        map.put("boxId", String.valueOf(boxId));
        // Stored in string form, so an unplaced room gives "-1".
        map.put("orders", String.valueOf(orders));
        return map;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;

import java.util.List;

/**
 * The screens' view of rooms, devices and gateways, over RoomManagerImp. Changes are asynchronous
 * and reported to the handler and the RoomManagerListeners on RoomManagerImp's worker thread.
 */
public class RoomManager {
    private static volatile RoomManager mInstance;
    private final RoomManagerImp mImp;

    private RoomManager(Context context) {
        // Every call goes to the shared RoomManagerImp.
        mImp = RoomManagerImp.getInstance(context);
    }

    public static RoomManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RoomManager.class) {
                if (mInstance == null) {
                    // The first Context passed is kept; later ones are ignored.
                    mInstance = new RoomManager(context);
                }
            }
        }
        return mInstance;
    }

    /** Copies of the rooms, sorted by order; renaming one changes nothing until update. */
    public List<Room> getRooms() {
        return mImp.getAllRoomSortByOrder();
    }

    public Room getRoomById(int id) {
        return mImp.getRoomById(id);
    }

    public Device searchDevice(int id) {
        return mImp.getDeviceById(id);
    }

    public Device searchDevice(String mac) {
        return mImp.getDeviceByMac(mac);
    }

    public Device searchGatewayByDeviceId(int deviceId) {
        return mImp.searchGatewayByDeviceId(deviceId);
    }

    public GatewayInfo getGateway(int id) {
        return mImp.getGateway(id);
    }

    public List<GatewayInfo> getGateways() {
        return mImp.getAllGateway();
    }

    /** Adds a gateway device (type 0); gateways belong to no room. */
    public void addGateway(Device device, DataModifyHandler<Device> handler) {
        // A null room keeps the gateway out of every room.
        mImp.addDevice(null, device, handler);
    }

    /** Deletes the gateway device; its attributes go with it (foreign key). */
    public void deleteGateway(GatewayInfo gateway, DataModifyHandler<Device> handler) {
        // The gateway is deleted through its device record.
        mImp.deleteDevice(gateway.getDeviceInfo(), handler);
    }

    public void removeDevice(Context context, Device device, DataModifyHandler<Device> handler) {
        mImp.deleteDevice(device, handler);
    }

    /** False when another device already uses the name. */
    public boolean checkDeviceName(String name, int deviceId) {
        return mImp.checkDeviceName(name, deviceId);
    }

    /** Devices of a category or rctype in every room. */
    public List<Device> getDeviceByType(String key) {
        // -1 asks for every room rather than one room id.
        return mImp.getDeviceByTypeAtRoom(key, -1);
    }

    public List<Device> getAllDevices() {
        return mImp.getAllDevice();
    }

    public void addRoomManagerListener(RoomManagerListener listener) {
        mImp.addRoomManagerListener(listener);
    }

    public void removeRoomManagerListener(RoomManagerListener listener) {
        mImp.removeRoomManagerListener(listener);
    }

    /** Drops every room and device and seeds the default rooms again. */
    public void reInitData() throws Exception {
        mImp.reInitData();
    }
}

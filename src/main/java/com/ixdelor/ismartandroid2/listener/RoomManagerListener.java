package com.ixdelor.ismartandroid2.listener;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;

/**
 * Told by RoomManagerImp, on its worker thread, of every change to rooms and their devices.
 */
public interface RoomManagerListener {
    /**
     * Every callback arrives on RoomManagerImp's worker thread, not the UI thread.
     */
    void didAddRoom(Room room);

    void didUpdateRoom(Room room);

    void didRemoveRoom(Room room);

    void didAddRoomDevice(Room room, Device device);

    void didRemoveDevice(Room room, Device device);

    void didUpdateDevice(Room room, Device device);
}

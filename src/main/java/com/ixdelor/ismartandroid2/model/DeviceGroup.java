package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManagerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * A light group: the main device (rctype *_GROUP) whose id keys the member rows of table
 * deviceGroup.
 */
public class DeviceGroup extends Device {
    private static final long serialVersionUID = 1L;

    /**
     * A new list each call. It is empty when the manager returns null, and the Device objects in
     * it are the ones the manager returned.
     */
    public List<Device> getMembers(Context context) {
        List<Device> members = RoomManagerImp.getInstance(context).getDeviceGroup(getId());
        return members == null ? new ArrayList<Device>() : new ArrayList<Device>(members);
    }
}

/*
 * Robolectric tests check that room and device changes made through RoomManager and RoomManagerImp
 * reach both the SQLite tables and the registered RoomManagerListener. setUp resets the
 * singletons, then registers a listener that turns each callback into one line of text in events.
 * Each change goes through a HomeData.Waiter and is awaited before anything is asserted. Stored
 * values are then read back with raw SQL, and the listener's lines are compared in order at the
 * end.
 */
package com.ixdelor.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.sdk.db.DbLibHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RoomManagerTest {
    private Context context;
    /**
     * Thread-safe list, because entries appended by listener callbacks and the test's final read
     * of the list need no locking of their own.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Resetting before fetching the context makes each test build new managers and a new
        // database helper for this test's application, instead of reusing singletons that are
        // bound to an earlier one.
        HomeData.reset();
        context = RuntimeEnvironment.getApplication();
        // Each callback adds a line such as "add Lamp to Kitchen". The exact sequence of these
        // lines is what the first test compares at its end.
        RoomManager.getInstance(context).addRoomManagerListener(new RoomManagerListener() {
            public void didAddRoom(Room room) {
                events.add("addRoom " + room.getName());
            }

            public void didUpdateRoom(Room room) {
                events.add("updateRoom " + room.getName());
            }

            public void didRemoveRoom(Room room) {
                events.add("removeRoom " + room.getName());
            }

            public void didAddRoomDevice(Room room, Device device) {
                events.add("add " + device.getName() + " to " + room.getName());
            }

            public void didRemoveDevice(Room room, Device device) {
                events.add("remove " + device.getName() + " from " + room.getName());
            }

            public void didUpdateDevice(Room room, Device device) {
                events.add("update " + device.getName() + " in " + room.getName());
            }
        });
    }

    /**
     * Returns the first column of the first row as text, or null when the query matches no row.
     * The finally block closes the cursor even when getString throws.
     */
    private String stored(String sql) {
        Cursor c = DbLibHelper.getInstance(context).getReadableDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void roomAndDeviceChangesReachDatabaseAndListeners() throws Exception {
        RoomManager manager = RoomManager.getInstance(context);
        Room kitchen = new Room();
        kitchen.setName("Kitchen");
        kitchen.setImg("zq_setting_background");
        HomeData.Waiter<Room> added = new HomeData.Waiter<Room>();
        RoomManagerImp.getInstance(context).addRoom(kitchen, added);
        added.await();
        // A fresh database holds two rooms, so Kitchen makes three. Its stored orders column reads
        // "2".
        assertEquals(3, manager.getRooms().size());
        assertEquals("2", stored("SELECT orders FROM room WHERE name='Kitchen'"));

        Device lamp = new Device();
        lamp.setName("Lamp");
        lamp.setDevicetype(16);
        lamp.setRctype("LIGHT");
        lamp.setAddr("00:11:22:33:44:55");
        HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
        kitchen.addDevice(context, lamp, w);
        w.await();
        // The ID is compared as text because stored returns getString. addRoom has already given
        // kitchen its ID by the time the waiter returns.
        assertEquals(kitchen.getId() + "", stored("SELECT roomId FROM device WHERE name='Lamp'"));

        // rename and move, as the device list screen does, on the copies the room hands out
        Device copy = kitchen.getAllDevice(context).get(0);
        copy.setName("Ceiling");
        w = new HomeData.Waiter<Device>();
        // Renaming produces "update Ceiling in Kitchen". A new copy is fetched before the move, so
        // the move starts from the stored, renamed device.
        copy.update(context, w);
        w.await();
        Room living = manager.getRooms().get(0);
        copy = kitchen.getAllDevice(context).get(0);
        // Changing the room ID and updating counts as a move. The listener sees "remove Ceiling
        // from Kitchen" followed by "add Ceiling to ixdelor_living_room".
        copy.setRoomId(living.getId());
        w = new HomeData.Waiter<Device>();
        copy.update(context, w);
        w.await();
        assertEquals(living.getId() + "", stored("SELECT roomId FROM device WHERE name='Ceiling'"));
        // The lookup by rctype "LIGHT" still finds the one lamp after the move, and the kitchen
        // now lists no devices.
        assertEquals(1, manager.getDeviceByType("LIGHT").size());
        assertEquals(0, kitchen.getAllDevice(context).size());

        w = new HomeData.Waiter<Device>();
        // The device is found by its address and removed. Afterwards the device table has no rows
        // and a search by ID gives null, while the kitchen room itself remains.
        manager.removeDevice(context, manager.searchDevice("00:11:22:33:44:55"), w);
        w.await();
        assertNull(w.error);
        assertNull(stored("SELECT name FROM device"));
        assertNull(manager.searchDevice(lamp.getId()));
        assertNotNull(manager.getRoomById(kitchen.getId()));

        // Expected order: the room is added, the lamp is added to it, renamed, moved out of it and
        // into the living room, and then removed from there.
        assertEquals("[addRoom Kitchen, add Lamp to Kitchen, update Ceiling in Kitchen, "
                + "remove Ceiling from Kitchen, add Ceiling to ixdelor_living_room, "
                + "remove Ceiling from ixdelor_living_room]", events.toString());
    }

    /**
     * A device added to the second room outlives that room's deletion and can still be found by
     * ID, but the gateway lookup for it returns null.
     */
    @Test
    public void aDeviceKeptFromADeletedRoomHasNoGateway() throws Exception {
        Room bedroom = RoomManager.getInstance(context).getRooms().get(1);
        Device lamp = new Device();
        lamp.setName("Lamp");
        lamp.setDevicetype(16);
        lamp.setRctype("LIGHT");
        lamp.setAddr("00:11:22:33:44:55");
        HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
        bedroom.addDevice(context, lamp, w);
        // The waiter's result is the stored device, so its ID can be used after the room is gone.
        int id = w.await().getId();
        HomeData.Waiter<Room> deleted = new HomeData.Waiter<Room>();
        RoomManagerImp.getInstance(context).deleteRoom(bedroom, deleted);
        deleted.await();

        assertNotNull(RoomManager.getInstance(context).searchDevice(id));
        assertNull(RoomManager.getInstance(context).searchGatewayByDeviceId(id));
    }
}

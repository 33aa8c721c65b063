/*
 * Robolectric tests check that a scene action stays linked to its device, to the gateway set on
 * the device's room, and to the device's IR key and IR library after both managers reload from the
 * database. A second test checks that an action still loads after every device has been deleted.
 * setUp resets the data singletons so each test starts from a fresh database. The add helper
 * stores a device either as a gateway or in a room, waits for it, and returns the stored device
 * with its ID.
 */
package com.ixdelor.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evsabex.ismartandroid2.manager.SceneActionManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.IRLib;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        HomeData.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * With a null room the device is stored through addGateway rather than in a room. rctype is
     * always "X" here.
     */
    private Device add(Room room, String name, int type, String addr) throws Exception {
        Device d = new Device();
        d.setName(name);
        d.setDevicetype(type);
        d.setRctype("X");
        d.setAddr(addr);
        HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
        if (room == null) {
            RoomManager.getInstance(context).addGateway(d, w);
        } else {
            room.addDevice(context, d, w);
        }
        return w.await();
    }

    @Test
    public void sceneActionsLoadWithTheirDeviceGatewayAndKey() throws Exception {
        Room room = RoomManager.getInstance(context).getRooms().get(1);
        Device gateway = add(null, "Gateway", 0, "AC:CF:00:00:00:01");
        // Pointing the room's box ID at the gateway and saving the room is the link that the
        // gateway lookup for the TV later follows.
        room.setBoxId(gateway.getId());
        room.update(context, null);
        Device irBox = add(room, "IR box", 32, "00:00:00:00:00:02");
        Device tv = add(room, "TV", 61984, "00:00:00:00:00:03");
        IRKey key = new IRKey();
        // Key name 7 matches the action's data "7", which is parsed back to 7 when the key is
        // looked up.
        key.setName(7);
        key.setDeviceId(tv.getId());
        key.setCode("0102");
        KeyManager.getInstance(context).addIRKey(key);
        IRLib lib = new IRLib();
        lib.setDeviceId(tv.getId());
        // Code group 3 is set on the library, yet it is read back later as the key's group.
        lib.setCodeGroup(3);
        lib.setData("ff");
        KeyManager.getInstance(context).addIRLib(lib);

        Scene movie = SceneManager.getInstance(context).getSceneByName("ixdelor_movie");
        SceneAction power = new SceneAction();
        power.setActionId(1);
        power.setActionName("power");
        power.setDevId(tv.getId());
        power.setDevMac(tv.getAddr());
        power.setDevType(61984);
        power.setData("7");
        power.setOrders(2);
        HomeData.Waiter<SceneAction> w = new HomeData.Waiter<SceneAction>();
        movie.addAction(context, power, w);
        w.await();
        assertNull(w.error);
        // This action has no device. It is added and then removed, so only the power action should
        // survive the reload.
        SceneAction lights = new SceneAction();
        lights.setActionId(2);
        lights.setActionName("off");
        lights.setOrders(1);
        w = new HomeData.Waiter<SceneAction>();
        movie.addAction(context, lights, w);
        w.await();
        w = new HomeData.Waiter<SceneAction>();
        movie.removeAction(context, lights, w);
        w.await();

        // read back from the database
        RoomManagerImp.getInstance(context).loadData();
        // Reloading both managers makes the assertions below read stored rows rather than the
        // objects held in memory.
        SceneManagerImp.getInstance(context).loadData();
        List<SceneAction> actions = SceneManager.getInstance(context).getSceneById(movie.getId()).getActions(context);
        assertEquals(1, actions.size());
        SceneAction a = actions.get(0);
        assertEquals("TV", RoomManager.getInstance(context).searchDevice(a.getDevId()).getName());
        assertEquals(gateway.getAddr(), RoomManager.getInstance(context).searchGatewayByDeviceId(a.getDevId()).getAddr());
        IRKey k = KeyManager.getInstance(context).getIRKey(a.getDevId(), Integer.parseInt(a.getData()));
        assertEquals("0102", k.getCode());
        assertEquals(3, k.getGroup());
        // The lookup by "IR_BOX" returns the device stored with type 32, even though its rctype is
        // "X".
        Device box = RoomManager.getInstance(context).getRoomById(room.getId()).getDeviceByType(context, "IR_BOX").get(0);
        assertEquals(irBox.getId(), box.getId());
        // The key's code type must be accepted for the box's device type and version.
        assertTrue(KeyManager.getInstance(context).checkKeyMatch(box.getDevicetype(), box.getVer(), k.getCodeType()));
    }

    @Test
    public void aCurtainActionWhoseDeviceIsGoneStillLoads() throws Exception {
        Room room = RoomManager.getInstance(context).getRooms().get(1);
        Device curtain = add(room, "Curtain", 63298, "00:00:00:00:00:04");
        Scene movie = SceneManager.getInstance(context).getSceneByName("ixdelor_movie");
        SceneAction close = new SceneAction();
        close.setActionId(2);
        close.setActionName("close");
        close.setDevId(curtain.getId());
        close.setDevMac(curtain.getAddr());
        close.setDevType(63298);
        // Empty data: this action refers to no key.
        close.setData("");
        HomeData.Waiter<SceneAction> w = new HomeData.Waiter<SceneAction>();
        movie.addAction(context, close, w);
        w.await();
        assertNull(w.error);
        // as a data import does before it stores the imported devices
        RoomManagerImp.getInstance(context).deleteAllDevice();

        // Even with the curtain's device row gone, SceneActionManager still returns the one action
        // of the scene.
        assertEquals(1, SceneActionManager.getInstance(context).loadActions(movie).size());
    }
}

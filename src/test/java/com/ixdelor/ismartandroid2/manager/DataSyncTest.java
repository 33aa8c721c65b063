/*
 * Checks that the home exported by DataSync.getAllData survives an import through
 * SysData.updateDataBase, and that a failing import throws. The helpers add each item through the
 * app's managers and block on a HomeData.Waiter until the asynchronous add reports back, and
 * buildHome links items to each other by the ids these adds return. The round-trip test exports,
 * deletes the database, imports into the empty one and compares every exported key.
 */
package com.ixdelor.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.SysData;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;
import com.ixdelor.ismartandroid2.model.GatewayAttribute;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.IRLib;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.sdk.db.DbLibHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        HomeData.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * With a null room the device is added as a gateway, otherwise into the given room; it returns
     * the device the waiter received, whose id later steps read.
     */
    private Device device(Room room, String name, int type, String rctype, String addr) throws Exception {
        Device d = new Device();
        d.setName(name);
        d.setDevicetype(type);
        d.setRctype(rctype);
        d.setAddr(addr);
        HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
        if (room == null) {
            RoomManager.getInstance(context).addGateway(d, w);
        } else {
            room.addDevice(context, d, w);
        }
        return w.await();
    }

    /**
     * Picks the MagicManager add by runtime type; anything not one of the first three types is
     * cast to PirLinkageHelper, so any other type throws ClassCastException. It returns the object
     * passed in after the add has finished, so magic(r).getId() reads the Reminder once its add is
     * done.
     */
    private <T> T magic(T item) throws Exception {
        HomeData.Waiter<Object> w = new HomeData.Waiter<Object>();
        MagicManager m = MagicManager.getInstance(context);
        if (item instanceof ConstantTemperature) {
            m.addConstantTemperature((ConstantTemperature) item, (DataModifyHandler) w);
        } else if (item instanceof Reminder) {
            m.addReminder((Reminder) item, (DataModifyHandler) w);
        } else if (item instanceof ReminderItem) {
            m.addReminderItem((ReminderItem) item, (DataModifyHandler) w);
        } else {
            m.addOrUpdatePirLinkageHelper((PirLinkageHelper) item, (DataModifyHandler) w);
        }
        w.await();
        return item;
    }

    /** Builds a home with one of each kind of thing the export carries. */
    private void buildHome() throws Exception {
        // Uses the first room already present, so the database must hold at least one room after
        // reset.
        Room room = RoomManager.getInstance(context).getRooms().get(0);
        Device gateway = device(null, "Gateway", 0, "GATEWAY", "AC:CF:00:00:00:01");
        // The room's box id points at the new gateway, and the update is awaited before devices go
        // into the room.
        room.setBoxId(gateway.getId());
        HomeData.Waiter<Room> rw = new HomeData.Waiter<Room>();
        room.update(context, rw);
        rw.await();
        Device bulb = device(room, "Bulb", 16, "RGBLIGHT", "00:00:00:00:00:02");
        device(room, "Group", 16, "RGBLIGHT_GROUP", "00:00:00:00:00:03");
        Device tv = device(room, "TV", 61984, DeviceType.getDeviceType(61984, 0), "00:00:00:00:00:04");
        Device pir = device(room, "Motion", 51, DeviceType.getDeviceType(51, 0), "00:00:00:00:00:05");
        // The group device added above is read back by its rctype as a DeviceGroup and saved with
        // the bulb as its only member, which the import test checks.
        DeviceGroup group = (DeviceGroup) RoomManager.getInstance(context).getDeviceByType("RGBLIGHT_GROUP").get(0);
        HomeData.Waiter<DeviceGroup> gw = new HomeData.Waiter<DeviceGroup>();
        RoomManagerImp.getInstance(context).saveDeviceGroup(group, Arrays.asList(bulb), gw);
        gw.await();

        GatewayAttribute ga = new GatewayAttribute();
        ga.setAddressEN("Main street 1");
        // These two calls pass null handlers and are not awaited here; buildHome ends with
        // HomeData.drain before the export.
        RoomManager.getInstance(context).getGateway(gateway.getId()).addOrUpdateGatewayInfo(context, ga, null);
        RoomManager.getInstance(context).getGateway(gateway.getId()).addBindedDevice(context, pir, null);

        IRKey key = new IRKey();
        key.setName(7);
        key.setDeviceId(tv.getId());
        key.setCode("0102");
        KeyManager.getInstance(context).addIRKey(key);
        IRLib lib = new IRLib();
        lib.setDeviceId(tv.getId());
        lib.setCodeGroup(3);
        lib.setData("ff");
        KeyManager.getInstance(context).addIRLib(lib);

        // Looked up by name, so this scene must already exist; its id is also used as the PIR
        // linkage's scene.
        Scene home = SceneManager.getInstance(context).getSceneByName("ixdelor_home");
        SceneAction action = new SceneAction();
        action.setActionId(1);
        action.setActionName("open");
        action.setCmd(1);
        action.setDevId(bulb.getId());
        action.setDevMac(bulb.getAddr());
        action.setDevType(16);
        home.addAction(context, action, null);

        ConstantTemperature t = new ConstantTemperature();
        t.setName("warm");
        t.setTemperature(22);
        t.setStartTime("08:00");
        t.setEndTime("20:00");
        t.setTimeZone("UTC");
        t.setRoomId(room.getId());
        t.setServer("127.0.0.1");
        magic(t);
        Reminder r = new Reminder();
        r.setName("doors");
        ReminderItem ri = new ReminderItem();
        // The reminder is added first because the item needs its id.
        ri.setReminderId(magic(r).getId());
        ri.setDeviceId(pir.getId());
        magic(ri);
        PirLinkageHelper p = new PirLinkageHelper();
        p.setPIRId(pir.getId());
        p.setStartTime("00:00");
        p.setEndTime("23:59");
        p.setTimeZone("UTC");
        p.setHaveBodySceneId(home.getId());
        // The import test reads this 30 back from the PIRLinkage array.
        p.setToNoBodyTimeInterval(30);
        p.setServer("127.0.0.1");
        magic(p);
        HomeData.drain(context);
    }

    @Test
    public void exportedHomeImportsWhole() throws Exception {
        buildHome();
        JSONObject exported = new DataSync(context).getAllData();

        // a new install: empty database, then the cloud copy is imported
        DbLibHelper.getInstance(context).close();
        context.deleteDatabase(DbLibHelper.name);
        HomeData.reset();
        // Serialising and reparsing gives the import its own copy, so nothing it does to that
        // object can change exported, which is compared afterwards.
        new SysData(context).updateDataBase(JSONObject.parseObject(exported.toJSONString()), DataSync.ver);
        HomeData.drain(context);

        JSONObject imported = new DataSync(context).getAllData();
        // Only keys present in the export are compared, each using its key as the failure message.
        for (String k : exported.keySet()) {
            assertEquals(k, exported.get(k), imported.get(k));
        }
        assertEquals(1, ((DeviceGroup) RoomManager.getInstance(context).searchDevice("00:00:00:00:00:03"))
                .getMembers(context).size());
        assertEquals(30, imported.getJSONArray("PIRLinkage").getJSONObject(0).getIntValue("toNoBodyTimeInterval"));
    }

    /** A failed insert reaches the importing thread instead of leaving it waiting for ever. */
    @Test(timeout = 20000)
    public void importWithATemperatureRuleIdTwiceFails() throws Exception {
        // Starts from the export of the untouched database and appends the same rule object twice,
        // so the import tries to insert two rules with id 5.
        JSONObject data = new DataSync(context).getAllData();
        JSONObject rule = new JSONObject();
        rule.put("id", 5);
        rule.put("name", "warm");
        rule.put("temperature", 22);
        rule.put("startTime", "08:00");
        rule.put("endTime", "20:00");
        data.getJSONArray("constantTemperature").add(rule);
        data.getJSONArray("constantTemperature").add(rule);
        // The import must throw a RuntimeException whose cause is a SQLiteConstraintException; the
        // 20 s timeout turns a hung import into a failure.
        try {
            new SysData(context).updateDataBase(data, DataSync.ver);
            fail("imported two rules with id 5");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SQLiteConstraintException);
        }
    }
}

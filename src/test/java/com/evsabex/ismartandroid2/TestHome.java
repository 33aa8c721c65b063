package com.evsabex.ismartandroid2;

import android.content.Context;

import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.manager.SceneActionManager;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.LanSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.gateway.GatewayStandIn;

/**
 * Test fixture: a fresh home (the two seeded rooms) whose first room has a gateway that the
 * gateway stand-in plays on 127.0.0.1; devices added here are kept by the stand-in too.
 */
public final class TestHome {
    public static final String GW = "00-00-5a-de-71-ce-0a-01";
    private static GatewayStandIn standIn;

    public final Context context = RuntimeEnvironment.getApplication();
    public final Room living;
    public final Room bedroom;

    public TestHome() throws Exception {
        // Clears the singleton by reflection, so the next getInstance builds on the reset data.
        // Renaming mInstance makes this throw NoSuchFieldException.
        HomeData.reset();
        Field f = SceneActionManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        if (standIn == null) {
            ConfigUtils.getServerConfig();
            // Port 0 lets the system pick a free port; getPort() gives the port it got.
            standIn = new GatewayStandIn(0, GW, 0x20);
        }
        // a LAN search (the network service left on Wi-Fi by earlier tests) finds this gateway
        ConfigUtils.serverConfigMap.put(LanSettings.KEY_GATEWAY_PORT, String.valueOf(standIn.getPort()));
        // No network: the gateway manager searches no more. A search that earlier tests (on
        // Wi-Fi) left running would take this gateway offline when it ends, so it is let end.
        Field netType = GatewayManager.class.getDeclaredField("netType");
        netType.setAccessible(true);
        if (netType.get(GatewayManager.getInstance()) != GConstant.NetworkType.NoNetwork) {
            GatewayManager.getInstance().setNetworkType(GConstant.NetworkType.NoNetwork);
            // The wait lets that search end before the gateway is added below. A shorter wait
            // risks it ending afterwards and taking the gateway offline.
            Thread.sleep(4500);
        }
        GatewayStatus gs = new GatewayStatus(GW, 1);
        gs.setLocalIP("127.0.0.1");
        gs.setLocalPort(standIn.getPort());
        NetworkServiceConnector.getInstance().deleteGateway(GW);
        NetworkServiceConnector.getInstance().addGateway(gs);

        // The home needs at least the two seeded rooms, or get(1) throws.
        living = RoomManager.getInstance(context).getRooms().get(0);
        bedroom = RoomManager.getInstance(context).getRooms().get(1);
        Device gateway = add(living, "Gateway", 0, 0x20, "GATEWAY", GW, false);
        for (Room room : new Room[]{living, bedroom}) {
            room.setBoxId(gateway.getId());
            HomeData.Waiter<Room> w = new HomeData.Waiter<Room>();
            RoomManagerImp.getInstance(context).updateRoom(room, w);
            // Waits until each update is stored, so tests see both rooms tied to the gateway.
            w.await();
        }
    }

    public GatewayStandIn standIn() {
        return standIn;
    }

    /** Stores a device in the room; with answers, the stand-in plays it. */
    public Device add(Room room, String name, int type, int ver, String rctype, String mac, boolean answers)
            throws Exception {
        Device d = new Device();
        d.setName(name);
        d.setDevicetype(type);
        d.setVer(ver);
        d.setRctype(rctype);
        d.setAddr(mac);
        RoomManagerImp.getInstance(context).addDevice(room, d);
        if (answers) {
            standIn.addDevice(mac, type & 0xFF, ver);
        }
        return d;
    }

    /** Runs the main looper until the condition holds (replies come on other threads). */
    public static void waitFor(String what, Condition condition) throws Exception {
        // This is one 15-second deadline for the whole wait. A condition that already holds
        // returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs the callbacks that replies posted to the main looper, then sleeps to let other
            // threads deliver more.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}

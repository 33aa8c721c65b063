package com.evsabex.ismartandroid2.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.controlService.PublicNetworkService;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.LanSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import standin.gateway.GatewayStandIn;

/**
 * Test helper of the screen tests: a fresh home whose first room hangs on the gateway stand-in,
 * the phone on Wi-Fi with the app's network service running, as MainActivity starts it.
 */
public final class UiHome {
	/**
	 * The same MAC is used for the shared gateway, the stored gateway device, the route extra and
	 * the online check, so all four must agree.
	 */
	public static final String GW_MAC = "00-00-5a-11-22-33-44-66";
	/**
	 * Created once and shared by every UiHome in the JVM. Later constructions reuse it.
	 */
	private static GatewayStandIn standIn;

	public final Context context = RuntimeEnvironment.getApplication();
	public GatewayStandIn gateway;
	public Device gatewayDevice;
	public Room room;

	public UiHome() throws Exception {
		HomeData.reset();
		if (standIn == null) {
			// Loads the config map before the first port is written into it.
			ConfigUtils.getServerConfig();
			standIn = new GatewayStandIn(0, GW_MAC, 0x30);
		}
		// Every UiHome points the gateway port at the shared gateway's port, including the first.
		ConfigUtils.serverConfigMap.put(LanSettings.KEY_GATEWAY_PORT, String.valueOf(standIn.getPort()));
		gateway = standIn;
		gatewayDevice = new Device();
		gatewayDevice.setName("Gateway");
		gatewayDevice.setDevicetype(0);
		gatewayDevice.setVer(0x30);
		gatewayDevice.setRctype("GATEWAY");
		gatewayDevice.setAddr(GW_MAC);
		HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
		RoomManager.getInstance(context).addGateway(gatewayDevice, w);
		// addGateway completes asynchronously, so the rooms are read only after it reports back.
		w.await();
		room = RoomManager.getInstance(context).getRooms().get(0);
		// The gateway's id exists only after addGateway completed, so this step must come after
		// the wait.
		room.setBoxId(gatewayDevice.getId());
		HomeData.Waiter<Room> r = new HomeData.Waiter<Room>();
		room.update(context, r);
		// The room update is awaited, so the room is saved with the gateway's id before any test
		// opens a screen.
		r.await();
	}

	/** A device of the first room; devices behind the gateway are also added to the stand-in. */
	public Device add(String name, String rctype, int type, int ver, String mac) throws Exception {
		Device d = new Device();
		d.setName(name);
		d.setRctype(rctype);
		d.setDevicetype(type);
		d.setVer(ver);
		d.setAddr(mac);
		d.setVisible(1);
		HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
		room.addDevice(context, d, w);
		w.await();
		return d;
	}

	/** Wi-Fi on, the network service started and the gateway seen on the LAN. */
	public void online() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected Wi-Fi, which the service sees when the broadcast
		// below arrives.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The service is created before the connectivity broadcast, so it already exists when the
		// change is announced.
		Robolectric.buildService(PublicNetworkService.class).create();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// 0x30 matches the version the shared gateway was created with.
		NetworkServiceConnector.getInstance().addGateway(0x30, GW_MAC);
		// Online status 1 is the state waited for. Like waitFor, this gives up silently after
		// about 5 s.
		waitFor(() -> {
			GatewayStatus gs = GatewayManager.getInstance().findGateway(GW_MAC);
			return gs != null && gs.getOnlineStatus() == 1;
		});
	}

	/** The screen of a device's tile, as LivingRoomFragment opens it through ActivityManager. */
	public Intent route(String key, Device device) {
		// A bare Activity serves as host. The screen it would start is only captured, not
		// launched.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent();
		intent.putExtra("deviceinfo", device);
		intent.putExtra("gateway", GW_MAC);
		ActivityManager.gotoActivity(host, key, intent);
		// Null if ActivityManager started nothing for the key.
		return shadowOf(host).getNextStartedActivity();
	}

	/** Runs the main looper until done or 5 s passed. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

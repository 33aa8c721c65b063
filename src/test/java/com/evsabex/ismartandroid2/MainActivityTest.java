package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.evsabex.ismartandroid2.ui.activity.LampHolderActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.AddBoxActivity;
import com.evsabex.ismartandroid2.ui.activity.room.HomeContentfragment;
import com.evsabex.ismartandroid2.ui.activity.scene.SceneFragment;
import com.evsabex.ismartandroid2.ui.fragment.SettingFragment;
import com.evsabex.ismartandroid2.ui.settings.AddDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The start: MainActivity from the launcher, its tabs and the home screen's rooms and tiles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private GatewayStandIn gateway;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		gateway = new GatewayStandIn().start();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void homeTabShowsTheRoomsDevices() throws Exception {
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		addDevice(room, device("Desk lamp", 0x41, 0x10, "00-00-00-00-00-11", "LAMPHOLDER"));
		MainActivity main = launch();
		Fragment home = main.getSupportFragmentManager().getFragments().get(0);
		assertTrue(home instanceof HomeContentfragment);
		String texts = texts(main.getWindow().getDecorView());
		assertTrue(texts, texts.contains(room.getName()) || texts.contains("Desk lamp"));
		assertTrue(texts, texts.contains("Desk lamp"));
		assertTrue(texts, texts.contains(app.getString(R.string.add)));
	}

	@Test
	public void lanSearchOffersTheUnknownGateway() throws Exception {
		MainActivity main = launch();
		Intent next = waitForActivity(main);
		assertEquals(AddBoxActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(gateway.getMac(), next.getStringExtra("gateaddr"));
	}

	@Test
	public void wallSwitchTileTogglesTheSwitch() throws Exception {
		addGateway();
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		addDevice(room, device("Left&&Right", 0x1E, 0x10, gateway.addSwitch(2), "WallSwitch2s"));
		MainActivity main = launch();
		tile(main, "Right").performClick();
		waitFor(() -> gateway.isOn(1));
		assertTrue(gateway.isOn(1));
	}

	@Test
	public void lightTileOpensItsScreen() throws Exception {
		Room room = RoomManager.getInstance(app).getRooms().get(0);
		addDevice(room, device("Desk lamp", 0x41, 0x10, "00-00-00-00-00-11", "LAMPHOLDER"));
		MainActivity main = launch();
		tile(main, "Desk lamp").performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LampHolderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Desk lamp", ((Device) next.getSerializableExtra("deviceinfo")).getName());
	}

	@Test
	public void addTileOpensAddDevice() throws Exception {
		MainActivity main = launch();
		tile(main, app.getString(R.string.add)).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.radio_scene).performClick();
		run(200);
		assertTrue(shown(main) instanceof SceneFragment);
		main.findViewById(R.id.radio_setting).performClick();
		run(200);
		assertTrue(shown(main) instanceof SettingFragment);
		main.findViewById(R.id.radio_magic).performClick();
		run(200);
		assertEquals("MagicListFragment", shown(main).getClass().getSimpleName());
		main.findViewById(R.id.radio_voice).performClick();
		assertEquals(VoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Starts the manifest's launcher activity, as the home screen of the phone does. */
	private MainActivity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		run(1000);
		return main;
	}

	private static Fragment shown(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isMenuVisible()) {
				return f;
			}
		}
		return null;
	}

	private static Device device(String name, int type, int ver, String addr, String rctype) {
		Device d = new Device();
		d.setName(name);
		d.setDevicetype(type);
		d.setVer(ver);
		d.setAddr(addr);
		d.setRctype(rctype);
		return d;
	}

	private void addDevice(Room room, Device device) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		room.addDevice(app, device, (result, e) -> done.countDown());
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	private void addGateway() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		RoomManager.getInstance(app).addGateway(device("Gateway", 0, 0, gateway.getMac(), "GATEWAY"),
				(result, e) -> done.countDown());
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** The tile showing this name in the home screen's list. */
	private static View tile(Activity activity, String name) {
		View view = find(activity.getWindow().getDecorView(), name);
		assertNotNull(name, view);
		return (View) view.getParent();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Lets the main thread run its messages while the network threads work in real time. */
	private static void run(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			run(50);
		}
	}

	private Intent waitForActivity(Activity activity) {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			run(50);
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}
}

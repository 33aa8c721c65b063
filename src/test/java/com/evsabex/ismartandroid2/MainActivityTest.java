/*
 * Drives the app's launcher screen under Robolectric against one GatewayStandIn on the LAN gateway
 * port. That gateway is created on the first setUp and shared by every test until closeGateway.
 * Each test resets HomeData and stores devices, and sometimes a gateway, in the first room through
 * Waiter callbacks it blocks on. It then launches MainActivity and acts on its views. The app
 * answers on other threads, so checks poll with waitFor and waitForActivity, and tiles are found
 * by the label they show, searched depth-first from the window's decor view.
 */
package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.adapter.ItemAdapter;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.manager.CameraManager;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.LanSettings;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.evsabex.ismartandroid2.ui.activity.CameraFullScreenActivity;
import com.evsabex.ismartandroid2.ui.activity.RGBLightActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.WifiGatewayActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.AddBoxActivity;
import com.evsabex.ismartandroid2.ui.activity.room.HomeContentfragment;
import com.evsabex.ismartandroid2.ui.activity.room.LivingRoomFragment;
import com.evsabex.ismartandroid2.ui.activity.room.LivingRoomImageResetActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.SceneFragment;
import com.evsabex.ismartandroid2.ui.fragment.SettingFragment;
import com.evsabex.ismartandroid2.ui.settings.AddCameraDevicesActivity;
import com.evsabex.ismartandroid2.ui.settings.AddDeviceActivity;
import com.evsabex.ismartandroid2.ui.settings.CameraRestDidPwdActivity;
import com.evsabex.ismartandroid2.ui.widget.WifiGatewayView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.camera.IpCameraStandIn;
import standin.gateway.GatewayStandIn;

/** The start: MainActivity from the launcher, its tabs and the home screen's rooms and tiles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The gateway's MAC, shared by addGateway, the LAN search check and the outlet test, so the
	 * home's gateway and GatewayStandIn have one address.
	 */
	private static final String GW_MAC = "00-00-5a-c0-ff-ee-00-01";
	/**
	 * Static, so one gateway outlives each test instance and keeps state such as roads from
	 * earlier tests; tests that rely on roads set it before use.
	 */
	private static GatewayStandIn gateway;
	private Application app;
	private AppHost host;
	private Room room;

	@AfterClass
	public static void closeGateway() {
		// Releases the shared gateway once every test in the class has run.
		gateway.close();
		gateway = null;
	}

	/** A fresh home on a phone on Wi-Fi, with the gateway stand-in on the LAN. */
	@Before
	public void setUp() throws Exception {
		// Clears stored home data so each test starts from the default rooms and scenes; the first
		// room is read only after this.
		HomeData.reset();
		app = RuntimeEnvironment.getApplication();
		// Only the first setUp creates the gateway, calling getServerConfig before the port is
		// read from LanSettings.
		if (gateway == null) {
			ConfigUtils.getServerConfig();
			gateway = new GatewayStandIn(LanSettings.getGatewayPort(), GW_MAC, 0x30);
		}
		// A new AppHost per test; waitFor, open and the tab tests step the app through it.
		host = new AppHost(app);
		// Every device helper adds to this first room, and useGateway binds its gateway here.
		room = RoomManager.getInstance(app).getRooms().get(0);
	}

	@Test
	public void homeTabShowsTheRoomsDevices() throws Exception {
		addDevice(device("Desk lamp", 16, 0, "00-00-5a-c0-ff-ee-00-11", "RGBLIGHT"));
		// A name joined by && becomes separate tiles, as the expected labels Hall and Porch show.
		addDevice(device("Hall&&Porch", 0x1E, 0, "00-00-5a-c0-ff-ee-00-12", "WallSwitch2"));
		MainActivity main = launch();
		// The home tab is the one on screen right after launch.
		assertTrue(shown(main) instanceof HomeContentfragment);
		String texts = texts(main.getWindow().getDecorView());
		// the first room's tiles: its devices, a wall switch's gangs one by one, then "add"
		assertTrue(texts, texts.contains("|Desk lamp|Hall|Porch|" + app.getString(R.string.add) + "|"));
	}

	/** The LAN search offers the unknown gateway; once it is confirmed, the open home's tiles use it. */
	@Test
	public void gatewayAddedFromTheLanSearchIsUsedAtOnce() throws Exception {
		String mac = "00-00-5a-c0-ff-ee-00-12";
		// There is no addGateway call here, so the home does not know GW_MAC yet and its LAN
		// search finds it.
		GatewayStandIn.SubDevice wallSwitch = gateway.addDevice(mac, 0x1E, 0);
		// Set to 0 because the shared gateway keeps its last state between tests.
		wallSwitch.roads = 0;
		addDevice(device("Hall&&Porch", 0x1E, 0, mac, "WallSwitch2"));
		MainActivity main = launch();
		// The search's offer arrives as a started AddBoxActivity carrying the gateway's MAC and
		// type.
		Intent next = waitForActivity(main);
		assertEquals(AddBoxActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(GW_MAC, next.getStringExtra("gateaddr"));
		assertEquals("GATEWAY_INTEL_BOX", next.getStringExtra("deviceType"));
		Activity add = Robolectric.buildActivity(AddBoxActivity.class, next).setup().get();
		// Confirming the dialog saves the gateway, and the activity finishes once that is done.
		add.findViewById(R.id.dialog_sure).performClick();
		waitFor(add::isFinishing);
		// With roads at 0, Porch's bit gives 2, which proves the open main screen uses the new
		// gateway without being reopened.
		tile(main, "Porch").performClick();
		waitFor(() -> wallSwitch.roads == 2);
		assertEquals(2, wallSwitch.roads);
	}

	@Test
	public void wallSwitchTileTogglesTheSwitch() throws Exception {
		addGateway();
		String mac = "00-00-5a-c0-ff-ee-00-12";
		GatewayStandIn.SubDevice wallSwitch = gateway.addDevice(mac, 0x1E, 0);
		wallSwitch.roads = 0;
		addDevice(device("Hall&&Porch", 0x1E, 0, mac, "WallSwitch2"));
		MainActivity main = launch();
		// Porch is the second gang: starting from 0 its bit gives roads 2, and Hall's bit stays
		// clear.
		tile(main, "Porch").performClick();
		waitFor(() -> wallSwitch.roads == 2);
		assertEquals(2, wallSwitch.roads);
	}

	@Test
	public void tilesShowTheStatesTheGatewayReports() throws Exception {
		addGateway();
		String mac = "00-00-5a-c0-ff-ee-00-12";
		// roads 1 sets only Hall's bit, road 0.
		gateway.addDevice(mac, 0x1E, 0).roads = 1;
		addDevice(device("Hall&&Porch", 0x1E, 0, mac, "WallSwitch2"));
		MainActivity main = launch();
		// the room's status poll: Hall (road 0) is on, Porch off
		waitFor(() -> icon(main, "Hall") == R.drawable.zq_room_icon_switch2_1_c);
		assertEquals(R.drawable.zq_room_icon_switch2_1_c, icon(main, "Hall"));
		// The on icon ends in _c and the off icon in _a, as Hall on and Porch off pair them here.
		assertEquals(R.drawable.zq_room_icon_switch2_2_a, icon(main, "Porch"));
	}

	/** The room's environment sensor: its widget shows what the sensor reads. */
	@Test
	public void environmentWidgetShowsTheSensorsReadings() throws Exception {
		addGateway();
		String mac = "00-00-5a-c0-ff-ee-00-13";
		GatewayStandIn.SubDevice sensor = gateway.addDevice(mac, 0x30, 0);
		// Readings are stored under the keys the sensor reports; the widget prints them through
		// uic_temperature and uic_pm.
		sensor.state.put("temperature", 23);
		sensor.state.put("pm2.5", 35);
		addDevice(device("Air", 0x30, 0, mac, "ENVSENSER"));
		MainActivity main = launch();
		String temperature = app.getString(R.string.uic_temperature, 23);
		// Readings reach the widget only after launch, through the gateway, so the test waits for
		// the temperature text.
		waitFor(() -> texts(main.getWindow().getDecorView()).contains(temperature));
		String texts = texts(main.getWindow().getDecorView());
		assertTrue(texts, texts.contains("|" + temperature + "|"));
		assertTrue(texts, texts.contains("|" + app.getString(R.string.uic_pm, 35) + "|"));
		// isShown also needs every ancestor to be visible, so this checks the widget is really on
		// screen.
		assertTrue(main.findViewById(R.id.temperature_widge).isShown());
	}

	/** A room sensor gives its readings times 10; the widget shows them as read. */
	@Test
	public void roomSensorWidgetShowsItsReadings() throws Exception {
		addGateway();
		String mac = "00-00-5a-c0-ff-ee-00-14";
		GatewayStandIn.SubDevice sensor = gateway.addDevice(mac, 100, 0);
		// Values are in tenths: 231 shows as 23 and 456 as 45, so the fraction is dropped rather
		// than rounded, since 45.6 would round to 46.
		sensor.state.put("temperature", 231);
		sensor.state.put("humidity", 456);
		addDevice(device("Room sensor", 100, 0, mac, "SmartRoomSensor_v1"));
		MainActivity main = launch();
		String temperature = app.getString(R.string.uic_temperature, 23);
		waitFor(() -> texts(main.getWindow().getDecorView()).contains(temperature));
		String texts = texts(main.getWindow().getDecorView());
		assertTrue(texts, texts.contains("|" + temperature + "|"));
		assertTrue(texts, texts.contains("|" + app.getString(R.string.uic_humidity, 45) + "|"));
	}

	/** The outlet gateway's tile follows its main switch, so long presses switch it off and on again. */
	@Test
	public void outletGatewayTileFollowsItsMainSwitch() throws Exception {
		// the outlet gateway moved into the room it serves
		Device socket = device("Socket", 0, 0x10, GW_MAC, "GATEWAY_PLUG");
		addDevice(socket);
		// Binds the socket's own device as the room's gateway, without addGateway.
		useGateway(socket);
		MainActivity main = launch();
		// The first wait shows the tile starts with the _c icon before any press.
		waitFor(() -> icon(main, "Socket") == R.drawable.zq_room_gateway_outlet_c);
		// Each long press flips the main switch, moving the icon to _a and then back to _c.
		tile(main, "Socket").performLongClick();
		waitFor(() -> icon(main, "Socket") == R.drawable.zq_room_gateway_outlet_a);
		assertEquals(R.drawable.zq_room_gateway_outlet_a, icon(main, "Socket"));
		tile(main, "Socket").performLongClick();
		waitFor(() -> icon(main, "Socket") == R.drawable.zq_room_gateway_outlet_c);
		assertEquals(R.drawable.zq_room_gateway_outlet_c, icon(main, "Socket"));
	}

	/** The air switch's tile follows its breakers, so a second long press switches them off. */
	@Test
	public void airSwitchTileFollowsItsBreakers() throws Exception {
		addGateway();
		String mac = "00-00-5a-c0-ff-ee-00-15";
		GatewayStandIn.SubDevice breakers = gateway.addDevice(mac, 21, 0);
		addDevice(device("Breakers", 21, 0, mac, "SmartAirSwitch"));
		MainActivity main = launch();
		tile(main, "Breakers").performLongClick();
		// The first long press brings roads to 15, binary 1111, and the second brings it back to
		// 0.
		waitFor(() -> breakers.roads == 15);
		host.run(500);
		tile(main, "Breakers").performLongClick();
		waitFor(() -> breakers.roads == 0);
		assertEquals(0, breakers.roads);
	}

	private static int icon(Activity activity, String name) {
		// Reads which drawable resource the tile's icon was created from, through the Robolectric
		// shadow; tile fails first if the name is absent.
		ImageView icon = (ImageView) tile(activity, name).findViewById(R.id.device_icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lightTileOpensItsScreen() throws Exception {
		addDevice(device("Desk lamp", 16, 0, "00-00-5a-c0-ff-ee-00-11", "RGBLIGHT"));
		MainActivity main = launch();
		tile(main, "Desk lamp").performClick();
		// getNextStartedActivity returns the intent the click started and removes it from the
		// queue.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RGBLightActivity.class.getName(), next.getComponent().getClassName());
		// The device travels as a Serializable extra under deviceinfo.
		assertEquals("Desk lamp", ((Device) next.getSerializableExtra("deviceinfo")).getName());
	}

	@Test
	public void addTileOpensAddDevice() throws Exception {
		MainActivity main = launch();
		// The add tile's label is the localized add string, so the lookup uses the resource, not a
		// literal.
		tile(main, app.getString(R.string.add)).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void cameraAddedWithItsLoginShowsItsVideoAndTakesASnapshot() throws Exception {
		String did = "TUTKHOME000000000001";
		// Registers a camera for this DID that accepts the password secret.
		IpCameraStandIn.add(did, "secret");
		AddCameraDevicesActivity form = saveCamera(did, "Porch", "admin", "secret");
		// Saving closes the form; waiting for that keeps the launch after the save.
		waitFor(form::isFinishing);

		MainActivity main = launch();
		// Tapping the camera status starts the live view; the first frame turns the room picture
		// into a BitmapDrawable.
		main.findViewById(R.id.camera_real_status).performClick();
		View pic = main.findViewById(R.id.room_top_pic);
		waitFor(() -> ((ImageView) pic).getDrawable() instanceof BitmapDrawable);
		assertTrue("no video", ((ImageView) pic).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, main.findViewById(R.id.room_camera_controls).getVisibility());

		// the full screen needs the account's login
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString("login_name", "bea")
				.putString("login_password", "pw").commit();
		main.findViewById(R.id.room_camera_full_screen).performClick();
		// Built from the intent the full-screen click started, so it gets the same extras.
		Activity full = Robolectric.buildActivity(CameraFullScreenActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		full.findViewById(R.id.room_camera_take_picture).performClick();
		// The toast marks the snapshot as written; the folder must then hold exactly one non-empty
		// file.
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.take_a_screenshot)));
		// The folder is built from the external storage root, the app folder and the camera's DID.
		File shots = new File(Environment.getExternalStorageDirectory(), "iSmartAndroid/Camera Screenshot/" + did);
		assertEquals(1, shots.list().length);
		assertTrue(shots.listFiles()[0].length() > 0);
		// the home lets the camera go, so no frames outlive the test
		main.findViewById(R.id.room_camera_shutdown).performClick();
	}

	/** The add grid's camera tile, the scanner reading the DID, and the camera's form filled and saved. */
	private AddCameraDevicesActivity saveCamera(String did, String name, String user, String pwd) {
		// Walks the add grid up to the first item whose device type is CAMERA, so the grid must
		// hold one.
		AddDeviceActivity add = Robolectric.setupActivity(AddDeviceActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.gridView);
		int pos = 0;
		while (!"CAMERA".equals(((ItemAdapter) grid.getAdapter().getItem(pos)).getDeviceType())) {
			pos++;
		}
		// A null view is passed, and the position doubles as the item id.
		grid.performItemClick(null, pos, pos);
		// Tapping the camera item starts a scanner for a result; answering it with the DID and
		// type plays back a scan.
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("result", did).putExtra("devicesType", "CAMERA"));
		// The scan result makes AddDeviceActivity start the camera form, which is built here from
		// that intent.
		AddCameraDevicesActivity form = Robolectric.buildActivity(AddCameraDevicesActivity.class,
				shadowOf(add).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.camera_name)).setText(name);
		((EditText) form.findViewById(R.id.camera_user)).setText(user);
		((EditText) form.findViewById(R.id.camera_pwd)).setText(pwd);
		// Save is clicked without waiting; callers wait on isFinishing or check the outcome
		// themselves.
		form.findViewById(R.id.camera_save).performClick();
		return form;
	}

	/** A DID already added (here in the second room) keeps its login; a name in use is cleared, nothing kept. */
	@Test
	public void cameraAlreadyAddedOrNamedLikeAnotherIsRefused() throws Exception {
		// Login and device are stored directly, the device in the second room, so the duplicate is
		// found across rooms.
		CameraManager.getInstance().saveCamera("TUTKHOME000000000003", "admin", "secret");
		HomeData.Waiter<Device> added = new HomeData.Waiter<Device>();
		RoomManager.getInstance(app).getRooms().get(1).addDevice(app,
				device("Porch", 0xF730, 0, "TUTKHOME000000000003", "CAMERA"), added);
		// Blocks until the device is stored before the form is tried.
		added.await();
		saveCamera("TUTKHOME000000000003", "Garage", "guest", "other");
		assertTrue(ShadowToast.showedToast(app.getString(R.string.zq_exits_device)));
		// The second login, guest and other, did not replace the stored one.
		assertEquals("secret", CameraManager.getInstance().getCameraByCameraID("TUTKHOME000000000003").getLoginPwd());
		AddCameraDevicesActivity named = saveCamera("TUTKHOME000000000004", "Porch", "guest", "other");
		// A name already used by a camera in another room clears the name field, and nothing is
		// saved for the new DID.
		assertEquals("", ((EditText) named.findViewById(R.id.camera_name)).getText().toString());
		assertNull(CameraManager.getInstance().getCameraByCameraID("TUTKHOME000000000004"));
	}

	@Test
	public void cameraRefusingItsPasswordShowsNoVideo() throws Exception {
		IpCameraStandIn standIn = IpCameraStandIn.add("TUTKHOME000000000002", "secret");
		// The stored login holds a password the camera does not accept.
		CameraManager.getInstance().saveCamera("TUTKHOME000000000002", "admin", "wrong");
		addDevice(device("Porch", 0xF730, 0, "TUTKHOME000000000002", "CAMERA"));
		MainActivity main = launch();
		main.findViewById(R.id.camera_real_status).performClick();
		Intent next = waitForActivity(main);
		if (AddBoxActivity.class.getName().equals(next.getComponent().getClassName())) {
			// the LAN search may offer the home's unbound gateway first
			next = waitForActivity(main);
		}
		assertEquals(CameraRestDidPwdActivity.class.getName(), next.getComponent().getClassName());
		// The camera object reports that no video was shown.
		assertFalse(standIn.showing);
		assertEquals(View.GONE, main.findViewById(R.id.room_camera_controls).getVisibility());
		// Both the controls and the tip stay hidden when the login fails.
		assertEquals(View.GONE, main.findViewById(R.id.room_camera_tip).getVisibility());
	}

	/** "Change background": a picture picked from the phone, scaled, becomes the room's background. */
	@Test
	public void pickedPictureBecomesTheRoomsBackground() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.room_top_pic).performClick();
		// Tapping the room picture starts the reset screen for a result; its intent carries the
		// width the picture is scaled to.
		ShadowActivity.IntentForResult reset = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LivingRoomImageResetActivity.class.getName(), reset.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LivingRoomImageResetActivity.class, reset.intent).setup().get();
		// On setup, the reset screen asks at once for content to pick.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = new File(app.getCacheDir(), "garden.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 40 x 30 PNG is written to the cache directory to serve as the picked file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answering the pick with the file's URI makes the screen store the scaled picture and
		// finish.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(screen.isFinishing());
		// Main gets the reset screen's own result code, with no data intent.
		shadowOf(main).receiveResult(reset.intent, shadowOf(screen).getResultCode(), null);
		String bg = LivingRoomFragment.getRoomBgPath(room, app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE));
		assertTrue(bg, new File(bg).exists());
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.room_top_pic)).getDrawable()).getBitmap();
		// This compares identity, not equality: the view shows the very bitmap cached under the
		// background's path.
		assertTrue(shown == LruCacheManager.getInstance(app).get(bg));
		// The scaled width equals the width extra; 0 is only the default if the extra is absent.
		assertEquals(reset.intent.getIntExtra("width", 0), shown.getWidth());
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.radio_scene).performClick();
		// Each tab switch gets host.run(200) before the shown fragment is checked.
		host.run(200);
		assertTrue(shown(main) instanceof SceneFragment);
		main.findViewById(R.id.radio_setting).performClick();
		host.run(200);
		assertTrue(shown(main) instanceof SettingFragment);
		main.findViewById(R.id.radio_magic).performClick();
		host.run(200);
		// Compared by simple name rather than by class.
		assertEquals("MagicListFragment", shown(main).getClass().getSimpleName());
		main.findViewById(R.id.radio_voice).performClick();
		// The voice tab starts VoiceActivity instead of showing a fragment.
		assertEquals(VoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Settings, "WiFi gateway": the screen shows the gateway's picture, measured to it. */
	@Test
	public void wifiGatewayScreenShowsTheGatewayPicture() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.radio_setting).performClick();
		host.run(200);
		main.findViewById(R.id.network_conf_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WifiGatewayActivity.class.getName(), next.getComponent().getClassName());
		// visible() attaches the window, so the view gets measured.
		Activity screen = Robolectric.buildActivity(WifiGatewayActivity.class, next).setup().visible().get();
		WifiGatewayView view = (WifiGatewayView) screen.findViewById(R.id.wifi_gateway_view);
		// The cache key is the drawable's resource id as a string; the view must measure to that
		// bitmap's size.
		Bitmap bg = LruCacheManager.getInstance(app).get(String.valueOf(R.drawable.wifi_gateway_bg));
		assertEquals(bg.getWidth(), view.getMeasuredWidth());
		assertEquals(bg.getHeight(), view.getMeasuredHeight());
	}

	@Test
	public void sceneTabListsTheScenesAndOpensOne() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.radio_scene).performClick();
		host.run(200);
		GridView grid = (GridView) main.findViewById(R.id.scene_grid);
		Scene first = SceneManager.getInstance(app).getScenes().get(0);
		// One grid cell per stored scene.
		assertEquals(SceneManager.getInstance(app).getScenes().size(), grid.getAdapter().getCount());
		// Scene names are resource names that SystemUtil resolves to text.
		assertEquals(SystemUtil.getStringByName(app, first.getName()),
				((TextView) grid.getChildAt(0).findViewById(R.id.scene_name)).getText().toString());
		// The scene's id is passed as the item id.
		grid.performItemClick(grid.getChildAt(0), 0, first.getId());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PerformSceneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getId(), ((Scene) next.getSerializableExtra("scene")).getId());
	}

	/** A closed home screen's room pages no longer hear of gateway changes. */
	@Test
	public void closedHomeLeavesNoRoomPageListeningToGateways() throws Exception {
		// Reads GatewayManager's private listenerList by reflection; this is the list itself, so
		// later reads see its changes.
		List<?> listeners = ReflectionHelpers.getField(GatewayManager.getInstance(), "listenerList");
		// Copied before launch, so only listeners added by this launch are kept below.
		List<Object> before = new ArrayList<Object>(listeners);
		ActivityController<MainActivity> home = open();
		List<Object> pages = new ArrayList<Object>(listeners);
		pages.removeAll(before);
		// Only room pages count; other new listeners are dropped.
		pages.removeIf(l -> !(l instanceof LivingRoomFragment));
		assertFalse(pages.isEmpty());
		// Runs the remaining lifecycle through destroy.
		home.pause().stop().destroy();
		// retainAll keeps only the pages still registered, and none should remain.
		pages.retainAll(listeners);
		assertEquals(0, pages.size());
	}

	/** Starts the manifest's launcher activity, as the home screen of the phone does. */
	private MainActivity launch() {
		return open().get();
	}

	private ActivityController<MainActivity> open() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher is not MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup drives create, start, post-create, resume and visible in that order.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		// host.run(1000) lets startup work settle before the caller looks at the views.
		host.run(1000);
		return main;
	}

	private static Fragment shown(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// getFragments can hold null entries; the first fragment with a visible menu counts as
			// the one on screen, and null means none.
			if (f != null && f.isMenuVisible()) {
				return f;
			}
		}
		return null;
	}

	private static Device device(String name, int type, int ver, String addr, String rctype) {
		// Builds an unsaved Device from name, type, version, address and rctype; addDevice or
		// addGateway stores it.
		Device d = new Device();
		d.setName(name);
		d.setDevicetype(type);
		d.setVer(ver);
		d.setAddr(addr);
		d.setRctype(rctype);
		return d;
	}

	private void addDevice(Device device) throws Exception {
		HomeData.Waiter<Device> added = new HomeData.Waiter<Device>();
		// The Waiter receives the stored device, and await blocks until that callback arrives.
		room.addDevice(app, device, added);
		added.await();
	}

	/** The stand-in is the home's gateway, the one of the first room. */
	private void addGateway() throws Exception {
		HomeData.Waiter<Device> added = new HomeData.Waiter<Device>();
		// The Device the Waiter hands back is the stored one, so its id can be bound to the room.
		RoomManager.getInstance(app).addGateway(device("Gateway", 0, 0x30, GW_MAC, "GATEWAY_INTEL_BOX"), added);
		useGateway(added.await());
	}

	private void useGateway(Device gateway) throws Exception {
		// Binds first, then updates and waits, so the room is stored before a launch reads it; the
		// parameter gateway hides the static field of that name.
		room.setBoxId(gateway.getId());
		HomeData.Waiter<Room> updated = new HomeData.Waiter<Room>();
		room.update(app, updated);
		updated.await();
	}

	/** The tile showing this name in the home screen's list. */
	private static View tile(Activity activity, String name) {
		View view = find(activity.getWindow().getDecorView(), name);
		assertNotNull(name, view);
		// The label's parent is the tile, which carries the click handlers and device_icon.
		return (View) view.getParent();
	}

	private static View find(View view, String text) {
		// contentEquals compares the shown CharSequence with the name; the search is depth-first,
		// returns the first match in child order, or null.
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
			// Each label is followed by |, so assertions wrap a text in | to match whole labels:
			// Desk lamp then Hall give Desk lamp|Hall|.
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private void waitFor(BooleanSupplier condition) {
		// Up to 100 rounds of host.run(50); a timeout does not fail here, the assertion after the
		// call does.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			host.run(50);
		}
	}

	private Intent waitForActivity(Activity activity) {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			host.run(50);
			// Takes the first activity started after any round, and fails if none appears within
			// 100 rounds.
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}
}

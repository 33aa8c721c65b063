package com.ixdelor.ismartandroid2.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.robot.RobotUDPFindActivity;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.response.CurtainStatus;
import com.ixdelor.ismartandroid2.response.FeiBiGatewayResponse;
import com.ixdelor.ismartandroid2.response.FeiBiSmartLockResponse;
import com.ixdelor.ismartandroid2.response.EnvironmentStatus;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.IRemoteResponse;
import com.ixdelor.ismartandroid2.response.OpenDoorMachineStatus;
import com.ixdelor.ismartandroid2.response.OutletStatus;
import com.ixdelor.ismartandroid2.response.RGBYWLightControlStatus;
import com.ixdelor.ismartandroid2.response.RgbLightStatus;
import com.ixdelor.ismartandroid2.response.RobotStatus;
import com.ixdelor.ismartandroid2.response.SafetyMatchResponse;
import com.ixdelor.ismartandroid2.response.SmartAirSwitchStatus;
import com.ixdelor.ismartandroid2.response.SmartHotelLockResponse;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.response.SmartWallSwitchStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.TouchSwitchStatus;
import com.ixdelor.ismartandroid2.response.VoiceSceneBoxResponse;
import com.ixdelor.ismartandroid2.response.WLightControlStatus;
import com.ixdelor.ismartandroid2.response.WallSwitchStatus;
import com.ixdelor.ismartandroid2.response.WindowSlidingStatus;
import com.ixdelor.ismartandroid2.response.YwLightStatus;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.GConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.gateway.Frame;
import standin.gateway.GatewayStandIn;
import standin.robot.RobotStandIn;

/**
 * Each device family as DeviceFactory builds it, commanded through the gateway link and answered
 * by the gateway stand-in from the state it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFamiliesTest {
	/**
	 * Gateway MAC: every device is built behind it, and gateway-level devices use it as their own
	 * MAC too.
	 */
	private static final String GW = "00-00-5a-de-71-ce-00-01";
	/**
	 * Static and created on the first setUp, so one instance and one port serve all tests in the
	 * class.
	 */
	private static GatewayStandIn standIn;

	/**
	 * Filled from the listener callbacks, which may run on another thread; the blocking queue lets
	 * the test wait for them. A new queue for each test instance keeps replies from carrying over.
	 */
	private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
	private final DeviceListener<Status> listener = new DeviceListener<Status>() {
		@Override
		public void onSuccess(Status obj) {
			replies.add(obj);
		}

		@Override
		public void onFail(Status obj) {
			// Failures become the marker string "fail", so reply() and unknownFunctionFails can
			// tell them from a Status.
			replies.add("fail");
		}
	};

	/**
	 * The gateway is reached through its control server (status 2), where the stand-in stands; no
	 * LAN refresh runs meanwhile.
	 */
	@Before
	public void setUp() throws Exception {
		if (standIn == null) {
			standIn = new GatewayStandIn(0, GW, 0x20);
		}
		GatewayManager.getInstance().setNetworkType(GConstant.NetworkType.NoNetwork);
		GatewayStatus gs = new GatewayStatus(GW, 2);
		gs.setControlSrvIpaddr("127.0.0.1");
		gs.setControlSrvPort(standIn.getPort());
		// The gateway entry is deleted and added again before each test, so it always holds status
		// 2 with the current control-server address and port.
		NetworkServiceConnector.getInstance().deleteGateway(GW);
		NetworkServiceConnector.getInstance().addGateway(gs);
	}

	@SuppressWarnings("unchecked")
	private <T> T build(int type, int ver, String mac) {
		// Only the low byte of the type is registered: 0xF420 registers as 0x20, while
		// DeviceFactory gets the full 0xF420.
		standIn.addDevice(mac, type & 0xFF, ver);
		IDevice device = DeviceFactory.buildDevice(type, ver, mac, GW);
		device.setListener(listener);
		// The unchecked cast takes the caller's variable type; a family built as another class
		// fails with ClassCastException at the assignment.
		return (T) device;
	}

	@SuppressWarnings("unchecked")
	private <T> T reply() throws InterruptedException {
		// Waits up to five seconds and gives null on timeout.
		Object reply = replies.poll(5, TimeUnit.SECONDS);
		// A timeout and a failure callback both fail the test, the message showing null or "fail".
		if (reply == null || "fail".equals(reply))
			fail("no reply: " + reply);
		return (T) reply;
	}

	@Test
	public void wallSwitchRoadTurnedOnIsQueriedOn() throws Exception {
		WallSwitch wallSwitch = build(0x1C, 0, "00-00-5a-de-71-ce-00-11");
		wallSwitch.turnOn(2);
		// The first reply answers the command and is only consumed; the state is checked on the
		// query's reply.
		reply();
		wallSwitch.queryStatus();
		WallSwitchStatus status = reply();
		assertTrue(status.isOn(2));
		// Only road 2 was turned on, so road 0 still reads off.
		assertFalse(status.isOn(0));
	}

	/**
	 * SmartWallSwitchConfigActivity's road config (scene name, linked light) is read back; a scene
	 * name over 24 UTF-8 bytes is cut to its road's 24 bytes.
	 */
	@Test
	public void smartWallSwitchKeepsItsRoadConfig() throws Exception {
		SmartWallSwitch wallSwitch = build(24, 0x10, "00-00-5a-de-71-ce-00-1d");
		// Four roads each get a mode and a text: road 2 holds the linked light's string as given,
		// and road 3 a 26-byte scene name.
		wallSwitch.setSwitchConfig(new int[] { 1, 3, 2, 3 },
				new String[] { "", "Home", "16&0&0&00-00-5a-de-71-ce-00-12", "Living room evening lights" });
		reply();
		wallSwitch.querySwitchConfig();
		SmartWallSwitchStatus status = reply();
		assertArrayEquals(new int[] { 1, 3, 2, 3 }, status.getSwitchConfig());
		assertEquals("Home", status.getUserConfig().get(1));
		assertEquals("16&0&0&00-00-5a-de-71-ce-00-12", status.getUserConfig().get(2));
		// The 26-byte name keeps its first 24 bytes, so "Living room evening lights" loses its
		// final "ts".
		assertEquals("Living room evening ligh", status.getUserConfig().get(3));
	}

	@Test
	public void rgbLightColourIsReadBack() throws Exception {
		RGBLight light = build(16, 0, "00-00-5a-de-71-ce-00-12");
		// The checks below read these arguments back as red 255, green 0 and brightness 50.
		light.setColor(255, 0, 0, 50);
		reply();
		light.queryStatus();
		RgbLightStatus status = reply();
		assertTrue(status.isOn());
		assertEquals(255, status.getRed());
		assertEquals(0, status.getGreen());
		assertEquals(50, status.getBrightness());
	}

	/** Version 0x21 (DeviceType YWLIGHT_CONTROL_VER2) is a YWLight and its reply a YwLightStatus. */
	@Test
	public void ywLightVersion21IsReadBack() throws Exception {
		YWLight light = build(16, 0x21, "00-00-5a-de-71-ce-00-13");
		light.setBrightness(25, 75);
		// setBrightness answers with the status itself, so no separate query is needed.
		YwLightStatus status = reply();
		assertEquals(25, status.getYellow());
		assertEquals(75, status.getWhite());
	}

	@Test
	public void outletTimerSwitchesItOn() throws Exception {
		Outlet outlet = build(0x41, 0, "00-00-5a-de-71-ce-00-14");
		// setTimeSyn returns its answer as JSON at once; the listener still gets a reply, consumed
		// next.
		String json = outlet.setTimeSyn(1, 3600, true, false);
		assertTrue(json, JSON.parseObject(json).getBooleanValue("result"));
		reply();
		outlet.queryStatus();
		assertFalse(((OutletStatus) reply()).isOn());
		// Right after the timer is set the outlet reads off; after a 1.2 s wait it reads on.
		Thread.sleep(1200);
		outlet.queryStatus();
		assertTrue(((OutletStatus) reply()).isOn());
	}

	@Test
	public void curtainMovedToAPositionStaysThere() throws Exception {
		WindowSliding curtain = build(67, 0, "00-00-5a-de-71-ce-00-15");
		// As with the outlet, the synchronous call returns JSON, here with location 30, and a
		// listener reply follows.
		String json = curtain.setLocationSyn(30);
		assertEquals(json, 30, JSON.parseObject(json).getIntValue("location"));
		reply();
		curtain.queryStatus();
		assertEquals(30, ((WindowSlidingStatus) reply()).getLocation());
	}

	/** A scene closes a double curtain (cloth and sheer, "mac1&mac2"): both curtains close. */
	@Test
	public void doubleCurtainClosesBothCurtains() throws Exception {
		String cloth = "00-00-5a-de-71-ce-00-1b";
		String sheer = "00-00-5a-de-71-ce-00-1c";
		standIn.addDevice(cloth, 0x42, 0);
		standIn.addDevice(sheer, 0x42, 0);
		// Type 0xF542 with the two MACs joined by "&" builds one Curtain over both; each is
		// registered alone with the low byte 0x42.
		Curtain curtain = (Curtain) DeviceFactory.buildDevice(0xF542, 0, cloth + "&" + sheer, GW);
		curtain.setListener(listener);
		curtain.executeCMD(2, "");
		Set<String> closed = new HashSet<String>();
		// One reply comes per curtain in no fixed order, so the MACs at location 100 are collected
		// in a set.
		for (int i = 0; i < 2; i++) {
			CurtainStatus status = reply();
			if (status.getLocation() == 100)
				closed.add(status.getMac());
		}
		assertEquals(new HashSet<String>(Arrays.asList(cloth, sheer)), closed);
	}

	@Test
	public void hotelLockOpensForItsUsersPasswordOnly() throws Exception {
		SmartHotelLock lock = build(112, 0x10, "00-00-5a-de-71-ce-00-16");
		lock.setUserId(7);
		long now = System.currentTimeMillis();
		// The user is valid from now for 86,400,000 ms, that is 24 hours.
		lock.AddLockUserByPwd(SmartHotelLock.PERMISSION_NORMAL, "123456", now, now + 86400000L);
		SmartHotelLockResponse added = reply();
		assertTrue(added.isResultBack());
		// The first user added gets id 1.
		assertEquals(1, added.getResultAddUserId());
		lock.remoteUnlockByPwd("123456");
		assertTrue(((SmartHotelLockResponse) reply()).isResultBack());
		lock.remoteUnlockByPwd("654321");
		// A password that was never added is refused: its reply comes back with isResultBack
		// false.
		assertFalse(((SmartHotelLockResponse) reply()).isResultBack());
	}

	@Test
	public void irKeyIsSentThroughTheIrBox() throws Exception {
		String box = "00-00-5a-de-71-ce-00-17";
		TVBOX tvBox = build(0xF420, 0, box);
		IRKey key = new IRKey();
		key.setName(0x63);
		key.setCodeType(0);
		// Ten hyphen-separated hex bytes; the query reply must hold the same ten, so "11-22" reads
		// back as 0x11, 0x22.
		key.setCode("00-00-11-22-00-33-00-00-00-44");
		tvBox.sendIRKey(key);
		reply();
		tvBox.queryStatus();
		IRemoteResponse status = reply();
		assertArrayEquals(new byte[] { 0, 0, 0x11, 0x22, 0, 0x33, 0, 0, 0, 0x44 }, status.getData());
		// a learned key goes out with SEND_IR_DATA
		boolean sent = false;
		// Every frame GatewayStandIn has received is scanned; |= keeps sent true once any frame
		// with func 4 was addressed to the box.
		for (Frame f : standIn.getReceived()) {
			sent |= f.func == 4 && Frame.macString(f.dstMac).equals(box);
		}
		assertTrue(sent);
	}

	/** An air conditioner's cooling temperature key reads as a plus press when raised, minus when lowered. */
	@Test
	public void airConditionerTemperatureKeyIsPlusOrMinus() throws Exception {
		// Built directly, with no listener and no traffic; explainHxwData works only on the values
		// it is given.
		Aircondition ac = new Aircondition("00-00-5a-de-71-ce-00-1e", GW);
		ac.explainHxwData(225, "02-00-00");
		// With 225 given first, 226 above it reads as a plus press and 224, below both, as a minus
		// press, each at index 9 of the returned array.
		assertEquals(Aircondition.AirconditionStatus.CLICK_TEMPERATURE_PLUS, ac.explainHxwData(226, "02-00-00")[9]);
		assertEquals(Aircondition.AirconditionStatus.CLICK_TEMPERATURE_MINUS, ac.explainHxwData(224, "02-00-00")[9]);
	}

	@Test
	public void unknownFunctionFails() throws Exception {
		WallSwitch wallSwitch = build(24, 0, "00-00-5a-de-71-ce-00-18");
		// Function 0x30 is expected to be refused, so the listener reports a failure; the queue is
		// polled directly because reply() would fail on it.
		wallSwitch.executeCMD(0x30, "");
		assertEquals("fail", replies.poll(5, TimeUnit.SECONDS));
	}

	/** Scene/voice function 3 opens the door and lets it close by itself (func 3), not stop (4). */
	@Test
	public void doorOpenerFunction3ClosesByItself() throws Exception {
		OpenDoorMachine door = build(70, 0, "00-00-5a-de-71-ce-00-19");
		door.executeCMD(3, "");
		reply();
		door.queryStatus();
		// The query reports door state 3, the same value as the function sent.
		assertEquals(3, ((OpenDoorMachineStatus) reply()).getDoorState());
	}

	/** A lock gateway (version 0x20) is a GatewayLock: SearchDeviceActivity starts its device search. */
	@Test
	public void lockGatewayStartsTheDeviceSearch() throws Exception {
		// Type 0 with version 0x20 at the gateway's own MAC builds a GatewayLock.
		GatewayLock gateway = (GatewayLock) DeviceFactory.buildDevice(0, 0x20, GW, GW);
		gateway.setListener(listener);
		gateway.startQueryDevice();
		try {
			reply();
		} finally {
			// The search is stopped in finally, so a timed-out reply does not leave it running.
			gateway.stopQueryDevice();
		}
		boolean started = false;
		for (Frame f : standIn.getReceived()) {
			// The search counts as started once a frame with func 0x44 and version 0x20 went to
			// the gateway's MAC.
			started |= f.func == 0x44 && f.ver == 0x20 && Frame.macString(f.dstMac).equals(GW);
		}
		assertTrue(started);
	}

	/**
	 * A room sensor keeps its user and its scene list (comma lists closed by a sum byte; a fresh
	 * one has an empty list) and counts the scenes it runs in its state.
	 */
	@Test
	public void roomSensorKeepsItsUserAndScenes() throws Exception {
		SmartRoomSenor sensor = build(100, 0, "00-00-5a-de-71-ce-00-40");
		sensor.getSceneNames();
		// A freshly registered sensor has an empty scene list.
		assertTrue(((SmartRoomSenorResponse) reply()).getScenes().isEmpty());
		// A 61-byte record: the user name at byte 11, the room name at byte 36, and byte 60 the
		// sum of bytes 0 to 59 kept to one byte.
		byte[] user = new byte[61];
		System.arraycopy("Ann".getBytes("UTF-8"), 0, user, 11, 3);
		System.arraycopy("Hall".getBytes("UTF-8"), 0, user, 36, 4);
		// Byte arithmetic wraps: "Ann" adds 285 and "Hall" 385, 670 in all, which leaves 158,
		// stored as (byte) -98.
		for (int i = 0; i < 60; i++)
			user[60] += user[i];
		sensor.configUserInfo(user);
		reply();
		sensor.getUserInfo();
		SmartRoomSenorResponse info = reply();
		assertEquals("Ann", info.getUserName());
		assertEquals("Hall", info.getRoomName());
		// The blank middle entry reads back as an empty string in the config list and is left out
		// of the scene names, so two scenes remain.
		sensor.configScenes(Arrays.asList("Home", " ", "Away"));
		reply();
		sensor.getSceneConfigs();
		assertEquals(Arrays.asList("Home", "", "Away"), ((SmartRoomSenorResponse) reply()).getScenesConfig());
		sensor.getSceneNames();
		assertEquals(Arrays.asList("Home", "Away"), ((SmartRoomSenorResponse) reply()).getScenes());
		sensor.getVoiceOrders(1);
		assertEquals(1, ((SmartRoomSenorResponse) reply()).getVoiceOrders().size());
		sensor.queryStatus();
		SmartRoomSenorResponse state = reply();
		// The scene count matches the two named scenes, and isConfig reads 1.
		assertEquals(2, state.getSceneNumber());
		assertEquals(1, state.getIsConfig());
	}

	/**
	 * The first smart lock (version 0) opens, as a scene drives it, only for a password it has
	 * authorized, and keeps a record of who opened it.
	 */
	@Test
	public void firstSmartLockOpensForAnAuthorizedPassword() throws Exception {
		SmartLock lock = build(112, 0, "00-00-5a-de-71-ce-00-41");
		lock.setUserId(5);
		lock.setPassword("8888");
		// Before any password is authorized, the open command answers status 0.
		lock.executeCMD(1, "");
		assertEquals(0, ((SmartLockResponse) reply()).getStatus());
		// Authorizing "123456" with the lock password "8888" answers 3; the same open command then
		// answers 1.
		lock.authorize(4, "123456", "8888", 0);
		assertEquals(3, ((SmartLockResponse) reply()).getStatus());
		lock.executeCMD(1, "");
		assertEquals(1, ((SmartLockResponse) reply()).getStatus());
		lock.queryStatus();
		SmartLockResponse state = reply();
		assertEquals(1, state.getStatus());
		// One open was recorded, and its user1 is the id 5 set by setUserId.
		assertEquals(1, state.getOpenRecordCount());
		lock.getOpenRecords(0, 10);
		SmartLockResponse records = reply();
		assertEquals(1, records.getOpenRecords().size());
		assertEquals(5, records.getOpenRecords().get(0).user1);
		// Command 2 answers status 2.
		lock.executeCMD(2, "");
		assertEquals(2, ((SmartLockResponse) reply()).getStatus());
	}

	@Test
	public void touchSwitchTakesItsMatch() throws Exception {
		TouchSwitch touch = build(98, 0, "00-00-5a-de-71-ce-00-42");
		SceneInfo scene = new SceneInfo();
		scene.setName("Home");
		// The match gets the room "Hall" and a mix of a device and a scene; stopMatch runs in
		// finally even if no reply comes.
		touch.match("Hall", new BaseModel[] { new DeviceInfo("Lamp", 16, 0, "00-00-5a-de-71-ce-00-12"), scene });
		try {
			assertTrue(((TouchSwitchStatus) reply()).isResultBack());
		} finally {
			touch.stopMatch();
		}
	}

	@Test
	public void voiceSceneBoxKeepsItsConfigUser() throws Exception {
		VoiceSceneBox box = build(99, 0, "00-00-5a-de-71-ce-00-43");
		box.setConfigUser("Ann");
		assertTrue(((VoiceSceneBoxResponse) reply()).isResultBack());
		box.queryConfigUser();
		VoiceSceneBoxResponse user = reply();
		assertTrue(user.isResultBack());
		// The name starts at byte 2 of the reply data; "Ann" takes 3 bytes.
		assertEquals("Ann", new String(user.getData(), 2, 3, "UTF-8"));
		// A ten-character (30-byte) name is cut to at most 25 bytes on a character boundary.
		box.setConfigUser("客厅卧室厨房书房阳台");
		assertTrue(((VoiceSceneBoxResponse) reply()).isResultBack());
		box.queryConfigUser();
		user = reply();
		// Each character takes 3 bytes, so 25 bytes hold 8 whole characters (24 bytes) and the
		// ninth is dropped; byte 26, just after them, is 0.
		assertEquals("客厅卧室厨房书房", new String(user.getData(), 2, 24, "UTF-8"));
		assertEquals(0, user.getData()[26]);
	}

	/**
	 * A FeiBi gateway (type 1 at the gateway's own MAC) lets a device join: a wait with nobody
	 * joining is answered, the app says 0x99 on its seq, and the join comes on it (func 1).
	 */
	@Test
	public void feiBiGatewayLetsADeviceJoin() throws Exception {
		// Type 1 with version 0 at the gateway's own MAC builds a FeiBiGateway.
		FeiBiGateway gateway = (FeiBiGateway) DeviceFactory.buildDevice(1, 0, GW, GW);
		gateway.setListener(listener);
		gateway.requestGateToNetWork();
		// The request's reply only confirms it.
		reply();
		gateway.getWaitDeviceResult();
		// The wait for a device, with nobody joining yet, is answered with command sequence 0x9E.
		assertEquals(0x9E, ((FeiBiGatewayResponse) reply()).getCmdSeq());
		standIn.addJoiningDevice("00-00-5a-de-71-ce-00-44", 113, 0);
		// The join arrives without another request, from the device added on the line before.
		FeiBiGatewayResponse joined = reply();
		assertEquals(1, joined.getCmdSeq());
		// The data holds type 113, version 0, then the eight bytes of the MAC
		// 00-00-5a-de-71-ce-00-44.
		assertArrayEquals(new byte[] { 113, 0, 0, 0, 0x5a, (byte) 0xde, 0x71, (byte) 0xce, 0, 0x44 }, joined.getData());
	}

	/** A FeiBi lock keeps its temporary passwords: one deleted twice is refused the second time. */
	@Test
	public void feiBiLockKeepsItsTemporaryPasswords() throws Exception {
		FeiBiSmartLock lock = build(113, 0, "00-00-5a-de-71-ce-00-45");
		// The default time zone is saved and restored in finally, so any change made during the
		// lock calls stays within this test.
		TimeZone zone = TimeZone.getDefault();
		try {
			// Times are in seconds here: the password is valid for 3600 s, one hour.
			long now = System.currentTimeMillis() / 1000;
			lock.SetTempPwd(1, now, now + 3600, 0, "123456");
			assertEquals(1, lockAnswer());
			lock.DeleteTempPwd(1);
			assertEquals(1, lockAnswer());
			lock.DeleteTempPwd(1);
			// A second delete of password 1 is refused with 0.
			assertEquals(0, lockAnswer());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The lock's answer (1 done, 0 refused) in the reply that ends its exchange (func 0xA6). */
	private int lockAnswer() throws InterruptedException {
		// Replies other than an 0xA6 FeiBiSmartLockResponse, a "fail" marker included, are
		// skipped, and only five seconds of silence fails; the answer is byte 8 of that reply's
		// data.
		while (true) {
			Object reply = replies.poll(5, TimeUnit.SECONDS);
			if (reply == null)
				fail("no reply 0xA6");
			if (reply instanceof FeiBiSmartLockResponse && ((FeiBiSmartLockResponse) reply).getCmdSeq() == 0xA6)
				return ((FeiBiSmartLockResponse) reply).getData()[8];
		}
	}

	/** A robot is looked for through the gateway link on the robots' port setting. */
	@Test
	public void robotAnswersTheSearchForIt() throws Exception {
		RobotStandIn robot = new RobotStandIn(0, 0);
		// getServerConfig is called before the robot's UDP port is put into serverConfigMap under
		// the find-port key, and again in finally after the robot stops.
		ConfigUtils.getServerConfig();
		ConfigUtils.serverConfigMap.put(RobotUDPFindActivity.KEY_ROBOT_FIND_PORT, String.valueOf(robot.getUdpPort()));
		try {
			Robot box = (Robot) DeviceFactory.buildDevice(80, 0, "00-00-12-34-56-78-9a-50", GW);
			box.setListener(listener);
			// The ack carries the connector's getSeqH value.
			box.sentAckToBox(NetworkServiceConnector.getInstance().getSeqH());
			RobotStatus status = reply();
			assertEquals("00-00-12-34-56-78-9a-50", status.getMac());
			// The reply names the robot's MAC and the loopback address it answered from.
			assertEquals("127.0.0.1", status.getIp());
		} finally {
			robot.stop();
			ConfigUtils.getServerConfig();
		}
	}

	/** Ceiling lamps are driven through the gateway (func 0xC0 to its MAC), as scenes drive them. */
	@Test
	public void ceilingLampsAreSwitchedThroughTheGateway() throws Exception {
		// Types 0xF221 and 0xF222 build single and multi ceiling lamps from short addresses;
		// neither is registered with GatewayStandIn.
		CellingLamp lamp = (CellingLamp) DeviceFactory.buildDevice(0xF221, 0, "a1-01", GW);
		lamp.setListener(listener);
		lamp.turnOn(0);
		reply();
		CellingLampMulti multi = (CellingLampMulti) DeviceFactory.buildDevice(0xF222, 0, "a1-02", GW);
		multi.setListener(listener);
		multi.turnOff(0);
		// turnOff's reply has func 2.
		assertEquals(2, ((Status) reply()).getFunc());
		multi.setColor(30, 80);
		reply();
	}

	/** An outlet gateway (version 0x10) switches its secondary outlet and its main switch. */
	@Test
	public void outletGatewaySwitchesItsOutlets() throws Exception {
		// Type 0 with version 16 (0x10) at the gateway's MAC builds an OutletGateway.
		OutletGateway gateway = (OutletGateway) DeviceFactory.buildDevice(0, 16, GW, GW);
		gateway.setListener(listener);
		// its status query goes where the gateway is: here its control server
		gateway.setRemoteMode(true);
		gateway.turnOn(1);
		// Switching outlet 1 answers with func 35.
		assertEquals(35, ((Status) reply()).getFunc());
		gateway.toggleMainSwitch();
		reply();
		gateway.queryStatus();
		// The toggle leaves the main switch off; turnOn(0) puts it back on.
		assertFalse(((GatewayResponse) reply()).isMainOn());
		gateway.turnOn(0);
		reply();
		gateway.queryStatus();
		assertTrue(((GatewayResponse) reply()).isMainOn());
	}

	@Test
	public void airSwitchBreakersReadBackAsSwitched() throws Exception {
		SmartAirSwitch airSwitch = build(21, 0, "00-00-5a-de-71-ce-00-21");
		airSwitch.turnOn(0);
		reply();
		airSwitch.queryStatus();
		SmartAirSwitchStatus on = reply();
		// The breaker reports four switches; after turnOn(0), breakers 0 and 3 both read on.
		assertEquals(4, on.getSwitchTotal());
		assertTrue(on.isOn(0));
		assertTrue(on.isOn(3));
		airSwitch.turnOff(0);
		reply();
		airSwitch.queryStatus();
		assertFalse(((SmartAirSwitchStatus) reply()).isOn(0));
	}

	@Test
	public void environmentSensorReportsItsReadings() throws Exception {
		String mac = "00-00-5a-de-71-ce-00-22";
		Environment sensor = build(0x30, 0, mac);
		GatewayStandIn.SubDevice readings = standIn.getDevice(mac);
		// The readings are set straight on the sub-device's state, with no command; the query
		// reports them as they are.
		readings.state.put("temperature", 23);
		readings.state.put("humidity", 41);
		readings.state.put("pm2.5", 300);
		readings.state.put("smoke", 1);
		sensor.queryStatus();
		EnvironmentStatus status = reply();
		assertEquals(23, status.getTemperature());
		assertEquals(41, status.getHumidity());
		assertEquals(300, status.getPM2_5());
		assertEquals(1, status.getSmokeAlert());
	}

	/** The home's security tile (type 0xF231) arms and disarms a sensor of type 51 on long press. */
	@Test
	public void securitySensorIsArmedAndDisarmed() throws Exception {
		String mac = "00-00-5a-de-71-ce-00-23";
		// The sensor is registered as type 51, and the security tile, type 0xF231, is built on its
		// MAC.
		GatewayStandIn.SubDevice sensor = standIn.addDevice(mac, 51, 0);
		Safety safety = (Safety) DeviceFactory.buildDevice(0xF231, 0, mac, GW);
		safety.setListener(listener);
		safety.turnOn(0);
		assertEquals(3, ((SafetyMatchResponse) reply()).getStatus());
		// Arming answers status 3 and sets the sensor's roads to 1; disarming sets them back to 0.
		assertEquals(1, sensor.roads);
		safety.turnOff(0);
		reply();
		assertEquals(0, sensor.roads);
	}

	@Test
	public void whiteLightControllerBrightnessIsReadBack() throws Exception {
		// Version 0x81 of type 16 builds a WLightControl; setColor(33) reads back as brightness
		// 33.
		WLightControl light = build(16, 0x81, "00-00-5a-de-71-ce-00-24");
		light.setColor(33);
		reply();
		light.queryStatus();
		WLightControlStatus status = reply();
		assertTrue(status.isOn());
		assertEquals(33, status.getBrightness());
	}

	@Test
	public void controlLightIsOutOfFreeModeUntilSet() throws Exception {
		// Version 0x85 of type 16 builds an RGBYWLightControl, which reports free mode off until
		// setFreeMode(true).
		RGBYWLightControl light = build(16, 0x85, "00-00-5a-de-71-ce-00-25");
		light.queryStatus();
		assertFalse(((RGBYWLightControlStatus) reply()).isFreeMode());
		light.setFreeMode(true);
		reply();
		light.queryStatus();
		assertTrue(((RGBYWLightControlStatus) reply()).isFreeMode());
	}
}

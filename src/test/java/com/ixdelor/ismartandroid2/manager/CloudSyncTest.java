/*
 * Runs one cloud round trip against a CloudStandIn started for each test: register and log in,
 * build a room holding a device, upload the exported home, change it locally, then download and
 * import. The Garage room added after the upload is gone after the import, so the downloaded copy
 * replaces the local data instead of merging with it.
 */
package com.ixdelor.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.SysData;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
	private CloudStandIn cloud;

	@Before
	public void setUp() throws Exception {
		// HomeData is reset before the server starts, so each test begins from fresh home data.
		HomeData.reset();
		cloud = new CloudStandIn().start();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	@Test
	public void uploadedHomeComesBackOnDownload() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Answer reg = new Answer();
		RemoteUserService.RegisterUser(null, 1, null, "bea", "pw", 0, reg);
		// await blocks until the register call answers; only the login result is asserted.
		reg.await();
		Answer login = new Answer();
		RemoteUserService.CheckLogin("bea", 1, "pw", "cid", 0, null, login);
		assertTrue(login.json().getBoolean("result"));

		RoomManagerImp rooms = RoomManagerImp.getInstance(context);
		Room kitchen = room("Kitchen");
		rooms.addRoom(kitchen);
		Device lamp = new Device();
		lamp.setName("Lamp");
		lamp.setDevicetype(16);
		lamp.setVer(0x10);
		lamp.setRctype("LIGHT");
		lamp.setIcon("light");
		lamp.setSystemid("0");
		lamp.setAddr("00-00-00-00-00-00-00-2a");
		rooms.addDevice(kitchen, lamp);

		Answer up = new Answer();
		// The whole home is exported with DataSync.getAllData and sent as one JSON string.
		RemoteUserService.UploadUserConfiguration(new DataSync(context).getAllData().toJSONString(), "48", up);
		assertTrue(up.json().getBoolean("result"));
		// changed here after the upload: the download puts the cloud's copy back
		rooms.addRoom(room("Garage"));

		Answer down = new Answer();
		RemoteUserService.DownloadUserConfiguration(down);
		// The download's value holds the configuration as a JSON string and its client version,
		// both passed on to updateDataBase.
		JSONObject value = down.json().getJSONObject("value");
		// as LoginActivity.downloadConfiguration does
		new SysData(context).updateDataBase(JSONObject.parseObject(value.getString("Configuration")),
				value.getIntValue("ClientVersion"));
		assertNull(rooms.getRoomByName("Garage"));
		Room back = rooms.getRoomByName("Kitchen");
		// The Lamp must come back inside the Kitchen room, found again by name.
		assertEquals("Lamp", rooms.getDeviceAtRoom(back.getId()).get(0).getName());
	}

	private static Room room(String name) {
		Room room = new Room();
		room.setName(name);
		room.setImg("room_1");
		room.setOrders(-1);
		return room;
	}
}

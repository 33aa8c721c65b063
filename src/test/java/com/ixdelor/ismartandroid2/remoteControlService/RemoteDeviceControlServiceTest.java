/*
 * Tests for RemoteDeviceControlService and AsyncHttpResponseHandlerRealize against a CloudStandIn
 * server started before each test and stopped after it. Two tests read the JSON answers for IR
 * library data and remote lock control. The other two check that the realize handler still calls
 * back, with ok false, when the acknowledgement is plain text or is JSON without a result field.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteDeviceControlServiceTest {
	private CloudStandIn cloud;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudStandIn().start();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	@Test
	public void irLibraryGivesBrandsThenModelCodes() throws Exception {
		// A model registered under type "2" with brand Acme and ID tv-7. The brand list returns
		// Acme first, and the model's codes come back as the given key-to-code object.
		cloud.addIrModel("2", "Acme", "tv-7", JSONObject.parseObject("{\"power\":\"0A1B\"}"));
		Answer brands = new Answer();
		RemoteDeviceControlService.getinstance().loadBrandNameData("2", brands);
		assertEquals("Acme", brands.json().getJSONArray("value").getString(0));

		Answer codes = new Answer();
		RemoteDeviceControlService.getinstance().loadModelFullData("tv-7", "2", codes);
		assertEquals("0A1B", codes.json().getJSONObject("value").getString("power"));
	}

	@Test
	public void blueLockOpensRemotelyAndReportsIt() throws Exception {
		// Battery 80 is registered here and read back from the status query later.
		cloud.setBlueLock("aa-bb-cc-dd-ee-ff", 80, 21, true);
		Answer open = new Answer();
		RemoteDeviceControlService.getinstance().blueLockRemoteOpen("aa-bb-cc-dd-ee-ff", "5", open);
		assertTrue(open.json().getBoolean("result"));

		Answer status = new Answer();
		RemoteDeviceControlService.getinstance().blueLockQueryStatus("aa-bb-cc-dd-ee-ff", status);
		JSONObject jo = status.json();
		assertEquals(1, jo.getIntValue("code"));
		assertEquals(80, jo.getJSONObject("data").getIntValue("battery"));
		// A non-empty lastTime shows that the remote open was recorded.
		assertFalse(jo.getJSONObject("data").getString("lastTime").isEmpty());
	}

	@Test
	public void controlAckThatIsNotJsonStillCallsBack() throws Exception {
		final CountDownLatch called = new CountDownLatch(1);
		// The flag starts as true, so assertFalse proves the callback really ran and set false.
		final boolean[] result = { true };
		// no login: the server refuses with a plain-text 401
		RemoteUserService.UploadUserConfiguration("{}", "48", new AsyncHttpResponseHandlerRealize(7,
				new RemoteAsyhandlerCallBack() {
					@Override
					public void onCallBack(int seq, boolean ok, boolean enable) {
						result[0] = ok;
						called.countDown();
					}
				}, true));
		// The await both bounds the wait and proves the callback came even though the reply was
		// not JSON.
		assertTrue(called.await(10, TimeUnit.SECONDS));
		assertFalse(result[0]);
	}

	@Test
	public void controlAckWithoutResultCallsBackAsFailed() throws Exception {
		// Serves the file body "{}" under the data server's files path, a JSON acknowledgement
		// that has no result field.
		cloud.putFile("ack.json", "{}".getBytes(StandardCharsets.UTF_8));
		final CountDownLatch called = new CountDownLatch(1);
		final boolean[] result = { true };
		HttpManager.getInstance().SendGetRequest(PublishHelper.getDataServerUrl() + "files/ack.json", null,
				new AsyncHttpResponseHandlerRealize(7, new RemoteAsyhandlerCallBack() {
					@Override
					public void onCallBack(int seq, boolean ok, boolean enable) {
						result[0] = ok;
						called.countDown();
					}
				}, true));
		assertTrue(called.await(10, TimeUnit.SECONDS));
		assertFalse(result[0]);
	}
}

/*
 * Drives the app's gateway code in Robolectric against a GatewayStandIn on loopback, and checks
 * both the replies and the frames the GatewayStandIn recorded. Each reply or failure reaches one
 * shared DeviceListener that feeds a blocking queue, so each test polls that queue with a timeout,
 * and a null poll means nothing arrived in time. One GatewayStandIn is built in the first setUp
 * and kept in a static field for every later test, with the app's gateway port config pointed at
 * it. Tests that need the gateway online on the LAN call onWifiWithService and then waitLocal.
 */
package com.ixdelor.ismartandroid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.controlService.PublicNetworkService;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.LanSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.gateway.Frame;
import standin.gateway.GatewayStandIn;

/**
 * The gateway link end to end: app classes -> libnetwork -> UDP -> the gateway stand-in on
 * 127.0.0.1 and back.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkTest {
	/**
	 * Dashed MAC of the shared GatewayStandIn; tests compare it with the MACs in replies and
	 * statuses, and the known-gateway search strips its dashes.
	 */
	private static final String GW_MAC = "00-00-5a-11-22-33-44-55";
	/**
	 * Static because JUnit makes a new instance for each test, so an instance field would build a
	 * new GatewayStandIn and port every time.
	 */
	private static GatewayStandIn standIn;

	/** Replies a listener got; a failure is queued as "fail:" + mac. */
	private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();

	/**
	 * Success objects and failure strings share one queue, so tests tell them apart with
	 * instanceof: a GatewayResponse for a reply, a String for a failure; a null Status on failure
	 * is queued as "fail:null".
	 */
	private final DeviceListener<Status> listener = new DeviceListener<Status>() {
		@Override
		public void onSuccess(Status obj) {
			replies.add(obj);
		}

		@Override
		public void onFail(Status obj) {
			replies.add("fail:" + (obj == null ? null : obj.getMac()));
		}
	};

	@Before
	public void setUp() throws Exception {
		// Runs only while standIn is still null, so only for the first test; the port is read back
		// with getPort after construction and written into serverConfigMap under the gateway port
		// key.
		if (standIn == null) {
			ConfigUtils.getServerConfig();
			standIn = new GatewayStandIn(0, GW_MAC, 0x30);
			ConfigUtils.serverConfigMap.put(LanSettings.KEY_GATEWAY_PORT, String.valueOf(standIn.getPort()));
		}
	}

	/** The phone is on Wi-Fi and the app's network service runs, as MainActivity starts it. */
	private void onWifiWithService() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The service is created before the connectivity broadcast is sent, so it is already
		// running when the Wi-Fi change goes out.
		Robolectric.buildService(PublicNetworkService.class).create();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Robolectric delivers the broadcast on the main looper; idling it runs the queued work
		// before this method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers the gateway and polls GatewayManager every 50 ms, up to 100 times (about 5 s), for
	 * online status 1; if it never gets there, the last lookup is returned as is, possibly null,
	 * so the caller's assertion reports the failure.
	 */
	private GatewayStatus waitLocal() throws InterruptedException {
		NetworkServiceConnector.getInstance().addGateway(0x30, GW_MAC);
		for (int i = 0; i < 100; i++) {
			GatewayStatus gs = GatewayManager.getInstance().findGateway(GW_MAC);
			if (gs != null && gs.getOnlineStatus() == 1)
				return gs;
			Thread.sleep(50);
		}
		return GatewayManager.getInstance().findGateway(GW_MAC);
	}

	@Test
	public void lanSearchFindsTheGatewayAndItsKind() throws Exception {
		Gateway gateway = new Gateway();
		gateway.setListener(listener);
		// An empty string names no known gateway, so the GatewayStandIn is free to answer, unlike
		// the next test.
		gateway.searchGatewayInLan("");

		// poll waits at most 5 s and returns null on timeout, which the assertion message then
		// shows.
		Object reply = replies.poll(5, TimeUnit.SECONDS);
		assertTrue("no search reply: " + reply, reply instanceof GatewayResponse);
		GatewayResponse response = (GatewayResponse) reply;
		assertEquals(GW_MAC, response.getMac());
		assertEquals("127.0.0.1", response.getIp());
		assertEquals(standIn.getPort(), response.getPort());
		// MainActivity.onSuccess maps the kind: 0x30 is GATEWAY_INTEL_BOX
		assertEquals(0x30, response.getVersion() & 0xFF);
	}

	@Test
	public void lanSearchSkipsTheGatewaysAlreadyKnown() throws Exception {
		Gateway gateway = new Gateway();
		gateway.setListener(listener);
		// as MainActivity.sentAckToBox lists the gateways it has
		gateway.searchGatewayInLan(GW_MAC.replace("-", ""));

		// With the gateway's own MAC listed as known, the test passes only if a String, that is an
		// onFail call, arrives within 10 s rather than a GatewayResponse.
		Object reply = replies.poll(10, TimeUnit.SECONDS);
		assertTrue("a known gateway answered: " + reply, reply instanceof String);
	}

	@Test
	public void onWifiTheGatewayIsLocalAndAnswersItsStatusQuery() throws Exception {
		onWifiWithService();
		GatewayStatus gs = waitLocal();
		assertNotNull(gs);
		assertEquals(1, gs.getOnlineStatus());
		assertEquals("127.0.0.1", gs.getLocalIP());
		assertEquals(standIn.getPort(), gs.getLocalPort());

		Gateway gateway = new Gateway(GW_MAC);
		gateway.setListener(listener);
		// queryStatus returns the sequence number it sent; the reply must echo it, which ties the
		// answer to this query.
		int seq = gateway.queryStatus();
		Object reply = replies.poll(5, TimeUnit.SECONDS);
		assertTrue("no status reply: " + reply, reply instanceof GatewayResponse);
		assertEquals(seq, ((GatewayResponse) reply).getSeq());
		assertEquals(GW_MAC, ((GatewayResponse) reply).getMac());
	}

	@Test
	public void aLearningPacketIsResentFiveSecondsApartAndNeverTimesOut() throws Exception {
		onWifiWithService();
		assertEquals(1, waitLocal().getOnlineStatus());
		String unknown = "00-00-5a-11-22-33-44-88";
		// Its learn method sends a packet with the first sendCMD argument true, and its
		// callbackFail only forwards to the listener, so a failure would show up in the queue.
		var device = new SmartDevice<Status>(0x20, 0, unknown, GW_MAC) {
			@Override
			public void callbackFail(Status obj) {
				callbackInterface.onFail(obj);
			}

			int learn() {
				int seq = netService.getSeq(seqH);
				sendCMD(true, (byte) 0x01, seq, null, null);
				return seq;
			}
		};
		device.setListener(listener);
		int seq = device.learn();
		try {
			// Nothing may arrive within 7 s; in that window a packet resent 5 s apart reaches the
			// GatewayStandIn twice, near 0 s and 5 s, which the loop counts by seq and destination
			// MAC.
			assertEquals(null, replies.poll(7, TimeUnit.SECONDS));
			int sends = 0;
			for (Frame f : standIn.getReceived()) {
				if (f.seq == seq && Frame.macString(f.dstMac).equals(unknown))
					sends++;
			}
			assertEquals(2, sends);
		} finally {
			// clearSameTypePacket takes seq >> 8; clearing here in finally stops the resends from
			// running on into later tests even when an assertion fails.
			NetworkServiceConnector.getInstance().clearSameTypePacket(seq >> 8);
		}
	}

	@Test
	public void aGatewayOffTheLanIsReachedThroughItsControlServer() throws Exception {
		onWifiWithService();
		String mac = "00-00-5a-11-22-33-44-77";
		// not on the LAN: it answers only at its control server's address
		GatewayStandIn remote = new GatewayStandIn(0, mac, 0);
		try {
			// The status starts from -1 and carries only a control server address, set to the
			// second GatewayStandIn's port.
			GatewayStatus gs = new GatewayStatus(mac, -1);
			gs.setControlSrvIpaddr("127.0.0.1");
			gs.setControlSrvPort(remote.getPort());
			NetworkServiceConnector.getInstance().addGateway(gs);
			// Waits up to 300 × 50 ms, about 15 s, for online status 2.
			for (int i = 0; i < 300 && gs.getOnlineStatus() != 2; i++) {
				Thread.sleep(50);
			}
			assertEquals(2, gs.getOnlineStatus());
			// The first frame the second instance got must have bit 0 of flags set and carry the
			// gateway's MAC as its source.
			Frame query = remote.getReceived().get(0);
			assertEquals(1, query.flags & 1);
			assertEquals(mac, Frame.macString(query.srcMac));
		} finally {
			// Closes the second instance even when an assertion fails; the shared one stays open.
			remote.close();
		}
	}

	@Test
	public void subDeviceSearchReportsTheJoiningDevice() throws Exception {
		onWifiWithService();
		assertEquals(1, waitLocal().getOnlineStatus());
		standIn.addJoiningDevice("00-00-5a-11-22-33-44-66", 24, 0x10);
		Gateway gateway = new Gateway(GW_MAC);
		gateway.setListener(listener);
		gateway.startQueryDevice();
		try {
			FoundDevice found = null;
			// Skips every reply that is not a func-70 GatewayResponse with a non-empty found list;
			// the loop also ends when a 10 s poll returns null, leaving found null for the
			// assertion.
			for (Object reply; found == null && (reply = replies.poll(10, TimeUnit.SECONDS)) != null; ) {
				if (reply instanceof GatewayResponse && ((GatewayResponse) reply).getFunc() == 70
						&& !((GatewayResponse) reply).getDeviceFoundList().isEmpty())
					found = ((GatewayResponse) reply).getDeviceFoundList().get(0);
			}
			assertNotNull(found);
			assertEquals("00-00-5a-11-22-33-44-66", found.deviceMac);
			assertEquals(24, found.deviceType);
			assertEquals(0x10, found.deviceVersion);
		} finally {
			// Stops the device query even on failure, so the shared gateway is not left searching
			// for later tests.
			gateway.stopQueryDevice();
		}
	}

	@Test
	public void anUnansweredPacketFailsAfterFiveSends() throws Exception {
		onWifiWithService();
		assertEquals(1, waitLocal().getOnlineStatus());
		String unknown = "00-00-5a-11-22-33-44-99";
		// Its callbackFail runs the superclass handler first and then hands the Status to the
		// listener, which queues "fail:" plus its MAC.
		SmartDevice<Status> device = new SmartDevice<Status>(24, 0, unknown, GW_MAC) {
			@Override
			public void callbackFail(Status obj) {
				super.callbackFail(obj);
				callbackInterface.onFail(obj);
			}
		};
		device.setListener(listener);
		// Taken before turnOn so the elapsed time covers every send.
		long start = System.currentTimeMillis();
		int seq = device.turnOn(0);

		assertEquals("fail:" + unknown, replies.poll(10, TimeUnit.SECONDS));
		// five sends 300, 600, 900, 900 ms apart, then 900 ms more before giving up
		assertTrue(System.currentTimeMillis() - start >= 3000);
		// The gaps in the comment above add up to 300 + 600 + 900 + 900 + 900 = 3600 ms, and the
		// check asks only for 3000 ms; counting frames with this seq and destination MAC must give
		// exactly 5.
		int sends = 0;
		for (Frame f : standIn.getReceived()) {
			if (f.seq == seq && Frame.macString(f.dstMac).equals(unknown))
				sends++;
		}
		assertEquals(5, sends);
	}
}

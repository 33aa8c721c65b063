/*
 * Robolectric tests send commands through the TcpClientManager singleton to the router gateway of
 * a CloudStandIn server. A listener set in setUp turns each successful reply into text and puts it
 * into a queue, or puts "fail" there when the sync fails. The tests then poll that queue with
 * timeouts. tearDown clears the listener so a later test's replies never land in this queue.
 */
package com.ixdelor.ismartandroid2.remoteControlService.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class TcpClientManagerTest {
	private CloudStandIn cloud;
	/**
	 * A blocking queue hands replies from the listener's thread to the test thread, which waits on
	 * poll.
	 */
	private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();

	@Before
	public void setUp() throws Exception {
		cloud = new CloudStandIn().start();
		TcpClientManager.getInstance().setSyncListener(new TcpClientManager.SyncResultListener() {
			@Override
			public void syncResult(int result, int cmd, byte[] data) {
				if (result == TcpClientManager.SYNC_SUCCESS) {
					// the message after the 12-byte header
					replies.add(new String(Arrays.copyOfRange(data, 12, data.length), StandardCharsets.UTF_8));
				} else if (result == TcpClientManager.SYNC_FAIL) {
					// Results other than success and failure add nothing, so a poll just times out
					// on them.
					replies.add("fail");
				}
			}
		});
	}

	@After
	public void tearDown() {
		TcpClientManager.getInstance().setSyncListener(null);
		cloud.stop();
	}

	@Test
	public void homeDataReachesTheRouterGateway() throws Exception {
		// The reply is {"result":true}, and the router keeps exactly the text that was sent.
		TcpClientManager.getInstance().syncData("{\"room\":[{\"id\":1}]}", "127.0.0.1");
		assertEquals("{\"result\":true}", replies.poll(10, TimeUnit.SECONDS));
		assertEquals("{\"room\":[{\"id\":1}]}", cloud.getRouter().getSyncedData());
	}

	@Test
	public void routerClockIsSetThenRead() throws Exception {
		TcpClientManager.getInstance().syncRouterGatewayTime("1800000000", "127.0.0.1");
		assertEquals("{\"result\":true}", replies.poll(10, TimeUnit.SECONDS));
		// the manager takes a new command once the last reply is handed over
		String reply = null;
		// Up to 50 tries of 200 ms each, about 10 seconds in total.
		for (int i = 0; i < 50 && reply == null; i++) {
			TcpClientManager.getInstance().queryRouterGatewayTime("127.0.0.1");
			reply = replies.poll(200, TimeUnit.MILLISECONDS);
		}
		// The time read back must be within 10 seconds after the set value 1800000000, so the
		// router's clock keeps running from the time it was set to.
		long time = Long.parseLong(reply);
		assertTrue(String.valueOf(time), time >= 1800000000L && time < 1800000010L);
	}
}

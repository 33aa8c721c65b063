/*
 * Checks that a gateway the CloudStandIn reports online gets online status 2 and the control
 * server's IP address while the phone is on mobile data. The cloud is told the gateway's local
 * port, GatewayManager is switched to MobileConnected and the gateway is registered with
 * NetworkServiceConnector. A refresh is then started and polled.
 */
package com.evsabex.ismartandroid2.controlService;

import static org.junit.Assert.assertEquals;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

@RunWith(RobolectricTestRunner.class)
public class GatewayRemoteStatusTest {
	private static final String GW_MAC = "00-00-5a-11-22-33-44-88";

	@Test
	public void gatewayAwayFromTheLanIsReachedThroughTheControlServer() throws Exception {
		CloudStandIn cloud = new CloudStandIn().start();
		GatewayStandIn gateway = new GatewayStandIn(0, GW_MAC, 0x30);
		try {
			// the gateway reported in to the control server from its own network
			cloud.setGatewayOnline(GW_MAC, true, "127.0.0.1:" + gateway.getPort());
			GatewayManager manager = GatewayManager.getInstance();
			manager.setNetworkType(GConstant.NetworkType.MobileConnected);
			NetworkServiceConnector.getInstance().addGateway(0x30, GW_MAC);

			manager.RefreshGatewayStatus(GW_MAC);
			GatewayStatus gs = manager.findGateway(GW_MAC);
			// The status changes after RefreshGatewayStatus returns, so it is polled up to 100
			// times 50 ms apart, about 5 s. If it never changes, the assert below reports the
			// failure.
			for (int i = 0; i < 100 && gs.getOnlineStatus() != 2; i++) {
				Thread.sleep(50);
			}
			assertEquals(2, gs.getOnlineStatus());
			assertEquals("127.0.0.1", gs.getControlSrvIpaddr());
		} finally {
			// leave the manager as other tests find it
			GatewayManager.getInstance().deleteGateway(GW_MAC);
			// GatewayManager is a singleton, so a network type left set here would carry into
			// other tests.
			GatewayManager.getInstance().setNetworkType(null);
			gateway.close();
			cloud.stop();
		}
	}
}

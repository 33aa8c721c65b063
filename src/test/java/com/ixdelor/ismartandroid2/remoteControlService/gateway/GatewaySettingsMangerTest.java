package com.ixdelor.ismartandroid2.remoteControlService.gateway;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class GatewaySettingsMangerTest {
	private static final String GW_MAC = "00-00-5a-11-22-33-44-99";

	@Test
	public void adminPasswordOfALocalGatewayIsChecked() throws Exception {
		CloudStandIn cloud = new CloudStandIn().start();
		// the gateway is on the LAN at this address
		GatewayStatus gs = new GatewayStatus(GW_MAC, 1);
		gs.setLocalIP("127.0.0.1");
		NetworkServiceConnector.getInstance().addGateway(gs);
		GatewaySettingsManger settings = GatewaySettingsManger.getInstance();
		try {
			Answer wrong = new Answer();
			settings.login(GW_MAC, "guess", "cid", wrong);
			assertFalse(wrong.json().getBoolean("result"));
			Answer login = new Answer();
			settings.login(GW_MAC, "admin", "cid", login);
			assertTrue(login.json().getBoolean("result"));

			Answer passwd = new Answer();
			// The change from "admin" to "n3w" is confirmed by the login that follows it.
			settings.setLoginPassword("admin", "n3w", passwd);
			assertTrue(passwd.json().getBoolean("result"));
			Answer again = new Answer();
			settings.login(GW_MAC, "n3w", "cid", again);
			assertTrue(again.json().getBoolean("result"));
		} finally {
			NetworkServiceConnector.getInstance().deleteGateway(GW_MAC);
			cloud.stop();
		}
	}
}

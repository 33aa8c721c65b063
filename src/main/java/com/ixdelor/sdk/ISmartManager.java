package com.ixdelor.sdk;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Entry of the SDK for the app.
 */
public class ISmartManager {
	private static final String TAG = "ISmartManager";

	/**
	 * Hands the gateways of the home in the database to the network layer, which then keeps their
	 * online state; gateways of an earlier home are dropped.
	 */
	public static void loadGateway(Context context) {
		NetworkServiceConnector connector = NetworkServiceConnector.getInstance();
		connector.clearGateway();
		for (GatewayInfo gateway : RoomManager.getInstance(context).getGateways()) {
			Device device = gateway.getDeviceInfo();
			if (device != null) {
				GLog.i(TAG, "load gateway " + device.getAddr());
				connector.addGateway(device.getVer(), device.getAddr());
			}
		}
	}
}

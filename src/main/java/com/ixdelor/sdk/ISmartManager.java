package com.ixdelor.sdk;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Entry of the SDK for the app: after the home changed (a login that downloaded another home),
 * loadGateway hands the gateways of the stored home to the gateway link in place of the old ones.
 */
public class ISmartManager {
	private static final String TAG = "ISmartManager";

	public static void loadGateway(Context context) {
		NetworkServiceConnector link = NetworkServiceConnector.getInstance();
		link.clearGateway();
		for (GatewayInfo gateway : RoomManager.getInstance(context).getGateways()) {
			Device device = gateway.getDeviceInfo();
			GLog.i(TAG, "gateway " + device.getAddr());
			link.addGateway(device.getVer(), device.getAddr());
		}
	}
}

package com.evsabex.ismartandroid2.controlService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.android.network.NetworkManager;

/**
 * The gateway link's service, started by MainActivity: brings up the UDP link and keeps
 * GatewayManager told of the network, so that on Wi-Fi it searches the LAN for gateways and
 * otherwise asks the control server.
 */
public class PublicNetworkService extends Service implements NetworkManager.NetworkListener {
	private static final String TAG = "PublicNetworkService";
	private NetworkManager mNetworkManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Creates the connector before the network manager starts reporting.
		NetworkServiceConnector.getInstance();
		mNetworkManager = NetworkManager.getInstance(this);
		// The type is set before the listener is added, so the first refresh below knows the
		// network.
		GatewayManager.getInstance().setNetworkType(mNetworkManager.getNetworkType());
		mNetworkManager.addListener(this);
		// No change event comes for the network already present, so refresh once at start.
		NetworkServiceConnector.getInstance().refreshGatewayStatus();
	}

	@Override
	public void onNetworkStateChange(GConstant.NetworkType networkType) {
		GLog.d(TAG, "network " + networkType + ", refreshing gateways");
		GatewayManager.getInstance().setNetworkType(networkType);
		NetworkServiceConnector.getInstance().refreshGatewayStatus();
	}

	@Override
	public void onDestroy() {
		// Unregister, or the manager keeps calling a destroyed service.
		mNetworkManager.removeListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started.
		return null;
	}
}

package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.model.RouterGatewayInfo;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LAN addresses of the router and linkage gateways (kinds 0x40 and 0x90), which the app reaches
 * directly (TCP sync, local IFTTT). Filled from the database at login and from the LAN search;
 * listeners are told of a gateway found or moved, to store it.
 */
public class RouterGatewayInfoManager {
	private static final String TAG = "RouterGatewayInfoManager";
	/**
	 * volatile makes double-checked locking publish a fully built instance.
	 */
	private static volatile RouterGatewayInfoManager instance;
	/**
	 * Keys are lower-cased MACs, so lookups ignore case.
	 */
	private Map<String, RouterGatewayInfo> infos = new ConcurrentHashMap<String, RouterGatewayInfo>();
	/**
	 * Copy-on-write lets a listener unregister during a callback.
	 */
	private List<RouterGatewayInfoChangedListener> listeners = new CopyOnWriteArrayList<RouterGatewayInfoChangedListener>();

	public interface RouterGatewayInfoChangedListener {
		void onRouterGatewayInfoChanged(RouterGatewayInfo routerGatewayInfo);
	}

	private RouterGatewayInfoManager() {
	}

	public static RouterGatewayInfoManager getInstance() {
		if (instance == null) {
			synchronized (RouterGatewayInfoManager.class) {
				if (instance == null) {
					instance = new RouterGatewayInfoManager();
				}
			}
		}
		return instance;
	}

	public void registerRouterGatewayInfoChangedListener(RouterGatewayInfoChangedListener listener) {
		// A listener registered twice is kept once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unregisterRouterGatewayInfoChangedListener(RouterGatewayInfoChangedListener listener) {
		listeners.remove(listener);
	}

	public RouterGatewayInfo getLinkageGatewayInfo(String mac) {
		return mac == null ? null : infos.get(mac.toLowerCase());
	}

	public void setLinkageGatewayInfos(List<RouterGatewayInfo> list) {
		// Replaces every entry; a null list leaves the map empty.
		infos.clear();
		if (list == null)
			return;
		for (RouterGatewayInfo info : list) {
			addRouterGatewayInfo(info);
		}
	}

	public void addRouterGatewayInfo(RouterGatewayInfo info) {
		// Entries with no MAC are dropped.
		if (info != null && info.getMac() != null)
			infos.put(info.getMac().toLowerCase(), info);
	}

	/**
	 * A gateway answered the LAN search: for a router or linkage gateway, keep the address it
	 * answered from and tell the listeners when it is new or has moved.
	 */
	public void queryLinkageGatewayInfo(int deviceType, int deviceVer, String mac) {
		// The kind is the low byte of the version: 0x0190 gives 0x90.
		int kind = deviceVer & 0xFF;
		if (deviceType != DeviceType.DEVICE_GATEWAY
				|| (kind != DeviceType.DEVICE_GATEWAY_ROUTER_BOX_VER && kind != DeviceType.DEVICE_GATEWAY_LINKAGE_BOX_VER) || mac == null)
			return;
		GatewayStatus gs = GatewayManager.getInstance().findGateway(mac);
		// The gateway must be known to GatewayManager with a local IP.
		if (gs == null || gs.getLocalIP() == null)
			return;
		RouterGatewayInfo info = getLinkageGatewayInfo(mac);
		// Same address: nothing has changed, and listeners are not told.
		if (info != null && gs.getLocalIP().equals(info.getLocalIP()))
			return;
		if (info == null) {
			info = new RouterGatewayInfo();
			info.setMac(mac);
		}
		// Updates the stored object in place, then puts it again in case it is new.
		info.setLocalIP(gs.getLocalIP());
		addRouterGatewayInfo(info);
		GLog.d(TAG, "linkage gateway " + mac + " at " + info.getLocalIP());
		// Listeners run synchronously on the calling thread.
		for (RouterGatewayInfoChangedListener listener : listeners) {
			listener.onRouterGatewayInfoChanged(info);
		}
	}
}

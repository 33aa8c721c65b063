package com.ixdelor.ismartandroid2.utils;

/**
 * The LAN broadcast address and the gateways' UDP port, from ConfigUtils.serverConfigMap
 * (keys LAN_BROADCAST_IP, GATEWAY_PORT); without settings, the gateways' own 255.255.255.255:3000.
 */
public class LanSettings {
	public static final String KEY_BROADCAST_IP = "LAN_BROADCAST_IP";
	public static final String KEY_GATEWAY_PORT = "GATEWAY_PORT";

	public static String getBroadcastIP() {
		String ip = ConfigUtils.getSetting(KEY_BROADCAST_IP);
		// An unset or empty LAN_BROADCAST_IP gives the limited broadcast address.
		return ip == null ? "255.255.255.255" : ip;
	}

	public static int getGatewayPort() {
		// A GATEWAY_PORT that is not a number throws instead of falling back to 3000.
		return ConfigUtils.getPort(KEY_GATEWAY_PORT, 3000);
	}
}

/*
 * Shared constants: the UDP broadcast address and ports, intent action strings, base URLs and
 * hosts for a public and a development server set, a network-state enum, the int constants LAN_CN
 * and LAN_EN, and one mutable field, LOCAL_IP, that ListenerIpManager keeps current.
 */
package com.ixdelor.ismartandroid2.utils;

public class GConstant {
	public final static String BROADCAST_IP ="255.255.255.255";
	public final static int BROADCAST_LOCAL_PORT =33571;

	public final static int BROADCAST_DEST_PORT =3000;
	public final static int BORADCAST_VOICE_BOX_PORT =3300;	// 第三方盒子广播退出端口号
	public final static int BORADCAST_ROBOT_BOX_PORT =3333;	// 第三方盒子广播退出端口号


	public static final String GATEWAY_STATUS_CHANGE_ACTION = "com.ixdelor.gateway.statuschange";
	public static final String GATEWAY_FOUND_ACTION = "com.ixdelor.gateway.found";
	public static final String UI_SCENE_CHANGE_ACTION = "com.ixdelor.ui.scenechange";

	public static final String DATA_SERVER_URL_PUB = "http://regsrv1.vendor.example:86/";
	public static final String CONTROL_SERVER_URL_PUB = "http://regsrv1.vendor.example:4001/";
	public static final String MUSIC_SERVER_URL_PUB = "http://regsrv1.vendor.example:8084/";
	public static final String BLUE_LOCK_SERVER_URL_PUB = "http://nbiot.vendor.example/";

	public static final String HOTEL_URL_PUBLUIC = "https://regsrv1.vendor.example/miniprogram/";

	/**
	 * Development counterparts of the _PUB values above, on the same ports (86, 4001, 8084);
	 * nothing in this class picks between the two sets.
	 */
	public static final String DATA_SERVER_URL =   "http://203.0.113.10:86/";
    public static final String CONTROL_SERVER_URL =   "http://203.0.113.10:4001/";
	public static final String MUSIC_SERVER_URL_DEV = "http://203.0.113.10:8084/";
	public static final String BLUE_LOCK_SERVER_URL_DEV = "http://203.0.113.10/";
	public static final String HOTEL_URL = "https://test.vendor.example/miniprogram/";

	public static final String ACTION_KEEP_ALIVE = "com.ixdelor.keepalive";

	public static final String CONTROL_SERVER_IP ="203.0.113.10";
	public static final String CONTROL_SERVER_IP_PUB = "regsrv1.vendor.example";

	/**
	 * Not final: ListenerIpManager's worker overwrites it each time the detected local IPv4
	 * address changes; it starts empty and must stay non-null because the worker calls equals on
	 * it.
	 */
	public static String LOCAL_IP = "";

	public enum NetworkType{
		NoNetwork, WifiConnected, MobileConnected
	}

	public static final int LAN_CN = 0;
	public static final int LAN_EN = 1;
}

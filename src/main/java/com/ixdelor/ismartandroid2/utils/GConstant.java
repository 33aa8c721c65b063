/*
 * Fixed server addresses in two sets, one named with a PUB or PUBLUIC suffix and one without,
 * alongside broadcast ports, intent actions and a network-type enum that repeat CustomConstant's.
 * Every String here except LOCAL_IP is a static final literal. Such compile-time constants are
 * inlined into the classes that use them, so changing one needs those classes recompiled, unlike
 * CustomConstant's URLs built from CUSTOM_DOMAIN.
 */
package com.ixdelor.ismartandroid2.utils;

public class GConstant {

	public static final String DATA_SERVER_URL_PUB = "http://server.smarthome.example:86/";
	public static final String CONTROL_SERVER_URL_PUB = "http://server.smarthome.example:4001/";
	public static final String MUSIC_SERVER_URL_PUB = "http://server.smarthome.example:8084/";
	public static final String CONTROL_SERVER_IP_PUB = "server.smarthome.example";
	public static final String HOTEL_URL_PUBLUIC = "https://server.smarthome.example/miniprogram/";
	public static final String BLUE_LOCK_SERVER_URL_PUB = "http://nbiot.vendor.example/";
	public static final String NBIOT_SERVER_URL_PUB = "https://server.smarthome.example/";


	/**
	 * In this set the data and control names carry no suffix, so GConstant.DATA_SERVER_URL is a
	 * fixed field while CustomConstant.DATA_SERVER_URL() is a method with the same name.
	 */
	public static final String DATA_SERVER_URL = "http://203.0.113.10:86/";
	public static final String CONTROL_SERVER_URL = "http://203.0.113.10:4001/";
	public static final String MUSIC_SERVER_URL_DEV = "http://203.0.113.10:8084/";
	public static final String CONTROL_SERVER_IP = "203.0.113.10";
 	public static final String HOTEL_URL = "https://dev.smarthome.example/miniprogram/";
	public static final String BLUE_LOCK_SERVER_URL_DEV = "http://203.0.113.10/";
	public static final String NBIOT_SERVER_URL = "https://dev.smarthome.example/";

	public static final int LAN_CN = 0;
	public static final int LAN_EN = 1;
	public static final String BROADCAST_IP = "255.255.255.255";
	public static final int BROADCAST_DEST_PORT = 3000;
	public static final int BROADCAST_LOCAL_PORT = 33571;
	public static final int BORADCAST_VOICE_BOX_PORT = 3300 ;
	public static final int BORADCAST_ROBOT_BOX_PORT = 3333 ;
	public static String LOCAL_IP = "";
	public static final String GATEWAY_STATUS_CHANGE_ACTION = "com.ixdelor.gateway.statuschange";
	public static final String UI_SCENE_CHANGE_ACTION = "com.ixdelor.ui.scenechange";
	public static final String GATEWAY_FOUND_ACTION = "com.ixdelor.gateway.found";
	public final static String ACTION_KEEP_ALIVE = "com.ixdelor.keepalive";

	/**
	 * This enum is a separate type from CustomConstant.NetworkType despite identical constants, so
	 * values of one never equal values of the other.
	 */
	public enum NetworkType {
		NoNetwork,
		WifiConnected,
		MobileConnected
	}

}

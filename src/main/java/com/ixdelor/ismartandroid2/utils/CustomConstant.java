/*
 * Holds network constants and builds server URLs from the mutable CUSTOM_DOMAIN. Each URL method
 * reads the domain at call time, so it reflects any later reassignment. Data, control and music
 * URLs use http on ports 86, 4001 and 8084. The blue-lock URL uses the scheme's default port, and
 * the hotel URL uses https with a miniprogram path. The NB-IoT URL ignores CUSTOM_DOMAIN.
 */
package com.ixdelor.ismartandroid2.utils;

public class CustomConstant {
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

    public static String CUSTOM_DOMAIN = "192.168.8.250";

    public static String DATA_SERVER_URL(){
        return "http://" + CUSTOM_DOMAIN + ":86/";
    }

    public static String CONTROL_SERVER_URL(){
        return "http://" + CUSTOM_DOMAIN + ":4001/";
    }

    public static String MUSIC_SERVER_URL(){
        return "http://" + CUSTOM_DOMAIN + ":8084/";
    }

    public static String BLUE_LOCK_SERVER_URL(){
        return "http://" + CUSTOM_DOMAIN + "/";
    }

    public static String HOTEL_URL(){
        return "https://" + CUSTOM_DOMAIN + "/miniprogram/";
    }

    /**
     * Returns the bare domain, with no scheme, port or trailing slash.
     */
    public static String CONTROL_SERVER_IP(){
        return CUSTOM_DOMAIN;
    }

    public static String NBIOT_SERVER_URL(){
        return "http://server.smarthome.example/";
    }

    public enum NetworkType {
        NoNetwork,
        WifiConnected,
        MobileConnected
    }
}

/*
 * Offers the same getters as PublishHelperApp, but reads each address from
 * ConfigUtils.serverConfigMap by a fixed key instead of switching on a stored build type. A
 * missing key makes the matching URL getter return null. The build type is derived from the BUILD
 * entry and cannot be set here.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelperServer {

    public static PublishHelper.BuildType getBuildType() {
        // Only two outcomes: BUILD equal to 1 gives Release, and anything else, including a
        // missing key, gives Test.
        if (isRelease()) {
            return PublishHelper.BuildType.Release;
        } else {
            return PublishHelper.BuildType.Test;
        }
    }

    public static void setBuildType(PublishHelper.BuildType mBuild) {
    }

    public static String getDataServerUrl() {
        return ConfigUtils.serverConfigMap.get("DATA_SERVER_URL");
    }

    public static String getControlServerURL() {
        return ConfigUtils.serverConfigMap.get("CONTROL_SERVER_URL");
    }

    public static String getControlServerIP() {
        return ConfigUtils.serverConfigMap.get("CONTROL_SERVER_IP");
    }

    /**
     * 控制服务器端口
     */
    public static int getControlServerPort() {
        String port = ConfigUtils.serverConfigMap.get("CONTROL_SERVER_PORT");
        if (port != null) {
            // Integer.valueOf throws NumberFormatException for non-numeric text such as "abc";
            // only an absent key falls back to 4002.
            return Integer.valueOf(port);
        }
        return 4002;
    }

    public static String getMusicServerIP() {
        return ConfigUtils.serverConfigMap.get("MUSIC_SERVER_URL");
    }

    public static String getBuleLockUrl() {
        return ConfigUtils.serverConfigMap.get("BULE_LOCK_URL");
    }

    public static String getHotelServerURL() {
        return ConfigUtils.serverConfigMap.get("HOTEL_SERVER_URL");
    }

    public static String getAudioUrl() {
        // Expects the configured hotel URL to end with a slash, since nothing is inserted between
        // the parts.
        return getHotelServerURL() + "hotel/voiceFile";
    }

    public static boolean isRelease() {
        String build = ConfigUtils.serverConfigMap.get("BUILD");
        // "1" gives true, while "0" or a missing key give false; non-numeric text throws
        // NumberFormatException.
        return build != null && (Integer.valueOf(build) == 1);
    }

    public static String getVersionSuffix() {
        return "";
    }
}

/*
 * Picks the client's server addresses from one static build type, which starts as Release and can
 * be changed with setBuildType. Each getter switches on that shared value. Release, and the
 * Develop/Test pair, get fixed addresses, while Custom asks CustomConstant at call time. The build
 * type is read on every call rather than cached, so anything fetched before a setBuildType call
 * reflects the old type. The version suffix and setCustomDomain key off the same value.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelperApp {

    /**
     * Android客户端版本标记
     */
    public final static int Version = 1;

    //默认是正式环境
    private static PublishHelper.BuildType mBuild = PublishHelper.BuildType.Release;

    /**
     * Affects every getter below from its next call on; passing null makes each later switch throw
     * NullPointerException, since switching on a null enum does.
     */
    public static void setBuildType(PublishHelper.BuildType build) {
        mBuild = build;
    }

    public static PublishHelper.BuildType getBuildType() {
        return mBuild;
    }

    public static String getDataServerUrl() {
        String url = null;
        // Develop and Test fall through to the same test host; a type without a case here leaves
        // url null.
        switch (mBuild) {
            case Release:
                url = "http://regsrv1.smarthome.example:86/";
                break;
            case Develop:
            case Test:
                url = "http://203.0.113.10:86/";
                break;
            case Custom:
                // Custom is resolved through CustomConstant on each call rather than stored here,
                // so it follows whatever CustomConstant currently returns.
                url = CustomConstant.DATA_SERVER_URL();// 自定义域名
                break;
        }
        return url;
    }

    public static String getControlServerURL() {
        String url = null;
        // Same mapping as getDataServerUrl but on port 4001; the separate socket port from
        // getControlServerPort is 4002.
        switch (mBuild) {
            case Release:
                url = "http://regsrv1.smarthome.example:4001/";
                break;
            case Develop:
            case Test:
                url = "http://203.0.113.10:4001/";
                break;
            case Custom:
                url = CustomConstant.CONTROL_SERVER_URL();// 自定义域名
                break;
        }
        return url;
    }

    public static String getNBIOTServerURL() {
        String url = null;
        // Release and Test use HTTPS on the default port, unlike the HTTP URLs with explicit ports
        // above.
        switch (mBuild) {
            case Release:
                url = "https://regsrv1.smarthome.example/";
                break;
            case Develop:
            case Test:
                url = "https://test.smarthome.example/";
                break;
            case Custom:
                url = CustomConstant.NBIOT_SERVER_URL();// 自定义域名
                break;
        }
        return url;
    }

    public static String getControlServerIP() {
        String ip = null;
        // Returns a bare host with no scheme, port or trailing slash, meant to be paired with
        // getControlServerPort.
        switch (mBuild) {
            case Release:
                ip = "regsrv1.smarthome.example";
                break;
            case Develop:
            case Test:
                ip = "203.0.113.10";
                break;
            case Custom:
                ip = CustomConstant.CONTROL_SERVER_IP();// 自定义IP
                break;
        }
        return ip;
    }

    /**
     * 控制服务器端口
     */
    public static int getControlServerPort() {
        // Fixed for every build type, including Custom, even though the host from
        // getControlServerIP varies.
        return 4002;
    }

    public static String getMusicServerIP() {
        String url = null;
        // Despite the name, this returns a full URL with scheme, port 8084 and trailing slash, not
        // a bare IP.
        switch (mBuild) {
            case Release:
                url = "http://regsrv1.smarthome.example:8084/";
                break;
            case Develop:
            case Test:
                url = "http://203.0.113.10:8084/";
                break;
            case Custom:
                url = CustomConstant.MUSIC_SERVER_URL();// 自定义域名
                break;
            default:
                break;
        }
        return url;
    }

    public static String getHotelServerURL() {
        String url = null;
        switch (mBuild) {
            case Release:
                url = "https://regsrv1.smarthome.example/miniprogram/";
                break;
            case Develop:
            case Test:
                url = "https://test.smarthome.example/miniprogram/";
                break;
            case Custom:
                url = CustomConstant.HOTEL_URL();// 自定义域名
                break;
            default:
                break;
        }
        return url;
    }

    public static String getBuleLockUrl() {
        String buleLockUrl = null;
        // Only Develop, Test and Release are matched, so in a Custom build this falls to default
        // and returns null.
        switch (mBuild) {
            case Develop:
            case Test:
                buleLockUrl = "http://203.0.113.10/";
                break;
            case Release:
                buleLockUrl = "http://nbiot.smarthome.example/";
                break;
            default:
                break;
        }
        return buleLockUrl;
    }

    public static String getAudioUrl() {
        // Joins the strings directly and relies on the base ending in a slash; for Test this gives
        // the miniprogram/ base followed by hotel/voiceFile.
        return getHotelServerURL() + "hotel/voiceFile";
    }

    public static boolean isRelease() {
        // Only Release counts; Develop, Test and Custom all give false.
        return mBuild == PublishHelper.BuildType.Release ? true : false;
    }

    public static String getVersionSuffix() {
        // Release keeps the empty string, so only non-release builds get a tag such as dev or
        // test.
        String result = "";
        switch (mBuild) {
            case Release:
                break;
            case Develop:
                result = "dev";
                break;
            case Test:
                result = "test";
                break;
            case Custom:
                result = "custom";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 自定义域名
     */
    public static void setCustomDomain(String host) {
        // Ignored outside a Custom build, so call setBuildType with Custom first or the host is
        // silently dropped.
        if (mBuild== PublishHelper.BuildType.Custom) {
            CustomConstant.CUSTOM_DOMAIN = host;
        }
    }
}

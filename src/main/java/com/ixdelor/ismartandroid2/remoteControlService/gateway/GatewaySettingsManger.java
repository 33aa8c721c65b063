/*
 * Sends settings commands as HTTP POST requests to a gateway on the local network, plus one update
 * check sent to the data server. login resolves the gateway's local address from GatewayManager's
 * status and stores it in gwUrl. Every other gateway command appends its path to that stored base,
 * so login must succeed first. Each method puts its parameters in a string map and passes it, with
 * the caller's handler, to HttpManager.SendPostRequest, so results arrive only through the
 * handler.
 */
package com.ixdelor.ismartandroid2.remoteControlService.gateway;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.evsabex.ismartandroid2.controlService.GatewayManager;

import java.util.HashMap;
import java.util.Map;

public class GatewaySettingsManger {
    private final static String TAG = GatewaySettingsManger.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile GatewaySettingsManger mInstance;
    private HttpManager mHttpManager;
    private final static  int localServerPort = 81;
    /**
     * Base URL of the gateway, ending in a slash, set by login and shared by every gateway command
     * that follows.
     */
    private String gwUrl;

    private GatewaySettingsManger() {
        mHttpManager = HttpManager.getInstance();
    }

    public static GatewaySettingsManger getInstance() {
        if (mInstance == null) {
            synchronized (GatewaySettingsManger.class) {
                if (mInstance == null) {
                    mInstance = new GatewaySettingsManger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces gwUrl on every call, so later commands target whichever gateway logged in last; an
     * offline or unknown gateway sends no request and reports failure to the handler instead.
     */
    public void login(String gwMac, String password, String clientId, AsyncHttpResponseHandler handler) {
        gwUrl = localGatewayUrl(gwMac);
        if(gwUrl != null) {
            
            String url = gwUrl + "user/login";
            Map<String, String> params = new HashMap<String, String>();
            params.put("password", password);
            params.put("clientId", clientId);
            mHttpManager.SendPostRequest(url, params, handler);
        }else {
            gwUrl = "";
            handler.onFailure(null, "gateway not local");
        }
    }

    /**
     * Uses the gwUrl left by the last login and does not resolve the gateway itself.
     */
    public void setLoginPassword(String oldPwd, String newPwd, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "user/passwd";
        Map<String, String> params = new HashMap<String, String>();
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void logout(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "user/logout";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    public void getWifiStatus(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "wifi/status";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    /**
     * One method covers both states by picking the wifi/enable or wifi/disable path; neither sends
     * a body.
     */
    public void enableWifi(boolean isEnable, AsyncHttpResponseHandler handler) {
        String url = "";
        if (isEnable) {
            url = gwUrl + "wifi/enable";
        } else {
            url = gwUrl + "wifi/disable";
        }
        mHttpManager.SendPostRequest(url, null, handler);
    }

    public void scanWifi(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "wifi/scan";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    public void getWifiList(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "wifi/wifilist";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    public void connectWifi(String ssid, String ssidvalue, String pwd, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "wifi/connect";
        Map<String, String> params = new HashMap<String, String>();
        params.put("ssid", ssid);
        params.put("ssidValue", ssidvalue);
        params.put("pwd", pwd);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void checkCablePluggedIn(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "network/checkCablePluggedIn";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    /**
     * The int type goes over the wire as its decimal text, for example 2 becomes "2".
     */
    public void getNetworkStatus(int type, String ssidValue, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "network/status";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("ssidValue", ssidValue);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * useDHCP is sent as "1" or "0". The static address fields are sent whatever its value, and
     * null strings go into the map as they are.
     */
    public void setNetworkIP(int type, String ssidValue, boolean useDHCP, String staticIP, String netmask, String gateway,
                             String primaryDNS, String secondaryDNS, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "network/ipset";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("ssidValue", ssidValue);
        params.put("useDHCP", useDHCP ? "1" : "0");
        params.put("staticIP", staticIP);
        params.put("netmask", netmask);
        params.put("gateway", gateway);
        params.put("primaryDNS", primaryDNS);
        params.put("secondaryDNS", secondaryDNS);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void getFirmwareStatus (AsyncHttpResponseHandler handler) {
        String url = gwUrl + "ota/status";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    /**
     * Posts to the data server from PublishHelper rather than to gwUrl, so it works without a
     * prior login.
     */
    public void checkUpdate(String deviceType, int deviceVer, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/ota/checkupdate";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", deviceType);
        params.put("deviceVer", deviceVer + "");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * Passes the upgrade URL, version and build number for the gateway to act on; build is sent as
     * decimal text.
     */
    public void gatewayUpdate(String upgradeURL, String newVersion, int build, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "ota/update";
        Map<String, String> params = new HashMap<String, String>();
        params.put("upgradeURL", upgradeURL);
        params.put("newVersion", newVersion);
        params.put("build", build + "");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void autoGatewayUpdate(boolean isAuto, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "ota/autoUpdate";
        Map<String, String> params = new HashMap<String, String>();
        params.put("isAuto", isAuto ? "1" : "0");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * auto is sent as its decimal text next to the timeZone and time strings, which are passed
     * through unchanged.
     */
    public void setDateTime(int auto, String timeZone, String time, AsyncHttpResponseHandler handler) {
        String url = gwUrl + "globe/settings/setDateTime";
        Map<String, String> params = new HashMap<String, String>();
        params.put("auto", auto + "");
        params.put("timeZone", timeZone);
        params.put("time", time);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void getDateTime(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "globe/settings/getDateTime";
        mHttpManager.SendPostRequest(url, null, handler);
    }
    
    public void restoreToFactory(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "globe/sys/restoreToFactory";
        mHttpManager.SendPostRequest(url, null, handler);
    }
    public void reboot(AsyncHttpResponseHandler handler) {
        String url = gwUrl + "globe/sys/reboot";
        mHttpManager.SendPostRequest(url, null, handler);
    }

    /**
     * Returns null unless GatewayManager knows this MAC and reports an online status of 1. The
     * null is what makes login fail without a request.
     */
    private String localGatewayUrl(String gwMac) {
        String url = null;
        GatewayStatus gatewayStatus = GatewayManager.getInstance().getGatewayStatus(gwMac);
        //如果网关通上
        if (gatewayStatus != null && gatewayStatus.getOnlineStatus() == 1) {
            String ip = gatewayStatus.getLocalIP();
            url = ipToUrl(ip, ConfigUtils.getPort("GATEWAY_HTTP_PORT", localServerPort));
        }
        GLog.i("LocalParams", "url:" + url);
        return url;
    }

    /**
     * The trailing slash lets callers append paths such as user/login directly.
     */
    private String ipToUrl(String ip,int port){
        return "http://"+ip+":"+port +"/";
    }
}

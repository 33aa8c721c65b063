/*
 * Sends IFTTT-style rule requests as POSTs through the shared HttpManager. Each call asks
 * IFTTTServerFactory for a new BaseServer from the server type and appends an api/ifttt/custom
 * path to that server's base URL. It then fills a parameter map, hands it to the server with
 * setParams and posts whatever getParams returns, so a CloundServer can drop userName. Replies
 * arrive only through the caller's AsyncHttpResponseHandler, and no method returns a result.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RemoteIFTTTConfigServer {

    /**
     * volatile makes the double-checked lock in getinstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static RemoteIFTTTConfigServer instance;
    private HttpManager mHttpManager;

    private RemoteIFTTTConfigServer() {
        mHttpManager = HttpManager.getInstance();
    }

    /**
     * The lock is taken only while instance is still null; the second check inside it stops two
     * racing threads from each creating one.
     */
    public static RemoteIFTTTConfigServer getinstance() {
        if (instance == null) {
            synchronized (RemoteIFTTTConfigServer.class) {
                if (instance == null) {
                    instance = new RemoteIFTTTConfigServer();
                }
            }
        }
        return instance;
    }

    public void addOrUpdateMagic(int serverType, String endPoint, String userName, String magicName, int type, AsyncHttpResponseHandler handler) {
        // Server type 1 builds a URL on the local gateway named by endPoint; any other type gives
        // the cloud data URL, which ignores endPoint.
        BaseServer server = IFTTTServerFactory.createServer(serverType);

        String catchUrl = server.serverUrl(endPoint) + "api/ifttt/custom/build";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("value", magicName);
        params.put("type", String.valueOf(type));
        // The map goes through the server before posting so its getParams can adjust it; posting
        // the map directly would skip that step.
        server.setParams(params);
        mHttpManager.SendPostRequest(catchUrl, server.getParams(), handler);
    }

    public void switchMagic(final int serverType, final String endPoint, final String userName, final String magicId, int type, int state,AsyncHttpResponseHandler handler) {
        // configId -1 fails the >= 0 test in the full overload, so this form sends no configId.
        switchMagic(serverType,endPoint, userName, magicId, type, state, -1, handler);
    }

    public void switchMagic(final int serverType, final String endPoint, final String userName, final String magicId, int type, int state, int configId, AsyncHttpResponseHandler handler) {
        BaseServer server = IFTTTServerFactory.createServer(serverType);

        String catchUrl = server.serverUrl(endPoint) + "api/ifttt/custom/switch";
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", magicId);
        params.put("type", String.valueOf(type));
        params.put("enable", String.valueOf(state));

        // A negative configId means none; 0 and above are sent.
        if (configId >= 0) {
            params.put("configId", String.valueOf(configId));
        }
        params.put("userName", userName);
        server.setParams(params);
        mHttpManager.SendPostRequest(catchUrl, server.getParams(), handler);
    }
    
    public void queryMagicList(final int serverType,final String endPoint, String userName, String[] magicId, int type,AsyncHttpResponseHandler handler) {
        // optionType 0 fails the > 0 test in the full overload, so this form sends no optionType.
        queryMagicList(serverType,endPoint, userName, magicId, type, 0, handler);
    }

    public void queryMagicList(final int serverType,final String endPoint, String userName, String[] magicId, int type, int optionType,AsyncHttpResponseHandler handler) {
        BaseServer server = IFTTTServerFactory.createServer(serverType);

        String catchUrl = server.serverUrl(endPoint) + "api/ifttt/custom/query";
        // identity map so that several "value" keys can be sent
        Map<String, String> params = new IdentityHashMap<String, String>();
        if (magicId != null) {
            for (int i = 0; i < magicId.length; i++) {
                // A new String object per entry keeps the keys distinct in the identity map; the
                // shared literal "value" would leave only the last id. For ids {"a","b"} two value
                // entries are posted, and a null array posts none.
                params.put(new String("value"), magicId[i]);
            }
        }

        params.put("type", String.valueOf(type));
        params.put("userName", userName);

        if (optionType > 0) {
            params.put("optionType", String.valueOf(optionType));
        }
        server.setParams(params);
        mHttpManager.SendPostRequest(catchUrl, server.getParams(), handler);
    }


    public void deleteSceneTimer(final int serverType, final String endPoint, String userName, int id, AsyncHttpResponseHandler handler) {
        BaseServer server = IFTTTServerFactory.createServer(serverType);

        String catchUrl = server.serverUrl(endPoint) + "api/ifttt/custom/deleteSceneTimer";
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", String.valueOf(id));
        // This method and deleteSceneTimeBySceneId post to the same path with the same keys and
        // differ only in type: 1 here, 2 there.
        params.put("type", "1");
        params.put("userName", userName);
        server.setParams(params);
        mHttpManager.SendPostRequest(catchUrl, server.getParams(), handler);
    }

    public void deleteSceneTimeBySceneId(final int serverType, final String endPoint, String userName, int id, AsyncHttpResponseHandler handler) {
        BaseServer server = IFTTTServerFactory.createServer(serverType);

        String catchUrl = server.serverUrl(endPoint) + "api/ifttt/custom/deleteSceneTimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params.put("type", "2");
        params.put("userName", userName);
        server.setParams(params);
        mHttpManager.SendPostRequest(catchUrl, server.getParams(), handler);
    }

    public void deleteCustomMagic(final int serverType, final String endPoint, String userName, String magicId, int type, int configId, int onlySelf, AsyncHttpResponseHandler handler) {
        BaseServer server = IFTTTServerFactory.createServer(serverType);

        String catchUrl = server.serverUrl(endPoint) + "api/ifttt/custom/deleteCustomConfig";
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", magicId);

        // onlySelf 1 sends onlySelf and suppresses type and configId; otherwise each of those is
        // sent only when non-negative, e.g. type -1 with configId 3 sends only configId.
        if (onlySelf == 1) {
            params.put("onlySelf", String.valueOf(onlySelf));
        } else {
            if (type >= 0) {
                params.put("type", String.valueOf(type));
            }
            if (configId >= 0) {
                params.put("configId", String.valueOf(configId));
            }
        }
        params.put("userName", userName);
        server.setParams(params);
        mHttpManager.SendPostRequest(catchUrl, server.getParams(), handler);
    }

}

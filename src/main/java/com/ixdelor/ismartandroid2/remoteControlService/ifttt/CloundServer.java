package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.Map;

/**
 * Always sends requests to the configured data server URL; the endpoint argument is not used.
 */
public class CloundServer extends BaseServer {

    @Override
    public String serverUrl(String server) {
        // Ignores the server argument, so every call for this server type goes to the same data
        // server.
        return PublishHelper.getDataServerUrl();
    }

    @Override
    public Map<String, String> getParams() {
        // the cloud server does not take the user name
        params.remove("userName");
        return params;
    }

}

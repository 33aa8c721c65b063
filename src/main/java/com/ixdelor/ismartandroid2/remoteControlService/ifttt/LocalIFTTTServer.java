/*
 * Builds a plain-HTTP base URL on a gateway's local address, looked up by the gateway string, for
 * callers that append API paths to it.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.model.RouterGatewayInfo;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.controlService.RouterGatewayInfoManager;

public class LocalIFTTTServer extends BaseServer{

    @Override
    public String serverUrl(String server) {
        return localGatewayUrl(server);
    }
    
    private String localGatewayUrl(String gateway){
    	// Loopback is the fallback when neither lookup below yields an address.
    	String ip = "127.0.0.1";
    	int port = ConfigUtils.getPort("GATEWAY_HTTP_PORT", 81);
        // A linkage record takes priority over gateway status, and its IP is used without any
        // online check.
        RouterGatewayInfo routerGatewayInfo = RouterGatewayInfoManager.getInstance().getLinkageGatewayInfo(gateway);
        if (routerGatewayInfo != null) {
        		ip = routerGatewayInfo.getLocalIP();
            
        }else{
        	GatewayStatus cg = GatewayManager.getInstance().getGatewayStatus(gateway);
        	if(cg != null){
        		// Only an online status of 1 replaces the loopback address; any other status keeps
        		// it.
        		if(cg.getOnlineStatus() == 1){
        			ip = cg.getLocalIP();
        		}
        	}
        }
        GLog.i("IntelGatewayServer","ip:"+ip);
        return ipToUrl(ip, port);
    }
    
  private String ipToUrl(String ip,int port){
  	StringBuilder sb = new StringBuilder();
  	sb.append("http://").append(ip).append(":").append(port).append("/");
  	return sb.toString();
  }

}

/*
 * Maps an integer server type to a new BaseServer: 1 yields a LocalIFTTTServer, and 0 or any other
 * value falls through to a CloundServer, so the result is never null.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

public class IFTTTServerFactory {
    private static final int CLOUND_SERVER = 0;
    private static final int LOCAL_IFTTTT_SERVER = 1;
    
    public static BaseServer createServer(int type) {
        BaseServer server = null;
        switch (type) {
        			case LOCAL_IFTTTT_SERVER:
        			    server = new LocalIFTTTServer();
        			    break;
        			case CLOUND_SERVER:
        			default:
        			    server = new CloundServer();
        }
        return server;
    }
}

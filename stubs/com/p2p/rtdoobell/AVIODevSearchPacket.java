package com.p2p.rtdoobell;

/**
 * Stand-in for the RT doorbell SDK's LAN search reply (com.p2p.rtdoobell.AVIODevSearchPacket):
 * the public fields the app reads.
 */
public class AVIODevSearchPacket {
    public DevInfo devInfo;

    public static class DevInfo {
        public String uuid;
    }
}

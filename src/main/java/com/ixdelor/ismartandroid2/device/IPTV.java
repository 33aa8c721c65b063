package com.ixdelor.ismartandroid2.device;

/**
 * IPTV set-top box (0xFA20) driven through an IR box: its keys go out with sendIRKey.
 */
public class IPTV extends IRemoteBase {

	public IPTV(String mac, String gw) {
		// Type 0xFA20, version 0; the MAC is the IR box's.
		super(0xFA20, 0x00, mac, gw);
	}
}

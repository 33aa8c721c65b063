package com.ixdelor.ismartandroid2.device;

/**
 * DVD player (0xF320) driven through an IR box: its keys go out with sendIRKey.
 */
public class DVD extends IRemoteBase {

	public DVD(String mac, String gw) {
		// Type 0xF320, version 0; the MAC is the IR box's.
		super(0xF320, 0x00, mac, gw);
	}
}

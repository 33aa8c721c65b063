package com.ixdelor.ismartandroid2.device;

/**
 * Fan (0xF520) driven through an IR box: its keys go out with sendIRKey.
 */
public class Fan extends IRemoteBase {

	public Fan(String mac, String gw) {
		// Type 0xF520, version 0; the MAC is the IR box's.
		super(0xF520, 0x00, mac, gw);
	}
}

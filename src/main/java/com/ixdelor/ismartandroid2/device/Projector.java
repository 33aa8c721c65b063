package com.ixdelor.ismartandroid2.device;

/**
 * Projector (0xF920) driven through an IR box: its keys go out with sendIRKey.
 */
public class Projector extends IRemoteBase {

	public Projector(String mac, String gw) {
		// Type and version are fixed; only mac and gw vary between projectors.
		super(0xF920, 0x00, mac, gw);
	}
}

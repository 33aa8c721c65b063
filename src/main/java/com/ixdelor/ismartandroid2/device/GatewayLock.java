package com.ixdelor.ismartandroid2.device;

/**
 * Gateway of the single-lock protocol (version 0x20). It finds new devices the way a plain
 * gateway does (startQueryDevice/stopQueryDevice).
 */
public class GatewayLock extends Gateway {

	public GatewayLock(String mac, String gw) {
		// Type 0 with version 0x20.
		super(0, 0x20, mac, gw);
	}
}

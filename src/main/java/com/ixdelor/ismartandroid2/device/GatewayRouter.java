package com.ixdelor.ismartandroid2.device;

/**
 * Router box (version 0x40) and linkage box (version 0x90) gateways: a gateway that keeps the
 * version it was built with.
 */
public class GatewayRouter extends Gateway {

	public GatewayRouter(int devType, int devVer, String mac) {
		// The router's own MAC is also its gateway.
		super(devType, devVer, mac, mac);
	}
}

package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): the device families the gateway stand-in knows. A family
 * lives in its own file here (a GatewayStandIn.DeviceFamily) and is listed below with the device
 * types it answers for; a device type with no family gets func 0.
 */
class Families {
	static void registerAll() {
		GatewayStandIn.registerFamily(0x20, new IRBoxFamily());
	}
}

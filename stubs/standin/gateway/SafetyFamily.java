package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): security sensors (type 51: door, window, PIR...). Func 1/2
 * arm/disarm the sensor, 0xFF reads it. Replies: [1 armed / 2 disarmed].
 */
class SafetyFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		switch (request.func & 0xFF) {
		case 1:
			device.roads = 1;
			break;
		case 2:
			device.roads = 0;
			break;
		case 0xFF:
			break;
		default:
			return null;
		}
		return new byte[] { (byte) (device.roads != 0 ? 1 : 2) };
	}
}

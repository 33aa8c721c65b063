package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): smart air switches (type 21), a row of breakers (state
 * "breakers", 4 unless set). Func 1/2 switch every breaker on/off, 0xFF reads them. Replies:
 * [breaker count, breaker bits u32 little-endian], where a breaker that is on has its bit clear
 * (the app inverts the bits within the count).
 */
class AirSwitchFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		int count = device.state.containsKey("breakers") ? (Integer) device.state.get("breakers") : 4;
		int all = (1 << count) - 1;
		switch (request.func & 0xFF) {
		case 1:
			device.roads = all;
			break;
		case 2:
			device.roads = 0;
			break;
		case 0xFF:
			break;
		default:
			return null;
		}
		int bits = ~device.roads & all;
		return new byte[] { (byte) count, (byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24) };
	}
}

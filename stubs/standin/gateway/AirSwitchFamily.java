package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): smart air switches (type 21), a row of breakers (state
 * "breakers", 4 unless set). Func 1/2 switch every breaker on/off, 0x14/0x04 the breakers of the
 * mask in their data (u32 little-endian) on/off, 0xFF reads them. Replies: [breaker count, breaker
 * bits u32 little-endian], where a breaker that is on has its bit clear (the app inverts the bits
 * within the count); func 0x24 to a switch command, 0xFE to the query.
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
		case 0x14:
		case 0x04:
			if (request.data == null || request.data.length < 4) {
				return null;
			}
			int mask = (request.data[0] & 0xFF) | (request.data[1] & 0xFF) << 8 | (request.data[2] & 0xFF) << 16
					| (request.data[3] & 0xFF) << 24;
			device.roads = request.func == 0x14 ? device.roads | (mask & all) : device.roads & ~mask;
			break;
		case 0xFF:
			break;
		default:
			return null;
		}
		if ((request.func & 0xFF) != 0xFF) {
			reply.func = 0x24;
		}
		int bits = ~device.roads & all;
		return new byte[] { (byte) count, (byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24) };
	}
}

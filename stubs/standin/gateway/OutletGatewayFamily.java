package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): the outlet gateway's own two switches (commands to the
 * gateway's MAC), kept in its road bits: bit 0 the main switch, bit 1 the secondary one, which
 * has power only while the main one is on. Func 33/34 main on/off (off takes the secondary off
 * too), 35/36 secondary on/off, 49/50 toggle main/secondary; the status query (0xFF, answered by
 * the gateway) reports both. Switching the secondary on while the main one is off
 * fails. Replies: [main, secondary], 1 on / 2 off.
 */
class OutletGatewayFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice gateway, Frame request, Frame reply) {
		synchronized (gateway) {
			int roads = gateway.roads;
			switch (request.func & 0xFF) {
			case 33:
				roads |= 1;
				break;
			case 34:
				roads = 0;
				break;
			case 35:
				roads |= 2;
				break;
			case 36:
				roads &= ~2;
				break;
			case 49:
				roads = (roads & 1) != 0 ? 0 : roads | 1;
				break;
			case 50:
				roads ^= 2;
				break;
			default:
				return null;
			}
			if ((roads & 1) == 0 && (roads & 2) != 0) {
				return null;
			}
			gateway.roads = roads;
			return switches(roads);
		}
	}

	/** [main, secondary], 1 on / 2 off, from the road bits. */
	static byte[] switches(int roads) {
		return new byte[] { (byte) ((roads & 1) != 0 ? 1 : 2), (byte) ((roads & 2) != 0 ? 1 : 2) };
	}
}

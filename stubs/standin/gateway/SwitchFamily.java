package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): wall switches (types 24-31). Func 1..8 switch road
 * (func - 1) / 2 on (odd) or off (even), 9/0x0A all roads, 0xFF reads them; every reply carries
 * the road bits (bit n = road n on). Smart wall switches (version 0x10) also keep their mode
 * config (0x31 sets 69 bytes, 0x33 reads it) and road config (0x34 sets 102 bytes, 0x36 reads
 * it); a config whose last byte is not the sum of the others is refused.
 */
class SwitchFamily implements GatewayStandIn.DeviceFamily {

	/** Roads by type: 0x1D one road, 0x1E two, 0x1F three, the others four. */
	private static int roadCount(int type) {
		switch (type) {
		case 0x1D:
			return 1;
		case 0x1E:
			return 2;
		case 0x1F:
			return 3;
		default:
			return 4;
		}
	}

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		int func = request.func & 0xFF;
		int all = (1 << roadCount(device.type)) - 1;
		if (func >= 1 && func <= 8) {
			int bit = 1 << ((func - 1) / 2);
			if ((bit & all) == 0) {
				return null;
			}
			device.roads = func % 2 == 1 ? device.roads | bit : device.roads & ~bit;
		} else if (func == 9) {
			device.roads = all;
		} else if (func == 0x0A) {
			device.roads = 0;
		} else if (func == 0x31 || func == 0x34) {
			int len = func == 0x31 ? 69 : 102;
			if (device.ver != 0x10 || request.data.length != len || sum(request.data) != request.data[len - 1]) {
				return null;
			}
			device.state.put("config" + (func + 2), request.data.clone());
			return new byte[0];
		} else if (func == 0x33 || func == 0x36) {
			Object config = device.state.get("config" + func);
			if (device.ver != 0x10) {
				return null;
			}
			return config != null ? ((byte[]) config).clone() : new byte[func == 0x33 ? 69 : 102];
		} else if (func != 0xFF) {
			return null;
		}
		return new byte[] { (byte) device.roads };
	}

	private static byte sum(byte[] b) {
		byte sum = 0;
		for (int i = 0; i < b.length - 1; i++) {
			sum += b[i];
		}
		return sum;
	}
}

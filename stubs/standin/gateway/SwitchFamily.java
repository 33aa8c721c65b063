package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): wall switches (types 24-31). Func 1..8 switch road
 * (func - 1) / 2 on (odd) or off (even), 9/0x0A all roads, 0xFF reads them; every reply carries
 * the road bits (bit n = road n on). Smart switches also keep the configuration the app sets:
 * 0x31 mode config and 0x34 switch config, read back with 0x33 and 0x36.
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
			// smart switch (version 0x10): keeps the mode config (0x31) or the switch config (0x34)
			device.state.put(func == 0x31 ? "modeConfig" : "switchConfig", request.data.clone());
			return new byte[] { 1 };
		} else if (func == 0x33 || func == 0x36) {
			// and reads it back (zeros until one was set)
			Object config = device.state.get(func == 0x33 ? "modeConfig" : "switchConfig");
			return config == null ? new byte[func == 0x33 ? 69 : 102] : ((byte[]) config).clone();
		} else if (func != 0xFF) {
			return null;
		}
		return new byte[] { (byte) device.roads };
	}
}

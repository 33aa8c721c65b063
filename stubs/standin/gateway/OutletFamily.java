package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): outlets, lamp holders and USB power outlets (type 0x41).
 * Func 1/2 on/off, 3 timer (open seconds u32, 1 = open timer set, close seconds u32, 2 = close
 * timer set; 4 = unset), 0xFF reads the state. A timer that has run out switches the outlet.
 * Replies: [on (1) / off (2), seconds to open u32, open flag, seconds to close u32, close flag].
 */
class OutletFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		synchronized (device) {
			long now = System.currentTimeMillis();
			runTimers(device, now);
			switch (request.func & 0xFF) {
			case 1:
				device.roads = 1;
				break;
			case 2:
				device.roads = 0;
				break;
			case 3:
				if (request.data.length < 10) {
					return null;
				}
				device.state.put("open", request.data[4] == 1 ? now + 1000L * u32(request.data, 0) : -1L);
				device.state.put("close", request.data[9] == 2 ? now + 1000L * u32(request.data, 5) : -1L);
				break;
			case 0xFF:
				break;
			default:
				return null;
			}
			byte[] out = new byte[11];
			out[0] = (byte) (device.roads != 0 ? 1 : 2);
			timer(device, "open", now, out, 1, (byte) 1);
			timer(device, "close", now, out, 6, (byte) 2);
			return out;
		}
	}

	/** Applies the timers that have run out; the later one wins. */
	private static void runTimers(GatewayStandIn.SubDevice device, long now) {
		long open = deadline(device, "open");
		long close = deadline(device, "close");
		boolean openDue = open >= 0 && open <= now;
		boolean closeDue = close >= 0 && close <= now;
		if (openDue && closeDue) {
			device.roads = open > close ? 1 : 0;
		} else if (openDue) {
			device.roads = 1;
		} else if (closeDue) {
			device.roads = 0;
		}
		if (openDue) {
			device.state.put("open", -1L);
		}
		if (closeDue) {
			device.state.put("close", -1L);
		}
	}

	private static long deadline(GatewayStandIn.SubDevice device, String name) {
		Object v = device.state.get(name);
		return v == null ? -1L : (Long) v;
	}

	private static void timer(GatewayStandIn.SubDevice device, String name, long now, byte[] out, int at, byte set) {
		long d = deadline(device, name);
		long left = d < 0 ? 0 : (d - now + 999) / 1000;
		for (int i = 0; i < 4; i++) {
			out[at + i] = (byte) (left >> (24 - 8 * i));
		}
		out[at + 4] = d < 0 ? 4 : set;
	}

	private static long u32(byte[] b, int at) {
		return ((b[at] & 0xFFL) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
	}
}

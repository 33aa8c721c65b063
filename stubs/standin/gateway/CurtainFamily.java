package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): curtains (type 0x42) and window sliders (67). Func 2 moves
 * to the position in data[0] (0 open .. 100 closed; without data it closes), 1 opens, 3 stops,
 * 4 sets the timers (5 slots of 8 bytes from offset 4, slot number first; an empty slot is left
 * as it was), 0xFB sets the clock, 7 sets the grade, 0xFF reads the state. The curtain is where
 * it was sent at once. Replies: [position, sync flag, destination, 0, 5 timers] (44 bytes).
 */
class CurtainFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		synchronized (device) {
			byte[] state = (byte[]) device.state.get("curtain");
			if (state == null) {
				state = new byte[44];
			}
			byte[] d = request.data;
			switch (request.func & 0xFF) {
			case 1:
				state[0] = state[2] = 0;
				break;
			case 2:
				if (d.length > 0 && (d[0] < 0 || d[0] > 100)) {
					return null;
				}
				state[0] = state[2] = d.length > 0 ? d[0] : 100;
				break;
			case 3:
				state[2] = state[0];
				break;
			case 4:
				if (d.length < 44) {
					return null;
				}
				for (int slot = 0; slot < 5; slot++) {
					if (d[4 + 8 * slot] != 0) {
						System.arraycopy(d, 4 + 8 * slot, state, 4 + 8 * slot, 8);
					}
				}
				break;
			case 0xFB:
				state[1] = 1;
				break;
			case 7:
			case 0xFF:
				break;
			default:
				return null;
			}
			device.roads = state[0] == 100 ? 0 : 1;
			device.state.put("curtain", state);
			return state.clone();
		}
	}
}

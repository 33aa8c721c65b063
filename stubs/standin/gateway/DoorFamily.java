package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): door openers (type 70). Func 1 opens, 2 closes, 3 opens
 * and closes again by itself, 4 stops, 0xFF reads the state. Replies: [state] with 1 open,
 * 2 closed, 3 opened and closing by itself, 4 stopped.
 */
class DoorFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		int func = request.func & 0xFF;
		if (func >= 1 && func <= 4) {
			device.state.put("door", func);
			device.roads = func == 2 ? 0 : 1;
		} else if (func != 0xFF) {
			return null;
		}
		Object state = device.state.get("door");
		return new byte[] { (byte) (state == null ? 2 : (Integer) state) };
	}
}

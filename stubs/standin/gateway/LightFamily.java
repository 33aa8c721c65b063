package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): lights (type 16). Func 1/2 on/off, 0x10 toggle, 3 colour
 * (kept as sent; it also switches the light on), 4 free mode ([1] on, [2] off; the control
 * lights 1 on, 0 off, off at start), 0xFF reads the state. Replies carry the state: versions up
 * to 0x7F [on, free, colour 8 bytes] (1 = on/free, 2 = off), the control lights (0x81..)
 * [on, free, timer, colour 5 bytes: R, G, B, white, yellow].
 */
class LightFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		boolean control = device.ver >= 0x80;
		byte[] colour = (byte[]) device.state.get("colour");
		if (colour == null) {
			colour = new byte[control ? 5 : 8];
		}
		boolean on = device.roads != 0;
		byte free = device.state.containsKey("free") ? (Byte) device.state.get("free") : (byte) (control ? 0 : 2);
		switch (request.func & 0xFF) {
		case 1:
			on = true;
			break;
		case 2:
			on = false;
			break;
		case 0x10:
			on = !on;
			break;
		case 3:
			if (request.data.length != colour.length) {
				return null;
			}
			colour = request.data.clone();
			on = true;
			break;
		case 4:
			if (request.data.length < 1) {
				return null;
			}
			free = request.data[0];
			break;
		case 0xFF:
			break;
		default:
			return null;
		}
		device.roads = on ? 1 : 0;
		device.state.put("colour", colour);
		device.state.put("free", free);
		int head = control ? 3 : 2;
		byte[] out = new byte[head + colour.length];
		out[0] = (byte) (on ? 1 : 2);
		out[1] = free;
		System.arraycopy(colour, 0, out, head, colour.length);
		return out;
	}
}

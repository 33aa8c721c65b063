package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): IR/RF remote boxes (type 0x20). Send commands 4 (IR),
 * 0x14 (IR V2 / RF 315), 0x24 (RF 433) and 0x44 (IR plug) carry either one byte, the position of
 * a key learned into the box, or a packed code (version 1, length u16, one bit per byte telling
 * a zero byte, the other bytes, two zero bytes), which the box unpacks and sends out. The box
 * keeps what it sent last; 0xFF reads it back. A code that does not unpack fails.
 */
class IRFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		switch (request.func & 0xFF) {
		case 0x04:
		case 0x14:
		case 0x24:
		case 0x44: {
			byte[] sent = request.data.length == 1 ? request.data.clone() : unpack(request.data);
			if (sent == null) {
				return null;
			}
			device.state.put("sent", sent);
			return new byte[0];
		}
		case 0xFF: {
			Object sent = device.state.get("sent");
			return sent == null ? new byte[0] : ((byte[]) sent).clone();
		}
		default:
			return null;
		}
	}

	private static byte[] unpack(byte[] p) {
		if (p.length < 5 || p[0] != 1) {
			return null;
		}
		int len = ((p[1] & 0xFF) << 8) | (p[2] & 0xFF);
		int at = 3 + (len + 7) / 8;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			boolean zero = (p[3 + i / 8] & (0x80 >> (i % 8))) != 0;
			if (!zero) {
				if (at >= p.length - 2) {
					return null;
				}
				out[i] = p[at++];
			}
		}
		return at == p.length - 2 ? out : null;
	}
}

package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): IR/RF remote boxes (type 0x20). Send commands 4 (IR),
 * 0x14 (IR V2 / RF 315), 0x24 (RF 433) and 0x44 (IR plug) carry either one byte, the position of
 * a key learned into the box, or a packed code (version 1, length u16, one bit per byte telling
 * a zero byte, the other bytes, two zero bytes), which the box unpacks and sends out. The box
 * keeps what it sent last; 0xFF reads it back. An air conditioner's state frame (0x30 0x01 ...,
 * last byte the low 8 bits of the sum of the others) is sent as it is. A code that does not unpack
 * fails. Learning
 * (1, or 0x11 on V2 boxes, data[0] the key position) is answered with the learnt-data command
 * (2 / 0x12) and the code the original remote sends for that key, as if the user pressed it in
 * front of the box; the box keeps it as "learnt".
 */
class IRFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		switch (request.func & 0xFF) {
		case 0x01:
		case 0x11: {
			int pos = request.data.length > 0 ? request.data[0] & 0xFF : 0;
			byte[] code = { 0x26, (byte) pos, 0, 0, 0, 0x11, 0x22, 0, (byte) (pos ^ 0x5A), 0x33 };
			reply.func = (byte) ((request.func & 0xFF) + 1);
			device.state.put("learnt", code);
			return code.clone();
		}
		case 0x04:
		case 0x14:
		case 0x24:
		case 0x44: {
			byte[] sent = request.data.length == 1 ? request.data.clone()
					: isAirFrame(request.data) ? request.data.clone() : unpack(request.data);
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

	private static boolean isAirFrame(byte[] p) {
		if (p.length < 14 || p[0] != 0x30 || p[1] != 0x01) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < p.length - 1; i++) {
			sum += p[i];
		}
		return (byte) sum == p[p.length - 1];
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

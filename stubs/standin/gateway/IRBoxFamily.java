package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): an IR remote box (device type 0x20) behind the gateway.
 * Learning (func 1, 0x11, data[0] the key position) is answered with the code the original
 * remote sends for that key (func 2 / 0x12), as if the user pressed it in front of the box; a
 * send (func 4, 0x14, 0x24, 0x44) plays the code (zero-run packed, or one byte: a key the box
 * keeps) and keeps it as state "played" (hex "xx-xx-..."). Anything else gets func 0.
 */
class IRBoxFamily implements GatewayStandIn.DeviceFamily {

	/** The code the original remote sends for the key at position pos. */
	static byte[] remoteCode(int pos) {
		return new byte[] { 0x26, (byte) pos, 0, 0, 0, 0x11, 0x22, 0, (byte) (pos ^ 0x5A), 0x33 };
	}

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		int func = request.func & 0xFF;
		switch (func) {
		case 0x01:
		case 0x11: {
			int pos = request.data.length > 0 ? request.data[0] & 0xFF : 0;
			reply.func = (byte) (func + 1);
			device.state.put("learnt", hex(remoteCode(pos)));
			return remoteCode(pos);
		}
		case 0x04:
		case 0x14:
		case 0x24:
		case 0x44: {
			byte[] code = request.data.length == 1 ? request.data : unpack(request.data);
			device.state.put("played", hex(code));
			return new byte[] { 1 };
		}
		default:
			return null;
		}
	}

	/** Undoes the app's packing: version, length (2), a bit per byte marking zeros, the rest. */
	static byte[] unpack(byte[] data) {
		int length = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
		int heads = (length + 7) / 8;
		byte[] out = new byte[length];
		int next = 3 + heads;
		for (int i = 0; i < length; i++) {
			boolean zero = (data[3 + i / 8] & (1 << (7 - i % 8))) != 0;
			out[i] = zero ? 0 : data[next++];
		}
		return out;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			if (i > 0)
				sb.append('-');
			sb.append(String.format("%02x", b[i] & 0xFF));
		}
		return sb.toString();
	}
}

package standin.gateway;

import java.io.ByteArrayOutputStream;

/**
 * STAND-IN part (see GatewayStandIn): face readers (type 0xA0), which take a face in pages.
 * Func 3 announces a face (id u16, type, valid from/to (5 BCD bytes each), pages u16, size u16,
 * check code); func 4 brings a page (id u16, page u16, length u16, check code, bytes). The check
 * code is ~ the sum of the bytes. Each answer is func 5: [result, id u16, page u16], result 0 =
 * send this page next, 1 = face stored, 2 = failed (bad check code, size or page order).
 */
class FaceFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		byte[] d = request.data;
		synchronized (device) {
			reply.func = 5;
			switch (request.func & 0xFF) {
			case 3: {
				if (d.length < 18) {
					return null;
				}
				device.state.put("face", d.clone());
				device.state.put("pages", new ByteArrayOutputStream());
				device.state.put("next", 1);
				return answer(0, d, 1);
			}
			case 4: {
				byte[] face = (byte[]) device.state.get("face");
				if (face == null || d.length < 7) {
					return null;
				}
				int page = u16(d, 2);
				int len = u16(d, 4);
				ByteArrayOutputStream pages = (ByteArrayOutputStream) device.state.get("pages");
				if (page != (Integer) device.state.get("next") || d.length != 7 + len || check(d, 7, len) != d[6]) {
					device.state.remove("face");
					return answer(2, d, page);
				}
				pages.write(d, 7, len);
				if (page < u16(face, 13)) {
					device.state.put("next", page + 1);
					return answer(0, d, page + 1);
				}
				byte[] all = pages.toByteArray();
				device.state.remove("face");
				boolean ok = all.length == u16(face, 15) && check(all, 0, all.length) == face[17];
				if (ok) {
					device.state.put("stored " + u16(face, 0), all);
				}
				return answer(ok ? 1 : 2, d, page);
			}
			default:
				return null;
			}
		}
	}

	private static byte[] answer(int result, byte[] request, int page) {
		return new byte[] { (byte) result, request[0], request[1], (byte) (page >> 8), (byte) page };
	}

	private static int u16(byte[] b, int at) {
		return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
	}

	private static byte check(byte[] b, int at, int len) {
		int sum = 0;
		for (int i = at; i < at + len; i++) {
			sum += b[i];
		}
		return (byte) (~sum & 0xFF);
	}
}

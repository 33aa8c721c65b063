package standin.gateway;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN part (see GatewayStandIn): voice scene boxes (type 99). The box has a library of voice
 * orders and keeps the user who configures it. Every reply starts [1 (done), orders in the
 * library]: 0xFF (func 0xFE) just that; 0x20 then the orders, UTF-8, each followed by a comma,
 * and a byte holding their sum; 0x22 sets the user (26 bytes: the name, byte 25 the sum of the
 * others), 0x21 reads it back after the two bytes. A user whose sum byte is wrong is refused.
 */
class VoiceSceneBoxFamily implements GatewayStandIn.DeviceFamily {
	private static final List<String> ORDERS = Arrays.asList("home mode", "away mode", "sleep mode", "get up mode");

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		byte[] more;
		switch (request.func & 0xFF) {
		case 0xFF:
			more = new byte[0];
			break;
		case 0x20: {
			StringBuilder sb = new StringBuilder();
			for (String s : ORDERS) {
				sb.append(s).append(',');
			}
			byte[] b = sb.toString().getBytes(StandardCharsets.UTF_8);
			more = Arrays.copyOf(b, b.length + 1);
			for (byte x : b) {
				more[b.length] += x;
			}
			break;
		}
		case 0x21:
			more = device.state.containsKey("user") ? (byte[]) device.state.get("user") : new byte[26];
			break;
		case 0x22: {
			byte[] d = request.data;
			byte sum = 0;
			for (int i = 0; i < d.length - 1; i++) {
				sum += d[i];
			}
			if (d.length != 26 || sum != d[25]) {
				return null;
			}
			device.state.put("user", d.clone());
			more = new byte[0];
			break;
		}
		default:
			return null;
		}
		byte[] out = new byte[2 + more.length];
		out[0] = 1;
		out[1] = (byte) ORDERS.size();
		System.arraycopy(more, 0, out, 2, more.length);
		return out;
	}
}

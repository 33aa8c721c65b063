package standin.gateway;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN part (see GatewayStandIn): room sensors (type 100). A list goes as UTF-8 items each
 * followed by a comma, then one byte holding the sum of the others; the user config is 60 bytes
 * (from byte 11 the user name, 25 bytes, from byte 36 the room name, 24 bytes) and its sum.
 * 0x22 sets the user config, 0x21 reads it (func 0x23); 0x25 sets the scene list (a NUL item is
 * an empty slot), 0x24 reads it (func 0x26), 0x31 reads the scenes it runs, the items that are
 * not empty (func 0x32); 0x51 reads its voice orders and 0x40 + n order n (func 0x52). 0xFF reads
 * the state (0xFE): [scenes it runs, voice orders, 1 = user configured, 0, temperature x10,
 * humidity x10, light lx, PM2.5, u16 each]; the readings are the state's "temperature",
 * "humidity", "lumen" and "pm25" (25.0 C, 50.0 %, 300 lx, 35 without them). A config whose sum
 * byte is wrong is refused.
 */
class RoomSensorFamily implements GatewayStandIn.DeviceFamily {
	private static final List<String> ORDERS = Arrays.asList("lights on", "lights off", "curtains open",
			"curtains close");
	private static final String[] READINGS = { "temperature", "humidity", "lumen", "pm25" };
	private static final int[] DEFAULTS = { 250, 500, 300, 35 };

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		byte[] user = (byte[]) device.state.get("user");
		byte[] scenes = (byte[]) device.state.get("scenes");
		if (scenes == null) {
			scenes = new byte[1];
		}
		int func = request.func & 0xFF;
		switch (func) {
		case 0xFF: {
			byte[] out = { (byte) running(scenes).size(), (byte) ORDERS.size(), (byte) (user != null ? 1 : 0), 0,
					0, 0, 0, 0, 0, 0, 0, 0 };
			for (int i = 0; i < READINGS.length; i++) {
				Object v = device.state.get(READINGS[i]);
				int n = v instanceof Integer ? (Integer) v : DEFAULTS[i];
				out[4 + 2 * i] = (byte) (n >> 8);
				out[5 + 2 * i] = (byte) n;
			}
			return out;
		}
		case 0x22:
			if (request.data.length != 61 || !summed(request.data)) {
				return null;
			}
			device.state.put("user", request.data.clone());
			return new byte[0];
		case 0x21:
			reply.func = 0x23;
			return user != null ? user.clone() : new byte[61];
		case 0x25:
			if (!summed(request.data)) {
				return null;
			}
			device.state.put("scenes", request.data.clone());
			return new byte[0];
		case 0x24:
			reply.func = 0x26;
			return scenes.clone();
		case 0x31:
			reply.func = 0x32;
			return list(running(scenes));
		case 0x51:
			reply.func = 0x52;
			return list(ORDERS);
		default:
			if (func < 0x40 || func - 0x40 >= ORDERS.size()) {
				return null;
			}
			reply.func = 0x52;
			return list(ORDERS.subList(func - 0x40, func - 0x40 + 1));
		}
	}

	/** The items of a list, its sum byte left out. */
	private static List<String> items(byte[] list) {
		String s = new String(list, 0, list.length - 1, StandardCharsets.UTF_8);
		return s.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
	}

	/** The scenes of the scene list that are not empty slots. */
	private static List<String> running(byte[] scenes) {
		List<String> out = new ArrayList<String>();
		for (String s : items(scenes)) {
			if (!s.replace("\0", "").isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	private static byte[] list(List<String> items) {
		StringBuilder sb = new StringBuilder();
		for (String s : items) {
			sb.append(s).append(',');
		}
		byte[] b = sb.toString().getBytes(StandardCharsets.UTF_8);
		byte[] out = Arrays.copyOf(b, b.length + 1);
		for (byte x : b) {
			out[b.length] += x;
		}
		return out;
	}

	private static boolean summed(byte[] b) {
		if (b.length < 1) {
			return false;
		}
		byte sum = 0;
		for (int i = 0; i < b.length - 1; i++) {
			sum += b[i];
		}
		return sum == b[b.length - 1];
	}
}

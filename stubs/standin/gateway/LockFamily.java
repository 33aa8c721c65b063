package standin.gateway;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN part (see GatewayStandIn): hotel (type 112 version 0x10) and NB (0x30) door locks.
 * Requests and replies are lock frames: 3A, cmd, 00 (reply: 01 ok / FF failed), user id u16,
 * payload length, payload, check code (~ sum of the bytes before it). The lock keeps its users
 * (password or card), its remote password (NB: 12 34 56 until changed), open/closed (road bit)
 * and its battery. A frame with a wrong check code, a password it does not know, or a full
 * memory fails.
 * Commands: 0x10 add user (reply: new user id), 0x11 delete user, 0x12 list users, 0x13 new
 * password, 0x14 memory left, 0x15 delete all, 0x21 open with password, 0x22 open mode (NB:
 * battery), 0x23 open (02, NB with password) / close (01), 0x31 factory reset, 0x41 clock,
 * 0xF3 (NB) new remote password. Version 0 has frames of its own: SmartLockFamily.
 */
class LockFamily implements GatewayStandIn.DeviceFamily {
	private static final int MAX_USERS = 100;
	private final SmartLockFamily first = new SmartLockFamily();

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		if (device.ver == 0) {
			return first.handle(device, request, reply);
		}
		byte[] f = request.data;
		if (f.length < 7 || f[0] != 0x3A || f[1] != request.func || f.length < 7 + (f[5] & 0xFF)) {
			return null;
		}
		synchronized (device) {
			@SuppressWarnings("unchecked")
			Map<Integer, String> users = (Map<Integer, String>) device.state.get("users");
			if (users == null) {
				users = new ConcurrentHashMap<Integer, String>();
				device.state.put("users", users);
				device.state.put("remote", "123456");
			}
			if (check(f, f.length - 1) != f[f.length - 1]) {
				return frame(f, false);
			}
			boolean nb = device.ver == 0x30;
			switch (f[1] & 0xFF) {
			case 0x10: {
				if (nb && !hex(f, 6, 3).equals(device.state.get("remote")) || users.size() >= MAX_USERS) {
					return frame(f, false);
				}
				int type = f[nb ? 9 : 6];
				String key = type == 0x06 ? "card " + hex(f, nb ? 10 : 7, 4) : hex(f, nb ? 11 : 8, 3);
				int id = 1;
				while (users.containsKey(id)) {
					id++;
				}
				users.put(id, key);
				return frame(f, true, (byte) (id >> 8), (byte) id);
			}
			case 0x11:
			case 0x13: {
				int id = ((f[6] & 0xFF) << 8) | (f[7] & 0xFF);
				if (!users.containsKey(id)) {
					return frame(f, false);
				}
				if (f[1] == 0x11) {
					users.remove(id);
				} else {
					users.put(id, hex(f, 8, 3));
				}
				return frame(f, true);
			}
			case 0x14: {
				int pwd = 0;
				for (String k : users.values()) {
					pwd += k.startsWith("card") ? 0 : 1;
				}
				int card = users.size() - pwd;
				return frame(f, true, (byte) 0, (byte) MAX_USERS, (byte) 0, (byte) (MAX_USERS - pwd), (byte) 0,
						(byte) MAX_USERS, (byte) 0, (byte) (MAX_USERS - card));
			}
			case 0x15:
				if (nb && !hex(f, 6, 3).equals(device.state.get("remote"))) {
					return frame(f, false);
				}
				users.clear();
				return frame(f, true);
			case 0x31:
				users.clear();
				device.state.put("remote", "123456");
				return frame(f, true);
			case 0x21:
				if (!users.containsValue(hex(f, 6, 3))) {
					return frame(f, false);
				}
				device.roads = 1;
				return frame(f, true);
			case 0x22:
				return nb ? frame(f, true, (byte) 80) : frame(f, true);
			case 0x23:
				if ((f[5] & 0xFF) == 4 && !users.containsValue(hex(f, 6, 3))) {
					return frame(f, false);
				}
				device.roads = f[6 + (f[5] & 0xFF) - 1] == 0x02 ? 1 : 0;
				return frame(f, true);
			case 0xF3:
				if (!hex(f, 6, 3).equals(device.state.get("remote"))) {
					return frame(f, false);
				}
				device.state.put("remote", hex(f, 9, 3));
				return frame(f, true);
			case 0x12:
			case 0x41:
				return frame(f, true);
			default:
				return frame(f, false);
			}
		}
	}

	/** A reply frame to request f: ok or failed, with the payload. */
	static byte[] frame(byte[] f, boolean ok, byte... payload) {
		byte[] r = new byte[7 + payload.length];
		r[0] = 0x3A;
		r[1] = f[1];
		r[2] = (byte) (ok ? 0x01 : 0xFF);
		r[3] = f[3];
		r[4] = f[4];
		r[5] = (byte) payload.length;
		System.arraycopy(payload, 0, r, 6, payload.length);
		r[r.length - 1] = check(r, r.length - 1);
		return r;
	}

	static byte check(byte[] b, int len) {
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum += b[i];
		}
		return (byte) (~sum & 0xFF);
	}

	static String hex(byte[] b, int at, int n) {
		StringBuilder sb = new StringBuilder();
		for (byte x : Arrays.copyOfRange(b, at, at + n)) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}
}

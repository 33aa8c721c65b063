package standin.gateway;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN part (see GatewayStandIn): FeiBi smart locks (type 113). Func 0xA7 carries a lock
 * frame: AA, payload length, command, 00 00 00 01 00, payload, XOR of the bytes before it, 55.
 * Commands: 0xA0 sets a temporary password [id, start 6, end 6, limit, password 6], 0xA1 deletes
 * one [id], 0x29 ends an alarm [type]. The lock keeps its passwords. Each frame is answered twice
 * on its seq: func 1 (done) or 0 (refused: a bad frame, an unknown password id), then func 0xA6,
 * which ends the exchange; both carry the lock's answer AA 01 command 00 00 00 01 00
 * [1 done / 0 refused] XOR 55.
 */
class FeiBiLockFamily implements GatewayStandIn.DeviceFamily {

	@Override
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		byte[] f = request.data;
		if (request.func != (byte) 0xA7 || f.length < 10) {
			return null;
		}
		boolean done = f.length == 10 + (f[1] & 0xFF) && f[0] == (byte) 0xAA && f[f.length - 1] == 0x55
				&& xor(f, f.length - 2) == f[f.length - 2];
		synchronized (device) {
			@SuppressWarnings("unchecked")
			Map<Integer, byte[]> passwords = (Map<Integer, byte[]>) device.state.get("passwords");
			if (passwords == null) {
				passwords = new ConcurrentHashMap<Integer, byte[]>();
				device.state.put("passwords", passwords);
			}
			if (done) {
				switch (f[2] & 0xFF) {
				case 0xA0:
					done = f[1] == 20;
					if (done) {
						passwords.put(f[8] & 0xFF, Arrays.copyOfRange(f, 9, 28));
					}
					break;
				case 0xA1:
					done = f[1] == 1 && passwords.remove(f[8] & 0xFF) != null;
					break;
				case 0x29:
					done = f[1] == 1;
					break;
				default:
					done = false;
				}
			}
		}
		byte[] answer = { (byte) 0xAA, 1, f[2], 0, 0, 0, 1, 0, (byte) (done ? 1 : 0), 0, 0x55 };
		answer[9] = xor(answer, 9);
		reply.func = (byte) (done ? 1 : 0);
		reply.next = request.replyFrom(device.mac, device.type, device.ver);
		reply.next.func = (byte) 0xA6;
		reply.next.data = answer.clone();
		return answer;
	}

	private static byte xor(byte[] b, int len) {
		byte x = 0;
		for (int i = 0; i < len; i++) {
			x ^= b[i];
		}
		return x;
	}
}

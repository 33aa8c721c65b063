package standin.gateway;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * STAND-IN part (see GatewayStandIn): the first smart lock (type 112 version 0, reached through
 * LockFamily). Requests and replies are lock frames: 3A, command, state, user id u16, payload
 * length, payload, check code (~ sum of the bytes before it); the command need not be the packet's
 * func. The lock keeps its passwords (12-byte fields; 123456 until others are added), open or
 * secured (road bit), its open records and its clock. Commands: 0x03 open / 0x02 secure with a
 * password [0 0 0 0, password 12], 0x0C arm (secures it), 0x0B clock [epoch seconds u32, ...],
 * 4/5/6 authorize a password [time u32, known password 12, new password 12], 0x08 state
 * (payload [records u16, 0, 1 open / 2 secured]), 0x09 open records [start u16, count u16]
 * (20 bytes a record: way 3 = remote password, 0, user id u16, 0 0, year u16, month, day, hour,
 * minute, second, 0 ...). The reply's state byte is 1 when done, 0xFF when refused (a wrong check
 * code or length, a password it does not know).
 */
class SmartLockFamily implements GatewayStandIn.DeviceFamily {
	private static final int RECORD_LEN = 20;

	@Override
	@SuppressWarnings("unchecked")
	public byte[] handle(GatewayStandIn.SubDevice device, Frame request, Frame reply) {
		byte[] f = request.data;
		if (f.length < 7 || f[0] != 0x3A) {
			return null;
		}
		synchronized (device) {
			Set<String> passwords = (Set<String>) device.state.get("passwords");
			if (passwords == null) {
				passwords = new CopyOnWriteArraySet<String>();
				byte[] first = new byte[12];
				System.arraycopy("123456".getBytes(), 0, first, 0, 6);
				passwords.add(LockFamily.hex(first, 0, 12));
				device.state.put("passwords", passwords);
				device.state.put("records", new ArrayList<byte[]>());
				device.state.put("clock", 0L);
			}
			List<byte[]> records = (List<byte[]>) device.state.get("records");
			if (f.length != 7 + (f[5] & 0xFF) || LockFamily.check(f, f.length - 1) != f[f.length - 1]) {
				return LockFamily.frame(f, false);
			}
			long now = System.currentTimeMillis() + (Long) device.state.get("clock");
			switch (f[1] & 0xFF) {
			case 0x03:
			case 0x02:
				if (f.length != 23 || !passwords.contains(LockFamily.hex(f, 10, 12))) {
					return LockFamily.frame(f, false);
				}
				device.roads = f[1] == 0x03 ? 1 : 0;
				if (f[1] == 0x03) {
					records.add(record(f, now));
				}
				return LockFamily.frame(f, true);
			case 0x0C:
				device.roads = 0;
				return LockFamily.frame(f, true);
			case 0x0B: {
				long sent = ((f[6] & 0xFFL) << 24) | ((f[7] & 0xFF) << 16) | ((f[8] & 0xFF) << 8) | (f[9] & 0xFF);
				device.state.put("clock", sent * 1000 - System.currentTimeMillis());
				return LockFamily.frame(f, true);
			}
			case 0x04:
			case 0x05:
			case 0x06:
				if (f.length != 35 || !passwords.contains(LockFamily.hex(f, 10, 12))) {
					return LockFamily.frame(f, false);
				}
				passwords.add(LockFamily.hex(f, 22, 12));
				return LockFamily.frame(f, true);
			case 0x08:
				return LockFamily.frame(f, true, (byte) (records.size() >> 8), (byte) records.size(), (byte) 0,
						(byte) (device.roads != 0 ? 1 : 2));
			case 0x09: {
				int start = ((f[6] & 0xFF) << 8) | (f[7] & 0xFF);
				int count = Math.min(((f[8] & 0xFF) << 8) | (f[9] & 0xFF), 12);
				int end = Math.min(records.size(), start + count);
				byte[] out = new byte[RECORD_LEN * Math.max(0, end - start)];
				for (int i = start; i < end; i++) {
					System.arraycopy(records.get(i), 0, out, RECORD_LEN * (i - start), RECORD_LEN);
				}
				return LockFamily.frame(f, true, out);
			}
			default:
				return LockFamily.frame(f, false);
			}
		}
	}

	/** An open record: way 3 (remote password), the frame's user, the lock's time now. */
	private static byte[] record(byte[] f, long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		int year = c.get(Calendar.YEAR);
		return new byte[] { 3, 0, f[3], f[4], 0, 0, (byte) (year >> 8), (byte) year,
				(byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
				(byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), 0,
				0, 0, 0, 0, 0, 0 };
	}
}

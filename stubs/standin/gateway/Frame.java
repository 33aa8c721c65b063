package standin.gateway;

/**
 * STAND-IN part (see GatewayStandIn): one datagram of the gateway link, in the layout written at
 * the top of src/main/jni/network.c.
 */
public class Frame {
	public static final int HEADER_LEN = 40;

	public int type;
	public int ver;
	public byte[] dstMac = new byte[8];
	public byte[] srcMac = new byte[8];
	public byte[] controlFunc = new byte[0];
	public byte func;
	public byte signal;
	public int seq;
	public int flags;
	public byte[] data = new byte[0];
	/** A further reply on the same seq, sent after this one. */
	public Frame next;

	public static Frame parse(byte[] buf, int len) {
		if (len < HEADER_LEN || buf[0] != 0x69 || buf[1] != 0x53)
			return null;
		int n = ((buf[38] & 0xFF) << 8) | (buf[39] & 0xFF);
		if (n > len - HEADER_LEN)
			return null;
		Frame f = new Frame();
		f.type = buf[2] & 0xFF;
		f.ver = buf[3] & 0xFF;
		System.arraycopy(buf, 4, f.dstMac, 0, 8);
		System.arraycopy(buf, 12, f.srcMac, 0, 8);
		f.controlFunc = new byte[Math.min(3, buf[23] & 0xFF)];
		System.arraycopy(buf, 20, f.controlFunc, 0, f.controlFunc.length);
		f.func = buf[24];
		f.signal = buf[25];
		f.seq = ((buf[26] & 0xFF) << 8) | (buf[27] & 0xFF);
		f.flags = buf[37] & 0xFF;
		f.data = new byte[n];
		System.arraycopy(buf, HEADER_LEN, f.data, 0, n);
		return f;
	}

	public byte[] toBytes() {
		byte[] d = data == null ? new byte[0] : data;
		byte[] buf = new byte[HEADER_LEN + d.length];
		buf[0] = 0x69;
		buf[1] = 0x53;
		buf[2] = (byte) type;
		buf[3] = (byte) ver;
		System.arraycopy(dstMac, 0, buf, 4, 8);
		System.arraycopy(srcMac, 0, buf, 12, 8);
		System.arraycopy(controlFunc, 0, buf, 20, Math.min(3, controlFunc.length));
		buf[23] = (byte) Math.min(3, controlFunc.length);
		buf[24] = func;
		buf[25] = signal;
		buf[26] = (byte) (seq >> 8);
		buf[27] = (byte) seq;
		buf[37] = (byte) flags;
		buf[38] = (byte) (d.length >> 8);
		buf[39] = (byte) d.length;
		System.arraycopy(d, 0, buf, HEADER_LEN, d.length);
		return buf;
	}

	/** A reply to this request from the device mac: same seq, func 0xFE for a query, else the same func. */
	public Frame replyFrom(String mac, int type, int ver) {
		Frame r = new Frame();
		r.type = type;
		r.ver = ver;
		r.dstMac = srcMac.clone();
		r.srcMac = macBytes(mac);
		r.seq = seq;
		r.flags = flags;
		r.signal = 100;
		r.func = func == (byte) 0xFF ? (byte) 0xFE : func;
		return r;
	}

	public static String macString(byte[] mac) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0)
				sb.append('-');
			sb.append(String.format("%02x", mac[i] & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] macBytes(String mac) {
		String[] parts = mac.split("-");
		byte[] b = new byte[8];
		for (int i = 0; i < parts.length && i < 8; i++) {
			b[8 - parts.length + i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return b;
	}
}

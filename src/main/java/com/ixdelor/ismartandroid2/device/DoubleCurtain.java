package com.ixdelor.ismartandroid2.device;

/**
 * Two curtains in one window (cloth and sheer), addressed "mac1&mac2". Each command and query
 * goes to both; the second part gets a seq of the same kind, so the listener hears from each.
 */
public class DoubleCurtain extends Curtain {
	private final String[] parts;

	public DoubleCurtain(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
		// A MAC without "&" gives one part, which acts like a plain curtain.
		parts = mac.split("&");
	}

	@Override
	protected void sendCMD(boolean isLearningState, byte func, int seq, byte[] data, byte[] control_func) {
		String mac = getDeviceMac();
		for (int i = 0; i < parts.length; i++) {
			setDeviceMac(parts[i]);
			// seq >> 8 is taken as the handle of the first seq. Only that first seq is returned to
			// the caller and waited on.
			super.sendCMD(isLearningState, func, i == 0 ? seq : netService.getSeq(seq >> 8), data, control_func);
		}
		// The combined "mac1&mac2" is restored for later sends.
		setDeviceMac(mac);
	}
}

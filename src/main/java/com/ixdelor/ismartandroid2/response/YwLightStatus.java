package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a yellow/white light (type 16, versions 0x10/0x20): [0] on when <= 1, [1] free mode,
 * then the light's 8-byte colour payload: yellow u16 at [6..7], white u16 at [8..9], full scale
 * 512. Yellow and white are kept as percentages (0..100), as YWLight sends them.
 */
public class YwLightStatus extends Status {
	private static final long serialVersionUID = 1L;
	public static int yellowfixfull = 512;
	public static int whitefixfull = 512;

	private boolean ison;
	private int yellow;
	private int white;

	public YwLightStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0 || data == null || data.length == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		// Signed compare: bytes 0x80-0xFF also count as on.
		ison = data[0] <= 1;
		status = ison ? 1 : 2;
		// Needs bytes 6..9. Shorter data keeps both percentages at 0.
		if (data.length >= 10) {
			// A big-endian u16 as a percent of 512. 0x01 0x00 = 256 gives 50, and 512 gives 100.
			yellow = Math.round(((data[6] & 0xFF) * 256 + (data[7] & 0xFF)) * 100f / yellowfixfull);
			white = Math.round(((data[8] & 0xFF) * 256 + (data[9] & 0xFF)) * 100f / whitefixfull);
		}
		GLog.d("CallbackManager", "YwLightStatus seq:" + seq + " yellow:" + yellow + " white:" + white);
	}

	public boolean isOn() {
		return ison;
	}

	public int getYellow() {
		return yellow;
	}

	public void setYellow(int yellow) {
		this.yellow = yellow;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a yellow/white light controller (type 16, version 0x82), laid out as
 * RGBYWLightControlStatus's: [0] on when <= 1, [1] free mode, [2] timer, [6] white, [7] yellow.
 * As there, brightness is (white + yellow) of full scale and the ratio is yellow's share.
 */
public class YWLightControlStatus extends Status {
	private static final long serialVersionUID = 1L;
	public static int whitefixfull = 255;
	public static int yellowfixfull = 255;

	private boolean ison;
	private int white;
	private int yellow;
	private int ywRatio;
	private int ywBrightness;

	public YWLightControlStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0 || data == null || data.length == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		// Signed compare: bytes 0x80-0xFF also count as on.
		ison = data[0] <= 1;
		status = ison ? 1 : 2;
		if (data.length >= 8) {
			int w = data[6] & 0xFF;
			int y = data[7] & 0xFF;
			// Same scale as WLightControlStatus: (w + y) * 100 / 255, capped at 100.
			ywBrightness = Math.min(100, Math.round((w + y) * 100f / whitefixfull));
			// Yellow's share in percent. w 150 and y 50 give 25; an all-dark reply gives 0.
			ywRatio = w + y == 0 ? 0 : Math.round(y * 100f / (w + y));
			// Rebuilt from the ratio on the full scale, not from the raw bytes. Ratio 25 gives 255
			// * 75 / 100 = 191.
			white = whitefixfull * (100 - ywRatio) / 100;
			// Yellow takes the rest, so the two always add up to whitefixfull (ratio 25 gives 64).
			yellow = whitefixfull - white;
		}
		GLog.d("CallbackManager", "YWLightControlStatus seq:" + seq + " ratio:" + ywRatio + " bright:" + ywBrightness);
	}

	public boolean isOn() {
		return ison;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public int getYellow() {
		return yellow;
	}

	public void setYellow(int yellow) {
		this.yellow = yellow;
	}

	public int getYWRatio() {
		return ywRatio;
	}

	public void setYWRatio(int ywRatio) {
		this.ywRatio = ywRatio;
	}

	public int getYWBrightness() {
		return ywBrightness;
	}

	public void setYWBrightness(int ywBrightness) {
		this.ywBrightness = ywBrightness;
	}
}

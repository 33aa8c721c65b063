package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a white light controller (type 16, version 0x81), laid out as RGBYWLightControlStatus's:
 * [0] on when <= 1, [1] free mode, [2] timer, [3..5] RGB, [6] white, [7] yellow. Its one channel
 * is the last byte of the colour it is sent (WLightControl.calcData), so it comes back at [7].
 * Brightness is (white + yellow) as a percentage of full scale, as there.
 */
public class WLightControlStatus extends Status {
	private static final long serialVersionUID = 1L;
	public static int whitefixfull = 255;

	private boolean ison;
	private int brightness;

	public WLightControlStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0 || data == null || data.length == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		// Signed compare: bytes 0x80-0xFF are negative and so also count as on.
		ison = data[0] <= 1;
		status = ison ? 1 : 2;
		// Shorter data still sets on/off but leaves brightness at 0.
		if (data.length >= 8) {
			// For example, white 200 and yellow 100 give 300 * 100 / 255 = 117.6, capped at 100.
			// White 51 alone gives 20.
			brightness = Math.min(100, Math.round(((data[6] & 0xFF) + (data[7] & 0xFF)) * 100f / whitefixfull));
		}
		GLog.d("CallbackManager", "WLightControlStatus seq:" + seq + " brightness:" + brightness);
	}

	public boolean isOn() {
		return ison;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}
}

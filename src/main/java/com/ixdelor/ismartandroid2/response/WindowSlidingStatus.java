/*
 * Unpacks a sliding-window reply: three position bytes, and five 8-byte timer copies when the data
 * holds them.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a sliding window (type 67), laid out as a curtain's: [0] position, [1] sync flag,
 * [2] destination, [4..43] five 8-byte timers.
 */
public class WindowSlidingStatus extends Status {
	private static final long serialVersionUID = 1L;
	private int location;
	private int syncFlag;
	private int destLocation;
	private byte[][] timers = new byte[5][];

	public WindowSlidingStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0 || data == null) {
			return;
		}
		setSignal(pkt.getSignal());
		// Each group is filled only when its bytes are there, so 2 data bytes leave all three at 0
		// and timers stay null.
		if (data.length >= 3) {
			location = data[0] & 0xFF;
			syncFlag = data[1] & 0xFF;
			destLocation = data[2] & 0xFF;
		}
		if (data.length >= 44) {
			for (int i = 0; i < 5; i++) {
				timers[i] = new byte[8];
				// Timer i starts at byte 4 + 8i, so timer 4 runs from 36 to 43, hence the 44-byte
				// check.
				System.arraycopy(data, 4 + 8 * i, timers[i], 0, 8);
			}
		}
		GLog.d("CallbackManager", "WindowSlidingStatus seq:" + seq + " location:" + location);
	}

	public int getLocation() {
		return location;
	}

	public int getSyncFlag() {
		return syncFlag;
	}

	public int getDestLocation() {
		return destLocation;
	}

	/** Timer 0..4, or null. */
	public byte[] getTimer(int timer) {
		return timer >= 0 && timer < 5 ? timers[timer] : null;
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a wall switch (types 24-31): data[0] holds one bit per road, bit n = road n on.
 */
public class WallSwitchStatus extends Status {
	private static final long serialVersionUID = 1L;
	protected int switchStatus;

	public WallSwitchStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		if (data != null && data.length > 0) {
			// Unsigned, so road 7 reads as on when the top bit is set.
			switchStatus = data[0] & 0xFF;
		} else {
			GLog.d("CallbackManager", "wall switch reply without state, seq:" + seq);
		}
	}

	public int getSwitchStatus() {
		return switchStatus;
	}

	/**
	 * Reads switchStatus, not status, which stays 3 from Status.
	 */
	@Override
	public boolean isOn(int road) {
		return ((switchStatus >> road) & 1) == 1;
	}
}

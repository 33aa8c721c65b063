package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a group of power meters (type 64): data[0] one bit per member, bit n = member n on.
 */
public class PowerControlCaculatorGroupStatus extends WallSwitchStatus {
	private static final long serialVersionUID = 1L;

	/**
	 * Parsed as wall-switch road bits, so isOn(n) tells whether member n is on.
	 */
	public PowerControlCaculatorGroupStatus(Packet pkt) {
		super(pkt);
		GLog.d("CallbackManager", "PowerControlCaculatorGroupStatus seq:" + seq + " members on:" + switchStatus);
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a lamp holder (type 65, version 0x10): on/off as an outlet.
 */
public class LampHolderStatus extends OutletStatus {
	private static final long serialVersionUID = 1L;

	/**
	 * All parsing is OutletStatus's: data[0] == 1 means on, and status becomes 1 or 2.
	 */
	public LampHolderStatus(Packet pkt) {
		super(pkt);
		GLog.d("CallbackManager", "LampHolderStatus seq:" + seq + " on:" + isOn());
	}
}

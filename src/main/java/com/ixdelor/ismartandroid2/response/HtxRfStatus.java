package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of an RF wall switch (types 24-31, version 0x30): road bits as a wall switch.
 */
public class HtxRfStatus extends WallSwitchStatus {
	private static final long serialVersionUID = 1L;

	/**
	 * Road bits and signal come from WallSwitchStatus; this class only adds its own log line.
	 */
	public HtxRfStatus(Packet pkt) {
		super(pkt);
		GLog.d("CallbackManager", "HtxRfStatus seq:" + seq + " roads:" + switchStatus);
	}
}

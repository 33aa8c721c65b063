package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a PIR environment sensor (type 48, version 0x10): the environment values, and after
 * them data[21], 1 = someone moved.
 */
public class PIREnvironmentStatus extends EnvironmentStatus {
	private static final long serialVersionUID = 1L;
	private boolean pirAlert;

	public PIREnvironmentStatus(Packet pkt) {
		super(pkt);
		// A failed reply or one without data leaves pirAlert false.
		if (pkt == null || func == 0 || data == null) {
			return;
		}
		// A reply of 21 bytes or fewer (the environment values only) leaves the alert false.
		pirAlert = data.length > 21 && data[21] == 1;
		GLog.d("CallbackManager", "PIREnvironmentStatus seq:" + seq + " pir:" + pirAlert);
	}

	public boolean isPirAlert() {
		return pirAlert;
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a FeiBi smart lock (type 113). cmdSeq keeps the func the lock answered with
 * (1 done, 0 failed), since FeiBiSmartLock.setCMD rewrites func; data is the lock's
 * AA ... XOR 55 frame.
 */
public class FeiBiSmartLockResponse extends Status {
	private static final long serialVersionUID = 1L;
	private int cmdSeq;

	public FeiBiSmartLockResponse(Packet pkt) {
		super(pkt);
		// Keeps the low 8 bits, so a func of -1 gives 255.
		cmdSeq = func & 0xFF;
		// No signal is taken when func is 0 or the packet is null.
		if (pkt != null && func != 0) {
			setSignal(pkt.getSignal());
		}
		GLog.d("CallbackManager", "FeiBiSmartLockResponse seq:" + seq + " cmd:" + cmdSeq);
	}

	public int getCmdSeq() {
		return cmdSeq;
	}
}

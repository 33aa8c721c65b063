package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a FeiBi gateway (type 1). cmdSeq keeps the func the gateway answered with (1 = a
 * device joined), since FeiBiGateway.setCMD rewrites func to the command's code.
 */
public class FeiBiGatewayResponse extends Status {
	private static final long serialVersionUID = 1L;
	private int cmdSeq;

	public FeiBiGatewayResponse(Packet pkt) {
		super(pkt);
		// Keeps the low 8 bits, so a func of -1 gives 255.
		cmdSeq = func & 0xFF;
		// The signal is copied only for a packet with a nonzero func.
		if (pkt != null && func != 0) {
			setSignal(pkt.getSignal());
		}
		GLog.d("CallbackManager", "FeiBiGatewayResponse seq:" + seq + " cmd:" + cmdSeq);
	}

	public int getCmdSeq() {
		return cmdSeq;
	}
}

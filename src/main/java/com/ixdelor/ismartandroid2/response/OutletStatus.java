/*
 * Turns an outlet reply into one on/off flag: data[0] equal to 1 means on and anything else off,
 * and status mirrors it as 1 or 2.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of an outlet (type 65): data[0] 1 = on; status 1 on, 2 off.
 */
public class OutletStatus extends Status {
	private static final long serialVersionUID = 1L;
	private boolean on;

	public OutletStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		if (data != null && data.length > 0) {
			on = data[0] == 1;
			status = on ? 1 : 2;
		} else {
			GLog.d("CallbackManager", "outlet reply without state, seq:" + seq);
		}
	}

	public boolean isOn() {
		return on;
	}

	/**
	 * There is one channel, so every road index gets the same flag.
	 */
	@Override
	public boolean isOn(int road) {
		return on;
	}
}

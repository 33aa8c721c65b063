/*
 * Reads a touch switch reply as one yes/no answer: after Status fills seq, func and data,
 * resultBack is true only when data[0] is 1.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a touch switch (type 0x62): data[0] 1 = the configuration was taken.
 */
public class TouchSwitchStatus extends Status {
	private static final long serialVersionUID = 1L;
	private boolean resultBack;

	public TouchSwitchStatus(Packet pkt) {
		super(pkt);
		// A func-0 reply leaves resultBack false.
		if (pkt == null || func == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		resultBack = data != null && data.length > 0 && data[0] == 1;
		GLog.d("CallbackManager", "TouchSwitchStatus seq:" + seq + " result:" + resultBack);
	}

	public boolean isResultBack() {
		return resultBack;
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a door opener (type 70, funcs 1 open, 2 close, 3 auto close, 4 stop): data[0] the
 * door state (1 open, 2 closed, 3 auto close, 4 stopped).
 */
public class OpenDoorMachineStatus extends Status {
	private static final long serialVersionUID = 1L;
	private int doorState;

	public OpenDoorMachineStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		if (data != null && data.length > 0) {
			// Unsigned read. With no data doorState stays 0, which matches none of the four
			// states.
			doorState = data[0] & 0xFF;
		}
		GLog.d("CallbackManager", "OpenDoorMachineStatus seq:" + seq + " state:" + doorState);
	}

	public int getDoorState() {
		return doorState;
	}

	/**
	 * Only the open state counts as on, whatever road is asked.
	 */
	@Override
	public boolean isOn(int road) {
		return doorState == 1;
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.networkingProtocol.IRMoteCMD;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of an IR remote box (type 32). A learning reply (func 0x02, 0x12, 0x42) carries the
 * learnt code in its data.
 */
public class IRemoteResponse extends Status {
	private static final long serialVersionUID = 1L;
	private byte[] learnData;

	public IRemoteResponse(Packet pkt) {
		super(pkt);
		// A failed reply (func 0) keeps status 0, signal 0 and a null learnData.
		if (pkt == null || func == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		// Only the learning replies carry a code; for any other func getLearnData() returns null.
		if ((func == IRMoteCMD.IRLEARNED_DATA_BACK || func == IRMoteCMD.IRLEARNED_DATA_BACK_V2
				|| func == IRMoteCMD.IRREMOTE_PLUG_DATA_BACK) && data != null) {
			// A copy, so a later change to the packet's data array does not alter the learnt code.
			learnData = data.clone();
		}
		GLog.d("CallbackManager", "IRemoteResponse seq:" + seq + " func:" + func);
	}

	public byte[] getLearnData() {
		return learnData;
	}
}

package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Reply of a voice scene box (type 99; funcs 0xFF query, 0x20-0x22 configuration): data[0]
 * 1 = done, and for a query data[1] the number of scenes it holds.
 */
public class VoiceSceneBoxResponse extends Status {
	private static final long serialVersionUID = 1L;
	private boolean resultBack;
	private int sceneCount;

	public VoiceSceneBoxResponse(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0) {
			return;
		}
		setSignal(pkt.getSignal());
		if (data != null && data.length > 0) {
			// Read for every func. A one-byte reply leaves sceneCount at 0.
			resultBack = data[0] == 1;
			if (data.length > 1) {
				// Unsigned, so the count is 0..255.
				sceneCount = data[1] & 0xFF;
			}
		}
		GLog.d("CallbackManager", "VoiceSceneBoxResponse seq:" + seq + " result:" + resultBack);
	}

	public boolean isResultBack() {
		return resultBack;
	}

	public int getSceneCount() {
		return sceneCount;
	}
}

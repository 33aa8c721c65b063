package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SafetyMatchResponse;

/**
 * Security sensor (door, window, PIR, smoke, gas...); the type code is kept as given.
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class Safety extends SmartDevice<SafetyMatchResponse> {

	public Safety(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	@Override
	public void callbackSuccess(SafetyMatchResponse obj) {
		// The base runs first: it marks the reply's func from its seq and keeps it as the status,
		// so the listener sees the marked reply.
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(SafetyMatchResponse obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			// Failed replies are recorded too, flagged false; a null one reaches the listener but
			// is not recorded.
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

/*
 * Lamp holder device with the shared reply handling: the super call, then the listener, then the
 * *Syn hand-off by seq.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.LampHolderStatus;

/**
 * Lamp holder (type 0x41, version 0x10): a one-road on/off socket.
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class LampHolder extends SmartDevice<LampHolderStatus> {

	public LampHolder(String mac, String gw) {
		super(0x41, 0x10, mac, gw);
	}

	@Override
	public void callbackSuccess(LampHolderStatus obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			// A reply with a null JSON model still wakes its waiter, because addResponse puts in
			// an empty object before adding result.
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(LampHolderStatus obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

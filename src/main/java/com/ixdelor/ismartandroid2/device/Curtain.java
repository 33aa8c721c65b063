/*
 * Curtain device whose callbacks pass each reply on twice: first to the listener, then to
 * addResponse for a *Syn call waiting on that seq.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.CurtainStatus;

/**
 * Electric curtain (type 0x42); replies carry the position and the timers.
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class Curtain extends SmartDevice<CurtainStatus> {

	public Curtain(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	@Override
	public void callbackSuccess(CurtainStatus obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			// Does nothing unless a waiter registered this seq; otherwise it adds result true to
			// the reply and releases the waiter.
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(CurtainStatus obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

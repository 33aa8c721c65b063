/*
 * HtxRf device whose replies go, after SmartDevice's own handling, to the listener and then to a
 * waiting *Syn call.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.HtxRfStatus;

/**
 * Hotel RF switch (type 24, version 0x30).
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class HtxRf extends SmartDevice<HtxRfStatus> {

	public HtxRf(String mac, String gw) {
		super(24, 0x30, mac, gw);
	}

	@Override
	public void callbackSuccess(HtxRfStatus obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(HtxRfStatus obj) {
		super.callbackFail(obj);
		// The listener is told even when obj is null; only the hand-off to a waiter needs the seq.
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

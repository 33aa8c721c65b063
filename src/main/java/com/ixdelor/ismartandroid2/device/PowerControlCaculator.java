/*
 * Power metering outlet group device (type 64, version 0). Each reply is first tagged and stored
 * by SmartDevice, then passed to the listener, then recorded under its seq with a success flag.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.PowerControlCaculatorGroupStatus;

/**
 * Power metering outlet group (type 64).
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class PowerControlCaculator extends SmartDevice<PowerControlCaculatorGroupStatus> {

	public PowerControlCaculator(String mac, String gw) {
		super(64, 0x00, mac, gw);
	}

	@Override
	public void callbackSuccess(PowerControlCaculatorGroupStatus obj) {
		// Must run first, because it tags obj with func 1 or 2 before the listener sees it.
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(PowerControlCaculatorGroupStatus obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

/*
 * Music box built with whatever type and version it is given, with replies typed as the plain
 * Status.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;

/**
 * Background music box (0xF880).
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class Music extends SmartDevice<Status> {

	public Music(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	@Override
	public void callbackSuccess(Status obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(Status obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			// A failed reply wakes its waiter with result false, rather than leaving it blocked
			// until the 60 s limit in requireWait.
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

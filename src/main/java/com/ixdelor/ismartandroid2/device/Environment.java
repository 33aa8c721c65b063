/*
 * Environment sensor whose replies reach the listener first and then any *Syn caller blocked on
 * the same seq.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.EnvironmentStatus;

/**
 * Environment sensor (type 0x30, version 0): smoke, temperature, humidity, PM, light.
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class Environment extends SmartDevice<EnvironmentStatus> {

	public Environment(String mac, String gw) {
		super(0x30, 0x00, mac, gw);
	}

	@Override
	public void callbackSuccess(EnvironmentStatus obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			// The listener runs before the latch opens, so the woken waiter only resumes after the
			// listener has seen the reply.
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(EnvironmentStatus obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			// Adds result false to the reply JSON, so getResponse reports failure to the waiter; a
			// null obj skips this because it carries no seq.
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

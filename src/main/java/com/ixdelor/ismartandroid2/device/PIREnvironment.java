/*
 * Receives PIR environment replies and only forwards each one to the registered listener, if any;
 * here it does not call setCMD, keep status or record the reply with addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.PIREnvironmentStatus;

public class PIREnvironment extends SmartDevice<PIREnvironmentStatus> {

	public PIREnvironment(String deviceMac, String devicePassword) {
		super(0x30, 0x10, deviceMac, devicePassword);
	}

	@Override
	public void callbackSuccess(PIREnvironmentStatus obj) {
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
	}

	@Override
	public void callbackFail(PIREnvironmentStatus obj) {
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
	}

}

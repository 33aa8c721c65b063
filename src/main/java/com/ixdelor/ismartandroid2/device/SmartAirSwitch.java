package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartAirSwitchStatus;

/**
 * Smart air switch (type 21): one on/off bit per breaker in its replies.
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus).
 */
public class SmartAirSwitch extends SmartDevice<SmartAirSwitchStatus> {

	public SmartAirSwitch(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	@Override
	public void callbackSuccess(SmartAirSwitchStatus obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(SmartAirSwitchStatus obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

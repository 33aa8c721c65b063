package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartAirSwitchStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * Smart air switch (type 21): one on/off bit per breaker in its replies.
 * Commands run through SmartDevice (turnOn/turnOff/executeCMD/queryStatus); scenes switch breakers
 * by mask.
 */
public class SmartAirSwitch extends SmartDevice<SmartAirSwitchStatus> {

	public SmartAirSwitch(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	/**
	 * Scenes send 0x14 / 0x04 with a breaker mask (Integer.MAX_VALUE = all) as data: the breakers of
	 * the mask go on / off. The mask goes as 4 bytes little-endian, as the replies carry the bits.
	 */
	@Override
	public int executeCMD(int func, String data) {
		// Every other func, including 1, 2 and the 0xFF query, takes the base path.
		if (func != 0x14 && func != 0x04) {
			return super.executeCMD(func, data);
		}
		// Missing or unparsable data switches every breaker; a negative number parses and is sent
		// as given.
		int mask = Integer.MAX_VALUE;
		try {
			if (data != null && data.length() > 0)
				mask = Integer.parseInt(data.trim());
		} catch (NumberFormatException e) {
			mask = Integer.MAX_VALUE;
		}
		// On draws from seqH and off from offSeqH, so setCMD marks the reply func 1 or 2.
		int seq = netService.getSeq(func == 0x14 ? seqH : offSeqH);
		sendCMD(false, (byte) func, seq, ConvertUtils.intToBytes3(mask), null);
		return seq;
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

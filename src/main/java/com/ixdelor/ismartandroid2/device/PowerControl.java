/*
 * Controls a power unit (type 0x41, version 0x20) that takes the same timer command as Outlet:
 * command byte 3 with data from ConvertUtils.calOutLetTime. Replies pass through the superclass
 * callbacks first, then are counted, handed to the listener and stored with addResponse under
 * their sequence.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.PowerControlStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * for 手机控制
 */
public class PowerControl extends SmartDevice<PowerControlStatus> {

	public PowerControl(String deviceMac, String devicePassword) {
		super(0x41, 0x20, deviceMac, devicePassword);
	}

	/**
	 * Sends without waiting for a reply; this class has no synchronous variant.
	 */
	public void setTime(int opentimeInterval, int closetimeInterval, boolean isOpenTime, boolean isCloseTime) {
		int sequence = netService.getSeq(seqH);// 设备操作
		setTimePacket(sequence, opentimeInterval, closetimeInterval, isOpenTime, isCloseTime);
	}

	private void setTimePacket(int sequence, int opentimeInterval, int closetimeInterval, boolean isOpenTime, boolean isCloseTime) {
		byte[] data = ConvertUtils.calOutLetTime(opentimeInterval, closetimeInterval, isOpenTime, isCloseTime);
		sendCMD(false, (byte) 3, sequence, data, null);
	}

	/**
	 * count and count2 only feed the log lines; both are public and never reset here.
	 */
	public long count = 0;

	@Override
	public void callbackSuccess(PowerControlStatus obj) {
		super.callbackSuccess(obj);
		GLog.d("PowerControl", "startTime========" + obj.getStartTime() + "   " + "endTime =========== " + obj.getEndTime());
		count++;
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}

		GLog.v("PowerControl", "callbackSuccess" + "count:" + count);
	}

	public long count2 = 0;

	@Override
	public void callbackFail(PowerControlStatus obj) {
		super.callbackFail(obj);
		GLog.v("PowerControl", "callbackFail");
		count2++;
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
		GLog.v("PowerControl", "callbackFail" + "count:" + count2);
	}

}

/*
 * Controls a switchable outlet: commands 1 and 2 turn it on and off, and command 3 carries on/off
 * timer data built by ConvertUtils.calOutLetTime. Each Syn method registers a latch for its
 * sequence, sends, blocks in requireWait, and returns the JSON that the callbacks stored with
 * addResponse. When no latch could be registered, it returns {"result":false} instead. sendCMDTime
 * turns clock times into seconds from now before calling setTime. Both callbacks keep the latest
 * reply in status, which isON reads.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.OutletStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Calendar;

/**
 * for 手机控制
 */
public class Outlet extends SmartDevice<OutletStatus> {
	private static final int SECONDS_PER_DAY = 60 * 60 * 24;

	public Outlet(String deviceMac, String devicePassword) {
		super(0x41, 0x0, deviceMac, devicePassword);
	}

	/**
	 * Reports off until a first reply has filled status.
	 */
	public boolean isON() {
		if (status == null) {
			return false;
		}
		return status.isOn();
	}

	public String turnOnSyn() {
		int sequence = netService.getSeq(seqH);// 设备操作
		// A null latch means there is nothing to wait on, so no command is sent and a false result
		// is returned.
		LatchSeqUion latchSeqUion = addLatchSeqUion(sequence);
		if (latchSeqUion != null) {
			setON(true, sequence);
			requireWait(latchSeqUion);
			JSONObject jSonObject = getResponse(sequence);
			deleteLatchSeqUion(latchSeqUion);
			return jSonObject.toString();
		}
		JSONObject jSonObject = new JSONObject();
		try {
			jSonObject.put("result", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSonObject.toString();
	}

	public String turnOffSyn() {
		int sequence = netService.getSeq(seqH);// 设备操作
		LatchSeqUion latchSeqUion = addLatchSeqUion(sequence);
		if (latchSeqUion != null) {
			setON(false, sequence);
			requireWait(latchSeqUion);
			JSONObject jSonObject = getResponse(sequence);
			deleteLatchSeqUion(latchSeqUion);
			return jSonObject.toString();
		}
		JSONObject jSonObject = new JSONObject();
		try {
			jSonObject.put("result", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSonObject.toString();
	}

	private void setON(boolean on, int sequence) {
		// true maps to command byte 1 and false to byte 2.
		byte type = on ? (byte) 1 : (byte) 2;
		sendCMD(false, type, sequence, null, null);
	}

	public void setTime(int opentimeInterval, int closetimeInterval, boolean isOpenTime, boolean isCloseTime) {
		int sequence = netService.getSeq(seqH);// 设备操作
		setTimePacket(sequence, opentimeInterval, closetimeInterval, isOpenTime, isCloseTime);
	}

	public String setTimeSyn(int opentimeInterval, int closetimeInterval, boolean isOpenTime, boolean isCloseTime) {
		int sequence = netService.getSeq(seqH);// 设备操作
		LatchSeqUion latchSeqUion = addLatchSeqUion(sequence);
		if (latchSeqUion != null) {
			setTimePacket(sequence, opentimeInterval, closetimeInterval, isOpenTime, isCloseTime);
			requireWait(latchSeqUion);
			JSONObject jSonObject = getResponse(sequence);
			deleteLatchSeqUion(latchSeqUion);
			return jSonObject.toString();
		}
		JSONObject jSonObject = new JSONObject();
		try {
			jSonObject.put("result", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSonObject.toString();
	}

	private void setTimePacket(int sequence, int opentimeInterval, int closetimeInterval, boolean isOpenTime, boolean isCloseTime) {
		byte[] data = ConvertUtils.calOutLetTime(opentimeInterval, closetimeInterval, isOpenTime, isCloseTime);
		sendCMD(false, (byte) 3, sequence, data, null);
	}

	/**
	 * 
	 * @param isPowerOnOpen
	 *            //bits 0 : 上电默认状态,1打开，0关闭
	 * @param openTime
	 *            开的时间（时）
	 * @param isPowerOffOpen
	 *            //bits 1：断电默认状态,1打开，0关闭
	 * @param offTime
	 *            关的时间（时间）
	 */
	public void sendCMDTime(boolean isPowerOnOpen, String openTime, boolean isPowerOffOpen, String offTime) {
		// Times are "HH:mm" strings: characters 0-1 give the hour and 3-4 the minute, so a string
		// shorter than five characters throws. Calendar.set keeps the current seconds and
		// milliseconds, so the difference is a whole number of minutes. Example: at 10:00,
		// openTime "08:30" gives -5400 s, which is in the past, so 86400 is added for 81000 s
		// until tomorrow's 08:30. A time equal to the current minute gives 0 and also becomes a
		// full day.
		Calendar calendarOpen = Calendar.getInstance();
		long timeOpenCurent = calendarOpen.getTimeInMillis();
		int year = calendarOpen.get(Calendar.YEAR);
		int month = calendarOpen.get(Calendar.MONTH);
		int day = calendarOpen.get(Calendar.DAY_OF_MONTH);
		calendarOpen.set(year, month, day, Integer.parseInt(openTime.substring(0, 2)), Integer.parseInt(openTime.substring(3, 5)));
		long timeOpenPointed = calendarOpen.getTimeInMillis();
		int openTimeInterval;
		if ((timeOpenPointed - timeOpenCurent) > 0) {
			// The millisecond difference stays within about one day, so the int cast applied
			// before dividing by 1000 cannot overflow.
			openTimeInterval = (int) (timeOpenPointed - timeOpenCurent) / 1000;
		} else {
			openTimeInterval = SECONDS_PER_DAY + (int) (timeOpenPointed - timeOpenCurent) / 1000;
		}

		Calendar calendarClose = Calendar.getInstance();
		long timeCloseCurent = calendarClose.getTimeInMillis();
		year = calendarClose.get(Calendar.YEAR);
		month = calendarClose.get(Calendar.MONTH);
		day = calendarClose.get(Calendar.DAY_OF_MONTH);
		calendarClose.set(year, month, day, Integer.parseInt(offTime.substring(0, 2)), Integer.parseInt(offTime.substring(3, 5)));
		long timeClosePointed = calendarClose.getTimeInMillis();
		int closeTimeInterval;
		if ((timeClosePointed - timeCloseCurent) > 0) {
			closeTimeInterval = (int) (timeClosePointed - timeCloseCurent) / 1000;
		} else {
			closeTimeInterval = SECONDS_PER_DAY + (int) (timeClosePointed - timeCloseCurent) / 1000;
		}
		setTime(openTimeInterval, closeTimeInterval, isPowerOnOpen, isPowerOffOpen);
	}

	/**
	 * Counts successful replies for the log line below; the field is public and never reset in
	 * this class.
	 */
	public long count = 0;

	@Override
	public void callbackSuccess(OutletStatus obj) {
		setCMD(obj);
		// status is replaced on every reply, success or failure, so isON follows the most recent
		// one.
		status = obj;
		count++;
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}

		GLog.v("Outlet", " callbackSuccess count:" + count);
	}

	public long count2 = 0;

	@Override
	public void callbackFail(OutletStatus obj) {
		setCMD(obj);
		status = obj;

		GLog.v("LZP", "callbackFail");
		count2++;
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
		GLog.v("Outlet", " callbackFail count:" + count2);

	}

}

/*
 * Decodes a power-control reply into an on/off state, two state bytes and two time values, and
 * maps the on flag onto the inherited status code through setOn.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class PowerControlStatus extends Status {
	// 0-异常
	// 1-开
	// 2-关
	private boolean on;
	private byte closestate;
	private byte openstate;
	private int startTime;
	private int endTime;

	public PowerControlStatus(Packet pkt) {
		super(pkt);
		try {
			if (pkt.getFunc() == 0) {
				GLog.d("CallbackManager", "powerControlCallBack回调失败函数 seq:" + seq);
				// A failed reply sets status 0 and returns before the data is read, so the other
				// fields keep their defaults.
				status = 0;
				return;
			} else {
				GLog.d("CallbackManager", "powerControlCallBack回调成功函数 seq:" + seq);
			}
			byte[] extdata = pkt.getData();
			// Data layout: byte 0 is the on flag, bytes 1-4 the start time, byte 5 the open state,
			// bytes 6-9 the end time and byte 10 the close state, so 11 bytes are read. A shorter
			// array throws inside the try; the catch only logs it, and fields already set, such as
			// the on state, stay set.
			if (extdata == null || extdata.length < 1) {
				return;
			}
			// Only a byte equal to 1 counts as on; any other value gives off and status 2.
			setOn(extdata[0] == 1 ? true : false);
			setOpenstate(extdata[5]);
			setClosestate(extdata[10]);
			byte[] opendata = new byte[4];
			System.arraycopy(extdata, 1, opendata, 0, 4);

			byte[] closedata = new byte[4];
			System.arraycopy(extdata, 6, closedata, 0, 4);

			int startTime = ConvertUtils.byteToInt2(opendata);
			setStartTime(startTime);
			int endTime = ConvertUtils.byteToInt2(closedata);
			setEndTime(endTime);
			GLog.d("CallbackManager", "PowerControl startTime========" + startTime + "   "
					+ "endTime =========== " + endTime);
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "PowerControl 数据解析错误....回调失败函数 seq:" + seq);
		}
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
		if (on) {
			status = 1;
		} else {
			status = 2;
		}
	}

	public byte getOpenstate() {
		return openstate;
	}

	public void setOpenstate(byte openstate) {
		this.openstate = openstate;
	}

	public byte getClosestate() {
		return closestate;
	}

	public void setClosestate(byte closestate) {
		this.closestate = closestate;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

}

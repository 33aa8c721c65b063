/*
 * Turns a device reply packet into an alarm state. Func 0 marks an error with status 0; any other
 * func records signal and marks online with status 3. The payload then overwrites status with 1
 * for on or 2 for off and sets the minute count.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 声光报警
 *
 */
public class AudibleAlarmStatus extends Status {
	/* 分钟数 */
	private int minute = 0;

	public AudibleAlarmStatus(Packet pkt) {
		super(pkt);
		try {
			// Masks deviceType to its low byte, e.g. -1 becomes 255.
			deviceType = deviceType & 0xFF;
			if (pkt.getFunc() == 0) {
				GLog.d("AudibleAlarmStatus回调失败函数 seq:" + seq);
				status = 0;// 出错
			} else {
				GLog.d("AudibleAlarmStatus回调成功函数 seq:" + seq);
				setSignal(pkt.getSignal());// 设置信号强度
				status = 3;// 设置在线
				if (!explainData(pkt.getData())) {// 解析数据
					GLog.d("AudibleAlarmStatus解析数据出错 seq:" + seq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("wallSwtchCallBack解析数据出错 seq:" + seq);
		}

	}

	/**
	 * 解析数据
	 *
	 * @param data
	 *            数据
	 * @return 是否解析成功
	 */
	private boolean explainData(byte[] data) {
		if (data == null || data.length == 0)
			return false;
		// data[0] 状态 data[1]分钟
		status = (data[0] == 0x01) ? 1 : 2;// 1 开, 2 关
		minute = data[1];
		return true;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

	public boolean isOn() {
		if (status == 1) {
			return true;
		}
		return false;
	}

	public int getMinute() {
		return minute;
	}
}

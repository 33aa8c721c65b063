/*
 * Turns a security-device pairing reply into a status code. A failed reply sets status 0 and
 * stores the source MAC in upper case. A successful reply records the signal and sets status 3.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

public class SafetyMatchResponse extends Status {

	public SafetyMatchResponse(Packet pkt) {
		super(pkt);
		if (pkt == null) {
			return;
		}
		try {
			if (pkt.getFunc() == 0) {
				GLog.d("CallbackManager", "safetyCallback回调失败函数 seq:" + seq);
				// A fixed locale keeps the upper-casing independent of the device's default
				// locale.
				mac = ConvertUtils.boxAddrByteArrayToString(pkt.getSrcMac()).toUpperCase(Locale.CHINA);
				status = 0;
			} else {
				GLog.d("CallbackManager", "safetyCallback回调成功函数 seq:" + seq);
				setSignal(pkt.getSignal());
				status = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "safetyCallback解析数据出错 seq:" + seq);

		}
	}

	/**
	 * The constructor never sets this, so it stays false until setMatchSuccess is called.
	 */
	private boolean matchSuccess;

	public boolean isMatchSuccess() {
		return matchSuccess;
	}

	public void setMatchSuccess(boolean matchSuccess) {
		this.matchSuccess = matchSuccess;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

}

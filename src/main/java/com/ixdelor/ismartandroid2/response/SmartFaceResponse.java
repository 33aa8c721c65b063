/*
 * Reads a reply packet into configResult, faceId and pageIndex. On func 0x00 it stores only the
 * upper-cased source MAC and status 0x00. Otherwise it records the signal, decodes the data and
 * sets status 0x03. A caught exception is printed and skips any status assignment that follows it.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

public class SmartFaceResponse extends Status {

	private int configResult;
	
	private int faceId;

    private int pageIndex;

	private int pageTotal;


	public SmartFaceResponse(Packet p) {
		super(p);
		if (p == null) {
			return;
		}
		try {
			if(p.getFunc() == 0x00){
				GLog.d("SmartFaceResponse回调失败函数 seq:" + seq);
				this.mac = ConvertUtils.boxAddrByteArrayToString(p.getSrcMac()).toUpperCase(Locale.CHINA);
				this.status = 0x00;
			}else {
				GLog.d("SmartFaceResponse回调成功函数 seq:" + seq);
				setSignal(p.getSignal());
				explainData(p.getData());
				this.status = 0x03;
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Decoding needs the inherited func to be 0x05 and at least five data bytes; shorter data
	 * throws ArrayIndexOutOfBoundsException, which the constructor catches.
	 */
	private void explainData(byte[] b){
		if (b == null || b.length == 0) {
			return;
		}
		GLog.d("func:" + func + "  data:" + ConvertUtils.boxAddrByteArrayToString(b));
		if (func == 0x05) {
			this.configResult = (int) b[0];
			this.faceId = 0x0000;
			// The 0xFFFF mask removes the sign extension of the shifted byte and & 0xFF keeps the
			// low byte unsigned, so bytes 0x01, 0xFF give 0x01FF = 511; configResult instead keeps
			// byte 0 signed.
			faceId = faceId | (b[1] << 8 & 0xFFFF);
			faceId = faceId | (b[2] & 0xFF);
			this.pageIndex = 0x0000;
			pageIndex = pageIndex | (b[3] << 8 & 0xFFFF);
			pageIndex = pageIndex | (b[4] & 0xFF);
		}
	}

	public int getConfigResult() {
		return configResult;
	}

	public int getFaceId() {
		return faceId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}
}

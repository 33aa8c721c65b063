/*
 * Builds a face-device response from a packet. A packet func of 0 marks failure, storing the
 * upper-case source MAC and status 0. Any other func copies the signal, decodes the payload and
 * sets status 3. Only the inherited func 5 is decoded, into a config result, a face id and a page
 * index, while the page total changes only through its setter.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

@SuppressWarnings("ALL")
public class SmartFaceResponse extends Status {

	private int faceId;
	private int configResult;
	private int pageTotal;
	private int pageIndex;

	public SmartFaceResponse(Packet pkt) {

		super(pkt);
		// A null packet stops here after the superclass constructor has run, so every field keeps
		// its default.
		if(pkt == null){
			return;
		}
		try {
			if (pkt.getFunc() == 0) {

				GLog.d("SmartFaceResponse回调失败函数 seq:" + seq);
				mac = ConvertUtils.boxAddrByteArrayToString(pkt.getSrcMac()).toUpperCase(Locale.CHINA);
				status = 0;
			} else {
				GLog.d("SmartFaceResponse回调成功函数 seq:" + seq);
				setSignal(pkt.getSignal());
				explainData(pkt.getData());
				// Set after explainData, so an exception during decoding skips this assignment and
				// is only printed.
				status = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void explainData(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		GLog.d("func:" + func + "  data:" + ConvertUtils.boxAddrByteArrayToString(data));
		switch (func) {
			case 5:
				// The byte is sign-extended, so 0xFF reads as -1; this case needs at least five
				// payload bytes.
				configResult = data[0];
				// Big-endian 16-bit value: bytes 0x01, 0x2C give 256 + 44 = 300.
				faceId = ((data[1] << 8) & 0xFFFF) + (data[2] & 0x00FF);
				pageIndex = ((data[3] << 8) & 0xFFFF) + (data[4] & 0x00FF);
				break;

		}

	}

	public int getConfigResult() {
		return configResult;
	}

	public int getFaceId() {
		return faceId;
	}

	public int getPageIndex(){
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

package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.Serializable;

/**
 * Base of every reply: the packet's seq, func, sender MAC, device type/version and data.
 * status: 0 failed (func 0), 1 on, 2 off, 3 online; subclasses set it from the data.
 */
public class Status implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int seq;
	protected int func;
	protected int status;
	protected String mac;
	protected byte[] data;
	protected int deviceType;
	protected int deviceVer;
	protected byte signal;

	public Status(Packet pkt) {
		if (pkt == null) {
			return;
		}
		seq = pkt.getSeq();
		func = pkt.getFunc();
		mac = ConvertUtils.boxAddrByteArrayToString(pkt.getSrcMac());
		data = pkt.getData();
		deviceType = pkt.getDeviceType();
		deviceVer = pkt.getDeviceVersion();
		// Any non-zero func is 3 (online) until a subclass reads its state.
		status = func == 0 ? 0 : 3;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getFunc() {
		return func;
	}

	public void setFunc(int func) {
		this.func = func;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getDeviceVer() {
		return deviceVer;
	}

	public byte[] getData() {
		return data;
	}

	public byte getSignal() {
		return signal;
	}

	public void setSignal(byte signal) {
		this.signal = signal;
	}

	/**
	 * Road (channel) n is on when bit n of status is set; for a one-road device status 1 is on.
	 */
	public boolean isOn(int road) {
		// For example, status 5 (0b101) has roads 0 and 2 on. A bare 3 (online) reads as roads 0
		// and 1 on.
		return ((status >> road) & 1) == 1;
	}

	/**
	 * Data framed with a trailing byte that holds the sum of the others modulo 256 (an empty
	 * list is that byte alone).
	 */
	public boolean checkDataValidity(byte[] data) {
		// Null or empty data has no check byte.
		if (data == null || data.length < 1) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < data.length - 1; i++) {
			sum += data[i] & 0xFF;
		}
		// The cast keeps the low 8 bits. Bytes 0xF0 and 0x20 sum to 0x110, so the check byte must
		// be 0x10.
		return (byte) sum == data[data.length - 1];
	}

	public JSONObject getModelJSONObj() {
		JSONObject json = ConvertUtils.getValueJSONObj(this);
		json.put("seq", seq);
		json.put("func", func);
		json.put("status", status);
		json.put("mac", mac);
		// Only a failed reply (status 0) reports result false.
		json.put("result", status != 0);
		return json;
	}
}

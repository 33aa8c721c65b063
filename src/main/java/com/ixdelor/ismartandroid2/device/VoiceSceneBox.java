/*
 * Talks to a voice scene box of type 99. Three queries and one setter each take the next sequence
 * from seqH and send a function code (0xff, 0x20, 0x21 or 0x22) through sendCmd. Callbacks pass
 * results to the superclass and then to any listener.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.VoiceSceneBoxResponse;

import java.io.UnsupportedEncodingException;

public class VoiceSceneBox extends SmartDevice<VoiceSceneBoxResponse> {

	public VoiceSceneBox(String mac, String gw) {
		super(99, 0, mac, gw);
	}

	/**
	 * 查询语音场景器所支持的码库数量
	 */
	public void queryOrdersNumber() {
		int seq = netService.getSeq(seqH);
		sendCmd(seq, (byte) 0xff,  null);

	}

	/**
	 * 查询所有码库
	 */
	public void querySupportOrders() {
		int seq = netService.getSeq(seqH);
		sendCmd(seq, (byte) 0x20,  null);
	}

	/**
	 * 查询语音场景器的配置人员
	 */
	public void queryConfigUser() {
		int seq = netService.getSeq(seqH);
		sendCmd(seq, (byte) 0x21,  null);
	}

	/**
	 * 设置配置人员
	 */
	public void setConfigUser(String userName) {
		// A null or empty name sends nothing.
		if (userName == null || userName.length() <= 0) {
			return;
		}
		int seq = netService.getSeq(seqH);
		byte[] data = new byte[26];
		try {
			byte[] utf8 = userName.getBytes("UTF-8");
			// Names over 25 UTF-8 bytes are cut to fit, on a whole-character boundary.
			int len = Math.min(utf8.length, 25);
			// Steps back past UTF-8 continuation bytes (10xxxxxx) at the cut point. For example,
			// 24 ASCII bytes followed by a 3-byte character give len 25; utf8[25] is a
			// continuation byte, so 24 bytes are kept.
			while (len > 0 && len < utf8.length && (utf8[len] & 0xC0) == 0x80) {
				len--;
			}
			System.arraycopy(utf8, 0, data, 0, len);
			// Byte 25 is the wrapping sum of the copied name bytes.
			for (int i = 0; i < len; i++) {
				data[25]+=utf8[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			// Sent from finally, so an encoding failure still sends the all-zero payload.
			sendCmd(seq, (byte) 0x22, data);
		}

	}

	@Override
	public void callbackSuccess(VoiceSceneBoxResponse obj) {
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}

	}

	@Override
	public void callbackFail(VoiceSceneBoxResponse obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}

	}

	@Override
	protected void setCMD(Status status) {

		super.setCMD(status);
	}

	@Override
	public int executeCMD(int func, String data) {

		return super.executeCMD(func, data);
	}

	private void sendCmd(int seq, byte func, byte[] data) {
		sendCMD(false, func, seq, data, null);

	}
}

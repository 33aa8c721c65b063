package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.networkingProtocol.IRMoteCMD;
import com.ixdelor.ismartandroid2.response.IRemoteResponse;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * An IR/RF remote box (type 0x20) and the remotes it drives (TV, air conditioner...: the device
 * MAC is the box's). A learned key (code type 0, KeyManager) goes out with the box's send
 * command (V2 and RF boxes, versions 0x10 and 2: SEND_IR_DATA_V2), a library code with the
 * library box's (IRREMOTE_PLUG_SEND_V2). A code is sent packed with ConvertUtils.encoderIrData; a
 * key without a code was learned into the box itself and is sent as its position there.
 */
public class IRemoteBase extends SmartDevice<IRemoteResponse> {

	public IRemoteBase(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	/**
	 * Sends one key; returns the seq of the command.
	 */
	public int sendIRKey(IRKey irKey) {
		// Key sends and learning share the seqH kind of seq.
		int seq = netService.getSeq(seqH);
		// The key's name serves as its tag.
		byte[] data = explainHxwData(irKey.getName(), irKey.getCode());
		sendCMD(false, getSendFunc(irKey.getCodeType()), seq, data, null);
		return seq;
	}

	/**
	 * Puts the box into learning for one key (the key's position as data); the box answers with
	 * IRLEARNED_DATA_BACK and the learnt code once the user pressed the key on the original
	 * remote. Returns the seq of the command.
	 */
	public int learnIRKey(int btnTag) {
		int seq = netService.getSeq(seqH);
		// The position is cast to one byte, so e.g. 256 goes out as 0.
		sendCMD(true, IRMoteCMD.IRLEARNING_MODE, seq, new byte[] { (byte) getKeyPosition(btnTag) }, null);
		return seq;
	}

	private byte getSendFunc(int codeType) {
		// Any non-zero code type counts as a library code.
		if (codeType != 0) {
			return IRMoteCMD.IRREMOTE_PLUG_SEND_V2;
		}
		// For a learned key, version DEVICE_IRMOTE_VER2 or 2 uses SEND_IR_DATA_V2; every other
		// version uses SEND_IR_DATA.
		return ver == DeviceType.DEVICE_IRMOTE_VER2 || ver == 2 ? IRMoteCMD.SEND_IR_DATA_V2 : IRMoteCMD.SEND_IR_DATA;
	}

	/**
	 * Position of a key in the box's own key memory; remotes with a fixed key table override it.
	 */
	protected int getKeyPosition(int btnTag) {
		return btnTag;
	}

	/**
	 * The data of the send command for key tag and its stored code ("xx-xx-..." bytes).
	 */
	protected byte[] explainHxwData(int tag, String data) {
		if (data == null || data.length() == 0) {
			// A null or empty code sends the key's position as a single byte.
			return new byte[] { (byte) getKeyPosition(tag) };
		}
		return ConvertUtils.encoderIrData(ConvertUtils.boxAddrStringToByteArray(data));
	}

	/**
	 * Remotes that keep a state (air conditioner) take the temperature of the next key here.
	 */
	public void setTemprature(int temperature) {
	}

	@Override
	public void callbackSuccess(IRemoteResponse obj) {
		// Order: base handling, then the listener, then the *Syn waiter of the reply's seq.
		super.callbackSuccess(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(IRemoteResponse obj) {
		super.callbackFail(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		// A null failure releases no waiter, which then waits out its timeout.
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
}

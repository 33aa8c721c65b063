package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.response.Status;

/**
 * A device that switches: turnOn/turnOff (func 1/2 under seqH/offSeqH) and executeCMD, the entry
 * of scenes and voice. A reply gets the func of its command (setCMD) and becomes the status;
 * subclasses tell the listener.
 */
public class SmartDevice<T extends Status> extends AbstarctDevice<T> {

	public SmartDevice(int devType, int devVer, String mac, String gw) {
		super(devType, devVer, mac, gw);
	}

	public int turnOn(int road) {
		// Drawn from seqH so setCMD can tell a reply to turnOn by its seq.
		int seq = netService.getSeq(seqH);
		sendCMD(false, DeviceCMD.TURN_ON, seq, null, null);
		return seq;
	}

	public int turnOff(int road) {
		// Drawn from offSeqH so setCMD marks the reply func 2.
		int seq = netService.getSeq(offSeqH);
		sendCMD(false, DeviceCMD.TURN_OFF, seq, null, null);
		return seq;
	}

	/**
	 * func 1/2 switch road `data` (a number, 0 if none) on/off, 0xFF queries the state, any other
	 * func is sent as it is. @return the seq
	 */
	public int executeCMD(int func, String data) {
		// Missing or unparsable data gives road 0.
		int road = 0;
		try {
			if (data != null && data.length() > 0)
				road = Integer.parseInt(data.trim());
		} catch (NumberFormatException e) {
			road = 0;
		}
		if (func == 1) {
			return turnOn(road);
		} else if (func == 2) {
			return turnOff(road);
		} else if ((func & 0xFF) == 0xFF) {
			return queryStatus();
		}
		// Other funcs share seqH, so setCMD marks their replies func 1 as well.
		int seq = netService.getSeq(seqH);
		sendCMD(false, (byte) func, seq, null, null);
		return seq;
	}

	/** Marks a reply with the func of the command its seqH belongs to. */
	protected void setCMD(Status status) {
		// The tag is bits 8-15 of the seq: seq 0x0305 gives 3. A tag matching neither head leaves
		// the func as it came.
		int tag = (status.getSeq() >> 8) & 0xFF;
		if (tag == seqH) {
			status.setFunc(1);
		} else if (tag == offSeqH) {
			status.setFunc(2);
		}
	}

	@Override
	public void callbackSuccess(T obj) {
		// Null replies are ignored here; subclasses still pass them to the listener.
		if (obj == null)
			return;
		setCMD(obj);
		// Only a successful reply replaces the status; a failed one is marked but not kept.
		status = obj;
	}

	@Override
	public void callbackFail(T obj) {
		if (obj == null)
			return;
		setCMD(obj);
	}
}

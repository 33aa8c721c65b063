/*
 * Drives a door device with one-byte commands: 1 opens, 2 closes, 3 opens and lets the door close
 * by itself, and 4 stops. Each command draws a sequence from netService under a group value.
 * Replies come back through callbackSuccess or callbackFail, which set the function on the status,
 * notify the listener and store the reply JSON under its sequence with addResponse. The auto-close
 * and stop groups are allocated on first use, and setCMD uses the stop group to recognise stop
 * replies.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.OpenDoorMachineStatus;
import com.ixdelor.ismartandroid2.response.Status;

public class OpenDoorMachine extends SmartDevice<OpenDoorMachineStatus> {
	public OpenDoorMachine(String deviceMac, String devicePassword) {
		super(0x46, 0x0, deviceMac, devicePassword);
	}

	public OpenDoorMachine(int deviceType, int deviceVersion, String deviceMac, String devicePassword) {
		super(deviceType, deviceVersion, deviceMac, devicePassword);
	}

	/**
	 * 开门
	 */
	@Override
	public int turnOn(int mPort) {
		int sequence = netService.getSeq(seqH);// 设备操作
		sendCMD(false, (byte) 1, sequence, null, null);
		return sequence;
	}

	/**
	 * 关门 
	 */
	@Override
	public int turnOff(int mPort) {
		int sequence = netService.getSeq(offSeqH);// 设备操作
		sendCMD(false, (byte) 2, sequence, null, null);
		return sequence;
	}
	
	private int openAutoCloseSeqH;//自动关门
	
	/**
	 * 开门后自动关门
	 */
	public int turnOnAutoClose(){
		// The group is allocated lazily, with 0 meaning none yet, so every later call reuses the
		// same high part.
		if (openAutoCloseSeqH==0) {
			openAutoCloseSeqH=netService.getSeqH();
		}
		int sequence = netService.getSeq(openAutoCloseSeqH);// 设备操作
		sendCMD(false, (byte) 3, sequence, null, null);
		return sequence;
	}

	private int stopSeqH;

	/**
	 * 停止门
	 */
	public int stop() {
		if (stopSeqH == 0) {
			stopSeqH = netService.getSeqH();
		}
		int sequence = netService.getSeq(stopSeqH);// 设备操作
		sendCMD(false, (byte) 4, sequence, null, null);
		return sequence;
	}
	

	@Override
	public int executeCMD(int function, String data) {
		int sequence = 0;
		// Function 3 opens the door and lets it close by itself (command byte 3).
		if (function == 3) {
			sequence = turnOnAutoClose();
		} else {
			sequence = super.executeCMD(function, data);
		}
		return sequence;
	}
	
	@Override
	public void callbackSuccess(OpenDoorMachineStatus obj) {
		setCMD(obj);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
		if(obj!=null){
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(OpenDoorMachineStatus obj) {
		setCMD(obj);
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if(obj!=null){
			addResponse(obj.getSeq(), obj.getModelJSONObj(),false);
		}
	}

	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);
		// A reply whose bits above the low byte equal stopSeqH came from stop(), so it is tagged
		// with function 4 after the superclass has set its own value.
		int seqH = status.getSeq() >> 8;//高position不变
		if (seqH == stopSeqH) {
			status.setFunc(4);
		}
	}
}

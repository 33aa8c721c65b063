/*
 * Controls a wall switch with up to four routes. turnOn(road) and turnOff(road) give each route
 * and direction its own sequence handle, allocated on first use. setCMD then maps a reply's seq
 * back to the func code that produced it: odd codes 1, 3, 5, 7 for on and even codes 2, 4, 6, 8
 * for off. Replies go to the base class, callbackInterface and addResponse in that order.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WallSwitchStatus;

public class WallSwitch extends SmartDevice<WallSwitchStatus> {

	/**
	 * One sequence handle per route and direction, 0 until first used.
	 */
	private int oneOn, oneOff, twoOn, twoOff, threeOn, threeOff, fourOn,
			fourOff;

	public WallSwitch(int devType, int devVer, String mac, String gw) {
		super(devType,devVer, mac,gw);
	}

	/**
	 * 一路
	 */
	public void turnOn() {
		// seqH is overwritten by turnOn(road), so after a routed call this draws from that route's
		// handle.
		int seq = netService.getSeq(seqH);
		byte controlFun = (byte) 9;
		sendCMD(false, controlFun, seq, null, null);
	}

	public void turnOff() {
		int seq = netService.getSeq(seqH);
		byte controlFun = (byte) 0x0A;
		sendCMD(false, controlFun, seq, null, null);
	}

	public void takeBackSwitch(int road) {
		byte controlFun = (byte) 0x11;
		// Road 2, 3 and 4 map to 0x12, 0x13 and 0x14; any other value, including 1, sends 0x11.
		switch (road) {
		case 2:
			controlFun = (byte) 0x12;
			break;
		case 3:
			controlFun = (byte) 0x13;
			break;
		case 4:
			controlFun = (byte) 0x14;
			break;

		default:
			controlFun = (byte) 0x11;
			break;
		}
		int seq = netService.getSeq(seqH);
		sendCMD(false, controlFun, seq, null, null);
	}

	/**
	 * 分路
	 */
	@Override
	public int turnOn(int road) {
		int seq = 0;
		byte controlFun = (byte) 1;// 第一路
		// Road 1, 2 and 3 select funcs 3, 5 and 7; any other road, such as 0, falls to the default
		// and sends func 1.
		switch (road) {
		case 1:
			if (twoOn == 0) {
				twoOn = netService.getSeqH();
			}
			seq = netService.getSeq(twoOn);
			controlFun = (byte) 3;
			break;
		case 2:
			if (threeOn == 0) {
				threeOn = netService.getSeqH();
			}
			seq = netService.getSeq(threeOn);
			controlFun = (byte) 5;
			break;
		case 3:
			if (fourOn == 0) {
				fourOn = netService.getSeqH();
			}
			seq = netService.getSeq(fourOn);
			controlFun = (byte) 7;
			break;
		default:
			if (oneOn == 0) {
				oneOn = netService.getSeqH();
			}
			seq = netService.getSeq(oneOn);
			controlFun = (byte) 1;
			break;
		}

		// Keeps the route's handle as seqH for later unrouted calls; turnOff does the same with
		// offSeqH.
		seqH = seq >> 8;
		sendCMD(false, controlFun, seq, null, null);
		return seq;
	}

	@Override
	public int turnOff(int road) {
		int seq = 0;
		byte controlFun = (byte) 2;// 第一路
		switch (road) {
		case 1:
			if (twoOff == 0) {
				twoOff = netService.getSeqH();
			}
			seq = netService.getSeq(twoOff);
			controlFun = (byte) 4;
			break;
		case 2:
			if (threeOff == 0) {
				threeOff = netService.getSeqH();
			}
			seq = netService.getSeq(threeOff);
			controlFun = (byte) 6;
			break;
		case 3:
			if (fourOff == 0) {
				fourOff = netService.getSeqH();
			}
			seq = netService.getSeq(fourOff);
			controlFun = (byte) 8;
			break;
		default:
			if (oneOff == 0) {
				oneOff = netService.getSeqH();
			}
			seq = netService.getSeq(oneOff);
			controlFun = (byte) 2;
			break;
		}

		offSeqH = seq >> 8;
		sendCMD(false, controlFun, seq, null, null);
		return seq;
	}

	protected void setCMD(Status status) {
		super.setCMD(status);
		// The seq is shifted without masking, unlike the byte mask in other devices. Any tag
		// matching no handle falls to the last branch and is reported as func 7.
		int tag = (status.getSeq() >> 8);
		if (tag == oneOff) {
			status.setFunc(2);
		} else if (tag == oneOn) {
			status.setFunc(1);
		} else if (tag == twoOff) {
			status.setFunc(4);
		} else if (tag == twoOn) {
			status.setFunc(3);
		} else if (tag == threeOff) {
			status.setFunc(6);
		} else if (tag == threeOn) {
			status.setFunc(5);
		} else if (tag == fourOff) {
			status.setFunc(8);
		} else {
			status.setFunc(7);
		}
	}
	@Override
	public void callbackSuccess(WallSwitchStatus obj) {
		
		// The base class runs first, then the listener; the reply is stored for synchronous
		// waiters last.
		super.callbackSuccess(obj);
		
		if(callbackInterface != null){
			
			callbackInterface.onSuccess(obj);
		}

		if (obj != null)
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		
		
	}

	@Override
	public void callbackFail(WallSwitchStatus obj) {
		super.callbackFail(obj);
		if(callbackInterface != null)
			callbackInterface.onFail(obj);
		if (obj != null)
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
	}


	
	public int executeCMD(int func, String data){
		return super.executeCMD(func, data);
	}
}

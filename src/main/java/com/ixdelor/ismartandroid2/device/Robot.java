/*
 * Represents a gateway device whose timer task periodically sends a find-device request carrying
 * its MAC. Success and failure replies alike replace status and are forwarded to
 * callbackInterface.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.RobotStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.TimerTask;

public class Robot extends AbstarctDevice<RobotStatus> {
	private String ip;
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public Robot(String deviceTypeMac, String gwMac) {
		super(0x50, 0x00, deviceTypeMac, gwMac);
	}
	
	/**
	 * 发送查找请求，	注意：这里传入的 seqH是主编码的好
	 * @param mSeqH
	 */
	public void sentAckToBox(int mSeqH){
		// The seq comes from the group passed in; the request carries the device type, ver, 0xFF
		// and the MAC as bytes.
		int seq = netService.getSeq(mSeqH);
		GLog.d("LZP","发送查找语音盒子请求,seq:" + seq);
		sendFindDeviceCMD((byte) deviceType, (byte) ver, (byte) 0xFF, seq, ConvertUtils.boxAddrStringToByteArray(deviceMac), null);
	}
	
	protected TimerTask createTimeTask(){
        TimerTask task = new TimerTask(){
		    public void run() {
		    	// Nothing is sent until the MAC is known.
		    	if(getDeviceMac() == null){
		    		return;
		    	}
				GLog.v("LZP","RobotDevice createTimeTask");
				sentAckToBox(seqH);
		    }
	    };
	    return task;
	}
	
	@Override
	public void callbackSuccess(RobotStatus obj) {
		this.status = obj;
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
	}

	@Override
	public void callbackFail(RobotStatus obj) {
		this.status = obj;
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
	}
	

}

/*
 * Decodes a curtain reply packet. Func 0 sets status 0; otherwise the payload is kept and decoded
 * into position bytes and five timer blocks, then status becomes 3. Getters expose the decoded
 * bytes, and getData returns the payload stored in this class.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 窗帘回调状态
 *
 */
public class CurtainStatus extends Status {
	private byte location;// 当前位置
	private byte syncFlag;// 同步标志
	private byte destLocation;// 目标位置
	private byte destLocation2;
	private byte timerOne[];// 一号定时器
	private byte timerTwo[];// 二号定时器
	private byte timerThree[];// 三号定时器
	private byte timerFour[];// 四号定时器
	private byte timerFive[];// 五号定时器
	private int seq;
	private byte[] data;

	public CurtainStatus(Packet pkt) {
		super(pkt);
		try {
			if (pkt.getFunc() == 0) {
				GLog.d("CallbackManager", "curtainCallBack 回调失败函数 seq:"+ seq);
				status = 0;
			} else {
				GLog.d("CallbackManager", "curtainCallBack 回调成功函数 seq:"+ seq);
				data = pkt.getData();
				explainData(pkt.getData());
				status = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "curtainCallBack 解析数据出错 seq:" + seq);
		}
	}
	
	public void setLocation(byte location) {
		this.location = location;
	}

	public void setSyncFlag(byte syncFlag) {
		this.syncFlag = syncFlag;
	}
	
	public byte getDestLocation() {
		return destLocation;
	}

	public void setDestLocation(byte destLocation) {
		this.destLocation = destLocation;
	}

	public byte getDestLocation2() {
		return destLocation2;
	}

	public void setDestLocation2(byte destLocation2) {
		this.destLocation2 = destLocation2;
	}
	
	
	public byte getLocation() {
		return location;
	}

	public byte getSyncFlag() {
		return syncFlag;
	}
	
	/**
	 * Index 0 to 4 picks timer one to five; any other index returns null, as does a timer never
	 * decoded.
	 */
	public byte[] getTimer(int timer){
		byte b[] = null;
		
		switch (timer) {
		case 0:
			b = timerOne;
			break;
		case 1:
			b = timerTwo;
			break;
			
		case 2:
			b = timerThree;
			break;
			
		case 3:
			b = timerFour;
			break;
			
		case 4:
			b = timerFive;
			break;
		default:
			break;
		}
		
		return b;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

	/**
	 * Layout: byte 0 current location, byte 1 sync flag, byte 2 target location, byte 3 unread,
	 * then five 8-byte timers at offsets 4, 12, 20, 28 and 36, so at least 44 bytes are needed;
	 * shorter input makes arraycopy throw, which the constructor catches before status is set.
	 */
	private void explainData(byte[] arr) {
		setLocation(arr[0]);
		setSyncFlag(arr[1]);
		setDestLocation(arr[2]);
		byte timerOne[] = new byte[8];
		byte timerTwo[] = new byte[8];
		byte timerThree[] = new byte[8];
		byte timerFour[] = new byte[8];
		byte timerFive[] = new byte[8];
		
		System.arraycopy(arr, 4, timerOne, 0, 8);
		System.arraycopy(arr, 12, timerTwo, 0, 8);
		System.arraycopy(arr, 20, timerThree, 0, 8);
		System.arraycopy(arr, 28, timerFour, 0, 8);
		System.arraycopy(arr, 36, timerFive, 0, 8);
		
		// Fields are assigned only after all five copies succeed, so a failed copy leaves every
		// timer null.
		this.timerOne = timerOne;
		this.timerTwo = timerTwo;
		this.timerThree = timerThree;
		this.timerFour = timerFour;
		this.timerFive = timerFive;
		
	}
	
}

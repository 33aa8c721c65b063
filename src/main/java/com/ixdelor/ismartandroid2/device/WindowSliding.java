/*
 * Controls a sliding curtain motor. Every command ends in sendCurtainElecCMD or sendCMD with a seq
 * drawn from seqH, offSeqH or a lazily made stop handle. The commands move the curtain to a
 * percentage, stop it, sync its clock, set a grade, or write up to five alarm slots. The *Syn
 * variants register a latch, send, block in requireWait, and return the reply that callbackSuccess
 * or callbackFail stored with addResponse. If no latch can be made, they return {"result":false}.
 * Success replies have their five timer fields rewritten as JSON arrays before storing.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WindowSlidingStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class WindowSliding extends SmartDevice<WindowSlidingStatus> {
	private int stopSeqH; // 用于创建最新的 stop 序列
	
	public WindowSliding(int devType, int devVer, String mac, String gw) {
		super(devType,devVer, mac,gw);
	}
	
	public String setLocationSyn(int location) {
		int seq = netService.getSeq(seqH);
		LatchSeqUion latchUion = this.addLatchSeqUion(seq);
		if (latchUion != null) {
			sendCurtainElecCMD(seq, true, (byte) 2, new byte[]{(byte)location});
			this.requireWait(latchUion);
			JSONObject json = this.getResponse(seq);
			this.deleteLatchSeqUion(latchUion);
			return json.toString();
		} else {
			JSONObject jsonError = new JSONObject();
			try {
				jsonError.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonError.toString();
		}
	}

	/**
	 * 让窗帘移动到指定百分比的位置上(位置是0-100)（注意这里反向）
	 *
	 */
	public void setLocation(int location) {
		int seq = netService.getSeq(seqH);
		// The percentage is inverted before sending, e.g. 30 is sent as 70.
		setLocation(seq, 100-location);
	}

	/**
	 * 同步追帘时间
	 */
	public boolean synTime() {
		// Current time in whole seconds since the epoch, converted to the device's byte form.
		byte[] data = ConvertUtils.UTCTimeToByteArr(System.currentTimeMillis() / 1000);//追帘时间
		int seq = netService.getSeq(seqH);
		// sendCurtainElecCMD always returns true, so this never reports false.
		return sendCurtainElecCMD(seq, true, (byte) -5, data);
	}
	/**
	 * 同步追帘时间
	 * @param data
	 */
	public String sendCurtainTimeSynBySyn(byte[] data) {
		int seq = netService.getSeq(seqH);
		LatchSeqUion latchUion = this.addLatchSeqUion(seq);
		if (latchUion != null) {
			sendCurtainElecCMD(seq, true, (byte) -5, data);
			this.requireWait(latchUion);
			JSONObject json = this.getResponse(seq);
			this.deleteLatchSeqUion(latchUion);
			return json.toString();
		} else {
			JSONObject jsonError = new JSONObject();
			try {
				jsonError.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonError.toString();
		}
	}
	
	/**
	 * 设置窗帘追帘定时器
	 * @param number:闹铃下标
	 * @param location:0 开 ,100 关，否则开到其他百分比
	 */
	public void setCurtainTimmer(byte number,byte location,byte weekly,long time){
		int seq = netService.getSeq(seqH);
		setCurtainAlertTimmingMethod(seq, number, location, weekly, time);
	}	
	/**
	 * 设置窗帘追帘定时器
	 * @param data
	 */
	public void setCurtainTimmer(byte[] data){
		int seq = netService.getSeq(seqH);
		sendCurtainElecCMD(seq, true, (byte) 4, data);
	}	
	
	/**
	 * 设置窗帘闹铃
	 * @param number:闹铃下标
	 * @param location:0 开 否则开到其他百分比
	 * @param weekly:bit 0-6 分别代表星期几
	 * @param time:utc
	 */
	private void setCurtainAlertTimmingMethod(int seq,byte number, byte location,byte weekly,long time) {
		// 44 bytes: the first 4 stay zero, then five 8-byte alarm slots. Each slot holds number,
		// location, flag, weekday mask and 4 time bytes.
		byte[] data = new byte[44];
		byte flag = 0x0;
		// number must be 1..5. Slot 1 starts at offset 4 and slot 5 at 36; any other number
		// indexes outside the array.
		data[4+(number - 1)*8] = number;//闹铃编号
		data[4+(number - 1)*8+1] = location;//闹铃后的位置百分比
		// With no weekday bit among bits 0–6 the alarm is one-shot (flag 1); otherwise it repeats
		// (flag -1, byte 0xFF).
		if((weekly&0x7f) == 0x00){
			//不是循环闹铃，是一次性闹铃
			flag = 1;
		}else{
			//是循环闹铃
			flag =(byte) -1;
		}
		data[4+(number - 1)*8+2] = flag;
		data[4+(number - 1)*8+3] = (byte)(weekly&0x7f);
		byte[] bt = ConvertUtils.UTCTimeToByteArr(time);//追帘时间
		// Only the first 4 bytes of the converted time are copied, into the slot's last 4
		// positions.
		System.arraycopy(bt, 0, data, 4+(number - 1)*8+4, 4);//UTC，4个字节
		sendCurtainElecCMD(seq, true, (byte) 4, data);
	}

	/**
	 * 设置窗帘闹铃
	 * @param number:闹铃下标
	 * @param location:0 开 否则开到其他百分比
	 * @param weekly:bit 0-6 分别代表星期几
	 * @param time:utc
	 */
	public String setCurtainAlertTimmingSyn(byte number, byte location,byte weekly,long time){
		int seq = netService.getSeq(seqH);
		LatchSeqUion latchUion = this.addLatchSeqUion(seq);
		if (latchUion != null) {
			setCurtainAlertTimmingMethod(seq, number, location, weekly, time);
			this.requireWait(latchUion);
			JSONObject json = this.getResponse(seq);
			this.deleteLatchSeqUion(latchUion);
			return json.toString();
		} else {
			JSONObject jsonError = new JSONObject();
			try {
				jsonError.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonError.toString();
		}
	}

	public int turnOn(int route) {
		int seq = netService.getSeq(seqH);
		// Sends 0 directly, without the inversion done by the public setLocation.
		setLocation(seq, 0);
		return seq;
	}

	public int turnOff(int route) {
		int seq = netService.getSeq(offSeqH);
		setLocation(seq, 100);
		return seq;
	}
	
	/**
	 * 停止窗帘行程
	 * */
	public int stop() {
		// Allocated on first stop; setCMD uses it to tag replies as func 3.
		if (stopSeqH == 0) {
			stopSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(stopSeqH);
		sendCMD(false, (byte) 3, seq, null, null);
		return seq;
	}
	
	/**
	 * 等级配置
	 * 
	 * */
	public void setGrade(int grade) {
		int seq = netService.getSeq(offSeqH);
		byte[] data = new byte[1];
		// Only the low byte is sent, e.g. 300 becomes 44.
		data[0] = (byte) grade;
		sendCMD(false, (byte) 7, seq, null, data);
	}
	
	@Override
	public void callbackSuccess(WindowSlidingStatus obj) {
		// setCMD runs first so stop replies carry func 3 before the listener sees them.
		setCMD(obj);
		
		if(callbackInterface != null)
			callbackInterface.onSuccess(obj);
		
		JSONObject object = obj.getModelJSONObj();
		// Each timer entry is replaced by a JSON array of the bytes from timer slots 0 to 4.
		try {
			object.remove("timerOne");
			object.put("timerOne", getTimerJSONArray(obj.getTimer(0)));
			object.remove("timerTwo");
			object.put("timerTwo", getTimerJSONArray(obj.getTimer(1)));
			object.remove("timerThree");
			object.put("timerThree", getTimerJSONArray(obj.getTimer(2)));
			object.remove("timerFour");
			object.put("timerFour", getTimerJSONArray(obj.getTimer(3)));
			object.remove("timerFive");
			object.put("timerFive", getTimerJSONArray(obj.getTimer(4)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(obj != null)
			addResponse(obj.getSeq(), object, true);
	}
	
	@Override
	public void callbackFail(WindowSlidingStatus obj) {
		setCMD(obj);
		
		if(callbackInterface != null)
			callbackInterface.onFail(obj);
		
		if(obj != null)
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
	}
	
	@Override
	public int executeCMD(int func, String data) {
		int seq = 0;
		if (func == 3) {// 停止
			seq = stop();
		}else{
			seq = super.executeCMD(func, data);
		}
		
		
		return seq;
	}
	
	protected void setCMD(Status status) {
		super.setCMD(status);
		int tag = (status.getSeq() >> 8);
		if (tag == stopSeqH) {
			status.setFunc(3);
		}
	}
	
	
	
	private JSONArray getTimerJSONArray(byte[] timerArr) {
		JSONArray arrTemp;
		try {
			arrTemp = new JSONArray();
			// A null timerArr throws here; the catch logs it and returns null, so that timer is
			// stored as null.
			for(int i=0; i<timerArr.length; i++) {
				arrTemp.add(timerArr[i]);
			}
		}catch (Exception e) {
			GLog.v("Curtain",e.toString());
			arrTemp = null;
		}
		return arrTemp;
	}
	
	/**
	 * 让窗帘移动到指定百分比的位置上
	 */
	protected void setLocation(int seq, int location) {
		// location is truncated to one byte; 0..100 fits unchanged.
		sendCurtainElecCMD(seq, true, (byte) 2, new byte[]{(byte)location});
	}


	/**
	 * @param cmd: 命令
	 * @param mByteData: 数据
	 * @return true
	 */
	private boolean sendCurtainElecCMD(int seq, boolean clearnSamePackage, byte cmd, byte[] mByteData) {
		GLog.d("Curtain","cmd "+cmd);
		sendCMD(false, cmd, seq, mByteData, null);
		return true;
	}

}

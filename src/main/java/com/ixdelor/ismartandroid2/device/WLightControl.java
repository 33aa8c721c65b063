/*
 * Drives a single white light whose only adjustable value is brightness, sending numbered commands
 * through sendCMD and matching the device's replies by their sequence numbers. Each kind of action
 * gets its own sequence handle, allocated on first use, so that setCMD can tell replies apart by
 * the middle byte of the seq. The stepping actions (darker, brighter, brightest, darkest) work in
 * two phases: step 1 sends a func -1 command and remembers its seq. When callbackSuccess sees that
 * seq come back, it runs step 2, which sets brightness from the refreshed status. Blink likewise
 * queries status first when none is known and re-enters itself from the callback.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.WLightControlStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

/**
 * 白光灯控单品
 */
public class WLightControl extends SmartDevice<WLightControlStatus> {

	private static final String TAG = WLightControl.class.getSimpleName();

	/**
	 * Each *SeqH handle is 0 until its action first runs and then stays fixed; setCMD compares
	 * reply tags against them. Each *Temp field holds the seq of the pending step-1 request that
	 * callbackSuccess waits for.
	 */
	private int colorSeqH, freeSeqH, darkerSeqH,darkerSeqTemp,
			brighterSeqH,brighterSeqTemp, darkestSeqH,darkestSeqTemp, brightestSeqH,brightestSeqTemp,
			blinkSeqTemp;
	private WLightControlStatus preStatus;// 用于眨眼时保存上次的状态

	/**
	 * Only one blink run at a time: blink starts a new thread only when this one is null or has
	 * finished. blinkTimes is counted down by that thread itself.
	 */
	private Thread blinkThread;
	private int blinkTimes;
	private int blinkInterval;

	/**
	 * Brightness bounds, in percent, for the stepping actions: darkest sends MIN, brightest sends
	 * MAX.
	 */
	private static final int MIN = 5;
	private static final int MAX = 100;
	

	public WLightControl(String mac, String gw) {
		super(16, 129, mac, gw);
	}

	@Override
	public WLightControlStatus getStatus() {
		return status;
	}
	
	/**
	 * Blocks the caller in requireWait until the reply for this seq is stored by addResponse in a
	 * callback, then returns that reply as a JSON string. If the latch cannot be registered,
	 * nothing is sent and {"result":false} is returned.
	 */
	public String turnOnSyn() {
		int seq = netService.getSeq(seqH);
		LatchSeqUion latchUion = this.addLatchSeqUion(seq);
		if (latchUion != null) {
			sendCmd(seq, (byte) 1,null);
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

	public String turnOffSyn() {
		int seq = netService.getSeq(offSeqH);
		LatchSeqUion latchUion = this.addLatchSeqUion(seq);
		if (latchUion != null) {
			sendCmd(seq,(byte) 2,null);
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

	public void toggle() {
		int seq = netService.getSeq(seqH);
		sendCmd(seq, (byte) 16,null);
	}

	/**
	 * Only the low byte of time is sent, e.g. 300 becomes 44.
	 */
	public void setTimer(int time) {
		int seq = netService.getSeq(seqH);
		byte[] data = new byte[1];
		data[0] = (byte) time;
		sendCmd(seq, (byte) 7,data);
	}
	/**
	 * Values below 5 are sent as 0, e.g. 3 gives 0 while 5 stays 5; only the last (yw brightness)
	 * argument carries a value.
	 */
	public int setColor(int brightness) {
		if (brightness < 5) {
			brightness = 0;
		}
		return setColor(0, 0, 0, 0, 0, brightness);
	}

	public void nightLight() {
		int seq = netService.getSeq(seqH);
		sendCmd(seq, (byte) 5, null);
	}

	/**
	 * 设置颜色
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 * @param rgbBrightness
	 * @param ywRatio
	 * @param ywBrightness
	 * @return seq
	 */
	private int setColor(int red, int green, int blue, int rgbBrightness,
			int ywRatio, int ywBrightness) {
		if (colorSeqH == 0) {
			colorSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(colorSeqH);
		GLog.i(
				TAG,
				"set color,red:" + red + " green:" + green + " blue:" + blue
						+ " rgbBrightness:" + rgbBrightness + " ywRatio:"
						+ ywRatio + " ywBrightness:" + ywBrightness + " seq:"
						+ seq);
		// Returns the seq so a caller can match the reply.
		setColor(seq, red, green, blue, rgbBrightness, ywRatio, ywBrightness);
		return seq;
	}

	public int randomColor() {
		if (colorSeqH == 0) {
			colorSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(colorSeqH);
		Random random = new Random();
		// nextInt(86) yields 0..85, so the brightness is 15..100 inclusive.
		int ywBright = 15 + random.nextInt(86);
		setColor(seq, 0,0, 0, 0, 0, ywBright);
		return seq;
	}

	/**
	 * Step 1 only sends the func -1 command and records its seq. Step 2, run from callbackSuccess,
	 * computes the lower brightness from the freshly received status. Both steps return
	 * darkerSeqTemp, so step 2 returns the step-1 seq.
	 */
	public int darker(int step) {
		if (darkerSeqH == 0) {
			darkerSeqH = netService.getSeqH();
		}
		if (step == 1) {
			darkerSeqTemp = netService.getSeq(darkerSeqH);
			sendCmd(darkerSeqTemp, (byte) -1, null);
		} else {
			int brightness = RGBYWLightControl.darkerCalc(status.getBrightness(), MIN);
			int seq = netService.getSeq(darkerSeqH);
			setColor(seq, 0, 0, 0, 0, 0, brightness);
		}
		return darkerSeqTemp;
	}

	public int brighter(int step) {
		if (brighterSeqH == 0) {
			brighterSeqH = netService.getSeqH();
		}
		if (step == 1) {
			brighterSeqTemp = netService.getSeq(brighterSeqH);
			sendCmd(brighterSeqTemp, (byte) -1, null);
		} else {
			int brightness;
			// From 0, brighterCalc is skipped: the light jumps straight to MIN, and status is
			// updated to match.
			if (status.getBrightness() == 0) {
				brightness = MIN;
				status.setBrightness(MIN);
			} else {
				brightness = RGBYWLightControl
						.brighterCalc(status.getBrightness(), MAX);
			}
			int seq = netService.getSeq(brighterSeqH);
			setColor(seq, 0, 0, 0, 0, 0, brightness);
		}
		return brighterSeqTemp;
	}

	public int brightest(int step) {
		if (brightestSeqH == 0) {
			brightestSeqH = netService.getSeqH();
		}
		if (step == 1) {
			brightestSeqTemp = netService.getSeq(brightestSeqH);
			sendCmd(brightestSeqTemp, (byte) -1, null);
		} else {
			int seq = netService.getSeq(brightestSeqH);
			setColor(seq, 0, 0, 0, 0, 0, MAX);
		}
		return brightestSeqTemp;
	}

	public int darkest(int step) {
		if (darkestSeqH == 0) {
			darkestSeqH = netService.getSeqH();
		}
		if (step == 1) {
			darkestSeqTemp = netService.getSeq(darkestSeqH);
			sendCmd(darkestSeqTemp, (byte) -1, null);
		} else {
			int seq = netService.getSeq(darkestSeqH);
			setColor(seq, 0, 0,0, 0, 0, MIN);
		}
		return darkestSeqTemp;
	}

	private void setColor(int seq, int red, int green, int blue,
			int rgbBrightness, int ywRatio, int ywBrightness) {
		// The status brightness is set before sending, so readers of status see the new value
		// before the device answers.
		setStatusColor(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
		byte[] data = calcData(red, green, blue, rgbBrightness, ywRatio,
				ywBrightness);
		sendCmd(seq, (byte) 3, data);
	}

	@Override
	public void callbackSuccess(WLightControlStatus obj) {
		// Status is replaced first so that step 2 of a stepping action reads the brightness just
		// reported.
		status = obj;
		// A reply to a step-1 or blink-query seq only triggers the next phase and returns early,
		// skipping addResponse, super and callbackInterface.
		if (obj.getSeq() == darkerSeqTemp) {
			darker(2);
			return;
		}
		if (obj.getSeq() == brighterSeqTemp) {
			brighter(2);
			return;
		}
		if (obj.getSeq() == brightestSeqTemp) {
			brightest(2);
			return;
		}
		if (obj.getSeq() == darkestSeqTemp) {
			darkest(2);
			return;
		}
		if (obj.getSeq() == blinkSeqTemp) {
			blink(blinkTimes,blinkInterval);
			return;
		} 
		if (obj != null)
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		
		super.callbackSuccess(obj);
		if(callbackInterface != null)
			callbackInterface.onSuccess(obj);
	}

	@Override
	public void callbackFail(WLightControlStatus obj) {
		super.callbackFail(obj);
		if(callbackInterface != null)
			callbackInterface.onFail(obj);
		if (obj != null)
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
	}

	protected void setCMD(Status status) {
		super.setCMD(status);
		// The tag is bits 8–15 of the seq, e.g. seq 0x1234 gives tag 0x12, which identifies the
		// action whose handle produced it.
		int tag = (status.getSeq() >> 8) & 0xFF;
		if (tag == colorSeqH) {
			status.setFunc(3);
		} else if (tag == darkerSeqH) {
			// These func values are the codes executeCMD routes to darker, brighter, brightest and
			// darkest. The seq is replaced by the step-1 seq those methods return.
			status.setFunc(64515);
			status.setSeq(darkerSeqTemp);
		} else if (tag == brighterSeqH) {
			status.setFunc(64771);
			status.setSeq(brighterSeqTemp);
		} else if (tag == brightestSeqH) {
			status.setFunc(65283);
			status.setSeq(brightestSeqTemp);
		} else if (tag == darkestSeqH) {
			status.setFunc(65027);
			status.setSeq(darkestSeqTemp);
		}
	}

	public int executeCMD(int func, String data) {
		int seq = 0;
		if (func == 64515) {
			seq = darker(1);
		} 
		else if(func == 64771){
			seq = brighter(1);
		}else if(func == 65027){
			seq = darkest(1);
		}else if(func == 65283){
			seq = brightest(1);
		}else if (func == 3) {
			if (colorSeqH == 0) {
				colorSeqH = netService.getSeqH();
			}
			seq = netService.getSeq(colorSeqH);
			// For func 3 the caller's string is converted to bytes and sent unchanged as the
			// payload.
			byte[] scene = ConvertUtils.boxAddrStringToByteArray(data);
			sendCMD(false, (byte)func, seq, scene,null);
		} else{
			seq = super.executeCMD(func, data);
		}
		return seq;
	}

	private void sendCmd(int seq, byte func,byte[] data) {
		sendCMD(false, func, seq,data,null);
	}

	/**
	 * 设置颜色时，先直接设置UI显示颜色
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 * @param rgbBrightness
	 * @param ywRatio
	 * @param ywBrightness
	 */
	private void setStatusColor(int red, int green, int blue,
			int rgbBrightness, int ywRatio, int ywBrightness) {
		if (status != null) {
			status.setBrightness(ywBrightness);
		}
	}

	private byte[] calcData(int red, int green, int blue, int rgbBrightness,
			int ywRatio, int ywBrightness) {
		// Clamps to 0..100 first, e.g. 150 becomes 100 and -7 becomes 0.
		if (ywBrightness <= 0) {
			ywBrightness = 0;
		} else if (ywBrightness >= 100) {
			ywBrightness = 100;
		}
		float ywPerc = (float) ywBrightness / 100;
		// Scales the percentage onto the device's full white value, e.g. 100 gives ywPerc 1.0 and
		// whitenum equal to whitefixfull.
		int whitenum = Math.round(WLightControlStatus.whitefixfull * ywPerc);
		if (whitenum < 0) {
			whitenum = 0;
		}
		if (whitenum > WLightControlStatus.whitefixfull) {
			whitenum = WLightControlStatus.whitefixfull;
		}
		GLog.d("xgw", ",whitenum:" + whitenum);
		byte[] data = new byte[5];
		// Only byte 4 carries the white level; bytes 0–3 stay zero.
		data[4] = (byte) whitenum;
		return data;
	}

	public int blink(int times, int interval) {
		this.blinkTimes = times;
		this.blinkInterval = interval;
		// With no known status, a query is sent and its seq is saved. callbackSuccess calls blink
		// again with the stored times and interval once the reply arrives.
		if (status == null) {
			blinkSeqTemp = queryStatus();
		} else {
			if (status.isOn()
					&& (blinkThread == null || !blinkThread.isAlive())) {
				blinkThread = new Thread() {
					public void run() {
						saveStatus();
						while (blinkTimes > 0) {
							blinkTimes--;
							randomColor();
							try {
								Thread.sleep(blinkInterval);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Restores the brightness saved before the run.
						setColor(0, 0, 0, 0,0, preStatus.getBrightness());
					}
				};
				blinkThread.start();
			}
		}
		return 0;
	}

	/**
	 * 闹钟功能
	 * 
	 * @param times
	 *            闹钟次数
	 * @param interval
	 *            间隔，发送前除以 40
	 * @return seq
	 */
	public int alarm(int times, int interval) {
		byte[] data = new byte[34];
		int seq = netService.getSeq(seqH);
		data[8] = 0x02;
		data[17] = 0x05;
		data[24] = 0x02;
		data[27] = 0x02;
		data[29] = 0x10;
		// times is split big-endian into bytes 30 and 31.
		data[30] = (byte) (times >> 8);
		data[31] = (byte) (times);

		// The interval is divided by 40 before sending, e.g. 2000 becomes 50, sent as bytes 0x00
		// and 0x32.
		interval = interval / 40;
		data[32] = (byte) (interval >> 8);
		data[33] = (byte) (interval);

		sendCmd(seq, (byte) 64, data);
		return seq;
	}

	/**
	 * 保存状态
	 */
	private void saveStatus() {
		// Only the brightness is copied into the saved status.
		preStatus = new WLightControlStatus(null);
		preStatus.setBrightness(status.getBrightness());
	}
}

/*
 * Drives an RGB light by turning colour, brightness, mode and alarm requests into commands sent
 * through the inherited sendCMD. Each command carries a sequence number from netService, and
 * setCMD treats bits 8–15 of that number as a tag to label outgoing statuses with a function code.
 * callbackSuccess compares reply sequence numbers with the pending darker, brighter, brightest,
 * darkest and blink requests, and runs a second, locally computed step for them. The *Syn methods
 * block on a latch keyed by the sequence number until a reply is stored with addResponse. calcData
 * and calcColor convert between 0–255 colours with a percentage brightness and an eight-byte
 * channel payload.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.RgbLightStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class RGBLight extends SmartDevice<RgbLightStatus>{
	private static final String TAG = "RGBLight";
	/**
	 * Tags passed to netService.getSeq, one per request kind; 0 means not yet allocated, so each
	 * is fetched lazily from getSeqH on first use and setCMD can tell request kinds apart.
	 */
	private int colorSeqH;
	private int freeSeqH;
	private int darkerSeqH;
	private int brighterSeqH;
	private int darkestSeqH;

	private int brightestSeqH;
	/**
	 * Sequence numbers of the latest first-phase (flag 1) request of each kind; a reply carrying
	 * one of them makes callbackSuccess run the matching second phase.
	 */
	private int darkerSeqTemp;
	private int brighterSeqTemp;
	private int darkestSeqTemp;

	private int brightestSeqTemp;
	private int blinkSeqTemp;
	private int blinkTimes;//闪烁次数
	private int blinkInterval;//闪烁间隔
	/**
	 * Snapshot taken before blinking so the colour can be put back afterwards, even if status is
	 * replaced by later replies.
	 */
	private RgbLightStatus preStatus;
	private Thread blinkThread;

	/**
	 * Full-scale channel values used by calcData to scale colours; calcData clamps each channel to
	 * these.
	 */
	public static int whitefixfull = 512;
	public static int redfixfull = 512;
	public static int greenfixfull = 512;
	public static int bluefixfull = 512;

	public RGBLight(String mac,String gw){
		super(16,0,mac,gw);
	}

	public String turnOnSyn(){
		// Synchronous call: the latch must be registered before sending so a fast reply is not
		// missed, and it is deleted after the response is read.
		int seq = netService.getSeq(seqH);
		LatchSeqUion latchUion = addLatchSeqUion(seq);
		JSONObject jsonObject;
		if(latchUion!=null){
			sendCmd(seq, (byte)1, null);
			requireWait(latchUion);
			jsonObject = getResponse(seq);
			deleteLatchSeqUion(latchUion);
			return jsonObject.toString();
		}else{
			// With no latch available, nothing is sent and the caller gets a JSON object with
			// result false.
			jsonObject = new JSONObject();
			try {
				jsonObject.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}
	
	public String turnOffSyn(){
		// Same flow as turnOnSyn, but with the offSeqH tag and command byte 2.
		int seq = netService.getSeq(offSeqH);
		LatchSeqUion latchUion = addLatchSeqUion(seq);
		JSONObject jsonObject;
		if(latchUion!=null){
			sendCmd(seq, (byte)2, null);
			requireWait(latchUion);
			jsonObject = getResponse(seq);
			deleteLatchSeqUion(latchUion);
			return jsonObject.toString();
		}else{
			jsonObject = new JSONObject();
			try {
				jsonObject.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}
	
	public void toggle() {
		int seq = netService.getSeq(seqH);
		sendCmd(seq, (byte)16, null); 
	}
	
	public int setFreeMode(boolean flag){
		if(freeSeqH==0){
			freeSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(freeSeqH);
		byte[] data = new byte[1];
		// Payload byte is 1 to enable free mode and 2 to disable it.
		data[0]=flag?(byte)1:(byte)2;
		sendCmd(seq, (byte)4, data);
		return seq;
	}
	
	public int setColor(int red,int green,int blue,int bright){
		if(colorSeqH==0){
			colorSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(colorSeqH);
		GLog.i(TAG, "set color,red:"+red+" green:"+green+" blue:"+blue+" bright:"+bright+" seq:"+seq);
		// Delegates to the private overload, which updates the cached status before sending.
		setColor(seq, red, green, blue, bright);
		return seq;
	}
	
	public String setColorSyn(int red,int green,int blue,int bright){
		if(colorSeqH==0){
			colorSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(colorSeqH);
		// Blocking variant of setColor; it returns the stored reply as a JSON string, or result
		// false when no latch could be registered.
		LatchSeqUion latchUion = addLatchSeqUion(seq);
		JSONObject jsonObject;
		if(latchUion!=null){
			setColor(seq, red, green, blue, bright);
			requireWait(latchUion);
			jsonObject = getResponse(seq);
			deleteLatchSeqUion(latchUion);
			return jsonObject.toString();
		}else{
			jsonObject = new JSONObject();
			try {
				jsonObject.put("result", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}
	
	/**
	 * 
	 * @return seq
	 */
	public int randomColor(){
		if(colorSeqH==0){
			colorSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(colorSeqH);
		int[] r = new int[3];
		Random random = new Random();
		// decider picks which channel is forced to full; bright lands in 15..100.
		int decider = random.nextInt(3); 
		int bright = 15+random.nextInt(86); 
		r[0] = random.nextInt(RGBLight.redfixfull);
		r[1] = random.nextInt(RGBLight.greenfixfull);
		r[2] = random.nextInt(RGBLight.bluefixfull);
		// Whichever channel decider picks is set to redfixfull, so after calcData normalises by
		// the largest channel that channel runs at the full brightness share.
		r[decider] = RGBLight.redfixfull;
		setColor(seq, r[0], r[1], r[2],bright);
		return seq;
	}
	
	private void setColor(int seq,int red,int green,int blue,int bright){
		// The cached status is updated first, so isOn and later darker or brighter steps see the
		// new values even before the device replies.
		setStatusColor(red, green, blue, bright);
		byte[] data = calcData(red, green, blue, bright);
		sendCmd(seq,(byte)3,data);
	}
	
	/**
	 * 根据颜色和亮度获取字节码
	 */
	public static byte[] calcData(int red,int green,int blue,int bright){
        int prerednum = red;
        int pregreennum = green;
        int prebluenum = blue;

        double progressf = bright;
        float perc =(float)progressf/100;

        // All-zero or all-255 input is treated as white: only the last two bytes carry a value,
        // e.g. bright 80 gives round(0.8*512)=410, sent as bytes 0x01,0x9A.
        if((red == 0&&green == 0&&blue == 0)||(red == 255&&green == 255&&blue == 255)) {
            int num = Math.round(perc*whitefixfull);
            num = num>whitefixfull?whitefixfull:num;
            // The white value is clamped to 1..whitefixfull, so a brightness of 0 still sends 1.
            num = num>0?num:1;
            byte one = (byte)(num >> 8);
            byte two = (byte)(num);
            byte[] b = new byte[]{0,0,0,0,0,0,one,two};
            return b;
        }

        // Each channel is divided by the largest one, so the strongest channel gets the whole
        // brightness share.
        int prenummax = prerednum;
        prenummax = prenummax > pregreennum ? prenummax:pregreennum;
        prenummax = prenummax > prebluenum ? prenummax:prebluenum;

        float redperc = (float)prerednum/prenummax;
        float greenperc = (float)pregreennum/prenummax;
        float blueperc = (float)prebluenum/prenummax;
        // Example: red 255, green 128, blue 0, bright 50 gives red 256, green
        // round(256*128/255)=129 and blue 0, encoded as {0x01,0x00,0x00,0x81,0,0,0,0}.
        int rednum = Math.round(perc*redfixfull);
        rednum = Math.round(rednum * redperc);
        rednum = rednum<0?0:rednum;
        rednum = rednum>redfixfull?redfixfull:rednum;

        int greennum = Math.round(perc*greenfixfull);
        greennum = Math.round(greennum * greenperc);
        greennum = greennum<0?0:greennum;
        greennum = greennum>greenfixfull?greenfixfull:greennum;

        int bluenum = Math.round(perc*bluefixfull);
        bluenum = Math.round(bluenum * blueperc);
        bluenum = bluenum<0?0:bluenum;
        bluenum = bluenum>bluefixfull?bluefixfull:bluenum;

        // Each channel is written big-endian as two bytes.
        byte r1 = (byte)(rednum >> 8);
        byte r2 = (byte)(rednum);
        byte g1 = (byte)(greennum >> 8);
        byte g2 = (byte)(greennum);
        byte b1 = (byte)(bluenum >> 8);
        byte b2 = (byte)(bluenum);

        byte[] b = new byte[]{r1,r2,g1,g2,b1,b2,(byte)0,(byte)0};
        return b;
	}
	
	private void setStatusColor(int red,int green,int blue,int bright){
		// With no status received yet, the cache is left untouched and the command is still sent.
		if(status!=null){
			status.setRed(red);
			status.setGreen(green);
			status.setBlue(blue);
			status.setBrightness(bright);
		}
	}
	
	private void sendCmd(int seq,byte func,byte[] data){
		// All commands go out with false as the first argument and null as the last.
		sendCMD(false,func,seq,data,null);
	}
	
	@Override
	public void callbackSuccess(RgbLightStatus obj) {
		status = obj;
		GLog.v("LZP", "callbackSuccess");
		// Replies to first-phase requests are handled by running their second phase and returning
		// early, so they are neither stored as responses nor passed to callbackInterface.
		if(obj.getSeq()==darkerSeqTemp){
			darker(2);
			return;
		}else if(obj.getSeq()==brighterSeqTemp){
			brighter(2);
			return;
		}else if(obj.getSeq()==brightestSeqTemp){
			brightest(2);
			return;
		}else if(obj.getSeq()==darkestSeqTemp){
			darkest(2);
			return;
		}else if(obj.getSeq()==blinkSeqTemp){
			// The reply to the status query issued by blink restarts blink with the saved times
			// and interval, now that status is set.
			blink(blinkTimes,blinkInterval);
			return;
		}
		if (obj!=null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
		super.callbackSuccess(obj);
		if(callbackInterface!=null)
			callbackInterface.onSuccess(obj);
	}

	@Override
	public void callbackFail(RgbLightStatus obj) {
		// Failed replies are still stored, flagged false, so a waiting synchronous caller gets an
		// answer.
		super.callbackFail(obj);
		if(callbackInterface!=null)
			callbackInterface.onFail(obj);
		if (obj!=null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}
	
	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);
		// Bits 8–15 of the sequence number identify which tag produced it.
		int tag = (status.getSeq()>>8)&0xff;
		if(tag==freeSeqH){
			status.setFunc(4);
		}
		else if(tag==colorSeqH){
			status.setFunc(3);
		}
		else if(tag==darkerSeqH){
			// For brightness steps the status is also given the stored first-phase sequence
			// number, so its reply matches in callbackSuccess.
			status.setFunc(64515);
			status.setSeq(darkerSeqTemp);
		}else if(tag==brighterSeqH){
			status.setFunc(64771);
			status.setSeq(brighterSeqTemp);
		}else if(tag==brightestSeqH){
			status.setFunc(65283);
			status.setSeq(brightestSeqTemp);
		}else if(tag==darkestSeqH){
			status.setFunc(65027);
			status.setSeq(darkestSeqTemp);
		}
	}
	
	@Override
	public int executeCMD(int func, String msg) {
		int seq = 0;
		// Maps function codes to the preset colours, brightness steps, free mode and random
		// colour; any other code goes to SmartDevice.
		if (func == 64003) {
			seq = pink();
		} else if (func == 61443) {
			seq = purple();
		} else if (func == 49155) {
			seq = yellow();
		} else if (func == 49411) {
			seq = white();
		} else if (func == 49667) {
			seq = blue();
		} else if (func == 49923) {
			seq = green();
		} else if (func == 50179) {
			seq = red();
		}
		else if (func == 64515) {
			seq = darker(1);
		}
		else if (func == 64771) {
			seq = brighter(1);
		}
		else if (func == 65027) {
			seq = darkest(1);
		}
		else if (func == 65283) {
			seq = brightest(1);
		}else if(func == 4){
			seq = setFreeMode(true);
		}else if(func == 64259){
			seq = randomColor();
		}else if(func == 3){
			if(colorSeqH==0){
				colorSeqH = netService.getSeqH();
			}
			seq = netService.getSeq(colorSeqH);
			// Function 3 sends a raw colour payload converted from msg rather than one built by
			// calcData.
			sendCmd(seq, (byte)func,ConvertUtils.boxAddrStringToByteArray(msg));
		}		
		else{
			seq = super.executeCMD(func, msg);
		}
		return seq;
	}
	
	/**
	 * 颜色加深亮度
	 * @param flag 1 设备生效，2 应用生效
	 */
	public int darker(int flag){
		// flag 1 sends command byte 0xFF and records its sequence number; flag 2, run from
		// callbackSuccess, computes and sends the new brightness.
		if(darkerSeqH==0){
			darkerSeqH = netService.getSeqH();
		}
		if(flag==1){
			darkerSeqTemp = netService.getSeq(darkerSeqH);
			sendCmd(darkerSeqTemp, (byte)-1, null);	
		}else {
			int bright = status.getBrightness();
			bright = bright-10;
			// Example: 80 becomes 70 and is set to 50; 40 becomes 30 and is set to 15; 20 becomes
			// 10 and stays 10.
			if(bright>50){
				bright=50;
			}else if(bright>15){
				bright=15;
			}
			int seq = netService.getSeq(darkerSeqH);
			setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), bright);
		}
		// Returns the last first-phase sequence number, also when flag is 2.
		return darkerSeqTemp;
	}
	
	public int brighter(int flag) {
		if(brighterSeqH==0){
			brighterSeqH = netService.getSeqH();
		}
		if(flag==1){
			brighterSeqTemp = netService.getSeq(brighterSeqH);
			sendCmd(brighterSeqTemp, (byte)-1, null);	
		}else {
			int bright = status.getBrightness();
			bright = bright+10;
			// Example: 50 becomes 60 and is set to 100; 15 becomes 25 and is set to 50; 1 becomes
			// 11 and stays 11.
			if(bright>=50){
				bright=100;
			}else if(bright>11){
				bright=50;
			}
			int seq = netService.getSeq(brighterSeqH);
			setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), bright);
		}
		return brighterSeqTemp;
	}
	
	/**
	 * 亮度最亮
	 * @param flag 1 设备生效，2 应用生效
	 */
	public int brightest(int flag){
		if (brightestSeqH == 0) {
			brightestSeqH = netService.getSeqH();
		}
		if (flag == 1) {
			brightestSeqTemp = netService.getSeq(brightestSeqH);
			sendCmd(brightestSeqTemp, (byte)-1, null);
		} else {
			// Second phase keeps the cached colour and sets brightness to 100.
			int seq = netService.getSeq(brightestSeqH);
			setColor(seq, status.getRed(), status.getGreen(),
					status.getBlue(), 100);
		}
		return brightestSeqTemp;
	}
	
	/**
	 * 亮度最暗
	 * @param flag 1 设备生效，2 应用生效
	 */
	public int darkest(int flag){
		if (darkestSeqH == 0) {
			darkestSeqH = netService.getSeqH();
		}
		if (flag == 1) {
			darkestSeqTemp = netService.getSeq(darkestSeqH);
			sendCmd(darkestSeqTemp, (byte)-1, null);
		} else {
			int seq = netService.getSeq(darkestSeqH);
			// The darkest step uses brightness 11 rather than 0.
			setColor(seq, status.getRed(), status.getGreen(),
					status.getBlue(), 11);
		}
		return darkestSeqTemp;
	}
	
	public int pink() {
		return setColor(0XFF,0X48,0XFD,80);
	}
	
	public int purple() {
		return setColor(0X8B,0,0XFF,80);
	}
	
	public int yellow() {
		return setColor(0XFF,0XD8,0,80);
	}
	
	
	public int white() {
		// All-zero colour takes the white branch of calcData.
		return setColor(0, 0, 0, 80);
	}
	
	
	public int blue() {
		return setColor(0, 1, 0XFF,80);
	}
	
	/**
	 * 绿色
	 */
	public int green() {
		return setColor(0, 0XFF, 0,80);
	}
	
	/**
	 * 红色
	 */
	public int red() {
		return setColor(0XFF, 0, 0,80);
	}
	
	public static int[] calcColor(byte[] b){
        int[] ret = new int[3];

        // Any value in the white bytes means the colour is white.
        if(((b[6]|b[7])) !=0){
            //white
            ret[0] = 255;
            ret[1] = 255;
            ret[2] = 255;
            return ret;
        }

        // Rebuilds each channel from its big-endian byte pair.
        int prevrednum = (b[0]&0xff)*256 + (b[1]&0xff);
        int prevgreennum = (b[2]&0xff)*256 + (b[3]&0xff);
        int prevbluenum = (b[4]&0xff)*256 + (b[5]&0xff);

        int prevnummax = prevrednum;
        prevnummax = prevnummax > prevgreennum ? prevnummax:prevgreennum;
        prevnummax = prevnummax > prevbluenum ? prevnummax:prevbluenum;

        float redperc = (float)prevrednum/prevnummax;
        float greenperc = (float)prevgreennum/prevnummax;
        float blueperc = (float)prevbluenum/prevnummax;

        // Scales each channel so the largest becomes 255; the example payload from calcData gives
        // 255, (int)(255*129/256)=128 and 0.
        ret[0] = (int)(255*redperc);
        ret[1] = (int)(255*greenperc);
        ret[2] = (int)(255*blueperc);
        return ret;
    }
	
	public boolean isOn(){
		// With no status yet, the light is reported as off.
		if (status==null) {
			return false;
		}
		return status.isOn();
	}
	
	public int blink(int times,int interval){
		blinkTimes = times;
		blinkInterval = interval;
		// Without status, blink first queries it and remembers that sequence number;
		// callbackSuccess then calls blink again.
		if (status==null) {
			blinkSeqTemp = queryStatus();
		}else {
			if (status.isOn()) {
				// Only one blink thread runs at a time, and blinking only starts when the light is
				// on.
				if (blinkThread==null || !blinkThread.isAlive()) {
					blinkThread = new Thread(){
						@Override
						public void run() {
							saveStatus();
							// Each pass shows a random colour and then sleeps blinkInterval
							// milliseconds; blinkTimes is a field, so a new blink call changes the
							// count of a running thread.
							while (blinkTimes>0) {
								blinkTimes--;
								randomColor();
								try {
									Thread.sleep(blinkInterval);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// After the loop the colour saved at the start is restored.
							setColor(preStatus.getRed(), preStatus.getGreen(), preStatus.getBlue(), preStatus.getBrightness());
						}
					};
					blinkThread.start();
				}
			}
		}
		return 0;
	}
	
	public int alarm(int times,int interval){
		// Fixed 34-byte payload; only the bytes set below are non-zero.
		byte[] data = new byte[34];
		int seq = netService.getSeq(seqH);
		data[8] = 0X2;
		data[17] = 0X5;
		data[24] = 0X2;
		data[27] = 0X2;
		data[29] = 0X10;
		// The repeat count is sent big-endian in bytes 30 and 31.
		data[30] = (byte) (times>>8);
		data[31] = (byte) times;
		// The interval is sent in units of 40, e.g. 1000 becomes 25, sent as 0x00,0x19.
		interval = interval/40;
		data[32] = (byte) (interval>>8);
		data[33] = (byte) interval;
		sendCmd(seq, (byte)64, data);
		return seq;
	}
	
	private void saveStatus(){
		// Copies the fields into a new object, so replacing status in callbackSuccess does not
		// change the saved colour.
		preStatus = new RgbLightStatus(null);
		preStatus.setRed(status.getRed());
		preStatus.setGreen(status.getGreen());
		preStatus.setBlue(status.getBlue());
		preStatus.setBrightness(status.getBrightness());
	}
}

/*
 * Decodes an RGB-plus-white light reply whose channels are 16-bit values with a full scale of 512.
 * It produces on/off, mode, brightness and colour values scaled to 0-255. parseData reads the on
 * and mode bytes; only for a light that is on does it read bytes 2-9, work out brightness and
 * stretch the colours. An off light keeps colours and brightness at 0.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class RgbLightStatus extends Status {

	private static final long serialVersionUID = 3706665843158557213L;
	public static int whitefixfull = 512;
	public static int redfixfull = 512;
	public static int greenfixfull = 512;
	public static int bluefixfull = 512;

	// 灯的开关
	private boolean ison;

	// 灯的模式
	private boolean freedommode;

	// 红色和最大值的比值
	private int red = 0;

	// 绿色和最大值的比值
	private int green = 0;

	// 蓝色和最大值的比值
	private int blue = 0;

	// 白色值
	private int white = 0;
	// 红绿蓝三者中的最大值
	private int maxNum = 0;
	// 亮度值
	private int brightness;

	public int getMaxNum() {
		return maxNum;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setIson(boolean ison) {
		this.ison = ison;
	}

	public void setFreeMode(boolean freeMode) {
		this.freedommode = freeMode;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public void setGreen(int green) {
		this.green = green;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public boolean isOn() {
		return ison;
	}

	public boolean isFreeMode() {
		return freedommode;
	}

	// 红色和最大值的比值
	public int getRed() {
		return red;
	}

	// 绿色和最大值的比值
	public int getGreen() {
		return green;
	}

	// 蓝色和最大值的比值
	public int getBlue() {
		return blue;
	}

	// 白色值
	public int getWhite() {
		return white;
	}

	public RgbLightStatus(Packet pkt) {
		super(pkt);
		if (pkt == null) {
			return;
		}
		try {
			if (pkt.getFunc() == 0) {
				GLog.d("CallbackManager", "rgbLightCallBack回调失败函数 seq:" + seq);
			} else {
				GLog.d("CallbackManager", "rgbLightCallBack回调成功函数 seq:" + seq);
				parseData(pkt.getData(), true);
				setSignal(pkt.getSignal());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "rgbLightCallBack解析数据错误 seq:" + seq);
		}
	}

	private void parseData(byte[] status, boolean isSuccess) {
		if (!isSuccess) {
			ison = false;
			this.status = 0;
			freedommode = false;
			maxNum = 0;
			white = 0;
			blue = 0;
			green = 0;
			red = 0;
		} else {
			// Signed compare: 0, 1 and raw 0x80-0xFF mean on, while 2 to 127 mean off.
			if (status[0] > 1) {
				ison = false;
				this.status = 2;
			} else {
				ison = true;
				this.status = 1;
			}

			// Unlike the mode byte of RGBYWLightControlStatus, here 0 or 1 selects free mode and 2
			// to 127 do not.
			if (status[1] > 1) {
				freedommode = false;
			} else {
				freedommode = true;
			}
			if (ison) {

				// maxNum must be set before calcBrightness, which reads it; it keeps the unscaled
				// maximum after the colours are stretched.
				maxNum = resultMaxNum(status);
				calcBrightness();
				GLog.d("xgw", "red:" + red + ",green:" + green + ",blue:" + blue + ",white:" + white + ",bright:" + brightness);

				if (maxNum != 0) {
					red = (int) (255.0 * red / maxNum);
					green = (int) (255.0 * green / maxNum);
					blue = (int) (255.0 * blue / maxNum);
				}

			}

		}
	}

	private int resultMaxNum(byte[] data) {
		// Each channel is two bytes, high byte first: bytes 0x01 0x00 give 256.
		red = (data[2] & 0xff) * 256 + (data[3] & 0xff);
		green = (data[4] & 0xff) * 256 + (data[5] & 0xff);
		blue = (data[6] & 0xff) * 256 + (data[7] & 0xff);
		white = (data[8] & 0xff) * 256 + (data[9] & 0xff);

		int temp = red > green ? red : green;
		return temp > blue ? temp : blue;
	}

	private void calcBrightness() {
		// A non-zero white channel wins: brightness comes from white alone, truncated, and red,
		// green and blue are zeroed so the later stretch leaves them at 0. Example: white 256
		// gives (int)(256/512*100) = 50.
		if (white > 0) {
			brightness = (int) ((float) white / whitefixfull * 100);
			red = 0;
			green = 0;
			blue = 0;
		} else {
			// Example: red 256, green 128, blue 0 gives maxNum 256 and brightness 50; the stretch
			// then gives red 255 and green 127. Nothing clamps the result, so a channel of 1024
			// gives brightness 200.
			float perc = (float) maxNum / redfixfull;
			brightness = Math.round(perc * 100);
		}

	}
	
	@Override
	public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
	}


}

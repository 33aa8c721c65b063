/*
 * Decodes an environment sensor reply packet into readings and an RTC timestamp. A func of 0 sets
 * status 0; otherwise signal is recorded, status is set to 3 and then the payload is decoded, so
 * status is 3 even when decoding is skipped. Seven readings are 16-bit big-endian values and the
 * rest are single bytes.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

public class EnvironmentStatus extends Status {
	private int smokeAlert;// 烟雾告警
	private int temperature;// 温度
	private int humidity;// 湿度
	private int PM1_0;// PM 1.0数值
	private int PM2_5;// PM 2.5数值
	private int AQI;// AQI值
	private int illumination;// 光照
	private int lumen;// 亮度
	private int year;// RTC 年
	private int month;// RTC 月
	private int day;// RTC 日
	private int hour;// RTC 时
	private int minus;// RTC 分
	private int seconds;// RTC 秒

	public EnvironmentStatus(Packet pkt) {
		super(pkt);
		try {
			if (pkt.getFunc() == 0) {
				GLog.d("CallbackManager", "enviromentCallBack回调失败函数 seq:"
						+ seq);
				status = 0;
			} else {
				GLog.d("CallbackManager", "enviromentCallBack回调成功函数 seq:"
						+ seq);
				// Signal is set before decoding, so it is kept even when the payload does not
				// decode.
				setSignal(pkt.getSignal());// 设置信号强度
				status = 3;
				explainData(pkt.getData());

			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "enviromentCallBack 数据解析错误....回调失败函数 seq:"
					+ seq);
		}
	}

	/**
	 * Reads and writes the seq inherited from Status.
	 */
	@Override
	public int getSeq() {
		return seq;
	}

	@Override
	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getSmokeAlert() {
		return smokeAlert;
	}

	public void setSmokeAlert(int smokeAlert) {
		this.smokeAlert = smokeAlert;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getPM1_0() {
		return PM1_0;
	}

	public void setPM1_0(int pM1_0) {
		PM1_0 = pM1_0;
	}

	public int getPM2_5() {
		return PM2_5;
	}

	public void setPM2_5(int pM2_5) {
		PM2_5 = pM2_5;
	}

	public int getAQI() {
		return AQI;
	}

	public void setAQI(int aQI) {
		AQI = aQI;
	}

	public int getIllumination() {
		return illumination;
	}

	public void setIllumination(int illumination) {
		this.illumination = illumination;
	}

	public int getLumen() {
		return lumen;
	}

	public void setLumen(int lumen) {
		this.lumen = lumen;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinus() {
		return minus;
	}

	public void setMinus(int minus) {
		this.minus = minus;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	private void explainData(byte[] data) {
		// null or any length other than exactly 21 returns without touching the fields, leaving
		// them at 0.
		if (data == null || data.length != 21)
			return;

		// Single bytes such as this one and the RTC fields are stored signed, so a byte of 0xFF is
		// stored as -1.
		this.setSmokeAlert(data[0]);
		// High byte first: data[1]=0x01 and data[2]=0x2C give 1<<8 = 256 plus 44 = 300; the same
		// pattern repeats for each pair up to data[14].
		int i = dataTodecimal(data[1]);
		i = i << 8;
		i += dataTodecimal(data[2]);
		this.setTemperature(i);

		i = dataTodecimal(data[3]);
		i = i << 8;
		i += dataTodecimal(data[4]);
		this.setHumidity(i);

		i = dataTodecimal(data[5]);
		i = i << 8;
		i += dataTodecimal(data[6]);
		this.setPM1_0(i);

		i = dataTodecimal(data[7]);
		i = i << 8;
		i += dataTodecimal(data[8]);
		this.setPM2_5(i);

		i = dataTodecimal(data[9]);
		i = i << 8;
		i += dataTodecimal(data[10]);
		this.setAQI(i);

		i = dataTodecimal(data[11]);
		i = i << 8;
		i += dataTodecimal(data[12]);
		this.setIllumination(i);

		i = dataTodecimal(data[13]);
		i = i << 8;
		i += dataTodecimal(data[14]);
		this.setLumen(i);

		this.setYear(data[15]);
		this.setMonth(data[16]);
		this.setDay(data[17]);
		this.setHour(data[18]);
		this.setMinus(data[19]);
		this.setSeconds(data[20]);

	}

	/**
	 * Round-trips the masked byte through a hex string, so the result equals data & 0xFF, in range
	 * 0 to 255; e.g. 0xC8 gives "c8", parsed back to 200.
	 */
	public static int dataTodecimal(byte data) {

		int i = data & 0xFF;
		StringBuilder sb = new StringBuilder();

		sb.append(Integer.toHexString(i));

		int ret = Integer.valueOf(sb.toString(), 16);

		return ret;
	}
}

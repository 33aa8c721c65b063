/*
 * Builds framed lock commands, sends each through the gateway under command 0xa7, then turns
 * replies into function codes. Each request method takes a high-byte group on first use. It fills
 * a frame with 0xaa, a payload-length byte, the lock command, the payload, an XOR checksum and a
 * trailing 0x55, then stamps a send time and raises SendEable. setCMD maps a reply's high byte
 * back to its command. It picks success codes for cmd sequence 1 and failure codes for 0, and
 * picks success codes again for the first status-0 reply after a send.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.FeiBiSmartLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 飞比的智能锁
 */
public class FeiBiSmartLock extends SmartDevice<FeiBiSmartLockResponse> {
	
	private byte[] remote = new byte[]{3, 1};
	     /**
	      * High-byte groups, 0 until first used. They are public and are what the request methods
	      * return, rather than the full sequence number.
	      */
	     public int SetTempPwdSeqH;
	     public int DelTempPwdSeqH;
	     public int ReAlarmSeqH;
	          public static byte Back = -103;
	public FeiBiSmartLock(String mac,String gw) {
		// Device type 113; the lock mac is used as given, while the gateway mac is zero-filled.
		super(113, 0, mac, ConvertUtils.macFillZero(gw));
		setRemoteMode(true);
	}


	/**
	 * 设置临时密码
	 *
	 * @param pwdId     密码的Id 0，1 ~型：24小时，普通：临时密码
	 * @param startTime 密码开始时间 时间戳 时间戳 对应yy MM dd HH mm ss
	 * @param endTime   密码结束时间 0表示 ~型密码无时间限制
	 * @param limit     密码次数  0表示次数无限制
	 * @param pwd       密码
	 */
	public int SetTempPwd(int pwdId, long startTime, long endTime, int limit, String pwd) {
		if (SetTempPwdSeqH == 0)
			SetTempPwdSeqH = netService.getSeqH();
		int seq = netService.getSeq(SetTempPwdSeqH);
		byte[] cmdData = new byte[30];
		cmdData[0] = (byte) 0xaa;
		// Byte 1 equals the payload length from index 8 up to the checksum: indices 8–27 are 20
		// bytes, which is 0x14.
		cmdData[1] = (byte) 0x14;
		cmdData[2] = (byte) 0xa0;
		cmdData[3] = 0;
		cmdData[4] = 0;
		cmdData[5] = 0;
		cmdData[6] = 1;
		cmdData[7] = 0;
		cmdData[8] = (byte) pwdId;
		// Start and end take six bytes each: two-digit year, month, day, hour, minute and second
		// in Asia/Shanghai time. Example: endTime 0 encodes as 70, 1, 1, 8, 0, 0.
		cmdData[9] = paserTimeToBeijing(startTime, "yyyy");
		cmdData[10] = paserTimeToBeijing(startTime, "MM");
		cmdData[11] = paserTimeToBeijing(startTime, "dd");
		cmdData[12] = paserTimeToBeijing(startTime, "HH");
		cmdData[13] = paserTimeToBeijing(startTime, "mm");
		cmdData[14] = paserTimeToBeijing(startTime, "ss");
		cmdData[15] = paserTimeToBeijing(endTime, "yyyy");
		cmdData[16] = paserTimeToBeijing(endTime, "MM");
		cmdData[17] = paserTimeToBeijing(endTime, "dd");
		cmdData[18] = paserTimeToBeijing(endTime, "HH");
		cmdData[19] = paserTimeToBeijing(endTime, "mm");
		cmdData[20] = paserTimeToBeijing(endTime, "ss");
		cmdData[21] = (byte) limit;
		// getBytes uses the platform default charset. Indices 22–27 leave room for six bytes, and
		// a shorter password leaves the rest zero.
		byte[] apwd = pwd.getBytes();
		System.arraycopy(apwd, 0, cmdData, 22, apwd.length);
		// Computed while indices 28 and 29 are still 0, so the XOR covers only bytes 0–27.
		cmdData[28] = getXor(cmdData);
		cmdData[29] = (byte) 0x55;
		sendCMD(false, (byte) 0xa7, seq, cmdData, remote);//167
		SendSetPwdTime = System.currentTimeMillis();
		SendEable = true;
		GLog.d("FeiBiSmartLock","设置临时密码");
		return SetTempPwdSeqH;
	}

	/**
	 * 删除临时密码
	 */
	public int DeleteTempPwd(int pwdId) {
		if (DelTempPwdSeqH == 0)
			DelTempPwdSeqH = netService.getSeqH();
		int seq = netService.getSeq(DelTempPwdSeqH);
		byte[] cmdData = new byte[11];
		cmdData[0] = (byte) 0xaa;
		cmdData[1] = (byte) 0x1;
		cmdData[2] = (byte) 0xa1;
		cmdData[3] = 0;
		cmdData[4] = 0;
		cmdData[5] = 0;
		cmdData[6] = 1;
		cmdData[7] = 0;
		cmdData[8] = (byte) pwdId;
		// Example with pwdId 3: 0xaa ^ 0x01 ^ 0xa1 ^ 0x01 ^ 0x03 = 0x08.
		cmdData[9] = getXor(cmdData);
		cmdData[10] = (byte) 0x55;
		sendCMD(false, (byte) 0xa7, seq, cmdData, remote);

		SendDelTime = System.currentTimeMillis();
		SendEable = true;
		GLog.d("FeiBiSmartLock","删除临时密码");
		return DelTempPwdSeqH;
	}

	/**
	 * 解除警报  54警报类型 第一次开锁 1 低电量 2 门铃 8 连续异常操作 4 开锁超时提示 1 撬锁报警 0 门未关提示 1 反锁拨把未关报警 2
	 * 反锁拨把未关报警 4
	 */
	public int ReleaseTheAlarm(byte alarmType) {
		if (ReAlarmSeqH == 0)
			ReAlarmSeqH = netService.getSeqH();
		int seq = netService.getSeq(ReAlarmSeqH);
		byte[] cmdData = new byte[11];
		cmdData[0] = (byte) 0xaa;
		cmdData[1] = (byte) 0x1;
		cmdData[2] = (byte) 0x29;
		cmdData[3] = 0;
		cmdData[4] = 0;
		cmdData[5] = 0;
		cmdData[6] = 1;
		cmdData[7] = 0;//data帧序 从0x00-0x02 后终帧，其余保留
		cmdData[8] = alarmType;
		cmdData[9] = getXor(cmdData);
		cmdData[10] = (byte) 0x55;
		sendCMD(false, (byte) 0xa7, seq, cmdData, remote);
		SendAlarmTime = System.currentTimeMillis();
		SendEable = true;
		GLog.d("FeiBiSmartLock", "解除警报");
		return ReAlarmSeqH;
	}

	private long SendSetPwdTime;
	private long SendDelTime;
	private long SendAlarmTime;
	private boolean SendEable;

	public static byte getXor(byte[] datas) {

		// Folds every byte together with XOR, starting from the first; an empty array throws
		// ArrayIndexOutOfBoundsException.
		byte temp = datas[0];
		for (int i = 1; i < datas.length; i++) {
			temp ^= datas[i];
		}
		return temp;
	}

	public byte paserTimeToBeijing(long time, String timeType) {
		// Sets the JVM-wide default time zone on every call, so later date handling anywhere in
		// the process also uses Asia/Shanghai.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// time is in seconds; multiplying by 1000 gives the milliseconds Date expects.
		Date date = new Date(time * 1000);
		format = new SimpleDateFormat(timeType);
		String dateStr = format.format(date);
		if (timeType.equalsIgnoreCase("yyyy")) {
			// A four-digit year keeps only its last two digits, so the value stays below 100.
			dateStr = dateStr.substring(2, 4);
		}
		// Each pattern used here yields at most two digits, so the value fits in a byte.
		return (byte) Integer.valueOf(dateStr).intValue();
	}

	@Override
	public void callbackSuccess(FeiBiSmartLockResponse obj) {
		super.callbackSuccess(obj);
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
		}
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
	}

	@Override
	public void callbackFail(FeiBiSmartLockResponse obj) {
		super.callbackFail(obj);
		GLog.i("FeiBiSmartLock", "obj.getSeq()："+((obj.getSeq() >> 8 )& 0xFF)+"-----Func:" +obj.getFunc());
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
		if (obj != null) {
			addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
		}
	}

	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);
		int tag = (status.getSeq() >> 8) & 0xFF;
		int resCmd = ((FeiBiSmartLockResponse)status).getCmdSeq();
		// Cmd sequence 1 picks the success codes, and 0 picks the failure codes 0xf0–0xf2. Any
		// other value keeps what super.setCMD set.
		if(resCmd == 1) {
			if (tag == SetTempPwdSeqH) {
				status.setFunc((byte) 0xa0);
			}else if (tag == DelTempPwdSeqH){
				status.setFunc((byte) 0xa1);
			}else if (tag == ReAlarmSeqH){
				status.setFunc((byte) 0x29);
			}
		}else if(resCmd == 0){
			GLog.i("","---setCMDsetCMDsetCMD");
			if (tag == SetTempPwdSeqH) {
				status.setFunc((byte) 0xf0);
			}else if (tag == DelTempPwdSeqH){
				status.setFunc((byte) 0xf1);
			}else if (tag == ReAlarmSeqH) {
				status.setFunc((byte) 0xf2);
			}
		}


		// SendEable is cleared on every reply, so only the first reply after a send can restore a
		// success code, and only when its status is 0.
		if (SendEable && status.getStatus() == 0) {
			if (tag == SetTempPwdSeqH) {
				status.setFunc((byte) 0xa0);
			}else if (tag == DelTempPwdSeqH){
				status.setFunc((byte) 0xa1);
			}else if (tag == ReAlarmSeqH) {
				status.setFunc((byte) 0x29);
			}
			SendEable = false;
		}else {
			SendEable = false;
		}
	}
}

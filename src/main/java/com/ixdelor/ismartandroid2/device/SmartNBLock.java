/*
 * Builds and sends the command frames for a network door lock: adding users by PIN or card,
 * changing the remote password, reading the battery, deleting all users, unlocking and locking,
 * factory reset and setting the clock. Every frame starts with 0x3a, then the command code, the
 * 16-bit user id in bytes 3-4, and a byte giving how many data bytes follow it before the final
 * checksum. Numbers and dates travel as two-digit hex pairs, so PINs and passwords must be 6 hex
 * characters and time fields are sent in BCD. Each command caches a sequence high part on first
 * use and returns the sequence it sent, so replies can be matched.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartNBLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * NB智能门锁
 */
public class SmartNBLock extends SmartDevice<SmartNBLockResponse> {
	public static final int USERTYPE_PWD = 0;
	public static final int USERTYPE_CARD = 1;
	/**
	 * These are the same values getUserLimit puts in the permission byte of an add-user frame.
	 */
	public static final int PERMISSION_NORMAL = 1;
	public static final int PERMISSION_SINGLE = 2;
	public static final int PERMISSION_TIME = 3;
	public static final int PERMISSION_STRESS = 4;
	public static final int PERMISSION_MANAGER = 8;

	/**
	 * Cached sequence high parts; zero means not yet fetched, and the first call that uses one
	 * fills it from netService.getSeqH().
	 */
	private int mAddLockUserByPwd;
	private int mAddLockUserByCard;
	private int mQueryBattery;
	private int mDelAllUser;
	private int mRemoteOpen;
	private int mRemoteClose;
	private int mFactoryReset;
	/**
	 * Sent big-endian in bytes 3-4 of every frame, so only the low 16 bits reach the lock; set it
	 * with setUserId before sending.
	 */
	private int userId;
	/**
	 * Password used by turnOn; set through setPassword.
	 */
	private String mPassword;

	public SmartNBLock(String mac, String gw) {
		super(112, 0X30, mac, gw);
	}

	/**
	 * 添加用户
	 * 
	 * @param remotePwd
	 *            远程密码
	 * @param userPerssions
	 *            授权用户权限 normal single
	 * @param pwd
	 *            授权用户的密码
	 * @param starttime
	 *            授权用户的启动时间
	 * @param endtime
	 *            授权用户的结束时间
	 * @return
	 */
	public int AddLockUserByPwd(String remotePwd, int userPerssions, String pwd, long starttime, long endtime) {
		// Byte 5 is 0x13 (19), the count of bytes 6-24 between it and the checksum in byte 25.
		byte[] cmdData = new byte[26];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0x10;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x13;
		// The remote password becomes bytes 6-8; if it is not 6 characters, changePassword yields
		// three zero bytes.
		System.arraycopy(changePassword(remotePwd), 0, cmdData, 6, 3);
		cmdData[9] = (byte) 0x01;

		// The PIN is read as three hex pairs, so it needs at least 6 characters, and any non-hex
		// character throws NumberFormatException.
		cmdData[11] = (byte) Integer.valueOf(pwd.substring(0, 2), 16).intValue();
		cmdData[12] = (byte) Integer.valueOf(pwd.substring(2, 4), 16).intValue();
		cmdData[13] = (byte) Integer.valueOf(pwd.substring(4, 6), 16).intValue();
		cmdData[14] = getUserLimit(userPerssions);
		// 启动时间
		cmdData[15] = paserTimeToBeijing(starttime, "yyyy");
		cmdData[16] = paserTimeToBeijing(starttime, "MM");
		cmdData[17] = paserTimeToBeijing(starttime, "dd");
		cmdData[18] = paserTimeToBeijing(starttime, "HH");
		cmdData[19] = paserTimeToBeijing(starttime, "mm");
		// 結束时间
		cmdData[20] = paserTimeToBeijing(endtime, "yyyy");
		cmdData[21] = paserTimeToBeijing(endtime, "MM");
		cmdData[22] = paserTimeToBeijing(endtime, "dd");
		cmdData[23] = paserTimeToBeijing(endtime, "HH");
		cmdData[24] = paserTimeToBeijing(endtime, "mm");
		// The checksum covers bytes 0-24, so every other byte must be set before this line.
		cmdData[25] = getCheckCode(cmdData, cmdData.length - 1);
		if (mAddLockUserByPwd == 0) {
			mAddLockUserByPwd = netService.getSeqH();
		}
		// A new sequence is taken on every call from the cached high part and returned, so the
		// caller can pair the reply with this request.
		int seq = netService.getSeq(mAddLockUserByPwd);
		sendCMD(false, (byte) 0x10, seq, cmdData, null);

		return seq;
	}

	/**
	 * 添加用户
	 * 
	 * @param remotePwd
	 *            远程密码
	 * @param userData
	 *            授权用户的卡好信息
	 * @param userPerssions
	 *            授权用户权限 normal single
	 * @param starttime
	 *            授权用户的启动时间
	 * @param endtime
	 *            授权用户的结束时间
	 * @return
	 */
	public int AddLockUserByCard(String remotePwd, String userData, int userPerssions, long starttime, long endtime) {
		byte[] cmdData = new byte[26];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0x10;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x13;
		System.arraycopy(changePassword(remotePwd), 0, cmdData, 6, 3);
		// Card users use type 0x06 instead of 0x01, and the card number fills 4 bytes (10-13) from
		// 8 hex characters.
		cmdData[9] = (byte) 0x06;

		cmdData[10] = (byte) Integer.valueOf(userData.substring(0, 2), 16).intValue();
		cmdData[11] = (byte) Integer.valueOf(userData.substring(2, 4), 16).intValue();
		cmdData[12] = (byte) Integer.valueOf(userData.substring(4, 6), 16).intValue();
		cmdData[13] = (byte) Integer.valueOf(userData.substring(6, 8), 16).intValue();
		cmdData[14] = getUserLimit(userPerssions);
		// 启动时间
		cmdData[15] = paserTimeToBeijing(starttime, "yyyy");
		cmdData[16] = paserTimeToBeijing(starttime, "MM");
		cmdData[17] = paserTimeToBeijing(starttime, "dd");
		cmdData[18] = paserTimeToBeijing(starttime, "HH");
		cmdData[19] = paserTimeToBeijing(starttime, "mm");
		// 結束时间
		cmdData[20] = paserTimeToBeijing(endtime, "yyyy");
		cmdData[21] = paserTimeToBeijing(endtime, "MM");
		cmdData[22] = paserTimeToBeijing(endtime, "dd");
		cmdData[23] = paserTimeToBeijing(endtime, "HH");
		cmdData[24] = paserTimeToBeijing(endtime, "mm");
		cmdData[25] = getCheckCode(cmdData, cmdData.length - 1);
		if (mAddLockUserByCard == 0) {
			mAddLockUserByCard = netService.getSeqH();
		}
		int seq = netService.getSeq(mAddLockUserByCard);
		sendCMD(false, (byte) 0x10, seq, cmdData, null);

		return seq;
	}

	/**
	 * 设置远程密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public int setRemotePwd(String oldPwd, String newPwd) {
		byte[] cmdData = new byte[13];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0xf3;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x06;
		System.arraycopy(changePassword(oldPwd), 0, cmdData, 6, 3);
		// The new password follows the old one in bytes 9-11, giving the 6 data bytes declared in
		// byte 5.
		System.arraycopy(changePassword(newPwd), 0, cmdData, 9, 3);
		cmdData[12] = getCheckCode(cmdData, cmdData.length - 1);

		if (mQueryBattery == 0) {
			mQueryBattery = netService.getSeqH();
		}
		int seq = netService.getSeq(mQueryBattery);
		sendCMD(false, (byte) 0xf3, seq, cmdData, null);

		return seq;
	}

	/**
	 * 查询电池电量
	 */
	public int queryBattery() {
		// No data bytes, so byte 5 is 0 and the checksum sits in byte 6.
		byte[] cmdData = new byte[7];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0x22;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x00;
		cmdData[6] = getCheckCode(cmdData, cmdData.length - 1);

		if (mQueryBattery == 0) {
			mQueryBattery = netService.getSeqH();
		}
		int seq = netService.getSeq(mQueryBattery);
		sendCMD(false, (byte) 0x22, seq, cmdData, null);

		return seq;
	}

	/**
	 * 删除所有用户
	 * 
	 * @param remotePwd
	 * @return
	 */
	public int deleteAllUser(String remotePwd) {
		byte[] cmdData = new byte[10];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0x15;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x03;
		System.arraycopy(changePassword(remotePwd), 0, cmdData, 6, 3);
		cmdData[9] = getCheckCode(cmdData, cmdData.length - 1);

		if (mDelAllUser == 0) {
			mDelAllUser = netService.getSeqH();
		}
		int seq = netService.getSeq(mDelAllUser);
		sendCMD(false, (byte) 0x15, seq, cmdData, null);

		return seq;
	}

	// 远程解锁
	@Override
	public int turnOn(int i) {
		// Uses the password stored by setPassword; if none was set, or it is not 6 characters,
		// nothing is sent and 0 is returned.
		return remoteUnlock(mPassword);
	}

	// 远程上锁
	@Override
	public int turnOff(int i) {
		return remotelock();
	}

	@Override
	protected void getStatusMethod(int i) {
		// Status polling is done by a battery query.
		queryBattery();
	}

	/**
	 * 远程解锁
	 */
	public int remoteUnlock(String mPassword) {
		// A bad password sends nothing and returns 0, which the caller can tell apart from a sent
		// sequence.
		if (mPassword != null && mPassword.length() == 6) {
			byte[] cmdData = new byte[11];
			cmdData[0] = (byte) 0x3a;
			cmdData[1] = (byte) 0x23;
			cmdData[3] = (byte) ((userId >> 8) & 0xff);
			cmdData[4] = (byte) (userId & 0xff);
			cmdData[5] = (byte) 0x04;
			System.arraycopy(changePassword(mPassword), 0, cmdData, 6, 3);
			cmdData[9] = (byte) 0x02;
			cmdData[10] = getCheckCode(cmdData, cmdData.length - 1);

			if (mRemoteOpen == 0) {
				mRemoteOpen = netService.getSeqH();
			}
			int seq = netService.getSeq(mRemoteOpen);

			sendCMD(false, (byte) 0x23, seq, cmdData, null);

			return seq;
		}
		return 0;
	}

	/**
	 * 远程上锁
	 */
	public int remotelock() {
		byte[] cmdData = new byte[8];
		cmdData[0] = (byte) 0x3a;
		// Locking uses the same command code 0x23 as unlocking; a single data byte (byte 5 = 1,
		// byte 6 = 0x01) sets it apart from the 4-byte unlock data.
		cmdData[1] = (byte) 0x23;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x01;
		cmdData[6] = (byte) 0x01;
		cmdData[7] = getCheckCode(cmdData, cmdData.length - 1);

		if (mRemoteClose == 0) {
			mRemoteClose = netService.getSeqH();
		}
		int seq = netService.getSeq(mRemoteClose);

		sendCMD(false, (byte) 0x23, seq, cmdData, null);

		return seq;
	}

	/**
	 * 设备恢复出厂
	 */
	private int factoryReset() {
		// Same 7-byte layout as queryBattery, with command code 0x31 and no data.
		byte[] cmdData = new byte[7];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0x31;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x00;
		cmdData[6] = getCheckCode(cmdData, cmdData.length - 1);

		if (mFactoryReset == 0) {
			mFactoryReset = netService.getSeqH();
		}
		int seq = netService.getSeq(mFactoryReset);
		sendCMD(false, (byte) 0x31, seq, cmdData, null);

		return seq;
	}

	/**
	 * 设置系统时间
	 */
	public int setSystemTime(long time) {
		byte[] cmdData = new byte[13];
		cmdData[0] = (byte) 0x3a;
		cmdData[1] = (byte) 0x41;
		cmdData[3] = (byte) ((userId >> 8) & 0xff);
		cmdData[4] = (byte) (userId & 0xff);
		cmdData[5] = (byte) 0x06;
		// 系统时间
		cmdData[6] = paserTimeToBeijing(time, "yyyy");
		cmdData[7] = paserTimeToBeijing(time, "MM");
		cmdData[8] = paserTimeToBeijing(time, "dd");
		cmdData[9] = paserTimeToBeijing(time, "HH");
		cmdData[10] = paserTimeToBeijing(time, "mm");
		cmdData[11] = paserTimeToBeijing(time, "ss");
		cmdData[12] = getCheckCode(cmdData, cmdData.length - 1);

		if (mFactoryReset == 0) {
			mFactoryReset = netService.getSeqH();
		}
		int seq = netService.getSeq(mFactoryReset);
		sendCMD(false, (byte) 0x41, seq, cmdData, null);

		return seq;
	}

	@Override
	public int executeCMD(int func, String cmd) {
		// The cmd argument is ignored; the superclass always gets null.
		return super.executeCMD(func, null);
	}

	// 接收设备发送的消息
	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);
	}

	@Override
	public void callbackFail(SmartNBLockResponse obj) {
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
	}

	@Override
	public void callbackSuccess(SmartNBLockResponse obj) {
		if (callbackInterface != null) {
			callbackInterface.onSuccess(obj);
		}
	}

	/**
	 * 校验码：前 lenghth 个字节之和取反
	 * 
	 * @param bytes
	 * @return
	 */
	private byte getCheckCode(byte[] bytes, int lenghth) {
		// Byte addition wraps modulo 256, then the sum is inverted: for 0x3a and 0x10, the sum is
		// 0x4a and the code is 0xb5.
		byte result = 0;
		for (int i = 0; i < lenghth; i++) {
			result += bytes[i];
		}
		result = (byte) (~result & 0xff);
		return result;
	}

	/**
	 * 用户权限
	 * 
	 * @return
	 */
	public static byte getUserLimit(int userPerssions) {
		// Known permissions map to their own value; any other value gives 0.
		switch (userPerssions) {
		case PERMISSION_NORMAL:
			// 1:普通用户
			return 1;
		case PERMISSION_SINGLE:
			// 2:：单次用户
			return 2;
		case PERMISSION_TIME:
			// 3 ：时间授权用户
			return 3;
		case PERMISSION_STRESS:
			// 4 ：胁迫用户
			return 4;
		case PERMISSION_MANAGER:
			// 8 ：管理员用户
			return 8;
		default:
			return 0;
		}
	}

	/**
	 * 转换时间
	 * 
	 * @param time
	 *            设置用户开始时间
	 * @param formate
	 *            时间格式
	 * @return
	 */
	public byte paserTimeToBeijing(long time, String formate) {
		// Formats in the JVM's default time zone; the first formatter is replaced before it is
		// used.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		formatter = new SimpleDateFormat(formate);
		String timeString = formatter.format(date);
		if (formate.equalsIgnoreCase("yyyy")) {
			// A four-digit year keeps only its last two digits, so the value fits in one BCD byte.
			timeString = timeString.substring(2, 4);
		}
		GLog.i("时间" + timeString + " timeType:" + formate);
		// The decimal digits are parsed as hex, so "12" becomes 0x12 (18), which is BCD encoding.
		return Integer.valueOf(timeString, 16).byteValue();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	private byte[] changePassword(String mPassword) {
		byte[] result = new byte[3];
		// "123456" becomes 0x12, 0x34, 0x56; null or any other length leaves all three bytes zero,
		// and non-hex characters throw NumberFormatException.
		if (mPassword != null && mPassword.length() == 6) {
			result[0] = (byte) Integer.valueOf(mPassword.substring(0, 2), 16).intValue();
			result[1] = (byte) Integer.valueOf(mPassword.substring(2, 4), 16).intValue();
			result[2] = (byte) Integer.valueOf(mPassword.substring(4, 6), 16).intValue();
		}
		return result;
	}

}

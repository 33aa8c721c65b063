/*
 * Controls a gateway with a main and a secondary outlet switch, and runs periodic polling. turnOn
 * and turnOff choose command bytes by port (33/34 main, 35/36 secondary) and draw sequences from
 * separate groups. setCMD maps each reply back to its function by the group in the sequence's
 * second byte. startQueryTimer and startQueryDevice share one timer and one task field, so only
 * one poll runs at a time, and either stop method cancels whichever is active.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * for 手机控制
 */
public class OutletGateway extends SmartDevice<GatewayResponse> {
	private static final String TAG = "OutletGateway";
	private Timer timer;
	private TimerTask task = null;

	public OutletGateway(String deviceMac, String devicePassword) {
		super(0x0, 0x10, deviceMac, devicePassword);
	}

	@Override
	public int turnOn(int mPort) {//1:开启副开关  
		int sequence = 0;
		byte commond = 0;
		if (mPort == 1) {
			commond = 35;
			if (mSecondOnSeqH == 0) {
				mSecondOnSeqH = netService.getSeqH();
			}
			// With no status yet, command byte -1 is sent under mSecondOnseq. A later successful
			// reply carrying that sequence makes callbackSuccess set status and call turnOn(1)
			// again, which then takes the branch below.
			if (status == null) {//可能重启了，之前没有获取到主开关状态
				sequence = mSecondOnseq = netService.getSeq(mSecondOnSeqH);
				commond = (byte) -1;
				sendCMD(false, commond, mSecondOnseq, data, null);
			} else {
				if (!status.isMainOn()) {//主开关为关闭状态
					GLog.i(TAG, "gateway outlet main off");
					// Main switch off: no packet is sent, and the failure is reported locally with
					// function 35 and the stored mSecondOnseq.
					status.setSeq(mSecondOnseq);
					status.setFunc(35);
					callbackFail(status);
				} else {
					sequence = netService.getSeq(mSecondOnSeqH);// 设备操作
					sendCMD(false, commond, sequence, data, null);
				}
			}
			// Every port-1 path returns mSecondOnseq, the value setCMD writes onto replies from
			// the mSecondOnSeqH group, so callers can match them.
			sequence = mSecondOnseq;
		} else {
			commond = 33;
			sequence = netService.getSeq(seqH);// 设备操作
			sendCMD(false, commond, sequence, data, null);
		}
		return sequence;
	}

	@Override
	public int turnOff(int mPort) {
		int sequence = 0;
		byte commond = 0;
		if (mPort == 1) {
			commond = 36;
			if (mSecondOffSeqH == 0) {
				mSecondOffSeqH = netService.getSeqH();
			}
			sequence = netService.getSeq(mSecondOffSeqH);
		} else {
			commond = 34;
			sequence = netService.getSeq(offSeqH);// 设备操作
		}
		sendCMD(false, commond, sequence, data, null);
		return sequence;
	}

	@Override
	public int executeCMD(int function, String data) {
		int sequence = 0;
		if (function == 35) {
			sequence = turnOn(1);
		} else if (function == 36) {
			sequence = turnOff(1);
		} else {
			sequence = super.executeCMD(function, data);
		}
		return sequence;
	}

	private int mSecondOnSeqH;

	/** 副开关 SeqH */
	private int mSecondOffSeqH;

	/** Seq */
	private int mSecondOnseq;// 副开打开提问
	@SuppressWarnings("unused")
	private int mSecondOffseq;// 副开关闭提问

	@Override
	public void setCMD(Status status) {
		// Only the second byte is compared: for sequence 0x1234 the group is 0x12. Secondary-off
		// replies get function 36, secondary-on replies get function 35 and the stored
		// mSecondOnseq, and all others go to the superclass.
		int seqH = (status.getSeq() >> 8) & 0xff;//高position不变
		if (seqH == mSecondOffSeqH) {
			status.setFunc(36);
		} else if (seqH == mSecondOnSeqH) {
			status.setFunc(35);
			status.setSeq(mSecondOnseq);
		} else {
			super.setCMD(status);
		}
	}

	/** 总开关切换状态 */
	public void toggleMainSwitch() {
		int sequence = netService.getSeq(seqH);// 设备操作
		sendCMD(false, (byte) 49, sequence, null, null);
	}

	/** 副开关切换状态 */
	public void toggleSecondarySwitch() {
		int sequence = netService.getSeq(seqH);// 设备操作
		sendCMD(false, (byte) 50, sequence, null, null);
	}

	/**
	 * 定时询问
	 */
	public void startQueryTimer() {
		GLog.v(TAG, "startStatus:" + getDeviceVersion());
		if (timer == null) {
			timer = new Timer(true);
		}
		// 提前设置好定时器，此时是queryTimmingTask==null，可以设置，设置完就立刻执行,所以延时100
		if (timer != null && task == null) {
			task = createQueryTimmingTask();
			// The task repeats every 8300 ms, and task stays non-null while scheduled, so repeated
			// starts do not add a second task.
			timer.schedule(task, 100, 1000 * 8 + 300);
		}
	}

	public void stopQueryTimer() {
		if (task != null) {
			// Both fields are nulled so a later start creates a fresh Timer, since a cancelled
			// java.util.Timer cannot schedule again.
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		netService.clearSameTypePacket(seqH);
	}

	/**
	 * 创建定时轮询设备状态的定时器
	 */
	private TimerTask createQueryTimmingTask() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (getDeviceMac() == null) {
					return;
				}
				//记录每次发包时间，只有距离上一次时间超出5秒，才继续发包
				if (prePacketSendedSeconds == 0 || System.currentTimeMillis() - prePacketSendedSeconds > 5 * 1000) {
					prePacketSendedSeconds = System.currentTimeMillis();
					if (mTimerSeqH == 0) {
						mTimerSeqH = netService.getSeqH();
					}
					int sequence = netService.getSeq(mTimerSeqH);
					sendCMD(false, (byte) 66, sequence, null, null);
				}
			}
		};
		return task;
	}

	/**
	 * 定时timer set
	 */
	public void setSecondarySwitchTimer(GatewayResponse.AlertTime timer) {
		if (timer == null || 0 == timer.getNumber()) {
			GLog.v(TAG, "定时器位置为0,无效");
			return;
		}

		// The array holds 44 bytes: a 4-byte header left at zero and five 8-byte slots. Slot n
		// starts at 4 + (n - 1) * 8 and holds number, set status, repeat flag and week, followed
		// by the time bytes; for n = 2 the fields sit at 12 to 15 and the time starts at 16.
		// number must be 1 to 5 to stay inside the array.
		byte[] data = new byte[4 + 8 * 5];
		data[(timer.getNumber() - 1) * 8 + 4] = timer.getNumber();
		data[(timer.getNumber() - 1) * 8 + 1 + 4] = timer.getSetStatus();
		data[(timer.getNumber() - 1) * 8 + 2 + 4] = timer.getRepeatFlag();
		data[(timer.getNumber() - 1) * 8 + 3 + 4] = timer.getWeek();
		// time
		byte[] timeArr = TimeUtils.UTCTimeToByteArr(timer.getUTCSec());
		System.arraycopy(timeArr, 0, data, (timer.getNumber() - 1) * 8 + 8, timeArr.length);
		if (mSetTimerSeqH == 0) {
			mSetTimerSeqH = netService.getSeqH();
		}
		int sequence = netService.getSeq(mSetTimerSeqH);
		sendCMD(false, (byte) 67, sequence, data, null);
	}

	/**
	 * 同步设备时间
	 */
	public void syncTime() {
		long utcSec = System.currentTimeMillis() / 1000;// 当前时间秒 UTC
		byte[] data = ConvertUtils.UTCTimeToByteArr(utcSec);
		int sequence = netService.getSeq(seqH);
		sendCMD(false, (byte) -5, sequence, data, null);
	}

	private int mFunSeqH;
	private int mFoundDeviceSeqH;
	private int mTimerSeqH;
	private int mSetTimerSeqH;
	public static final int TIME_INVALD = 0;

	{
		// This initializer runs after the superclass constructor, so netService must be usable by
		// then; startQueryDevice and stopQueryDevice share this group.
		mFunSeqH = netService.getSeqH();
	}

	/**
	 * start callback device when found device
	 */
	public void startQueryDevice() {
		// Command 68 is sent once, then a task polls with command 71 every 8300 ms after a 500 ms
		// delay; stopQueryDevice sends 69 and cancels the task.
		byte commond = 68;
		int sequence = netService.getSeq(mFunSeqH);
		sendCMD(false, commond, sequence, null, null);
		GLog.v(TAG, "startStatus:" + getDeviceVersion());
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timer != null && task == null) {
			task = createQueryDeviceHasFoundTask();
			timer.schedule(task, 500, 1000 * 8 + 300);
		}
	}

	public void stopQueryDevice() {
		byte commond = 69;
		int sequence = netService.getSeq(mFunSeqH);
		sendCMD(false, commond, sequence, null, null);

		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		netService.clearSameTypePacket(seqH);
	}

	/**
	 * 创建定时轮询设备状态的定时器
	 */
	private TimerTask createQueryDeviceHasFoundTask() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (getDeviceMac() == null) {
					return;
				}
				GLog.i(TAG, "get new device........");
				if (mFoundDeviceSeqH == 0) {
					mFoundDeviceSeqH = netService.getSeqH();
				}
				int sequence = netService.getSeq(mFoundDeviceSeqH);
				sendCMD(false, (byte) 71, sequence, null, null);
			}
		};
		return task;
	}

	@Override
	public void callbackSuccess(GatewayResponse obj) {
		// status is set before the check so the turnOn(1) retry sees it; a reply carrying
		// mSecondOnseq only triggers that retry and does not reach the listener here.
		status = obj;
		int seq = obj.getSeq();
		if (seq == mSecondOnseq) {
			turnOn(1);
		} else {
			super.callbackSuccess(obj);
			if (callbackInterface != null) {
				callbackInterface.onSuccess(obj);
			}
		}

	}

	@Override
	public void callbackFail(GatewayResponse obj) {
		super.callbackFail(obj);
		@SuppressWarnings("unused")
		int seq = obj.getSeq();
		if (callbackInterface != null) {
			callbackInterface.onFail(obj);
		}
	}

}

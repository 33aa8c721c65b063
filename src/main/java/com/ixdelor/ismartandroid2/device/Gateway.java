/*
 * Represents a gateway used to search for gateways on the LAN and to poll it for newly found
 * devices. Requests draw sequence numbers from high-byte groups taken in the constructor or on
 * first use. Replies arrive through callbackSuccess and callbackFail, which store the status,
 * notify the listener and record the JSON for synchronous waiters. startQueryDevice sends 0x44 and
 * starts a daemon timer that sends 0x47 every 8300 ms. This continues until stopQueryDevice sends
 * 0x45 and cancels the timer.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 仅代表网关，具体网关能做什么根据具体情况实现或获取业务所需的回调接口实现
 */
public class Gateway extends AbstarctDevice<GatewayResponse> {
	private static final String TAG = "Gateway";
	private Timer timer;
	private TimerTask task = null;// 动态查询设备定时任务

	private int mFunSeqH;
	private int mFoundDeviceSeqH;// 动态查询设备的序列号
	private int mSearchSeqH;

	/**
	 * 直接初始化对象，查找网关用
	 */
	public Gateway() {
		// No sequence groups are taken here, so all three stay 0.
		super(0, 0, "", null);
	}

	/**
	 * 直接初始化对象，查找网关用
	 */
	public Gateway(String mac) {
		super(0, 0, mac, mac);
		mFunSeqH = netService.getSeqH();
		mFoundDeviceSeqH = netService.getSeqH();
		mSearchSeqH = netService.getSeqH();
	}

	/**
	 * 直接初始化对象，查找网关用
	 */
	public Gateway(int devType, int devVer, String mac, String gw) {
		// mac serves as both the device and the gateway address. Only mFunSeqH is taken;
		// mFoundDeviceSeqH is taken later by the timer task.
		super(devType, devVer, mac, mac);
		mFunSeqH = netService.getSeqH();
	}

	@Override
	protected void getStatusMethod(int seq) {
		if (getDeviceMac() == null)
			return;
		byte[] control_func = new byte[] { 2, 1 };// 目标设备
		sendCMD(false, (byte) 0xff, seq, null, control_func);
	}

	/**
	 * 查找本网段的组网设备
	 * 
	 * @param ignoreMac
	 */
	public int searchGatewayInLan(String ignoreMac) {
		int seq = netService.getSeq(mSearchSeqH);
		searchGateway(seq, ignoreMac, false);
		return seq;
	}

	/**
	 * 查找本地所有网关
	 * 
	 */
	public int searchLocalAllGateway() {
		int seq = netService.getSeq(mSearchSeqH);
		// Differs from searchGatewayInLan only in passing no address to ignore and true for
		// isReciveMult.
		searchGateway(seq, null, true);
		return seq;
	}

	public String searchGatewayInLanSyn(String ignoreMac) {
		int seq = netService.getSeq(mSearchSeqH);
		// The latch is registered before sending so a quick reply is not missed. requireWait
		// blocks on it, then the response is read and the latch removed. With no latch the method
		// returns {"result":false} and sends nothing.
		LatchSeqUion latchUion = addLatchSeqUion(seq);
		if (latchUion != null) {
			searchGateway(seq, ignoreMac, false);

			requireWait(latchUion);
			JSONObject json = getResponse(seq);
			deleteLatchSeqUion(latchUion);
			return json.toString();
		} else {
			JSONObject jsonError = new JSONObject();
			jsonError.put("result", false);
			return jsonError.toString();
		}
	}

	private void searchGateway(int seq, String ignoreMac, boolean isReciveMult) {
		GLog.d(TAG, "发送查找网关请求,seq:" + seq);
		// Sends type 0, version 0, function 0xff and an 8-byte zero address.
		sendFindDeviceCMD((byte) 0, (byte) 0, (byte) 0xff, seq, new byte[8],
				ignoreMac, isReciveMult);
	}

	/**
	 * 只能在组网界面使用，这是网关全局的一个返回数据，所以不需要获取该方法的返回数据
	 */
	public void getDeviceList() {
		int seq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x08, seq, null, null);
	}

	/**
	 * 开始动态查找设备（红外设备、窗帘，开关，打开或关闭设备）
	 */
	public void startQueryDevice() {
		byte fun = 0x44;
		int seq = netService.getSeq(mFunSeqH);
		sendCMD(false, fun, seq, null, null);
		GLog.v(TAG, "startStatus:" + getDeviceVersion());
		// Repeated calls resend 0x44 but schedule only one task. The timer runs as a daemon thread
		// with a 500 ms delay and an 8300 ms period.
		if (timer == null) {
			timer = new Timer(true);// 守护线程定时器
		}
		if (timer != null && task == null) {
			task = createQueryDeviceHasFoundTask();
			// 500毫秒后开始，约每8秒查一次
			timer.schedule(task, 500, 8300);
		}

	}

	/**
	 * 停止动态查找设备
	 */
	public void stopQueryDevice() {
		byte fun = 0x45;
		int seq = netService.getSeq(mFunSeqH);
		sendCMD(false, fun, seq, null, null);
		if (task != null) {
			task.cancel();
			task = null;
		}
		// A cancelled Timer cannot schedule again, so both fields are nulled and the next start
		// builds new ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		netService.clearSameTypePacket(seqH);
	}

	/**
	 * 创建定时查询设备是否存在任务
	 */
	private TimerTask createQueryDeviceHasFoundTask() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (getDeviceMac() == null)
					return;
				GLog.i(TAG, "get new device........");
				// Runs on the timer thread; the group is taken on the first run if the constructor
				// did not take it.
				if (mFoundDeviceSeqH == 0)
					mFoundDeviceSeqH = netService.getSeqH();
				int seq = netService.getSeq(mFoundDeviceSeqH);
				sendCMD(false, (byte) 0x47, seq, null, null);
			}
		};
		return task;
	}

	@Override
	public void callbackSuccess(GatewayResponse result) {
		GLog.d(TAG, "查到网关");
		result.getMac();
		status = result;
		if (callbackInterface != null) {
			// A status of 6 reaches the listener as a failure, yet it is still recorded as a
			// success for synchronous waiters.
			if (result.getStatus() == 6) {
				callbackInterface.onFail(result);
			} else {
				callbackInterface.onSuccess(result);
			}
		}
		addResponse(result.getSeq(), result.getModelJSONObj(), true);
	}

	@Override
	public void callbackFail(GatewayResponse result) {
		status = result;
		GLog.d(TAG, "查询失败callbackInterface:" + callbackInterface);
		if (callbackInterface != null) {

			callbackInterface.onFail(result);
		}
		addResponse(result.getSeq(), result.getModelJSONObj(), false);
	}
}

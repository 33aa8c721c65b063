package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of every device: sends its commands through NetworkServiceConnector and is the callback
 * of their replies. Subclasses keep one seqH per command kind; the *Syn methods wait for the
 * reply of one seq through a LatchSeqUion.
 */
public abstract class AbstarctDevice<T extends Status> implements IDevice, ICallback<T> {
	private static final String TAG = "AbstarctDevice";
	// the library gives up after at most 10 sends (about 8 s); a waiter never waits longer than this
	private static final long MAX_WAIT_SECONDS = 60;
	/**
	 * 10 000 ms between status queries.
	 */
	private static final long STATUS_PERIOD_MS = 10 * 1000;

	protected NetworkServiceConnector netService;
	protected int seqH;
	protected int offSeqH;
	protected T status;
	protected DeviceListener<? super T> callbackInterface;
	protected String deviceMac;
	protected String gw;
	protected int deviceType;
	protected int ver;
	protected byte[] data;
	/**
	 * Seconds since the epoch, not milliseconds.
	 */
	protected long prePacketSendedSeconds;
	protected boolean remoteMode;
	protected DeviceInfo info;

	private int querySeqH;
	private Timer statusTimer;
	/**
	 * A *Syn caller adds and waits here while the reply thread reads and releases, so the map is
	 * concurrent.
	 */
	private Map<Integer, LatchSeqUion> latches = new ConcurrentHashMap<Integer, LatchSeqUion>();

	/** A waiter for the reply of one seq. */
	public static class LatchSeqUion {
		final int seq;
		final CountDownLatch latch = new CountDownLatch(1);
		/**
		 * Set before countDown, so the waiter reads it once await returns.
		 */
		volatile JSONObject response;

		LatchSeqUion(int seq) {
			this.seq = seq;
		}
	}

	public AbstarctDevice(int devType, int devVer, String mac, String gw) {
		this.deviceType = devType;
		this.ver = devVer;
		this.deviceMac = mac;
		this.gw = gw;
		netService = NetworkServiceConnector.getInstance();
		// Two separate handles are taken from the connector; each later getSeq on one gives seqs
		// of that kind.
		seqH = netService.getSeqH();
		offSeqH = netService.getSeqH();
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getDeviceVersion() {
		return ver;
	}

	public void setGw(String gw) {
		this.gw = gw;
	}

	/** The MAC the packets are addressed to (dst MAC): the device itself. */
	public String getTargetMac() {
		return deviceMac;
	}

	public void setRemoteMode(boolean remoteMode) {
		this.remoteMode = remoteMode;
	}

	@Override
	public void setListener(DeviceListener listener) {
		this.callbackInterface = listener;
	}

	@Override
	public void setInfo(DeviceInfo info) {
		this.info = info;
	}

	public T getStatus() {
		return status;
	}

	/** Asks the device for its state; the reply comes to the listener. @return the seq */
	public int queryStatus() {
		// The query handle is taken on the first query and kept, so clearQuery can drop every
		// status query at once.
		if (querySeqH == 0) {
			querySeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(querySeqH);
		getStatusMethod(seq);
		return seq;
	}

	protected void getStatusMethod(int seq) {
		sendCMD(false, DeviceCMD.GET_STATUS, seq, null, null);
	}

	/** Queries the state now and then every 10 s until stopStatus. */
	public void startStatus() {
		if (statusTimer == null) {
			// A daemon timer does not keep the process alive. The first query runs at once, and a
			// second startStatus is ignored.
			statusTimer = new Timer(true);
			statusTimer.schedule(createTimeTask(), 0, STATUS_PERIOD_MS);
		}
	}

	public void stopStatus() {
		if (statusTimer != null) {
			statusTimer.cancel();
			// A cancelled Timer cannot be reused, so the next startStatus builds a new one.
			statusTimer = null;
		}
	}

	/** Drops the status queries still waiting for a reply. */
	public void clearQuery() {
		// With no query sent yet there is no handle and nothing to clear.
		if (querySeqH != 0) {
			netService.clearSameTypePacket(querySeqH);
		}
	}

	protected TimerTask createTimeTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// Without a MAC there is no target address, so this tick is skipped.
				if (getDeviceMac() == null)
					return;
				queryStatus();
			}
		};
	}

	protected void sendCMD(boolean isLearningState, byte func, int seq, byte[] data, byte[] control_func) {
		// The callback is registered before sending, so an early reply still finds it.
		netService.registerCallback(seq, this);
		prePacketSendedSeconds = System.currentTimeMillis() / 1000;
		netService.sendPacket(isLearningState, remoteMode, (byte) deviceType, (byte) ver, func, seq,
				ConvertUtils.boxAddrStringToByteArray(getTargetMac()), data, control_func, gw);
	}

	protected void sendFindDeviceCMD(byte deviceType, byte deviceVersion, byte func, int seq, byte[] mac, String ignoreMac) {
		sendFindDeviceCMD(deviceType, deviceVersion, func, seq, mac, ignoreMac, false);
	}

	protected void sendFindDeviceCMD(byte deviceType, byte deviceVersion, byte func, int seq, byte[] mac, String ignoreMac,
			boolean isReciveMult) {
		netService.registerCallback(seq, this);
		netService.sendPktFindDevice(deviceType, deviceVersion, func, seq, mac, ignoreMac, isReciveMult);
	}

	protected LatchSeqUion addLatchSeqUion(int seq) {
		if (latches.containsKey(seq)) {
			// A waiter for this seq already exists. Null is returned, and the existing waiter is
			// left alone.
			return null;
		}
		LatchSeqUion uion = new LatchSeqUion(seq);
		latches.put(seq, uion);
		return uion;
	}

	protected void requireWait(LatchSeqUion uion) {
		try {
			// On timeout this only logs and returns; getResponse then gives result false.
			if (!uion.latch.await(MAX_WAIT_SECONDS, TimeUnit.SECONDS)) {
				GLog.e(TAG, "no reply for seq:" + uion.seq);
			}
		} catch (InterruptedException e) {
			// The interrupt flag is restored for the caller, and the wait ends early.
			Thread.currentThread().interrupt();
		}
	}

	protected JSONObject getResponse(int seq) {
		LatchSeqUion uion = latches.get(seq);
		// No waiter, or no reply yet, gives {"result": false}.
		if (uion == null || uion.response == null) {
			JSONObject json = new JSONObject();
			json.put("result", false);
			return json;
		}
		return uion.response;
	}

	protected void deleteLatchSeqUion(LatchSeqUion uion) {
		if (uion != null) {
			// Callers delete after reading; an entry left behind makes addLatchSeqUion fail for
			// that seq.
			latches.remove(uion.seq);
		}
	}

	/** Hands the reply of seq to the *Syn call waiting for it, if any. */
	protected void addResponse(int seq, JSONObject json, boolean result) {
		LatchSeqUion uion = latches.get(seq);
		if (uion == null) {
			// A reply that no *Syn call waits for stops here; the listener already had it.
			return;
		}
		if (json == null) {
			json = new JSONObject();
		}
		// The result flag is written into the reply's own JSON object.
		json.put("result", result);
		// The response is set before countDown, so the released waiter sees it.
		uion.response = json;
		uion.latch.countDown();
	}

	@Override
	public abstract void callbackSuccess(T obj);

	@Override
	public abstract void callbackFail(T obj);
}

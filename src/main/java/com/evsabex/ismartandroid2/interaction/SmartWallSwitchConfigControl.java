package com.evsabex.ismartandroid2.interaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartWallSwitch;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.SmartWallSwitchStatus;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Talks to a smart wall switch for its configuration screen, in two steps each way: a query
 * reads the mode config (0x33: modes and the user who configured it) and then the switch config
 * (0x36: the linked device or scene per gang); a change sends the mode config (0x31) and then,
 * when the screen asks, the switch config (0x34). Every step ends in a result code given to the
 * listener on the main thread:
 * 1002 query failed, 1003 user name read, 1005 query done, 1006 switch config query failed,
 * 1007 mode set, 1008 mode setting failed, 1009 switch config set, 1010 switch config failed.
 */
public class SmartWallSwitchConfigControl implements DeviceListener<SmartWallSwitchStatus> {

	private static final String TAG = SmartWallSwitchConfigControl.class.getSimpleName();
	private static final int QUERY_MODE = 1;
	private static final int QUERY_SWITCH = 2;
	private static final int SET_MODE = 3;
	private static final int SET_SWITCH = 4;

	public interface SmartWallSwitchListener {
		void smartWallSwitchResult(int type, SmartWallSwitchStatus smartWallSwitchStatus);
	}

	private SmartWallSwitch device;
	private SmartWallSwitchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This is the request the next answer belongs to, and 0 means none. Only one request can be
	 * pending: starting another makes an earlier answer be read as the new step's.
	 */
	private int step;

	public SmartWallSwitchConfigControl(Context context, SmartDevice smartDevice) {
		// The cast throws unless the device is a SmartWallSwitch. Setting the listener replaces
		// whatever listener the device had.
		device = (SmartWallSwitch) smartDevice;
		device.setListener(this);
	}

	public void setSmartRoomSenorListener(SmartWallSwitchListener listener) {
		this.listener = listener;
	}

	public void queryConfig() {
		step = QUERY_MODE;
		device.queryModeConfig();
	}

	public void setModifyConfig(DeviceInfo gatewayDevice, String userName, String roomName, int[] switchConfig) {
		step = SET_MODE;
		device.setModeConfig(gatewayDevice, userName, roomName, switchConfig);
	}

	public void setSwitchConfig(int[] switchConfig, String[] values) {
		step = SET_SWITCH;
		device.setSwitchConfig(switchConfig, values);
	}

	@Override
	public void onSuccess(SmartWallSwitchStatus status) {
		GLog.i(TAG, "step " + step + " answered");
		switch (step) {
		case QUERY_MODE:
			// The user name is reported before the switch query, so the listener sees 1003 and
			// then 1005 or 1006.
			result(1003, status);
			// The step is set before asking, so an answer that comes at once is matched to the
			// switch query.
			step = QUERY_SWITCH;
			device.querySwitchConfig();
			break;
		case QUERY_SWITCH:
			step = 0;
			result(1005, status);
			break;
		case SET_MODE:
			step = 0;
			result(1007, status);
			break;
		case SET_SWITCH:
			step = 0;
			result(1009, status);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(SmartWallSwitchStatus status) {
		GLog.i(TAG, "step " + step + " failed");
		int was = step;
		// The step is cleared before reporting, so a late second answer falls to the default case
		// and is ignored.
		step = 0;
		switch (was) {
		case QUERY_MODE:
			result(1002, status);
			break;
		case QUERY_SWITCH:
			result(1006, status);
			break;
		case SET_MODE:
			result(1008, status);
			break;
		case SET_SWITCH:
			result(1010, status);
			break;
		default:
			break;
		}
	}

	private void result(final int type, final SmartWallSwitchStatus status) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the post runs, so results already posted are dropped
				// after destory.
				if (listener != null) {
					listener.smartWallSwitchResult(type, status);
				}
			}
		});
	}

	public void destory() {
		listener = null;
		// Releases the device's listener slot, so later answers never reach this object.
		device.setListener(null);
		step = 0;
	}
}

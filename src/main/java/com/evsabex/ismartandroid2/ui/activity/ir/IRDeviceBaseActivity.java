package com.evsabex.ismartandroid2.ui.activity.ir;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.response.IRemoteResponse;
import com.ixdelor.ismartandroid2.utils.AnimationsUtils;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;

/**
 * Base of the IR remote screens (TV, set-top box). The remote ("deviceinfo", a Device) is read
 * from the intent before the subclass's onCreate goes on; createIRView finds the room's IR box
 * and builds the remote on it. Each key button carries the key's number (IRKey name) as its tag
 * and calls irbtnClickListener: in learning mode, or for a key not learned yet, the IR box learns
 * the key and the code it sends back is kept; otherwise the kept code is sent through the IR box.
 */
public class IRDeviceBaseActivity extends BaseActivity implements DeviceListener<IRemoteResponse> {

	private static final String TAG = IRDeviceBaseActivity.class.getSimpleName();

	protected Device deviceModel;
	/** The remote may learn its codes from the cloud library (per remote, kept in CONFIG). */
	protected boolean cloudsStudy;
	/** Manual learning: a key press learns the key instead of sending it. */
	protected boolean learingModel;
	/** The remote's room has an IR box. */
	protected boolean isIrmote;
	protected View mNotificationView;
	protected View mLoadingView;
	protected RadioGroup radioGroup;

	protected IRemoteBase irDevice;
	/** The key being learned, -1 when none. */
	private int learningKey = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate before createIRView, because createIRView reads
		// deviceModel's room and name.
		deviceModel = (Device) getIntent().getSerializableExtra("deviceinfo");
	}

	/**
	 * Builds the remote on the IR box of its room, with the gateway of that box, and shows the
	 * remote's name as the title.
	 */
	protected void createIRView() {
		TextView title = (TextView) findViewById(R.id.mainTitle);
		if (title != null) {
			title.setText(deviceModel.getName());
		}
		RoomManager manager = RoomManager.getInstance(this);
		Room room = manager.getRoomById(deviceModel.getRoomId());
		// If the room is unknown or has no IR box, isIrmote is false and irDevice stays null. A
		// key press then only shows the no-IR-remote toast.
		List<Device> boxes = room == null ? null : room.getDeviceByType(this, DeviceType.IR_BOX);
		isIrmote = boxes != null && !boxes.isEmpty();
		if (!isIrmote) {
			return;
		}
		// If the room has several IR boxes, the first one is used.
		Device box = boxes.get(0);
		Device gateway = manager.searchGatewayByDeviceId(box.getId());
		irDevice = (IRemoteBase) DeviceFactory.buildDevice(deviceModel.getDevicetype(), deviceModel.getVer(), box.getAddr(),
				gateway != null ? gateway.getAddr() : null);
		irDevice.setListener(this);
	}

	/**
	 * Dims the keys while learning, so the user sees that a press learns instead of sending.
	 */
	protected void setAlpha(ImageButton button, boolean learning) {
		if (button != null) {
			button.setAlpha(learning ? 0.5f : 1.0f);
		}
	}

	/**
	 * A key button was pressed (clicked, or long-pressed on the TV remote): learn or send the key
	 * whose number the button's tag holds.
	 */
	public void irbtnClickListener(View v) {
		// The tag must hold a decimal key number, or parseInt throws NumberFormatException.
		int keyName = Integer.parseInt(v.getTag().toString());
		if (!isIrmote) {
			Toast.makeText(this, R.string.current_room_no_irmote, Toast.LENGTH_SHORT).show();
			return;
		}
		IRKey key = KeyManager.getInstance(this).getIRKey(deviceModel.getId(), keyName);
		// A key with no stored code is always learned, even outside learning mode. The toast below
		// tells the user why a press did not send.
		if (learingModel || key == null) {
			// Only one key is learned at a time. Pressing another key before the reply replaces
			// learningKey, so the code that arrives is kept under the later key.
			learningKey = keyName;
			GLog.i(TAG, "learning key " + keyName);
			if (key == null && !learingModel) {
				Toast.makeText(this, R.string.uib_key_not_learned, Toast.LENGTH_SHORT).show();
			}
			showLoading(true);
			irDevice.learnIRKey(keyName);
		} else {
			GLog.i(TAG, "sending key " + keyName);
			irDevice.sendIRKey(key);
		}
	}

	private void showLoading(final boolean show) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A reply of the IR box: when it carries the code of the key being learned, the key is kept.
	 */
	@Override
	public void onSuccess(final IRemoteResponse response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mNotificationView != null) {
					AnimationsUtils.hideNotification(mNotificationView);
				}
				byte[] learnt = response.getLearnData();
				// A reply without learn data only hides the notification. The learning state and
				// the loading view are left as they are.
				if (learningKey < 0 || learnt == null) {
					return;
				}
				KeyManager keys = KeyManager.getInstance(IRDeviceBaseActivity.this);
				IRKey key = keys.getIRKey(deviceModel.getId(), learningKey);
				boolean known = key != null;
				if (!known) {
					key = new IRKey();
					key.setDeviceId(deviceModel.getId());
					key.setName(learningKey);
				}
				// code type 0: a learnt key (a library code has the library's type)
				key.setCodeType(0);
				key.setCode(ConvertUtils.boxAddrByteArrayToString(learnt));
				// a key learnt again keeps its row, with the new code
				if (known) {
					keys.updateIRKey(key);
				} else {
					keys.addIRKey(key);
				}
				// Cleared so that a later reply is not stored under this key again.
				learningKey = -1;
				showLoading(false);
				Toast.makeText(IRDeviceBaseActivity.this, R.string.uib_learned, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onFail(IRemoteResponse response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any failed request ends the learning in progress and hides the loading view.
				learningKey = -1;
				showLoading(false);
				if (mNotificationView != null) {
					AnimationsUtils.showNotification(mNotificationView, -1, 0, true);
				}
			}
		});
	}
}

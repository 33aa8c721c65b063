package com.evsabex.ismartandroid2.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.manager.CameraManager;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Adds a network camera (AddDeviceActivity opens it for a scanned DID, extra "barcode", or from the
 * camera tile): its DID, name, login name and password. Save refuses a DID already added and a name
 * in use (as AddProductDeviceActivity does); otherwise it adds the camera as a CAMERA device of the
 * current room, then keeps the login in CameraManager and answers RESULT_OK.
 */
public class AddCameraDevicesActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AddCameraDevicesActivity";
	private EditText didEdit, nameEdit, userEdit, pwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_device);
		didEdit = (EditText) findViewById(R.id.camera_did);
		nameEdit = (EditText) findViewById(R.id.camera_name);
		userEdit = (EditText) findViewById(R.id.camera_user);
		pwdEdit = (EditText) findViewById(R.id.camera_pwd);
		// Without a "barcode" extra the DID field starts empty.
		didEdit.setText(getIntent().getStringExtra("barcode"));
		findViewById(R.id.camera_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The DID and name are trimmed. The login name and password below are kept exactly as
		// typed.
		final String did = didEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		// without a DID and a name there is nothing to save
		if (did.isEmpty() || name.isEmpty()) {
			return;
		}
		// The DID becomes the device address, so finding it already means this camera was added
		// before.
		if (RoomManager.getInstance(this).searchDevice(did) != null) {
			Toast.makeText(this, R.string.zq_exits_device, Toast.LENGTH_SHORT).show();
			return;
		}
		// A clashing name is cleared so another can be typed.
		if (!RoomManager.getInstance(this).checkDeviceName(name, 0)) {
			nameEdit.setText("");
			Toast.makeText(this, R.string.same_device, Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabling the button stops a second add while the first is pending. It is never enabled
		// again, because the screen finishes on either outcome.
		v.setEnabled(false);
		final String user = userEdit.getText().toString();
		final String pwd = pwdEdit.getText().toString();
		Device device = new Device();
		device.setName(name);
		device.setDevicetype(DeviceType.getDeviceType(DeviceType.CAMERA_FLAG));
		device.setRctype(DeviceType.CAMERA_FLAG);
		device.setAddr(did);
		device.setSystemid("0");
		device.setVisible(1);
		iSmartApplication app = iSmartApplication.getApp();
		app.getCurrentRoom().addDevice(app, device, new DataModifyHandler<Device>() {
			@Override
			public void onResult(Device result, Exception error) {
				if (error != null) {
					GLog.e(TAG, "camera not added: " + error);
				}
				// The outcome is captured here, on the callback's thread, for the UI-thread
				// runnable.
				final boolean ok = error == null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							// The login is kept only once the device exists. On failure the screen
							// finishes without setResult, so the caller gets RESULT_CANCELED.
							CameraManager.getInstance().saveCamera(did, user, pwd);
							Toast.makeText(getApplicationContext(), R.string.device_success, Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK, getIntent());
						}
						finish();
					}
				});
			}
		});
	}
}

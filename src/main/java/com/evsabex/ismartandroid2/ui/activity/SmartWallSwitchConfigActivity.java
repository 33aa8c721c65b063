/*
 * Configures a wall switch with up to four touch keys, letting each key act as a native switch
 * with its own name, control another device, trigger a scene, or do nothing. onCreate identifies
 * the switch either from a stored Device or from scanned barcode JSON, then builds a SmartDevice
 * and a SmartWallSwitchConfigControl for it. A stored switch loads its saved per-key settings,
 * while a new one queries the hardware. The arrays switchConfig, values and AliasValues, indexed
 * by key, are the shared state that the popup menu, the picker result and the device callbacks all
 * edit. Saving takes two steps: setModifyConfig from the confirm button, then result 1007 triggers
 * setSwitchConfig, and 1008, 1009 or 1010 end in addOrUpdateDevice.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.SmartWallSwitchStatus;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.interaction.SmartWallSwitchConfigControl;
import com.evsabex.ismartandroid2.manager.SceneActionManager;
import com.evsabex.ismartandroid2.manager.SmartWallSwitchConfigManager;
import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;
import com.evsabex.ismartandroid2.ui.activity.touchswitch.TouchSwitchSelectActivity;
import com.evsabex.ismartandroid2.ui.widge.ModifyNameDialog;
import com.evsabex.ismartandroid2.ui.widge.SelectPopupWindows;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartWallSwitchConfigActivity extends BaseActivity implements SmartWallSwitchConfigControl.SmartWallSwitchListener {
	private final String TAG = SmartWallSwitchConfigActivity.class.getSimpleName();

	/**
	 * Switch type string (the device's rctype). It chooses how many key rows initView shows and
	 * supplies the type and version passed to DeviceFactory and stored on a new Device.
	 */
	public String devicetype;

	/**
	 * Address of the switch being configured, taken from the barcode's "ad" field or from the
	 * stored device, and passed to the device/scene picker as "addr".
	 */
	public String moteaddr;

	private iSmartApplication isapp;

	private ProgressBar remind_progressbar;

	private TextView remind_text;

	private Button enter_btn;

	/**
	 * The four row arrays below are indexed by key number 0..3, the same index used by
	 * switchConfig, values and AliasValues.
	 */
	private LinearLayout[] row;

	private RelativeLayout[] row_layout;

	private TextView[] row_text;

	private TextView[] row_text_name;

	private ScrollView scrollView;

	private SmartWallSwitchConfigControl smartWallSwitchConfigControl;

	/**
	 * Null while adding a new switch from a barcode, and set when editing a stored one; many
	 * branches below choose between persisting immediately and building a new Device based on
	 * this.
	 */
	private Device smartWallSwitchDevice;

	private String roomName;

	private Device gatewayDevice;

	/**
	 * Login name read from the "CONFIG" preferences and compared with deviceConfigUserName to tell
	 * whether someone else configured the switch.
	 */
	private String userName;

	private SmartDevice smartDevice;

	public int version;

	public String org;

	private String deviceName = "";// 设备名

	private String deviceAliasName = "";// 设备别名

	/**
	 * Per-key mode: 0 no config, 1 native switch, 2 another device, 3 scene. This array is what
	 * setModifyConfig sends to the switch.
	 */
	private int[] switchConfig = new int[4];

	/**
	 * Per-key payload matching switchConfig: the key name for mode 1, "type&version&subIndex&addr"
	 * for mode 2, the raw scene name for mode 3, and "" for mode 0.
	 */
	private String[] values = new String[4];

	/**
	 * Per-key alias for native keys, joined with "&&" into the device's devAlias and split back on
	 * load.
	 */
	private String[] AliasValues = { "", "", "", "" };

	/**
	 * User name the switch reports through result 1003; it stays empty if that result never
	 * arrives.
	 */
	private String deviceConfigUserName = "";

	/**
	 * Number of keys in use, set by initView from devicetype. Every per-key loop except the
	 * failure branch of showConfigView stops here.
	 */
	private int smartWallSwitchType = 4;

	/**
	 * Stored config rows for an existing switch, with position i standing for key i. It stays null
	 * for a new switch, and addOrUpdateDevice checks that to decide whether to create rows.
	 */
	private List<SmartWallSwitchConfigModel> models = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_device_smartswitch);
		isapp = (iSmartApplication) getApplication();

		// The extras carry either "DeviceData" when editing a stored switch, or a "barcode" JSON
		// string whose "tp" and "ad" fields give the type and address of a new one.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			smartWallSwitchDevice = (Device) bundle.get("DeviceData");
			GLog.i(TAG, "bundle.get(DeviceData):" + (smartWallSwitchDevice == null));
			if (smartWallSwitchDevice == null) {
				String str = bundle.getString("barcode");
				GLog.v(TAG, "barcode" + str);
				Map<String, String> obj = (Map<String, String>) JSON.parse(str);
				devicetype = obj.get("tp");
				moteaddr = obj.get("ad");
				// A scanned address that already belongs to a stored device is refused with a
				// toast and the activity is finished.
				smartWallSwitchDevice = RoomManager.getInstance(this).searchDevice(moteaddr);
				if (smartWallSwitchDevice != null) {
					Toast.makeText(SmartWallSwitchConfigActivity.this, R.string.zq_exits_device, Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				devicetype = smartWallSwitchDevice.getRctype();
				moteaddr = smartWallSwitchDevice.getAddr();
			}
		}

		userName = this.getSharedPreferences("CONFIG", android.content.Context.MODE_PRIVATE).getString("login_name", "");
		// A stored switch uses its own room and a new one uses the current room; that room's box
		// id selects the gateway the commands go through.
		Room room = isapp.getCurrentRoom();
		if (smartWallSwitchDevice != null) {
			room = RoomManager.getInstance(SmartWallSwitchConfigActivity.this).getRoomById(smartWallSwitchDevice.getRoomId());
		}

		int boxId = room.getBoxId();
		GLog.i(TAG, " boxId:" + room.getBoxId() + "  moteaddr:" + moteaddr);

		roomName = room.getName();
		GLog.i(TAG, "---roomName=" + roomName);
		GatewayInfo gateway = RoomManager.getInstance(SmartWallSwitchConfigActivity.this).getGateway(boxId);

		// Without a gateway the activity returns before the control object exists, which is why
		// onDestroy checks it for null.
		if (gateway == null) {

			SystemUtil.toast(SmartWallSwitchConfigActivity.this, R.string.no_gateway, Toast.LENGTH_SHORT);
			SmartWallSwitchConfigActivity.this.finish();
			return;
		}
		gatewayDevice = gateway.getDeviceInfo();
		String gatewayaddr = gatewayDevice.getAddr();
		// Device type and version are both derived from the devicetype string, with 0 as the
		// version lookup's fallback.
		smartDevice = (SmartDevice) DeviceFactory.buildDevice(DeviceType.getDeviceType(devicetype), DeviceType.getDeviceVersion(devicetype, 0), moteaddr, gatewayaddr);
		smartWallSwitchConfigControl = new SmartWallSwitchConfigControl(SmartWallSwitchConfigActivity.this, smartDevice);
		smartWallSwitchConfigControl.setSmartRoomSenorListener(SmartWallSwitchConfigActivity.this);
		// initView must run before the branches below, because it sets smartWallSwitchType, which
		// the new-switch loop relies on, and creates the views they fill.
		initView();

		if (smartWallSwitchDevice != null) {
			// Saved models are copied by position into switchConfig and values, so model i
			// supplies key i.
			models = SmartWallSwitchConfigManager.getInstance().querySmartWallSwitchConfig(smartWallSwitchDevice.getId());

			for (int i = 0; i < models.size(); i++) {
				switchConfig[i] = models.get(i).getConfigMode();
				values[i] = models.get(i).getValue();
			}

			// devAlias is split on "&&", so "Lamp&& &&Fan" gives aliases "Lamp", " ", "Fan" for
			// keys 0 to 2.
			String name = smartWallSwitchDevice.getDevAlias();
			if (name != null) {
				String[] namearray = name.split("&&");
				for (int i = 0; i < namearray.length; i++) {
					AliasValues[i] = namearray[i];
				}
			}
			showConfigView();
		} else {
			// A new switch starts with every used key set to native with the placeholder name; the
			// views stay hidden behind the progress text until smartWallSwitchResult reports the
			// query outcome.
			for (int i = 0; i < smartWallSwitchType; i++) {
				switchConfig[i] = 1;
				values[i] = getString(R.string.add_name);
			}
			smartWallSwitchConfigControl.queryConfig();
			remind_progressbar.setVisibility(View.VISIBLE);
			remind_text.setVisibility(View.VISIBLE);
			remind_text.setText(R.string.smart_wall_switch_query_config);
			scrollView.setVisibility(View.GONE);
			enter_btn.setVisibility(View.GONE);
		}
	}

	private void initView() {
		ImageButton backBtn = (ImageButton) this.findViewById(R.id.backBtn);
		TextView titleView = (TextView) this.findViewById(R.id.title);
		Button editBtn = (Button) this.findViewById(R.id.editBtn);
		titleView.setText(R.string.zq_add_smart_wall_swtich);
		editBtn.setText(R.string.refresh);
		backBtn.setOnClickListener(onClickListener);
		editBtn.setOnClickListener(onClickListener);

		remind_progressbar = (ProgressBar) this.findViewById(R.id.remind_progressbar);
		remind_text = (TextView) this.findViewById(R.id.remind_text);
		enter_btn = (Button) this.findViewById(R.id.enter_btn);
		enter_btn.setOnClickListener(onClickListener);
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);

		// All four rows are always looked up and wired; only their visibility reflects the key
		// count.
		row = new LinearLayout[4];
		row_layout = new RelativeLayout[4];
		row_text = new TextView[4];
		row_text_name = new TextView[4];

		row[0] = (LinearLayout) this.findViewById(R.id.row1);
		row_layout[0] = (RelativeLayout) this.findViewById(R.id.row1_relative_layout);
		row_text[0] = (TextView) this.findViewById(R.id.row1_text);
		row_text_name[0] = (TextView) this.findViewById(R.id.row1_text_name);
		row[1] = (LinearLayout) this.findViewById(R.id.row2);
		row_layout[1] = (RelativeLayout) this.findViewById(R.id.row2_relative_layout);
		row_text[1] = (TextView) this.findViewById(R.id.row2_text);
		row_text_name[1] = (TextView) this.findViewById(R.id.row2_text_name);
		row[2] = (LinearLayout) this.findViewById(R.id.row3);
		row_layout[2] = (RelativeLayout) this.findViewById(R.id.row3_relative_layout);
		row_text[2] = (TextView) this.findViewById(R.id.row3_text);
		row_text_name[2] = (TextView) this.findViewById(R.id.row3_text_name);
		row[3] = (LinearLayout) this.findViewById(R.id.row4);
		row_layout[3] = (RelativeLayout) this.findViewById(R.id.row4_relative_layout);
		row_text[3] = (TextView) this.findViewById(R.id.row4_text);
		row_text_name[3] = (TextView) this.findViewById(R.id.row4_text_name);

		row_layout[0].setOnClickListener(onClickListener);
		row_layout[1].setOnClickListener(onClickListener);
		row_layout[2].setOnClickListener(onClickListener);
		row_layout[3].setOnClickListener(onClickListener);

		// Each count has a plain and an "s" variant of the type name; any other devicetype keeps
		// the default of four keys.
		if (("SmartWallSwitch3".equals(devicetype) || "SmartWallSwitch3s".equals(devicetype))) {
			smartWallSwitchType = 3;
			row[3].setVisibility(View.GONE);
		} else if (("SmartWallSwitch2".equals(devicetype) || "SmartWallSwitch2s".equals(devicetype))) {
			smartWallSwitchType = 2;
			row[2].setVisibility(View.GONE);
			row[3].setVisibility(View.GONE);
		} else if ("SmartWallSwitch1".equals(devicetype) || "SmartWallSwitch1s".equals(devicetype)) {
			smartWallSwitchType = 1;
			row[1].setVisibility(View.GONE);
			row[2].setVisibility(View.GONE);
			row[3].setVisibility(View.GONE);
		}
	}

	/**
	 * Checks only the keys in use and stops at the first bad one, showing a toast that names that
	 * key. A native key needs a name other than the placeholder, and a device or scene key needs
	 * non-empty display text, so a scene row blanked by showConfigView fails until it is picked
	 * again. Mode 0 always passes.
	 */
	private boolean checkVaild() {
		String[] zqtyr = { getString(R.string.zq_touch_1), getString(R.string.zq_touch_2), getString(R.string.zq_touch_3), getString(R.string.zq_touch_4) };
		for (int i = 0; i < smartWallSwitchType; i++) {
			if (switchConfig[i] == 1) {

				String name = row_text_name[i].getText().toString();
				if (name == null || name.isEmpty() || name.equals(getString(R.string.add_name))) {
					Toast.makeText(getApplicationContext(), zqtyr[i] + " " + this.getResources().getString(R.string.input_same_device), Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (switchConfig[i] == 2) {

				String name = row_text_name[i].getText().toString();
				if (name == null || name.isEmpty()) {
					Toast.makeText(getApplicationContext(), zqtyr[i] + " " + this.getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (switchConfig[i] == 3) {
				String name = row_text_name[i].getText().toString();
				if (name == null || name.isEmpty()) {
					Toast.makeText(getApplicationContext(), zqtyr[i] + " " + this.getResources().getString(R.string.no_scene_selected), Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}

		return true;

	}

	/**
	 * Every caller passes type 3, giving three entries: 0 native switch or rename, 1 pick another
	 * device or scene, 2 no config. With any other type the first entry is dropped and the
	 * positions shift, so 0 opens the picker and 1 clears the key; the switch below handles both
	 * layouts.
	 */
	private void selectPopupWindows(final View v, final int index, final int type) {
		List<String> clickLinkedList = new ArrayList<String>();
		if (type == 3) {
			clickLinkedList.add(getString(R.string.native_switch_or_modfy_name));
		}
		clickLinkedList.add(getString(R.string.other_device_or_scene));
		clickLinkedList.add(getString(R.string.no_config));
		final SelectPopupWindows popupWindows = new SelectPopupWindows(this);
		popupWindows.setData(clickLinkedList);

		popupWindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				GLog.i(TAG, "---position=" + position);
				popupWindows.dismiss();
				switch (position) {
				case 0:
					if (type == 3) {
						final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(SmartWallSwitchConfigActivity.this, smartWallSwitchDevice, values,
								index);

						String name = "";
						String aliasName = "";
						// The dialog is prefilled only when the key is already native, so a device
						// payload or scene name never shows up as a key name.
						if (switchConfig[index] == 1) {
							name = values[index];
							aliasName = AliasValues[index];
						}
						modifyNameDialog.setName(name);
						modifyNameDialog.setAliasName(aliasName);
						modifyNameDialog.show();
						modifyNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// For a stored switch whose key was already native, the new name
								// is saved to that key's model and the device is renamed at once.
								// Otherwise the key only becomes native locally and is saved when
								// the configuration is confirmed.
								if (modifyNameDialog.isModify()) {
									values[index] = modifyNameDialog.getName();
									AliasValues[index] = modifyNameDialog.getAliasName();
									if (smartWallSwitchDevice != null && switchConfig[index] == 1) {
										SmartWallSwitchConfigModel model = models.get(index);
										model.setValue(values[index]);
										SmartWallSwitchConfigManager.getInstance().addOrUpdateSmartWallSwitchConfig(model);
										modifyDeviceName();
									} else {
										switchConfig[index] = 1;
									}
									row_text[index].setText(R.string.native_switch);
									row_text_name[index].setText(modifyNameDialog.getName());
								}
							}
						});
					} else {
						gotoChooseDeviceActivity(index);
					}
					break;
				case 1:
					// Leaving native mode drops the key's alias, which would otherwise be rejoined
					// into devAlias.
					AliasValues[index] = "";
					if (type == 3) {
						gotoChooseDeviceActivity(index);
					} else {
						row_text[index].setText(R.string.no_config);
						row_text_name[index].setText("");
						switchConfig[index] = 0;
						values[index] = "";
					}
					break;
				case 2:
					AliasValues[index] = "";
					row_text[index].setText(R.string.no_config);
					row_text_name[index].setText("");
					switchConfig[index] = 0;
					values[index] = "";
					break;
				}
			}
		});
		popupWindows.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Receives numbered outcomes from SmartWallSwitchConfigControl. Codes 1002 to 1006 answer
	 * queryConfig, while 1007 to 1010 answer the two-step write started by setModifyConfig. Each
	 * write outcome except 1007 hides the progress bar and hands the success flag to
	 * addOrUpdateDevice.
	 */
	@Override
	public void smartWallSwitchResult(int type, SmartWallSwitchStatus smartWallSwitchStatus) {
		GLog.i(TAG, "---type=" + type);
		switch (type) {
		case 1002:// query device failed
			Toast.makeText(SmartWallSwitchConfigActivity.this, SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_query_device_fail), Toast.LENGTH_SHORT)
					.show();
			showConfigView(false, smartWallSwitchStatus);
			break;
		case 1003:// configuring user name received
			deviceConfigUserName = smartWallSwitchStatus.getUserName();
			break;
		case 1004:// query touch model failed
			Toast.makeText(SmartWallSwitchConfigActivity.this, SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_query_device_model_fail),
					Toast.LENGTH_SHORT).show();
			showConfigView(false, smartWallSwitchStatus);
			break;
		case 1005:// query succeeded
			showConfigView(true, smartWallSwitchStatus);
			break;
		case 1006:// query switch config failed
			Toast.makeText(SmartWallSwitchConfigActivity.this, SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_query_device_switch_fail),
					Toast.LENGTH_SHORT).show();
			showConfigView(false, smartWallSwitchStatus);
			break;
		case 1007:// model set, now send the switch config
			// The key modes go out first with setModifyConfig, and the per-key payloads follow
			// only after the switch accepts them.
			smartWallSwitchConfigControl.setSwitchConfig(switchConfig, values);
			break;
		case 1008:// setting model failed
			remind_progressbar.setVisibility(View.GONE);
			Toast.makeText(SmartWallSwitchConfigActivity.this, SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_model_config_fail),
					Toast.LENGTH_SHORT).show();
			// On failure a new switch is still added with the chosen names; a stored switch is
			// left unchanged.
			addOrUpdateDevice(false);
			break;
		case 1009:// config succeeded
			remind_progressbar.setVisibility(View.GONE);
			Toast.makeText(SmartWallSwitchConfigActivity.this, SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_config_success), Toast.LENGTH_SHORT)
					.show();
			addOrUpdateDevice(true);
			break;
		case 1010:// setting switch config failed
			remind_progressbar.setVisibility(View.GONE);
			Toast.makeText(SmartWallSwitchConfigActivity.this, SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_switch_config_fail),
					Toast.LENGTH_SHORT).show();
			addOrUpdateDevice(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the "&&"-joined name and alias from the current arrays, saves them on the stored
	 * device and posts the device on EventBus once the update succeeds. A key that is not native
	 * contributes a single space: with three keys, native "Lamp", a scene and native "Fan", the
	 * name becomes "Lamp&& &&Fan". This is the format onCreate splits for aliases, and
	 * addOrUpdateDevice builds the same string.
	 */
	private void modifyDeviceName() {
		if (smartWallSwitchDevice == null) {
			return;
		}
		deviceName = "";
		deviceAliasName = "";
		if (switchConfig[0] != 1) {
			deviceName += " ";
			deviceAliasName += " ";
		} else {
			deviceName += values[0];
			deviceAliasName = deviceAliasName + AliasValues[0];
		}
		for (int i = 1; i < smartWallSwitchType; i++) {
			if (switchConfig[i] != 1) {
				deviceName += "&& ";
				deviceAliasName += "&& ";
			} else {
				deviceName += "&&" + values[i];
				deviceAliasName += "&&" + AliasValues[i];
			}
		}

		smartWallSwitchDevice.setName(deviceName);
		smartWallSwitchDevice.setDevAlias(deviceAliasName);
		smartWallSwitchDevice.update(isapp, new DataModifyHandler<Device>() {

			@Override
			public void onResult(Device t, Exception e) {
				if (e == null) {
					EventBus.getDefault().post(smartWallSwitchDevice);
				}
			}
		});
	}

	/**
	 * Builds the same "&&"-joined name and alias as modifyDeviceName. A new switch is always added
	 * to the current room, which is the room chosen in onCreate when there is no stored device. A
	 * stored switch is touched only when succ is true.
	 */
	private void addOrUpdateDevice(boolean succ) {
		deviceName = "";
		deviceAliasName = "";
		if (switchConfig[0] != 1) {
			deviceName += " ";
			deviceAliasName += " ";
		} else {
			deviceName += values[0];
			deviceAliasName = deviceAliasName + AliasValues[0];
		}
		for (int i = 1; i < smartWallSwitchType; i++) {
			if (switchConfig[i] != 1) {
				deviceName += "&& ";
				deviceAliasName += "&& ";
			} else {
				deviceName += "&&" + values[i];
				deviceAliasName += "&&" + AliasValues[i];
			}
		}
		if (smartWallSwitchDevice == null) {
			Device device = new Device();
			device.setName(deviceName);
			device.setDevicetype(DeviceType.getDeviceType(devicetype));
			device.setRctype(devicetype);
			device.setVer(DeviceType.getDeviceVersion(devicetype, 0));
			device.setAddr(moteaddr);
			device.setSystemid("0");
			device.setVisible(1);
			device.setDevAlias(deviceAliasName);
			// After the add, one config row per key is stored, but only when it succeeded and
			// there were no loaded models; the activity finishes either way.
			isapp.getCurrentRoom().addDevice(isapp, device, new DataModifyHandler<Device>() {
				@Override
				public void onResult(final Device device, Exception e) {
					if (models == null && e == null) {
						for (int i = 0; i < smartWallSwitchType; i++) {
							SmartWallSwitchConfigModel model = new SmartWallSwitchConfigModel();
							model.setDeviceId(device.getId());
							model.setNum(i);
							model.setConfigMode(switchConfig[i]);
							model.setValue(values[i]);
							SmartWallSwitchConfigManager.getInstance().addOrUpdateSmartWallSwitchConfig(model);
						}
					}
					finish();
				}
			});
		} else {
			if (succ) {
				smartWallSwitchDevice.setName(deviceName);
				// Only the name is set here. Each key's model is then overwritten with the new
				// mode and payload, and SceneActionManager.deleteActionView is called for a key
				// that changes from native to another mode.
				smartWallSwitchDevice.update(isapp, new DataModifyHandler<Device>() {

					@Override
					public void onResult(Device t, Exception e) {
						if (e == null) {
							if (models != null && models.size() > 0) {
								for (int i = 0; i < smartWallSwitchType; i++) {
									SmartWallSwitchConfigModel model = models.get(i);
									if (model.getConfigMode() == 1 && switchConfig[i] != 1) {
										SceneActionManager.getInstance(SmartWallSwitchConfigActivity.this).deleteActionView(i);
									}
									model.setNum(i);
									model.setConfigMode(switchConfig[i]);
									model.setValue(values[i]);
									SmartWallSwitchConfigManager.getInstance().addOrUpdateSmartWallSwitchConfig(model);
								}
							}
							EventBus.getDefault().post(smartWallSwitchDevice);
						}
					}
				});
			}
		}
	}

	/**
	 * Fills the rows from the local arrays alone, without contacting the switch; onCreate uses it
	 * for a stored switch.
	 */
	private void showConfigView() {
		remind_progressbar.setVisibility(View.GONE);
		remind_text.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		enter_btn.setVisibility(View.VISIBLE);
		for (int i = 0; i < smartWallSwitchType; i++) {
			switch (switchConfig[i]) {
			case 1:
				row_text[i].setText(R.string.native_switch);
				row_text_name[i].setText(values[i]);
				break;
			case 2:
				String gatewaySn = "";
				GLog.i(TAG, "---values[i]=" + values[i]);
				// value format: type&version&subIndex&addr
				String[] sss = values[i].split("&");
				// For a payload such as "25&1&2&ABCD", the target device is found by address
				// "ABCD", and because type 25 is in the list below, the third "&&"-separated part
				// of its name (index 2) is shown.
				int dvtype = Integer.valueOf(sss[0]);
				int SwitchNum = Integer.valueOf(sss[1]);
				int subnum = Integer.valueOf(sss[2]);
				String aa = sss[3];

				// If no stored device has that address, the row shows an empty name.
				Device device = RoomManager.getInstance(SmartWallSwitchConfigActivity.this).searchDevice(aa);
				if (device != null) {
					gatewaySn = device.getName();
					// multi-gang devices keep one name per gang, separated by "&&"
					if (dvtype == 28 || dvtype == 31 || dvtype == 30 || dvtype == 27 || dvtype == 26 || dvtype == 25) {
						String[] name = gatewaySn.split("&&");
						gatewaySn = name[subnum];
					}
				}
				row_text[i].setText(R.string.other_device);
				row_text_name[i].setText(gatewaySn);
				break;
			case 3:
				String sceneName = values[i];
				Scene scene = SceneManager.getInstance(SmartWallSwitchConfigActivity.this).getSceneByName(sceneName);
				// Built-in scenes carry a "ixdelor_" prefix and are shown through a string resource
				// looked up by that name. If the scene no longer exists, the row is left blank.
				if (scene != null) {
					if (sceneName.startsWith("ixdelor_")) {
						sceneName = SystemUtil.getStringByName(this, sceneName);
					}
				} else {
					sceneName = "";
				}
				row_text[i].setText(R.string.scene_title);
				row_text_name[i].setText(sceneName);
				break;
			default:
				row_text[i].setText(R.string.no_config);
				row_text_name[i].setText("");
				break;
			}
		}
	}

	/**
	 * Merges the configuration reported by the switch into the local arrays. The switch's mode
	 * wins for each key, a native key keeps its local name only if it was already native locally,
	 * and device or scene payloads come from getUserConfig(). When show is false, only a new
	 * switch is reset, with all four rows shown as native with their current values.
	 */
	private void showConfigView(boolean show, SmartWallSwitchStatus smartWallSwitchStatus) {
		remind_progressbar.setVisibility(View.GONE);
		remind_text.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		enter_btn.setVisibility(View.VISIBLE);
		if (show) {
			// If result 1003 never came, deviceConfigUserName is empty, so any non-empty login
			// name differs from it and the warning is shown with a blank user.
			if (!userName.equals(deviceConfigUserName)) {
				SystemUtil.toast(SmartWallSwitchConfigActivity.this, deviceConfigUserName + " " + SmartWallSwitchConfigActivity.this.getString(R.string.smart_wall_switch_configed),
						Toast.LENGTH_SHORT);
			}
			for (int i = 0; i < smartWallSwitchType; i++) {
				GLog.i(TAG, "  vaule:" + smartWallSwitchStatus.getSwitchConfig()[i]);
				switch (smartWallSwitchStatus.getSwitchConfig()[i]) {
				case 1:
					row_text[i].setText(R.string.native_switch);
					if (switchConfig[i] != 1) {
						switchConfig[i] = 1;
						values[i] = getString(R.string.add_name);
						row_text_name[i].setText(R.string.add_name);
					} else {
						row_text_name[i].setText(values[i]);
					}
					break;
				case 2:
					// A key that was native locally but is now reported as device, scene or none
					// has SceneActionManager.deleteActionView called for its index.
					if (switchConfig[i] == 1) {
						SceneActionManager.getInstance(SmartWallSwitchConfigActivity.this).deleteActionView(i);
					}
					String gatewaySn = "";
					values[i] = smartWallSwitchStatus.getUserConfig().get(i);
					switchConfig[i] = 2;

					// value format: type&version&subIndex&addr
					String[] sss = values[i].split("&");
					int dvtype = Integer.valueOf(sss[0]);
					int SwitchNum = Integer.valueOf(sss[1]);
					int subnum = Integer.valueOf(sss[2]);
					String aa = sss[3];

					Device device = RoomManager.getInstance(SmartWallSwitchConfigActivity.this).searchDevice(aa);
					if (device != null) {
						gatewaySn = device.getName();
						// multi-gang devices keep one name per gang, separated by "&&"
						if (dvtype == 28 || dvtype == 31 || dvtype == 30 || dvtype == 27 || dvtype == 26 || dvtype == 25) {
							String[] name = gatewaySn.split("&&");
							gatewaySn = name[subnum];

						}
					}

					row_text[i].setText(R.string.other_device);
					row_text_name[i].setText(gatewaySn);
					break;
				case 3:
					if (switchConfig[i] == 1) {
						SceneActionManager.getInstance(SmartWallSwitchConfigActivity.this).deleteActionView(i);
					}
					String sceneName = smartWallSwitchStatus.getUserConfig().get(i);
					values[i] = sceneName;
					switchConfig[i] = 3;

					Scene scene = SceneManager.getInstance(SmartWallSwitchConfigActivity.this).getSceneByName(sceneName);
					if (scene != null) {
						if (sceneName.startsWith("ixdelor_")) {
							sceneName = SystemUtil.getStringByName(this, sceneName);
						}
					} else {
						sceneName = "";
					}
					// A scene set by another user is kept in values but shown blank, so checkVaild
					// rejects that key until a scene is picked again.
					if (!(userName.equals(deviceConfigUserName))) {
						sceneName = "";
					}

					row_text[i].setText(R.string.scene_title);
					row_text_name[i].setText(sceneName);

					break;
				default:
					if (switchConfig[i] == 1) {
						SceneActionManager.getInstance(SmartWallSwitchConfigActivity.this).deleteActionView(i);
					}
					values[i] = "";
					switchConfig[i] = 0;
					row_text[i].setText(R.string.no_config);
					row_text_name[i].setText("");
					break;
				}
			}
		} else {
			if (this.smartWallSwitchDevice == null) {
				for (int i = 0; i < switchConfig.length; i++) {
					row_text[i].setText(R.string.native_switch);
					row_text_name[i].setText(values[i]);
				}
			}
		}

	}

	/**
	 * The key index doubles as the request code, so onActivityResult knows which row to update.
	 */
	private void gotoChooseDeviceActivity(int i) {

		Intent intent = new Intent(SmartWallSwitchConfigActivity.this, TouchSwitchSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("addr", this.moteaddr);
		intent.putExtras(bundle);
		SmartWallSwitchConfigActivity.this.startActivityForResult(intent, i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			BaseModel baseModel = (BaseModel) data.getSerializableExtra("target");
			final TextView infoTextView = row_text_name[requestCode];
			TextView typeTextView = row_text[requestCode];
			if (baseModel instanceof Device) {
				Device clickLinkedDevice = (Device) baseModel;
				typeTextView.setText(R.string.other_device);

				infoTextView.setText(clickLinkedDevice.getName());
				switchConfig[requestCode] = 2;
				int switchNum = clickLinkedDevice.switchNum;
				// This builds the "type&version&subIndex&addr" payload that showConfigView later
				// splits on "&", using switchNum as the sub-index.
				values[requestCode] = clickLinkedDevice.getDevicetype() + "&" + clickLinkedDevice.getVer() + "&" + switchNum + "&" + clickLinkedDevice.getAddr();
			} else {
				// The raw scene name is stored for the switch, and only the displayed text is
				// localized for names with the "ixdelor_" prefix.
				switchConfig[requestCode] = 3;
				Scene clickLinkedScene = (Scene) baseModel;
				String clickLinkedText = clickLinkedScene.getName();
				values[requestCode] = clickLinkedText;
				if (clickLinkedText.startsWith("ixdelor_")) {
					clickLinkedText = SystemUtil.getStringByName(this, clickLinkedText);
				}
				typeTextView.setText(R.string.scene_title);
				infoTextView.setText(clickLinkedText);
			}
			// The touch coordinates returned by the picker are only logged.
			float x = data.getIntExtra("x", 0);
			float y = data.getIntExtra("y", 0);
			GLog.i(TAG, "touch x:" + x + " y:" + y);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smartWallSwitchConfigControl != null) {
			smartWallSwitchConfigControl.destory();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Confirm first validates, then sends only the key modes; the payloads follow on
			// result 1007. Refresh queries the switch again, and its answer overwrites the local
			// arrays through showConfigView(true, ...). Each row opens the three-entry menu for
			// its key index.
			switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.enter_btn:
				if (checkVaild()) {
					remind_progressbar.setVisibility(View.VISIBLE);
					smartWallSwitchConfigControl.setModifyConfig(gatewayDevice, userName, roomName, switchConfig);
				}
				break;
			case R.id.editBtn:
				remind_progressbar.setVisibility(View.VISIBLE);
				smartWallSwitchConfigControl.queryConfig();
				break;
			case R.id.row1_relative_layout:
				selectPopupWindows(v, 0, 3);
				break;
			case R.id.row2_relative_layout:
				selectPopupWindows(v, 1, 3);
				break;
			case R.id.row3_relative_layout:
				selectPopupWindows(v, 2, 3);
				break;
			case R.id.row4_relative_layout:
				selectPopupWindows(v, 3, 3);
				break;
			}
		}
	};
}

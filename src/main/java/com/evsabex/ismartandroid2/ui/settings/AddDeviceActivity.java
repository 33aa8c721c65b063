/*
 * Presents a grid of addable device kinds and sends each tap to the right setup path. Infrared
 * appliance kinds go to AddIRDeviceActivity once the current room has an IR box. Security,
 * curtain, robot and doorbell kinds open their own screens directly. Every other kind opens the
 * scanner, MipcaActivityCapture. The scanned text comes back through onActivityResult into
 * explainQRCode, which either adds robots and gateways itself or picks a setup activity from the
 * code's content. Confirmation dialogs shown through DelDialog return under separate request
 * codes, so onActivityResult can decide what to open next.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ItemAdapter;
import com.evsabex.ismartandroid2.adapter.MyArrayAdapter;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.robot.RobotSelectActivity;
import com.evsabex.ismartandroid2.service.ArrayAdapterService;
import com.evsabex.ismartandroid2.ui.activity.AddProductDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.AddSafeDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.AddVoiceSceneBoxActivity;
import com.evsabex.ismartandroid2.ui.activity.SafeDeviceSelectActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartWallSwitchConfigActivity;
import com.evsabex.ismartandroid2.ui.activity.airswitch.AirSwitchConfigActivity;
import com.evsabex.ismartandroid2.ui.activity.doorbell.AddDoorBellActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.AddBoxActivity;
import com.evsabex.ismartandroid2.ui.activity.touchswitch.TouchSwitchConfActivity;
import com.evsabex.ismartandroid2.ui.widge.DelDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddDeviceActivity extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Log tag used by explainQRCode when it prints the parsed JSON map.
	 */
	private static final String TAG= "AddDeviceActivity";
	private iSmartApplication app;
	/**
	 * Request code for the scanner; onActivityResult passes the scanned text to explainQRCode only
	 * under this code.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Request code for the "no infrared box" dialog. It is compared with requestCode, while
	 * DelDialog.RESULTCODE is the separate result code meaning the user confirmed.
	 */
	private static final int RESULTCODE = 2;
	/**
	 * Request code for the "camera already exists" dialog; confirming it opens
	 * DeviceManageActivity.
	 */
	private static final int INTENTCODE = 3;
	private Context context;
	/**
	 * The order of this list is the order of the grid, and onItemClick reads it by tap position,
	 * so the adapter must be built over this same list.
	 */
	private List<ItemAdapter> gridList = new ArrayList<ItemAdapter>();
	private MyArrayAdapter myArrayAdapter;
	private GridView gridView;
	/**
	 * Binds one grid cell. The inflated cell layout must contain type_img and type_text, and each
	 * item supplies the image resource and the title.
	 */
	private ArrayAdapterService adapterService =new ArrayAdapterService() {
		@Override
		public void getView(List<ItemAdapter> list, int position, View convertView,
				ViewGroup parent) {
			ItemAdapter ia = list.get(position) ;
			ImageView typeImgView = (ImageView)convertView.findViewById(R.id.type_img);
			TextView typeText = (TextView)convertView.findViewById(R.id.type_text);
			typeImgView.setImageResource(ia.getBgId());
			typeText.setText(ia.getTitle());	
		}
	};
	/**
	 * Static, so any activity can hand in scanned text. The barcode and the tapped kind are put on
	 * the intent first, so whichever screen is picked receives both. Failures such as a null
	 * result, text that is not JSON, or a missing key all land in the catch and show the "scan the
	 * right code" toast.
	 */
	public static void explainQRCode(final iSmartApplication app,final Activity activity ,String result ,String devicesType){
		Intent intent = new Intent();
		intent.putExtra("barcode", result);
		intent.putExtra("deviceType", devicesType);
		GLog.v("AddDeviceActivity", "barcode:"+result);
		try {
			// Any text containing ROBOT is read as a JSON object whose "device" array holds
			// entries with "ver", "ad" and "tp". Both robots and gateways can arrive this way.
			if ( result.contains("ROBOT")) {
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("device");
				if(array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.get(i);
						int ver = jsonObject.getInt("ver");
						String addr = jsonObject.getString("ad");
						// Known addresses stop the whole loop with a toast and no finish. Entries
						// earlier in the array have already been added by then.
						Device dev = RoomManager.getInstance(activity).searchDevice(addr);
						if (dev != null) {
							Toast.makeText(activity, R.string.zq_exits_device, Toast.LENGTH_SHORT).show();
							return;
						}
						// Entries whose tp is neither ROBOT nor GATEWAY are passed over without
						// any message.
						if (jsonObject != null && jsonObject.getString("tp").equals("ROBOT")) {
							addRobot(app, addr, ver);
						} else if (jsonObject != null && jsonObject.getString("tp").equals("GATEWAY")) {
							addGateway(app, addr, ver);
						}
					}
					// Reached after the loop whatever it added. For example, an empty array still
					// shows the success toast and closes the calling activity.
					Toast.makeText(activity, R.string.device_success, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				// Returns here so robot codes never reach the startActivity call below.
				return;
			}

			// Exactly 20 letters or digits is taken as a camera code whatever kind was tapped. A
			// 19-character code, or one containing a dash, falls through to JSON parsing instead.
			if (result.length() == 20 && result.matches("^[a-zA-Z0-9]+$")) {
				intent.putExtra("from", 1);
				intent.setClass(activity, AddCameraDevicesActivity.class);

			} else {
				// Cat doorbell codes are not parsed, so they need not be JSON.
				if ("CAT_DOORBELL".equals(devicesType)) {
					intent.setClass(activity, AddProductDeviceActivity.class);
					GLog.i("mtmt:ADD" + activity.getClass());
				} else {
					// fastjson parse. If tp is absent, scantype is null, every equals below is
					// false, and the code ends at the camera check or at AddProductDeviceActivity.
					Map contentMap = (Map) JSON.parse(result);
					GLog.v(TAG, contentMap.toString());
					String scantype = (String) contentMap.get("tp");
					GLog.v("AddDeviceActivity", "ScanType:" + scantype
							+ " Click type:" + devicesType);

					// Checks on the scanned type come before the CAMERA check on the tapped kind.
					// A scanned sensor code therefore goes to AddSafeDeviceActivity even when
					// Camera was tapped.
					if ("MAGNET".equals(scantype)
							|| "PIR_SENSOR".equals(scantype)
							|| "CO_SENSOR".equals(scantype)
							|| "SOS_BUTTON".equals(scantype)
							|| "WATER_SENSOR".equals(scantype)
							|| "GAS_SENSOR".equals(scantype)
							|| "SMOKE_SENSOR".equals(scantype)) {
						intent.setClass(activity, AddSafeDeviceActivity.class);
					} else if ("TouchSwitch1".equals(scantype)
							|| "TouchSwitch2".equals(scantype)
						||"TouchSwitch3".equals(scantype)
						||"TouchSwitch4".equals(scantype)
				||"TouchSwitch5".equals(scantype)
				||"TouchSwitch6".equals(scantype)) {
						intent.setClass(activity, TouchSwitchConfActivity.class);
					}else if ("CURTAIN_ELEC"
							.equals(scantype)) {
						intent.setClass(activity,
								AddCurtainProductDevicesActivity.class);
					}else if("CAMERA".equals(devicesType)){
						intent.putExtra("from", 1);
						intent.setClass(activity, AddCameraDevicesActivity.class);

					}else if("GATEWAY".equals(scantype) ||
							"GATEWAY_PLUG".equals(scantype) ||
							"GATEWAY_LOCK".equals(scantype) ||
							"GATEWAY_ROUTER_BOX".equals(scantype) ||
							"GATEWAY_LINKAGE_BOX".equals(scantype)){
						// Gateway codes need an "ad" value; without it this line throws and the
						// catch shows the toast. An address already in RoomManager stops with the
						// same_device toast and opens nothing.
						String gateIp = ((String) contentMap.get("ad")).toString();
						Device ironbox = RoomManager.getInstance(activity).searchDevice(gateIp);
						if(ironbox != null){
							Toast.makeText(activity, R.string.same_device, Toast.LENGTH_SHORT).show();
							return;
						}
						// Extras for AddBoxActivity: the scanned address, port 3000, the scanned
						// type, its version from DeviceType with 0 passed as the version, and the
						// IPv4 broadcast address.
						Bundle bundle = new Bundle();
						bundle.putString("gateaddr", ((String) contentMap.get("ad")).toString());
						bundle.putInt("gateport", 3000);
						bundle.putString("deviceType", scantype);
						bundle.putInt("deviceVersion", DeviceType.getDeviceVersion(scantype, 0));
						bundle.putString("gateipaddr", "255.255.255.255");
						intent.setClass(activity, AddBoxActivity.class);
						// putExtras merges into the intent, so the bundle's deviceType, which is
						// the scanned type, replaces the tapped kind set at the top.
						intent.putExtras(bundle);
					}else if("VoiceScene".equals(scantype)) {
						intent.setClass(activity, AddVoiceSceneBoxActivity.class);
					}else if("SmartWallSwitch1".equals(scantype)
							|| "SmartWallSwitch1s".equals(scantype)
						|| "SmartWallSwitch2".equals(scantype)
					|| "SmartWallSwitch2s".equals(scantype)
				|| "SmartWallSwitch3".equals(scantype)
			|| "SmartWallSwitch3s".equals(scantype)
		|| "SmartWallSwitch4".equals(scantype)
	|| "SmartWallSwitch4s".equals(scantype)) {
						intent.setClass(activity, SmartWallSwitchConfigActivity.class);
					}else if("SmartAirSwitch".equals(scantype)){
						intent.setClass(activity, AirSwitchConfigActivity.class);
					}else{
						intent.setClass(activity, AddProductDeviceActivity.class);
					}
				}
				}
			// One launch serves every branch that did not return early, carrying the barcode and
			// deviceType extras.
			activity.startActivity(intent);
		} catch (Exception e) {
			// Logs the stack trace through the desugar runtime helper, then tells the user the
			// code was not recognised.
			ThrowableExtension.printStackTrace(e);
			Toast.makeText(activity, R.string.please_scan_right_code, Toast.LENGTH_SHORT).show();
		}
	};


	/**
	 * Names the robot by count. With 2 robots present it tries the robot name plus 3, and while
	 * checkDeviceName returns false it moves to 4, 5 and so on. With none present it uses 1
	 * without checking. The device gets type 80, a version mapped from the scanned ver, an
	 * upper-cased address, and is added to the current room with no result handler.
	 */
	private static void addRobot(iSmartApplication app,String addr,int ver) {
		List<Device> robots = RoomManager.getInstance(app).getDeviceByType("ROBOT");
		String robotName = iSmartApplication.getApp().getResources().getString(R.string.ROBOT);
		String deviceName;
		//获取设备名称
		if(robots != null && robots.size() > 0){  
			int size = robots.size() + 1;
			deviceName = robotName + size;
			while(!RoomManager.getInstance(app).checkDeviceName(deviceName, 0)){
				size++;
				deviceName = robotName + size;
			}
		}else{
			deviceName = robotName + "1";
		}
		Device device = new Device(); 
		device.setDevicetype(80);//设置设备类型

		device.setVer(DeviceType.getDeviceVersion("ROBOT", ver));
		device.setName(deviceName);//设备名称
		device.setAddr(addr.toUpperCase());//地址信息
		device.setRctype("ROBOT");//rctype
		device.setSystemid("0");//systemId
		device.setVisible(1);//是否可见
		app.getCurrentRoom().addDevice(app, device, null);
	}
	/**
	 * Same naming scheme, counted over GATEWAY_ALL devices. The gateway is saved through
	 * RoomManager.addGateway, which reports back through the handler; app and device are final so
	 * the anonymous handler can use them.
	 */
	private static void addGateway(final iSmartApplication app,String addr,int ver){
		List<Device> boxs = RoomManager.getInstance(app).getDeviceByType("GATEWAY_ALL");
		String gatewayName = iSmartApplication.getApp().getResources().getString(R.string.zq_gateway);
		String deviceName;
		//获取设备名称
		if(boxs != null && boxs.size() > 0){
			int size = boxs.size() + 1;
			deviceName = gatewayName + size;
			while(!RoomManager.getInstance(app).checkDeviceName(deviceName, 0)){
				size++;
				deviceName = gatewayName + size;
			}
		}else{
			deviceName = gatewayName + "1";
		}
		final Device device = new Device();
		device.setDevicetype(0);//设置设备类型

		device.setVer(DeviceType.getDeviceVersion("GATEWAY", ver));//网关软件版本号
		device.setName(deviceName);//设备名称
		device.setAddr(addr.toUpperCase(Locale.CHINA));//地址信息
		device.setRctype("GATEWAY");//rctype
		device.setSystemid("0");//systemId
		device.setVisible(1);
		RoomManager.getInstance(app).addGateway(device, new DataModifyHandler<Device>() {
			@Override
			public void onResult(Device dev, Exception e) {
				// Only on success: every room is pointed at the new gateway id and saved, then the
				// network service is told the gateway's version and address. On failure nothing
				// further happens.
				if (e == null) {
					List<Room> rooms = RoomManager.getInstance(app)
							.getRooms();
					for (Room r : rooms) {
						r.setBoxId(dev.getId());
						r.update(app,null);
					}
					NetworkServiceConnector.getInstance().addGateway(dev.getVer(),dev.getAddr());
				}
			}
		});
	}
	/**
	 * app and context must be set before initViewAndData, and the layout must be set first so
	 * findViewById finds the grid and back button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		app = (iSmartApplication)getApplication();
		context = this;

		initViewAndData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Items are created in numbered order but added in a different one. For example, item5 (lamp
	 * holder) goes before item4 (wall switch) and item14 (curtain) sits near the end. The add
	 * order is what the grid shows and what onItemClick indexes.
	 */
	private void initViewAndData(){
		ItemAdapter item = new ItemAdapter(getString(R.string.IRMOTE), "IRMOTE", R.drawable.zq_add_icon_box);
		ItemAdapter item1 = new ItemAdapter(getString(R.string.zq_gateway), "IRMOTE", R.drawable.zq_gateway_add_icon);
		ItemAdapter item2 = new ItemAdapter(getString(R.string.RGBLIGHT), "RGBLIGHT", R.drawable.zq_add_icon_bulb);
		ItemAdapter item3 = new ItemAdapter(getString(R.string.OUTLET), "OUTLET", R.drawable.zq_add_icon_socket);
		ItemAdapter item4 = new ItemAdapter(getString(R.string.WallSwitch), "WallSwitch1", R.drawable.zq_add_icon_switch);
		ItemAdapter item5 = new ItemAdapter(getString(R.string.LAMPHOLDER), "LAMPHOLDER", R.drawable.zq_add_icon_lampholder_bg);
		ItemAdapter item6 = new ItemAdapter(getString(R.string.POWERCONTROL1), "POWERCONTROL1", R.drawable.zq_add_icon_powercontrol);
		ItemAdapter item7 = new ItemAdapter(getString(R.string.zq_touch_switch), "TouchSwitch1", R.drawable.zq_add_icon_touchswitch);
		ItemAdapter item8 = new ItemAdapter(getString(R.string.zq_light_group), "RT_DIMMER5_GROUP", R.drawable.zq_add_icon_bulb1);
		ItemAdapter item9 = new ItemAdapter(getString(R.string.tv), "TV", R.drawable.zq_add_icon_tv);
		ItemAdapter item10 = new ItemAdapter(getString(R.string.air), "KT", R.drawable.zq_add_icon_airconditioning);
		ItemAdapter item11 = new ItemAdapter(getString(R.string.dvd), "DVD", R.drawable.zq_add_icon_dvd);
		ItemAdapter item12 = new ItemAdapter(getString(R.string.stb), "TVBOX", R.drawable.zq_add_icon_tvbox);
		ItemAdapter item13 = new ItemAdapter(getString(R.string.fan), "FAN", R.drawable.zq_add_icon_fan);
		ItemAdapter item14 = new ItemAdapter(getString(R.string.CURTAIN_ELEC), "CURTAIN_ELEC", R.drawable.zq_add_icon_curtain);
		ItemAdapter item15 = new ItemAdapter(getString(R.string.CAMERA), "CAMERA", R.drawable.zq_add_icon_camera);
		ItemAdapter item16= new ItemAdapter(getString(R.string.pm2_5), "ENVSENSER", R.drawable.zq_icon_environment);
		ItemAdapter item17 = new ItemAdapter(getString(R.string.smart_security), "SECURITY", R.drawable.zq_add_icon_security);
		ItemAdapter item18 = new ItemAdapter(getString(R.string.CELLING_LAMP), "CELLING_LAMP", R.drawable.celling_lamp_add_selctor);
		ItemAdapter item19 = new ItemAdapter(getString(R.string.SINGLE_CELLING_LAMP), "SINGLE_CELLING_LAMP", R.drawable.celling_lamp_single_selector);
		ItemAdapter item20 = new ItemAdapter(getString(R.string.custom), "CUSTOM", R.drawable.zq_add_icon_custom);
		ItemAdapter item21 = new ItemAdapter(getString(R.string.ROBOT), "ROBOT", R.drawable.rebot_add_selector);
		ItemAdapter item22 = new ItemAdapter(getString(R.string.projector), "PJT", R.drawable.zp_add_projector);
		ItemAdapter item23 = new ItemAdapter(getString(R.string.iptv), "IPTV", R.drawable.add_iptv_device);
		ItemAdapter item24 = new ItemAdapter(getString(R.string.GATEWAY_PLUG), "GATEWAY_PLUG", R.drawable.zq_add_icon_gateway_outle);
		ItemAdapter item25 = new ItemAdapter(getString(R.string.IRMOTE_PLUG), "IRMOTE_PLUG", R.drawable.zq_add_icon_ireemote_outle);
		ItemAdapter item26 = new ItemAdapter(getString(R.string.GATEWAY_LOCK), "GATEWAY_LOCK", R.drawable.zq_add_icon_gatewaylock);
		ItemAdapter item27 = new ItemAdapter(getString(R.string.window_sliding), "TransWindowSlidingDev_v1", R.drawable.zq_add_icon_windowsliding);
		ItemAdapter item28 = new ItemAdapter(getString(R.string.doorbell), "MINI_DOORBELL", R.drawable.zq_add_icon_mini_doorbell);
		ItemAdapter item29 = new ItemAdapter(getString(R.string.Door_Bell), "DOORBELL", R.drawable.zq_add_icon_rt_doorbell);
		ItemAdapter item30 = new ItemAdapter(getString(R.string.Cat_Bell), "CAT_DOORBELL", R.drawable.zq_add_icon_rt_doorbell);
		ItemAdapter item31 = new ItemAdapter(getString(R.string.door_machine), "OpenDoorMachine", R.drawable.zq_add_icon_open_door_machine);
		ItemAdapter item32 = new ItemAdapter(getString(R.string.device_air_switch), "SmartAirSwitch", R.drawable.zq_add_icon_switch);
		ItemAdapter item33 = new ItemAdapter(getString(R.string.htx_rf_name), "SmartHotelSwitch", R.drawable.zq_add_icon_htxrf);
		ItemAdapter item34 = new ItemAdapter(getString(R.string.smart_bed), "BEDDO", R.drawable.zq_add_icon_beddo);
		ItemAdapter item35 = new ItemAdapter(getString(R.string.audible_visual_alarm), "AUDIBLE_AND_VISUAL_ALARM", R.drawable.zq_add_icon_audible_alarm);
		ItemAdapter item36 = new ItemAdapter(getString(R.string.face_machine), "SMART_FACE_IDENTIFICATION", R.drawable.zq_add_face_machine);
		ItemAdapter item37 = new ItemAdapter(getString(R.string.aro_mech_name), "AROMATHERAPY_MACHINE", R.drawable.zq_add_icon_custom);
		ItemAdapter item38 = new ItemAdapter(getString(R.string.sweeper_name), "SWEEPER", R.drawable.zq_add_icon_custom);
		gridList.add(item);
		gridList.add(item1);
		gridList.add(item2);
		gridList.add(item3);
		gridList.add(item5);
		gridList.add(item4);
		gridList.add(item6);
		gridList.add(item7);
		gridList.add(item8);
		gridList.add(item9);
		gridList.add(item10);
		gridList.add(item11);
		gridList.add(item12);
		gridList.add(item13);
		gridList.add(item22);
		gridList.add(item23);
		gridList.add(item15);
		gridList.add(item16);
		gridList.add(item17);
		gridList.add(item18);
		gridList.add(item19);
		gridList.add(item20);
		gridList.add(item14);
		gridList.add(item21);
		gridList.add(item24);
		gridList.add(item25);
		gridList.add(item26);
		gridList.add(item27);
		gridList.add(item28);
		gridList.add(item29);
		gridList.add(item30);
		gridList.add(item31);
		gridList.add(item32);
		gridList.add(item33);
		gridList.add(item34);
		gridList.add(item35);
		gridList.add(item36);
		gridList.add(item37);
		gridList.add(item38);
		// The adapter uses adapterService to fill each cell from gridList.
		myArrayAdapter = new MyArrayAdapter(getApplicationContext(), R.layout.grid_item_add_device, gridList, adapterService);
		gridView = (GridView) findViewById(R.id.gridView);
		// A colour of 0 is fully transparent, so tapped cells show no selector highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(myArrayAdapter);
		gridView.setOnItemClickListener(this);
		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddDeviceActivity.this.finish();
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes gridList directly. That is valid because the adapter wraps this same
		// list.
		ItemAdapter item = gridList.get(position);
		String type = item.getDeviceType();
		// Infrared appliance kinds go through the IR box check in addIrDeviceBtnClick rather than
		// the scanner.
		if("KT".equals(type)||"DVD".equals(type)
                || "PJT".equals(type)|| "IPTV".equals(type)
                ||"FAN".equals(type)|| "TV".equals(type)
				|| "TVBOX".equals(type)|| "CUSTOM".equals(type)
                || "RT_DIMMER5_GROUP".equals(type)|| "CURTAIN".equals(type)
				|| "CELLING_LAMP".equals(type) || "SINGLE_CELLING_LAMP".equals(type)
                || "AROMATHERAPY_MACHINE".equals(type)||"SWEEPER".equals(type)){
			addIrDeviceBtnClick(type);
		}
		else if("SECURITY".equals(item.getDeviceType())){
			Intent intent = new Intent(getApplicationContext(), SafeDeviceSelectActivity.class);
			startActivity(intent);
		}else if("CAMERA".equals(item.getDeviceType())){
			// Only one camera per current room is handled here. If one exists, a dialog is shown
			// under INTENTCODE, and confirming opens device management rather than the scanner.
			if(app.getCurrentRoom().getDeviceByType(this, "CAMERA").size()>0){
				Bundle bundle = new Bundle();
				bundle.putString("replaceTip", getResources().getString(R.string.zq_add_camera_has_one_already));
				bundle.putString("sureText", getResources().getString(R.string.ok));
				Intent intent = new Intent(getApplicationContext(), DelDialog.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, INTENTCODE);
			}else{
				addDeviceBtnClick(type);
			}
		}else if("CURTAIN_ELEC".equals(item.getDeviceType())){
			Intent intent = new Intent();
			intent.setClass(this, AddCurtainProductDevicesActivity.class);
			this.startActivity(intent);
		}else if("ROBOT".equals(item.getDeviceType())){
			Intent intent = new Intent();
			intent.setClass(this, RobotSelectActivity.class);
			this.startActivity(intent);
		}else if("MINI_DOORBELL".equalsIgnoreCase(item.getDeviceType()) ||
				"DOORBELL".equalsIgnoreCase(item.getDeviceType()) ||
				"CAT_DOORBELL".equals(item.getDeviceType())){
			if(app.getCurrentRoom().getDeviceByType(app, "MINI_DOORBELL").size()>0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_room_exist_mini_doorbell), Toast.LENGTH_LONG).show();
				return;
			}
			if(app.getCurrentRoom().getDeviceByType(app, "DOORBELL").size()>0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_room_exist_mini_doorbell), Toast.LENGTH_LONG).show();
				return;
			}
			if(app.getCurrentRoom().getDeviceByType(app, "CAT_DOORBELL").size()>0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_room_exist_mini_doorbell), Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("type", item.getDeviceType());
			intent.putExtras(bundle);
			intent.setClass(this, AddDoorBellActivity.class);
			this.startActivity(intent);
		}
		else{
			// Everything else is set up by scanning. Examples are outlets, bulbs, switches,
			// gateway plugs and the IR box itself.
			addDeviceBtnClick(type);
		}
	}
	
	/**
	 * Asks the user to add an infrared box first. Confirming returns DelDialog.RESULTCODE under
	 * RESULTCODE, and onActivityResult then opens the scanner for the IRMOTE kind.
	 */
	private void onNoIRBoxes(){
		Bundle bundle = new Bundle();
		bundle.putString("replaceTip", getResources().getString(R.string.you_have_not_add_infrared_devices));
		bundle.putString("sureText", getResources().getString(R.string.add));
		Intent intent = new Intent(getApplicationContext(), DelDialog.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULTCODE);
	}

	/**
	 * Ceiling lamps, single ceiling lamps and light groups skip the IR box requirement. Every
	 * other kind needs at least one IR_BOX in the current room. For example, TV in a room without
	 * one shows the dialog instead of opening AddIRDeviceActivity.
	 */
	private void addIrDeviceBtnClick(String type){
        List<Device> devices = app.getCurrentRoom().getDeviceByType(context, "IR_BOX");
        if(!type.equals("CELLING_LAMP") && !type.equals("SINGLE_CELLING_LAMP")
				&& devices.size() < 1 && !type.equals("RT_DIMMER5_GROUP")) {
			onNoIRBoxes();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("irdevicetype", type);
		intent.setClass(this, AddIRDeviceActivity.class);
		startActivity(intent);
		
	}

	/**
	 * Opens the scanner with the tapped kind as "type"; its result comes back under
	 * SCANNIN_GREQUEST_CODE. FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance in the
	 * task instead of stacking a new one.
	 */
	private void addDeviceBtnClick(String type) {
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", type);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
				case SCANNIN_GREQUEST_CODE:
					if (resultCode == RESULT_OK) {
						// On RESULT_OK the returned extras are expected to hold "result" and
						// "devicesType". A cancelled scan does nothing.
						Bundle bundle = data.getExtras();
						// 扫描到的内容
						String result = bundle.getString("result");
						String devicesType = bundle.getString("devicesType");
						explainQRCode(app, this, result, devicesType);
					}
					break;
				case RESULTCODE:
					// Any result other than the dialog's confirm code leaves the user on this
					// screen.
					if(resultCode == DelDialog.RESULTCODE){
						addDeviceBtnClick("IRMOTE");
					}
					break;
				case INTENTCODE:
					if(resultCode == DelDialog.RESULTCODE){
						Intent intent1 = new Intent(this, DeviceManageActivity.class);
						startActivity(intent1);
					}
					break;
				default:
					break;
			}
	}
}

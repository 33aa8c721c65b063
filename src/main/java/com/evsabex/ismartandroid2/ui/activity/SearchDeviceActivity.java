/*
 * Lists devices that are found nearby but are not yet saved in the room, and hands a tapped one to
 * a setup screen. Three sources feed one list: the room gateway's device query (onSuccess), the
 * UDP doorbell search (doorbellSearchResult) and the mini-doorbell control (findDeviceResult).
 * Each callback merges on the UI thread, skipping MACs already listed or already known to
 * RoomManager, then refreshes MyAdapter. A row click packs the device into a JSON barcode and
 * starts a type-specific activity for a result, and an OK result removes that row. onCreate starts
 * the searches and onDestroy stops them.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.FoundDevice;
import com.ixdelor.ismartandroid2.device.Gateway;
import com.ixdelor.ismartandroid2.device.GatewayLock;
import com.ixdelor.ismartandroid2.device.IDevice;
import com.ixdelor.ismartandroid2.device.OutletGateway;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.interaction.MiniDoorbellControl;
import com.evsabex.ismartandroid2.ui.activity.airswitch.AirSwitchConfigActivity;
import com.evsabex.ismartandroid2.ui.activity.touchswitch.TouchSwitchConfActivity;
import com.evsabex.ismartandroid2.ui.settings.AddCurtainProductDevicesActivity;
import com.minidoorbell.EllESDK.DevStatus.WIFIData;
import com.p2p.rtdoobell.AVIODevSearchPacket;
import com.p2p.rtdoobell.DoorBellUDPMangaer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DeviceListener<GatewayResponse>, DoorBellUDPMangaer.DoorbellSearchListener, MiniDoorbellControl.MiniDoorbellListener {

	private static final String TAG = SearchDeviceActivity.class.getSimpleName();
	/**
	 * Adapter over listData; it must be notified after every change to listData, since it reads
	 * the list directly.
	 */
	private MyAdapter adapter;
	/**
	 * Rows on screen: found devices with distinct MACs that RoomManager does not know yet. It is
	 * only changed on the UI thread.
	 */
	private List<FoundDevice> listData;

	/**
	 * Three gear images that spin while the search runs.
	 */
	private ImageView gear1, gear2, gear3;

	private DoorBellUDPMangaer rtDoorBellUDOManager = null;
	private MiniDoorbellControl miniDoorbellControl;

	/**
	 * Device record of the current room's gateway; its address is also used as the address the
	 * query device is built with.
	 */
	private Device mGateway;

	/**
	 * Query device built from mGateway. It receives this activity as listener, and onDestroy stops
	 * its query.
	 */
	private IDevice device;

	private int outletGatewayEnterDeviceFindModelSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_device);
		// 图片齿轮动画
		gear1 = (ImageView) findViewById(R.id.grar1);
		gear2 = (ImageView) findViewById(R.id.gear2);
		gear3 = (ImageView) findViewById(R.id.gear3);
		// Rotates about its own centre (pivots at 0.5 of width and height). gear1 turns 0 to -360
		// degrees, counter-clockwise, while gears 2 and 3 turn clockwise. 10000 repeats of 4000 ms
		// come to 40,000,000 ms, about 11 hours. setAnimation only attaches it; onResume starts
		// it.
		Animation operatingAnim = new RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		operatingAnim.setRepeatCount(10000);
		operatingAnim.setDuration(4000);
		operatingAnim.setInterpolator(new LinearInterpolator());
		operatingAnim.setFillAfter(true);
		gear1.setAnimation(operatingAnim);

		Animation operatingAnim2 = new RotateAnimation(0.0f, +360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		operatingAnim2.setRepeatCount(10000);
		operatingAnim2.setDuration(4000);
		operatingAnim2.setInterpolator(new LinearInterpolator());
		operatingAnim2.setFillAfter(true);
		gear2.setAnimation(operatingAnim2);

		Animation operatingAnim3 = new RotateAnimation(0.0f, +360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		operatingAnim3.setRepeatCount(10000);
		operatingAnim3.setDuration(4000);
		operatingAnim3.setInterpolator(new LinearInterpolator());
		operatingAnim3.setFillAfter(true);
		gear3.setAnimation(operatingAnim3);
		findViewById(R.id.backBtn).setOnClickListener(this);

	// Without a gateway nothing can be searched, so the screen closes at once. Finishing inside
	// onCreate skips straight to onDestroy, which is why onDestroy null-checks device and the
	// doorbell helpers that this early return leaves unset.
	GatewayInfo gatewayInfo = iSmartApplication.getApp().getCurrentRoom().getGateway(this);
	if (gatewayInfo == null) {
		SystemUtil.toast(this, getString(R.string.no_gateway), Toast.LENGTH_SHORT);
		finish();
		return;
	}

	mGateway = gatewayInfo.getDeviceInfo();

	device = DeviceFactory.buildDevice(mGateway, mGateway.getAddr());
	device.setListener(this);
	// Only the first matching branch runs, so a device that passes several checks gets a single
	// startQueryDevice call. If none match, no gateway query runs and only doorbell results fill
	// the list.
	if (device instanceof OutletGateway) {
		((OutletGateway) device).startQueryDevice();
	} else if (device instanceof GatewayLock) {
		((GatewayLock) device).startQueryDevice();
	} else if (device instanceof Gateway) {
		((Gateway) device).startQueryDevice();
	}

	// The callbacks touch listData only inside runOnUiThread. When they arrive on another thread,
	// they therefore run after onCreate has assigned it here.
	listData = new ArrayList<FoundDevice>();
	ListView list = (ListView) findViewById(R.id.devices);
	adapter = new MyAdapter();
	list.setAdapter(adapter);
	list.setOnItemClickListener(this);

	// Shared instance: this activity becomes its search listener, and sendPacket starts the
	// broadcasts that stopSendPacket ends in onDestroy.
	rtDoorBellUDOManager = DoorBellUDPMangaer.getInstance();
	rtDoorBellUDOManager.setDoorbellSearchListener(this);
	rtDoorBellUDOManager.sendPacket();

	// Its results come back through findDeviceResult and wifiMsgResult; close() in onDestroy
	// releases it.
	miniDoorbellControl = new MiniDoorbellControl(this);
	miniDoorbellControl.setMiniDoorbellListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the animations attached in onCreate; they are restarted on each resume.
		gear1.getAnimation().start();
		gear2.getAnimation().start();
		gear3.getAnimation().start();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Packets without devInfo or uuid are dropped. The uuid serves as the MAC, so later checks
	 * compare it like any other MAC.
	 */
	@Override
	public void doorbellSearchResult(AVIODevSearchPacket aviodevsearchpacket) {
		if (aviodevsearchpacket == null)
			return;
		if (aviodevsearchpacket.devInfo == null)
			return;
		if (aviodevsearchpacket.devInfo.uuid == null) {
			return;
		}
		final FoundDevice foundDevice = new FoundDevice(aviodevsearchpacket.devInfo.uuid,
				DeviceType.getDeviceType("DOORBELL"), DeviceType.getDeviceVersion("DOORBELL", 0));

		// Dedupe order: first against rows already shown, then against RoomManager. A uuid already
		// listed or already saved to a room adds nothing.
		runOnUiThread(new Runnable() {
		@Override
		public void run() {
		boolean bExist = false;
		int listSize = listData.size();
		if (listSize > 0) {
			for (FoundDevice d : listData) {
				GLog.v(TAG, "deviceMac:" + d.deviceMac + " deviceMac:" + foundDevice.deviceMac + " ver:" + foundDevice.deviceVersion);
				if (d.deviceMac != null && d.deviceMac.equals(foundDevice.deviceMac)) {// 设备以存在
					GLog.v(TAG, "返回的设备已经存在");
					bExist = true;
					break;
				}
			}
		}
		boolean isNew = false;
		if (!bExist) {
			if (foundDevice.deviceMac != null
					&& RoomManager.getInstance(SearchDeviceActivity.this).searchDevice(foundDevice.deviceMac) == null) {
				GLog.v(TAG, "添加设新设备:" + foundDevice.deviceMac + " type:" + foundDevice.deviceType + " ver:"
						+ foundDevice.deviceVersion);
				listData.add(foundDevice);
				isNew = true;
			} else {
				GLog.v(TAG, "返回的设备已经在数据库存在");
			}
		}
		// The adapter is only notified when a row was really added, so repeated broadcasts from
		// the same doorbell cause no redraw.
		if (isNew) {
			adapter.notifyDataSetChanged();
		}
		}
		});
	}

	/**
	 * Only mac is used; code and total are ignored, and a null mac is dropped.
	 */
	@Override
	public void findDeviceResult(final String mac, int code, int total) {
		if (mac != null) {
			final FoundDevice foundDevice = new FoundDevice(mac, DeviceType.getDeviceType("MINI_DOORBELL"),
					DeviceType.getDeviceVersion("MINI_DOORBELL", 0));
			runOnUiThread(new Runnable() {
			@Override
			public void run() {
			boolean bExist = false;
			int listSize = listData.size();
			if (listSize > 0) {
				for (FoundDevice d : listData) {
					GLog.v(TAG, "deviceMac:" + d.deviceMac + " deviceMac:" + foundDevice.deviceMac + " ver:" + foundDevice.deviceVersion);
					if (d.deviceMac != null && d.deviceMac.equals(foundDevice.deviceMac)) {// 设备以存在
						GLog.v(TAG, "返回的设备已经存在");
						bExist = true;
						break;
					}
				}
			}

			boolean isNew = false;
			if (!bExist) {
				GLog.v(TAG, "添加设新设备:" + foundDevice.deviceMac + " type:" + foundDevice.deviceType + " ver:" + foundDevice.deviceVersion);
				// Same two-step check as the doorbell path: not in the list and unknown to
				// RoomManager.
				if (foundDevice.deviceMac != null
						&& RoomManager.getInstance(SearchDeviceActivity.this).searchDevice(foundDevice.deviceMac) == null) {
					listData.add(foundDevice);
					isNew = true;
				} else {
					GLog.v(TAG, "返回的设备已经在数据库存在");
				}
			}
			if (isNew) {
				adapter.notifyDataSetChanged();
			}
			}
			});
		}
	}

	@Override
	public void wifiMsgResult(int code, String mac, int reLink, int signal, WIFIData wifiData) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the same query branch onCreate started, using the same instanceof order.
		if (device != null) {
			GLog.v(TAG, "关闭查询设备任务。。。");
			if (device instanceof OutletGateway) {
				((OutletGateway) device).stopQueryDevice();
			} else if (device instanceof GatewayLock) {
				((GatewayLock) device).stopQueryDevice();
			} else if (device instanceof Gateway) {
				((Gateway) device).stopQueryDevice();
			}
		}
		// These are null when onCreate returned early for a missing gateway.
		if (rtDoorBellUDOManager != null) {
			rtDoorBellUDOManager.stopSendPacket();
		}
		if (miniDoorbellControl != null) {
			miniDoorbellControl.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
		}
	}

	/**
	 * Reads listData live, so getCount and getItem follow every change once notifyDataSetChanged
	 * is called.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public FoundDevice getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so clicks and results work by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResultViewHolder holder = null;
			// Inflates and caches the row's views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new SearchResultViewHolder();
				convertView = LayoutInflater.from(SearchDeviceActivity.this).inflate(R.layout.notifications_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
				holder.deviceTypeString = (TextView) convertView.findViewById(R.id.text);
				holder.choosedImage = (ImageView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (SearchResultViewHolder) convertView.getTag();
			}
			holder.roomName.setVisibility(View.GONE);
			holder.choosedImage.setVisibility(View.GONE);
			// Masking keeps only the low 8 bits of the version, range 0 to 255; a byte value of -1
			// would become 255. The resulting type name picks both the icon and the label, which
			// is looked up by that name.
			String deviceType = DeviceType.getDeviceType(listData.get(position).deviceType,
					listData.get(position).deviceVersion & 0xFF);
			GLog.v(TAG, "deviceType:" + deviceType);
			holder.image.setBackgroundResource(ImageUtil.getDeviceIconByType(deviceType));
			holder.deviceTypeString.setText(SystemUtil.getStringByName(SearchDeviceActivity.this, deviceType));
			return convertView;
		}
	}

	/**
	 * Cached views of one row, so getView avoids findViewById on recycled rows.
	 */
	private static class SearchResultViewHolder {
		public TextView roomName;
		public TextView deviceTypeString;
		public ImageView image;

		public ImageView choosedImage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same masked type lookup as getView, so the screen chosen matches the icon
		// shown.
		FoundDevice foundDevice = adapter.getItem(position);
		String deviceType = DeviceType.getDeviceType(foundDevice.deviceType, foundDevice.deviceVersion & 0xFF);
		// Barcode JSON, e.g. {"org":"ismart","tp":<type>,"ad":<mac>,"ver":"1"}, passed both inside
		// the bundle and as a plain extra.
		JSONObject obj = new JSONObject();
		try {
			obj.put("org", "ismart");
			obj.put("tp", deviceType);
			obj.put("ad", foundDevice.deviceMac);
			obj.put("ver", "1");

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			GLog.i("olife", "---arg2=" + position);
			// The child activity is expected to return this position in its result so that
			// onActivityResult can remove the right row.
			bundle.putInt("position", position);
			bundle.putString("barcode", obj.toString());
			intent.putExtras(bundle);
			intent.putExtra("barcode", obj.toString());
			intent.putExtra("deviceType", deviceType);

			// Routing by type name: safety sensors, touch switches, electric curtain, voice scene
			// box, smart wall switches and air switch each have their own setup screen; every
			// other type goes to AddProductDeviceActivity.
			if ("MAGNET".equals(deviceType) || "PIR_SENSOR".equals(deviceType) || "CO_SENSOR".equals(deviceType)
					|| "SOS_BUTTON".equals(deviceType) || "WATER_SENSOR".equals(deviceType) || "GAS_SENSOR".equals(deviceType)
					|| "SMOKE_SENSOR".equals(deviceType)) {
				intent.setClass(SearchDeviceActivity.this, AddSafeDeviceActivity.class);
			} else if ("TouchSwitch1".equals(deviceType) || "TouchSwitch2".equals(deviceType)
					|| "TouchSwitch3".equals(deviceType) || "TouchSwitch4".equals(deviceType) || "TouchSwitch5".equals(deviceType) || "TouchSwitch6".equals(deviceType)) {
				intent.setClass(SearchDeviceActivity.this, TouchSwitchConfActivity.class);
			} else if ("CURTAIN_ELEC".equals(deviceType)) {
				intent.setClass(SearchDeviceActivity.this, AddCurtainProductDevicesActivity.class);
			} else if ("VoiceScene".equals(deviceType)) {
				intent.setClass(SearchDeviceActivity.this, AddVoiceSceneBoxActivity.class);
			} else if ("SmartWallSwitch1".equals(deviceType) || "SmartWallSwitch1s".equals(deviceType)
					|| "SmartWallSwitch2".equals(deviceType) || "SmartWallSwitch2s".equals(deviceType)
					|| "SmartWallSwitch3".equals(deviceType) || "SmartWallSwitch3s".equals(deviceType)
					|| "SmartWallSwitch4".equals(deviceType) || "SmartWallSwitch4s".equals(deviceType)) {
				intent.setClass(SearchDeviceActivity.this, SmartWallSwitchConfigActivity.class);
			} else if ("SmartAirSwitch".equals(deviceType)) {
				intent.setClass(SearchDeviceActivity.this, AirSwitchConfigActivity.class);
			}else {
				intent.setClass(SearchDeviceActivity.this, AddProductDeviceActivity.class);
			}

			// Request code 0; onActivityResult does not check it and acts on resultCode alone.
			this.startActivityForResult(intent, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GLog.i("olife", "---resultCode=" + resultCode);
		// Removal depends on RESULT_OK and a returned position of at least 0. Example: with rows
		// [A, B, C] and position 1 returned, B is removed and C moves to position 1.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position", -1);
			if (position >= 0) {
				listData.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSuccess(GatewayResponse response) {
		GLog.i(TAG, "新设备成功回调");
		// Only responses whose func is 70 carry a found-device list; all other successful replies
		// are ignored.
		if (70 == response.getFunc()) {
			final List<FoundDevice> lists = response.getDeviceFoundList();
			runOnUiThread(new Runnable() {
			@Override
			public void run() {
			boolean isNew = false;
			GLog.i(TAG, "新设备数量：" + lists.size());
			// Each entry is checked against listData as it grows. Example: a batch [A, A, B] where
			// B is already in RoomManager adds A once; the second A matches the first, and B is
			// skipped.
			for (FoundDevice list : lists) {
				boolean bExist = false;
				for (FoundDevice data : listData) {
					if (data.deviceMac != null && data.deviceMac.equals(list.deviceMac)) {
						GLog.v(TAG, "返回的设备已经存在");
						bExist = true;
						break;
					}
				}
				if (!bExist) {
					if (list.deviceMac != null
							&& RoomManager.getInstance(SearchDeviceActivity.this).searchDevice(list.deviceMac) == null) {
						GLog.v(TAG, "添加设新设备:" + list.deviceMac + " type:" + list.deviceType + " ver:" + list.deviceVersion);
						listData.add(list);
						isNew = true;
					} else {
						GLog.v(TAG, "返回的设备已经在数据库存在");
					}
				}
			}
			// A single notify for the whole batch, and only if at least one entry was added.
			if (isNew) {
				adapter.notifyDataSetChanged();
			}
			}
			});
		}
	}

	@Override
	public void onFail(GatewayResponse response) {
	}
}

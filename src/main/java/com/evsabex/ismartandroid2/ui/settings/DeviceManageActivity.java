/*
 * Shows all rooms with their devices, followed by the gateways, as one sectioned list that
 * supports drag and drop. From this list the user can move a device to another room, delete it, or
 * open a settings screen that depends on its type. onResume rebuilds the flat list mListData: each
 * Room entry comes before its devices, or before a NODEVICE placeholder when the room is empty,
 * and a last section headed by the gateway label holds the gateways. SectionAdapter draws this
 * list with Room entries as pinned headers and also handles drops. SectionController decides where
 * a drag may start and how high the floating row may go. After a move or delete, the changed
 * devices are saved and CalculatingEmptyRoom puts placeholders back under headers that were left
 * with no rows.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.manager.CameraManager;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.manager.RouterGatewayInfoDBManager;
import com.evsabex.ismartandroid2.manager.SmartWallSwitchConfigManager;
import com.evsabex.ismartandroid2.service.SenceAutoExcuteByLocationService;
import com.evsabex.ismartandroid2.ui.activity.DeviceInfoActivity;
import com.evsabex.ismartandroid2.ui.activity.SmartWallSwitchConfigActivity;
import com.evsabex.ismartandroid2.ui.activity.airswitch.AirSwitchConfigActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.GatewaySettingActivity;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;
import com.evsabex.ismartandroid2.ui.widge.DragSortController;
import com.evsabex.ismartandroid2.ui.widge.DragSortListView;
import com.evsabex.ismartandroid2.ui.widge.MenuHorizontalScrollView;
import com.handmark.pulltorefresh.library.PinnedHeaderListView.SectionedBaseAdapter;
import com.p2p.push.RTPushDoorBellManager;
import com.tutk.Logger.Glog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceManageActivity extends ListActivity implements View.OnClickListener {
	private static final String TAG = "DeviceManageActivity";
	/**
	 * Shared static flag; this class only ever resets it to false, when the back button is
	 * pressed.
	 */
	public static boolean editState = false;

	private iSmartApplication isapp;
	private DragSortListView dragSortListView;
	private SectionAdapter adapter;
	private SectionController sectionController;
	/**
	 * Holds Room headers and Device rows mixed, in display order. The adapter holds this same list
	 * object, so changes made here show once notifyDataSetChanged is called.
	 */
	private List<BaseModel> mListData; // 列表数据源
	public boolean touchEnabled = false;
	private Context context;
	private String boxDiv;
	private Button editBtn;
	private boolean refreshBox = false;
	/**
	 * Rctype that marks placeholder rows. getItemView hides their action menu, and
	 * CalculatingEmptyRoom removes them and adds them again.
	 */
	private static String NO_DEVICE = "NODEVICE";

	/**
	 * Appends to mListData without clearing it, so callers must clear the list first, as onResume
	 * does.
	 */
	private void initData() {
		Room room;
		Device device = null;
		// 添加房间设备数据源
		List<Room> rooms = RoomManager.getInstance(this).getRooms();
		for (int j = 0; j < rooms.size(); j++) {
			room = rooms.get(j);
			List<Device> devList = room.getAllDevice(this);

			mListData.add(room);
			if (devList.size() > 0)
				mListData.addAll(devList);
			else {
				// An empty room still gets one row under its header. Devicetype -1 keeps the
				// placeholder apart from the gateway check on type 0 in drop.
				device = new Device();
				device.setDevicetype(-1);
				device.setName(getResources().getString(R.string.no_device));
				device.setRctype(NO_DEVICE);
				mListData.add(device);
			}

		}
		// 添加设备盒设备数据源
		room = new Room();
		// A synthetic Room named with the gateway label heads the gateway section. drop recognises
		// this section by its name and refuses moves into it.
		room.setName(boxDiv);
		mListData.add(room);

		List<GatewayInfo> gateways = RoomManager.getInstance(this).getGateways();
		for (GatewayInfo gatewayInfo : gateways) {
			device = gatewayInfo.getDeviceInfo();
			// Gateway rows carry room id -1 because they belong to no room.
			device.setRoomId(-1);
			mListData.add(device);
		}
		if (gateways.size() == 0) {
			device = new Device();
			device.setDevicetype(-1);
			device.setName(getResources().getString(R.string.no_device));
			device.setRctype(NO_DEVICE);
			mListData.add(device);
		}
		// drop and the door-bell unsubscribe use the application context saved here.
		context = this.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.redbox_layout);
		((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(this);
		isapp = (iSmartApplication) getApplication();
		boxDiv = getString(R.string.zq_gateway);
		dragSortListView = (DragSortListView) getListView();
		mListData = new ArrayList<BaseModel>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is passed so each row's content area is as wide as the screen, which
		// places the action buttons beside it off screen until the row is scrolled sideways.
		adapter = new SectionAdapter(this, mListData, dm.widthPixels);
		dragSortListView.setDropListener(adapter);
		dragSortListView.setPinHeaders(true);
		// The controller is both the float view manager and the touch listener, so it sees touches
		// before a drag starts.
		sectionController = new SectionController(dragSortListView, adapter);
		dragSortListView.setFloatViewManager(sectionController);
		dragSortListView.setOnTouchListener(sectionController);
		setListAdapter(adapter);
		editBtn = (Button) findViewById(R.id.editBtn);
		editBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up changes made in the edit screens that this activity
		// starts.
		mListData.clear();
		initData();
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onPause() {
		super.onPause();
		GLog.d("", "设备管理onPause");
		if (refreshBox) {
			GLog.d("", "刷新网关状态");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Drag controller whose drag handle view id is R.id.hsv, the horizontal scroll view of each
	 * row.
	 */
	private class SectionController extends DragSortController {
		DragSortListView mDslv;
		private SectionAdapter mAdapter;

		public SectionController(DragSortListView dslv, SectionAdapter adapter) {
			super(dslv, R.id.hsv, 0, 0);
			mDslv = dslv;
			mAdapter = adapter;
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			// A drag starts only when the touch is on the right half of the list. On a 1080-pixel
			// wide list, x = 700 returns the row that was hit, while x = 300 returns -1 instead of
			// a position.
			int res = super.dragHandleHitPosition(ev);
			int width = mDslv.getWidth();
			if ((int) ev.getX() > width / 2)
			{
				return res;
			} else
			{
				return -1;
			}
		}

		@Override
		public View onCreateFloatView(int position) {
			// The floating view is a new row view built by the adapter for the dragged position.
			return mAdapter.getView(position, null, mDslv);
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {

			final int first = mDslv.getFirstVisiblePosition();
			final int lvDivHeight = mDslv.getDividerHeight();

			// Child index 0 - first is position 0's child, so this is only non-null while the
			// first header is on screen. The row is then kept below that header: with the header
			// bottom at 120 and a 2-pixel divider, any y below 122 is raised to 122.
			View div = mDslv.getChildAt(0 - first);

			if (div != null)
			{
				int limit = div.getBottom() + lvDivHeight;
				if (floatPoint.y <= limit)
				{
					floatPoint.y = limit;
				}
			}
		}

		@Override
		public void onDestroyFloatView(View floatView) {
		}

	}

	/**
	 * Adapter that treats Room entries as section headers and Device entries as rows with a
	 * slide-out delete/settings menu. It also reorders and reassigns devices when a drag ends.
	 */
	private class SectionAdapter extends SectionedBaseAdapter implements DragSortListView.DropListener,
			MenuHorizontalScrollView.MenuHorizontalScrollViewListener {

		private List<BaseModel> mData;
		private LayoutInflater mInflater;

		private final int VIEW_TYPE_ROOM = 0;
		private final int VIEW_TYPE_DEVICE = 1;
		private int mScreentWidth;
		/**
		 * Row whose menu was opened most recently; onShowMenu closes it when a different row opens
		 * its menu.
		 */
		private MenuHorizontalScrollView preScrollView;

		public SectionAdapter(Context context, List<BaseModel> mData, int width) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mData = mData;
			mScreentWidth = width;
		}

		/**
		 * Moves the row at from to to, unless a check cancels the move. A cancelled move only
		 * calls notifyDataSetChanged, which redraws the rows in their old places.
		 */
		public void drop(int from, int to) {
			Room room = null;
			Device temp = (Device) mData.get(from);

			// 网关不可拖拽
			if (temp.getDevicetype() == 0)
			{
				return;
			}

			GLog.i(TAG, "ondrop,from:" + from + " to:" + to);

			if (from == to)
			{
				return;
			}

			// f will hold the index of the header that owns the drop slot. When moving down the
			// scan starts at to, because removing from shifts later rows up one; when moving up it
			// starts at to - 1, because the row is inserted before whatever sits at to. For
			// example, 2→5 scans 5, 4, … and 5→2 scans 1, 0.
			int f = 0;
			// 查找目标位置所属的房间

			for (int i = (from < to ? to : (to - 1)); i >= 0; i--)
			{

				if (mData.get(i) instanceof Room)
				{
					room = (Room) mData.get(i);
					f = i;
					break;
				}
			}
			if (room.getName().equals(boxDiv))
			{
				this.notifyDataSetChanged();
				return;
			}
			// 每个房间最多一个红外转发器，判断当前操作需不需要提示
			if (("IRMOTE_PLUG".equals(temp.getRctype()) || "IRMOTE".equalsIgnoreCase(temp.getRctype()) || "IRMOTE_V2".equalsIgnoreCase(temp.getRctype()))
					&& temp.getRoomId() != room.getId() && room.getDeviceByType(isapp, "IR_BOX").size() > 0)
			{

				SystemUtil.toast(DeviceManageActivity.this, R.string.room_exist_irmote, Toast.LENGTH_SHORT);
				this.notifyDataSetChanged();

				return;
			}
			// 每个房间最多一个环境检测设备，判断当前操作需不需要提示
			if (("ENVSENSER".equalsIgnoreCase(temp.getRctype()) || "ENVSENSER_V2".equalsIgnoreCase(temp.getRctype()) ||
					"SmartRoomSensor_v1".equalsIgnoreCase(temp.getRctype())) &&
					temp.getRoomId() != room.getId() && room.getDeviceByType(isapp, "ENVIRONMENT").size() > 0)
			{
				SystemUtil.toast(DeviceManageActivity.this, R.string.room_exist_envsenser, Toast.LENGTH_SHORT);
				this.notifyDataSetChanged();
				return;
			}

			if ("CAMERA".equalsIgnoreCase(temp.getRctype()) && temp.getRoomId() != room.getId()
					&& room.getDeviceByType(isapp, "CAMERA").size() > 0)
			{
				SystemUtil.toast(DeviceManageActivity.this, R.string.zq_add_camera_has_one_already, Toast.LENGTH_SHORT);
				this.notifyDataSetChanged();
				return;
			}

			// The row is removed before it is inserted at to, which matches the index reasoning
			// used in the header scan.
			temp = (Device) mData.remove(from);

			// The new room id is saved before reordering, so the order pass below sees the device
			// in its new room.
			temp.setRoomId(room.getId());
			temp.update(isapp, null);

			mData.add(to, temp);

			// Renumbers orders 1, 2, 3, … for the rows after the target header up to the next
			// header, and saves each one. If the moved row was above the header, its removal moved
			// the header up one place: a header at 6 with from = 2 is now at 5.
			int k = 1;
			if (from < f)
				f -= 1;
			for (int j = f + 1; j < mData.size(); j++)
			{
				if (!(mData.get(j) instanceof Room))
				{
					Device d = (Device) mData.get(j);
					d.setOrders(k);
					d.update(context, null);
					Glog.I(TAG, "room:" + d.getRoomId() + " order:" + k + " name:" + d.getName());
					k++;

				} else
				{
					break;
				}

			}
			// The source room may now be empty, and the target room may still hold its
			// placeholder, so the placeholders are worked out again.
			CalculatingEmptyRoom(mData, null);

			this.notifyDataSetChanged();
		}

		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public boolean isSectionHeader(int position) {
			BaseModel base = mData.get(position);
			boolean res = false;
			if (base instanceof Room)
			{
				res = true;
			}
			return res;
		}

		@Override
		public View getSectionHeaderView(int section, int position, View convertView, ViewGroup parent) {
			TextView result;
			// A recycled convertView is used as a TextView, as the root of box_list_item_div is.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.box_list_item_div, parent, false);
				result = (TextView) convertView;
			} else
			{
				result = (TextView) convertView;
			}
			Room region = (Room) mData.get(position);
			String regionName = region.getName();
			// Room names containing "ixdelor_" are string resource names, resolved to localized
			// text.
			if (regionName.contains("ixdelor_"))
			{
				regionName = SystemUtil.getStringByName(isapp, regionName);
			}
			result.setText(regionName);
			return convertView;
		}

		@Override
		public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.list_item_click_remove, parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.imageFirstView = (CustomeImageView) convertView.findViewById(R.id.image_first);
				holder.dragHandView = (ImageView) convertView.findViewById(R.id.drag_handle);

				holder.hSView = (MenuHorizontalScrollView) convertView.findViewById(R.id.hsv);
				holder.action = convertView.findViewById(R.id.ll_action);
				holder.content = convertView.findViewById(R.id.ll_content);
				holder.content.getLayoutParams().width = mScreentWidth;
				holder.delete = (Button) convertView.findViewById(R.id.delete_device);
				holder.setting = (Button) convertView.findViewById(R.id.modify);
				convertView.setTag(holder);

				holder.delete.setTag(position);
				holder.setting.setTag(position);
				holder.hSView.setMenuId(R.id.ll_action);
				holder.hSView.setListener(this);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may still be scrolled open from its last use, so it is scrolled back
			// to hide the menu.
			if (holder != null && holder.hSView != null && holder.hSView.getScrollX() != 0)
			{
				holder.hSView.scrollTo(0, 0);
			}
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is removed from the list first. Gateways are then deleted through
					// their GatewayInfo, while other devices are removed from their room and get
					// cleanup that depends on their type.
					Device device = (Device) mData.remove(position);
					if (device.getDevicetype() == 0)
					{
						GatewayInfo gateway = RoomManager.getInstance(isapp).getGateway(device.getId());
						// Rooms that point to this gateway have their box id cleared before the
						// gateway is deleted.
						UpdataRoomBoxId(gateway.getDeviceInfo().getId());

						NetworkServiceConnector.getInstance().deleteGateway(gateway.getDeviceInfo().getAddr());
						RoomManager.getInstance(isapp).deleteGateway(gateway, null);
						RouterGatewayInfoDBManager.getInstance().deleteRouterGatewayInfoByMac(device.getAddr());
						// Restarts the location scene service with NEED_RELOAD_DATA so that it
						// reloads without the deleted gateway.
						Intent i = new Intent(DeviceManageActivity.this, SenceAutoExcuteByLocationService.class);
						i.putExtra("NEED_RELOAD_DATA", true);
						startService(i);
					} else
					{
						RoomManager.getInstance(isapp).getRoomById(device.getRoomId()).removeDevice(isapp, device, null);
						// 如果是空调，重置保存的电源状态、风速、风向等
						if ("KT".equals(device.getRctype()))
						{
							SharedPreferences preference = getSharedPreferences("CONFIG", MODE_PRIVATE);
							SharedPreferences.Editor editor = preference.edit();
							// Keys are the lower-cased address followed by the field name. Power
							// is reset to 0, speed, direction and auto direction to 1, mode to 2
							// and temperature to 23.
							String acAddr = device.getAddr().toLowerCase(Locale.CHINA);
							editor.putInt(acAddr + "airPowerStatus", 0);
							editor.putInt(acAddr + "airWindSpeed", 1);
							editor.putInt(acAddr + "airWindDirection", 1);
							editor.putInt(acAddr + "airWindDirectionAutoStatus", 1);
							editor.putInt(acAddr + "airMode", 2);
							editor.putInt(acAddr + "airTemperature", 23);
							editor.commit();
						}

						// 如果是摄像头，删除表中的信息
						if (device.getDevicetype() == 63280)
						{
							GLog.v("LZP", "删除摄像头");
							CameraManager.getInstance().deleteCameraByCameraID(device.getAddr());
						}

						// 如果是可视对讲设备取消订阅.
						if (device.getDevicetype() == 63536)
						{
							RTPushDoorBellManager.getInstance(context).unSubscribe(device.getAddr());
						}

						// 删除智能锁
						if (device.getDevicetype() == 112)
						{
							DeviceManager.getInstance().deleteSmartLockInfo(device.getId(), null);
							DeviceManager.getInstance().deleteSmartLockUserIdName(device.getAddr(), null);
						}

						// 如果是墙壁开关，删除开关配置
						if (device.getRctype().contains("SmartWallSwitch"))
						{
							SmartWallSwitchConfigManager.getInstance().deleteSmartWallSwitchConfig(device.getId());
						}

						// 删除该设备的自定义魔法
						if (device.getDevicetype() == 51 ||
								device.getDevicetype() == 48 ||
								device.getDevicetype() == 100 ||
								device.getDevicetype() == 112)
						{
							RemoteDeviceControlService.getinstance().deleteCustomMagic(device.getAddr(),
									0, 0, 1, null);
						}

					}
					// The deleted device is passed so that any other row with the same id is
					// dropped too, and placeholders are rebuilt for a room it left empty.
					CalculatingEmptyRoom(mData, device);
					SectionAdapter.this.notifyDataSetChanged();
				}
			});
			holder.setting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					Device device = (Device) mData.get(position);

					// The screen receives the device that RoomManager returns for this id, not the
					// list row object.
					mBundle.putSerializable("DeviceData", RoomManager.getInstance(context).searchDevice(device.getId()));

					Intent intent = new Intent(DeviceManageActivity.this, EditDeviceActivity.class);
					// The eight SmartWallSwitch rctypes, the gateway kinds and the air switch each
					// open their own screen; every other type opens EditDeviceActivity.
					if (device.getRctype().equals("SmartWallSwitch1")
							|| device.getRctype().equals("SmartWallSwitch1s")
							|| device.getRctype().equals("SmartWallSwitch2")
							|| device.getRctype().equals("SmartWallSwitch2s")
							|| device.getRctype().equals("SmartWallSwitch3")
							|| device.getRctype().equals("SmartWallSwitch3s")
							|| device.getRctype().equals("SmartWallSwitch4")
							|| device.getRctype().equals("SmartWallSwitch4s"))
					{
						intent = new Intent(DeviceManageActivity.this, SmartWallSwitchConfigActivity.class);
					} else if (device.getRctype().equalsIgnoreCase("GATEWAY_INTEL_BOX"))
					{
						intent = new Intent(DeviceManageActivity.this, GatewaySettingActivity.class);
					} else if (device.getRctype().equalsIgnoreCase("GATEWAY")
							|| device.getRctype().equalsIgnoreCase("GATEWAY_ROUTER_BOX")
							|| device.getRctype().equalsIgnoreCase("GATEWAY_LINKAGE_BOX"))
					{
						intent = new Intent(DeviceManageActivity.this, DeviceInfoActivity.class);
					} else if (device.getRctype().equalsIgnoreCase("SmartAirSwitch"))
					{
						intent = new Intent(DeviceManageActivity.this, AirSwitchConfigActivity.class);
					} else
					{
						intent = new Intent(DeviceManageActivity.this, EditDeviceActivity.class);
					}
					intent.putExtras(mBundle);
					startActivity(intent);
				}

			});

			Device device = (Device) mData.get(position);
			holder.imageFirstView.setImageResource(ImageUtil.getDeviceIconByType(device.getRctype()));
			// Placeholders hide the action menu, so they cannot be deleted or edited.
			if (NO_DEVICE.equals(device.getRctype()))
				holder.action.setVisibility(View.GONE);
			else
				holder.action.setVisibility(View.VISIBLE);

			// For type 21 only the text before the first "&&" is shown; other names show every
			// "&&" as a space, so "A&&B" becomes "A" or "A B".
			if (device.getDevicetype() == 21)
			{
				String[] temp = device.getName().split("&&");
				holder.textView.setText(temp[0]);

			} else
			{
				holder.textView.setText(device.getName().replace("&&", " "));
			}

			return convertView;
		}

		@Override
		public void onShowMenu(MenuHorizontalScrollView scrollViews) {
			// Makes sure that opening one row's menu closes the menu left open on another row.
			if (preScrollView != null && preScrollView != scrollViews)
			{
				preScrollView.hideMenu();
			}
			preScrollView = scrollViews;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so a row's id changes whenever rows are moved or deleted.
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		class ViewHolder {
			public TextView textView;
			public CustomeImageView imageFirstView;
			public ImageView dragHandView;
			public View action;
			public View content;
			public Button delete;
			public MenuHorizontalScrollView hSView;
			public Button setting;
		}

	}

	@Override
	public void onClick(View v) {
		// Leaving the screen also clears the static editState flag.
		if (v.getId() == R.id.backBtn)
		{
			editState = false;
			finish();
		}
	}

	/**
	 * 设备盒删除的时候需要更新房间的boxId
	 */
	private void UpdataRoomBoxId(int boxId) {
		// Every room whose box id equals the deleted gateway's id is set back to 0 and saved.
		List<Room> rooms = RoomManager.getInstance(this).getRooms();
		for (int i = 0; i < rooms.size(); i++) {
			Room room = rooms.get(i);
			if (room.getBoxId() == boxId)
			{
				room.setBoxId(0);
				room.update(this, null);
			}
		}
	}

	/**
	 * The first pass removes placeholder rows and, when delDevice is not null, rows with the same
	 * id. The second pass adds placeholders under headers that have no rows.
	 */
	private void CalculatingEmptyRoom(List<BaseModel> mData, Device delDevice) {
		for (int i = 0; i < mData.size(); i++) {
			BaseModel model = mData.get(i);
			if (model instanceof Device)
			{
				Device device = (Device) model;
				if (device.getRctype().equals(NO_DEVICE))
				{
					mData.remove(i);
				} else if (delDevice != null)
				{
					if (delDevice.getId() == device.getId())
					{
						mData.remove(i);
					}
				}
			}
		}
		// 空房间补一个"无设备"占位项
		Device device = new Device();
		device.setName(getResources().getString(R.string.no_device));
		device.setRctype(NO_DEVICE);
		// A placeholder is added between two headers that sit next to each other, and j is moved
		// past it. For example, [RoomA, RoomB, d1] becomes [RoomA, placeholder, RoomB, d1]. One
		// placeholder object is shared by every position it is added to.
		for (int j = 0; j < mData.size() - 1; j++) {
			if (mData.get(j) instanceof Room && mData.get(j + 1) instanceof Room)
			{
				mData.add(j + 1, device);
				j++;
			}
		}
		// A last header with nothing after it also gets a placeholder.
		if (mData.get(mData.size() - 1) instanceof Room)
		{
			mData.add(device);
		}
	}
}

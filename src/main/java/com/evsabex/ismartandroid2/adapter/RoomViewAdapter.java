/*
 * Builds a room page as list rows: row 0 is the room picture with the camera controls, row 1 holds
 * the sensor and doorbell widgets, and every later row holds up to COLUMNS device tiles. The first
 * two rows are inflated once and kept in fields. The setters change state flags and then rebind
 * those kept views directly, so changes show without a new pass over the list. A widget is visible
 * only when both its exists flag and its loaded flag are true, and the show methods set a loaded
 * flag only when its exists flag is already set.
 */
package com.evsabex.ismartandroid2.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.response.EnvironmentStatus;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a room page: the room picture (camera preview when connected), the environment and
 * doorbell widgets, then the room's device tiles, COLUMNS to a row.
 */
public class RoomViewAdapter extends BaseAdapter {

	public interface DeviceOnClickListener {
		void deviceOnClick(View view, Device device);

		void deviceOnLongClick(View view, Device device);
	}

	private static final int COLUMNS = 3;
	private static final int TYPE_TOP = 0;
	private static final int TYPE_WIDGET = 1;
	private static final int TYPE_TILES = 2;

	private iSmartApplication app;
	private DeviceOnClickListener deviceListener;
	private View.OnClickListener clickListener;
	private String bgPath;
	private Room room;
	private List<Device> devices = new ArrayList<Device>();

	private boolean isCameraExist, isPM25Exist, isDoorBellMini, isDoorBellRT, isCatDoorBell;
	private boolean hasLoadCameraWidget, hasLoadPM25Widget, hasLoadDoorBellMiniWidget,
			hasLoadDoorBellRTWidget, hasLoadCatDoorBellWidget;
	private int pm25Ver;
	private GatewayStatus gwState;
	private boolean cameraShowing;
	private boolean controlsShowing;
	private int cameraProgress = View.GONE;
	private String cameraTip;
	private boolean cameraButtonEnable = true;
	private Status environmentStatus;
	private String environmentRctype;

	private View topView;
	private View widgetView;

	public RoomViewAdapter(iSmartApplication app, DeviceOnClickListener deviceListener,
			View.OnClickListener clickListener, String bgPath) {
		this.app = app;
		this.deviceListener = deviceListener;
		this.clickListener = clickListener;
		this.bgPath = bgPath;
	}

	public void setCurrentRoomDevices(List<Device> devices) {
		this.devices = devices;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	@Override
	public int getCount() {
		// The two fixed rows come first, then the device count divided by COLUMNS, rounded up. For
		// example, 7 devices give (7 + 2) / 3 = 3 tile rows and 5 rows in all, while no devices
		// give 2.
		return 2 + (devices.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// The fixed rows have no item, and a tile row returns its slice of devices. For example,
		// position 4 with 7 devices gives subList(6, min(7, 9)), which holds one device.
		return position < 2 ? null : devices.subList((position - 2) * COLUMNS,
				Math.min(devices.size(), (position - 1) * COLUMNS));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The three view types stop a cell that was built for one kind of row from being handed
		// back as convertView for another kind.
		return position == 0 ? TYPE_TOP : position == 1 ? TYPE_WIDGET : TYPE_TILES;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The fixed rows ignore convertView and always return the kept instance, because the
		// setters rebind that instance and no other.
		if (position == 0) {
			if (topView == null) {
				topView = inflater.inflate(R.layout.room_top_item, parent, false);
				// Every control here shares clickListener, which has to tell them apart by view
				// id.
				int[] ids = {R.id.room_top_pic, R.id.camera_real_status, R.id.camera_control_up,
						R.id.camera_control_down, R.id.camera_control_left, R.id.camera_control_right,
						R.id.room_camera_full_screen, R.id.room_camera_setting, R.id.room_camera_shutdown};
				for (int id : ids) {
					topView.findViewById(id).setOnClickListener(clickListener);
				}
				// The picture is set only when the row is built, and bindTop never touches it.
				// Scrolling therefore keeps the camera frames that setCameraVideoImage put there.
				// A new picture only arrives through setBgPath or stopCameraAnimation.
				showBg();
			}
			bindTop();
			return topView;
		}
		if (position == 1) {
			if (widgetView == null) {
				widgetView = inflater.inflate(R.layout.room_widget_item, parent, false);
				int[] ids = {R.id.pm_widge, R.id.temperature_widge, R.id.humidity_widge, R.id.gas_widge,
						R.id.illumination_widge, R.id.doorBell_1, R.id.doorBell_2, R.id.doorBell_3};
				for (int id : ids) {
					widgetView.findViewById(id).setOnClickListener(clickListener);
				}
			}
			bindWidgets();
			return widgetView;
		}
		// Only tile rows reach this point, so a recycled convertView is always a row that was
		// built below.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = (LinearLayout) inflater.inflate(R.layout.room_tile_row, parent, false);
			// Each row gets exactly COLUMNS tiles, so child i is column i.
			for (int i = 0; i < COLUMNS; i++) {
				inflater.inflate(R.layout.room_device_tile, row, true);
			}
		}
		for (int i = 0; i < COLUMNS; i++) {
			// This is the device index of column i. For example, position 3 and i = 2 give (3 - 2)
			// * 3 + 2 = 5.
			int index = (position - 2) * COLUMNS + i;
			// Columns past the last device get null, which hides the trailing cells of the final
			// row.
			bindTile(row.getChildAt(i), index < devices.size() ? devices.get(index) : null, index);
		}
		return row;
	}

	private void bindTile(View tile, final Device device, int index) {
		if (device == null) {
			// The cell is made INVISIBLE rather than GONE, so it keeps its space and the other
			// tiles stay in their columns.
			tile.setVisibility(View.INVISIBLE);
			// The listeners are cleared so that a recycled tile does not send taps for the device
			// it showed before.
			tile.setOnClickListener(null);
			tile.setOnLongClickListener(null);
			return;
		}
		tile.setVisibility(View.VISIBLE);
		// each tile its own id, so the double-click guard only swallows a second tap on the same tile
		tile.setId(index + 1);
		// An open device shows its highlighted icon.
		int status = device.isOpen ? ImageUtil.STATUS_HIGHLIGHT : ImageUtil.STATUS_NORMAL;
		((ImageView) tile.findViewById(R.id.device_icon)).setImageResource(ImageUtil.getDeviceIcon(
				device.getDevicetype(), device.getVer(), device.switchNum, status));
		((TextView) tile.findViewById(R.id.device_name)).setText(device.getName());
		// offline devices are dimmed
		tile.setAlpha(device.deviceStatus == 2 ? 0.4f : 1f);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceListener.deviceOnClick(v, device);
			}
		});
		tile.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deviceListener.deviceOnLongClick(v, device);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	private void showBg() {
		if (topView == null) {
			return;
		}
		ImageView pic = (ImageView) topView.findViewById(R.id.room_top_pic);
		// the path is a drawable id, or the file of a picture the user chose
		if (bgPath != null && bgPath.matches("\\d+")) {
			// The regex check guarantees that only a string of digits is parsed as a drawable id.
			// Any other non-null path is loaded as a bitmap from the LRU cache. When the path is
			// null, the picture is left as it is.
			pic.setImageResource(Integer.parseInt(bgPath));
		} else if (bgPath != null) {
			pic.setImageBitmap(LruCacheManager.getInstance(app).get(bgPath));
		}
	}

	private void bindTop() {
		if (topView == null) {
			return;
		}
		TextView gw = (TextView) topView.findViewById(R.id.room_gateway_state);
		// nothing shown while the room has no gateway or its state is not known yet
		int online = gwState == null ? -1 : gwState.getOnlineStatus();
		// A state of 0 shows the offline text and a state of 2 shows the remote text. Any other
		// state, including -1 when there is no gateway state, hides the label.
		gw.setVisibility(online == 0 || online == 2 ? View.VISIBLE : View.GONE);
		gw.setText(online == 2 ? R.string.uic_gateway_remote : R.string.uic_gateway_offline);
		Button connect = (Button) topView.findViewById(R.id.camera_real_status);
		// The connect button shows only when the room has a camera, showCamera has loaded it, and
		// the video is not already playing.
		connect.setVisibility(isCameraExist && hasLoadCameraWidget && !cameraShowing ? View.VISIBLE : View.GONE);
		connect.setEnabled(cameraButtonEnable);
		// The stored controls and progress values take effect only while the camera is showing.
		// Otherwise both views are hidden.
		topView.findViewById(R.id.room_camera_controls).setVisibility(
				cameraShowing && controlsShowing ? View.VISIBLE : View.GONE);
		((ProgressBar) topView.findViewById(R.id.room_camera_progress)).setVisibility(
				cameraShowing ? cameraProgress : View.GONE);
		TextView tip = (TextView) topView.findViewById(R.id.room_camera_tip);
		// Setting the tip to null hides it.
		tip.setVisibility(cameraTip == null ? View.GONE : View.VISIBLE);
		tip.setText(cameraTip);
	}

	private void bindWidgets() {
		if (widgetView == null) {
			return;
		}
		widgetView.findViewById(R.id.room_env_widgets).setVisibility(
				isPM25Exist && hasLoadPM25Widget ? View.VISIBLE : View.GONE);
		widgetView.findViewById(R.id.doorBell_1).setVisibility(
				isDoorBellRT && hasLoadDoorBellRTWidget ? View.VISIBLE : View.GONE);
		widgetView.findViewById(R.id.doorBell_2).setVisibility(
				isDoorBellMini && hasLoadDoorBellMiniWidget ? View.VISIBLE : View.GONE);
		widgetView.findViewById(R.id.doorBell_3).setVisibility(
				isCatDoorBell && hasLoadCatDoorBellWidget ? View.VISIBLE : View.GONE);
		// A value of -1 means "not given" to setWidget. A null or unknown status therefore shows
		// dashes everywhere, and the room sensor branch leaves gas as a dash because it has no gas
		// value.
		int temperature = -1, humidity = -1, pm = -1, gas = -1, light = -1;
		if (environmentStatus instanceof EnvironmentStatus) {
			EnvironmentStatus s = (EnvironmentStatus) environmentStatus;
			temperature = s.getTemperature();
			humidity = s.getHumidity();
			pm = s.getPM2_5();
			gas = s.getSmokeAlert();
			light = s.getIllumination();
		} else if (environmentStatus instanceof SmartRoomSenorResponse) {
			SmartRoomSenorResponse s = (SmartRoomSenorResponse) environmentStatus;
			// the room sensor gives both times 10
			temperature = s.getTemperature() / 10;
			// Integer division truncates the result. For example, a reading of 235 shows as 23.
			humidity = s.getHumidity() / 10;
			pm = s.getPM2_5();
			light = s.getLumen();
		}
		setWidget(R.id.pm_widge, R.string.uic_pm, pm);
		setWidget(R.id.temperature_widge, R.string.uic_temperature, temperature);
		setWidget(R.id.humidity_widge, R.string.uic_humidity, humidity);
		setWidget(R.id.gas_widge, R.string.uic_gas, gas);
		setWidget(R.id.illumination_widge, R.string.uic_illumination, light);
	}

	private void setWidget(int id, int format, int value) {
		// widgetView is not checked here, because bindWidgets calls this only after its own null
		// check.
		TextView view = (TextView) widgetView.findViewById(id);
		// a value the sensor did not give shows as a dash
		view.setText(value < 0 ? "-" : app.getString(format, value));
	}

	/**
	 * The exists setters rebind at once. This lets a later show call, or the loaded setters, take
	 * effect on the next bind.
	 */
	public void setIsCameraExist(boolean exist) {
		isCameraExist = exist;
		bindTop();
	}

	public void setIsPM25Exist(boolean exist) {
		isPM25Exist = exist;
		bindWidgets();
	}

	public void setIsDoorBellMini(boolean exist) {
		isDoorBellMini = exist;
		bindWidgets();
	}

	public void setIsDoorBellRT(boolean exist) {
		isDoorBellRT = exist;
		bindWidgets();
	}

	public void setIsCatDoorBell(boolean exist) {
		isCatDoorBell = exist;
		bindWidgets();
	}

	public void setPM25Ver(int ver) {
		pm25Ver = ver;
	}

	public boolean hasLoadPM25Widget() {
		return hasLoadPM25Widget;
	}

	public void setHasLoadPM25Widget(boolean load) {
		hasLoadPM25Widget = load;
	}

	/**
	 * The loaded setters only store their flag and do not rebind. The change shows at the next
	 * getView or at the next setter that binds the row.
	 */
	public void setHasLoadCameraWidget(boolean load) {
		hasLoadCameraWidget = load;
	}

	public void setHasLoadDoorBellMiniWidget(boolean load) {
		hasLoadDoorBellMiniWidget = load;
	}

	public void setHasLoadDoorBellRTWidget(boolean load) {
		hasLoadDoorBellRTWidget = load;
	}

	public void setHasLoadCatDoorBellWidget(boolean load) {
		hasLoadCatDoorBellWidget = load;
	}

	public void setGWState(GatewayStatus state) {
		gwState = state;
		bindTop();
	}

	/**
	 * Each show method counts only if the exists flag was set before it. For example, calling
	 * showPM25 before setIsPM25Exist(true) leaves the widget hidden.
	 */
	public void showPM25() {
		if (isPM25Exist) {
			hasLoadPM25Widget = true;
		}
		bindWidgets();
	}

	public void setPM25Data(Status status, String rctype) {
		environmentStatus = status;
		environmentRctype = rctype;
		bindWidgets();
	}

	public void showCamera() {
		if (isCameraExist) {
			hasLoadCameraWidget = true;
		}
		bindTop();
	}

	public void showDoorbell1() {
		if (isDoorBellRT) {
			hasLoadDoorBellRTWidget = true;
		}
		bindWidgets();
	}

	public void showDoorbell2() {
		if (isDoorBellMini) {
			hasLoadDoorBellMiniWidget = true;
		}
		bindWidgets();
	}

	public void showDoorbell3() {
		if (isCatDoorBell) {
			hasLoadCatDoorBellWidget = true;
		}
		bindWidgets();
	}

	/** The camera is connected: its video takes the place of the room picture. */
	public void startCameraAnimation() {
		cameraShowing = true;
		controlsShowing = true;
		cameraTip = null;
		bindTop();
	}

	/** The camera is released: the room picture comes back. */
	public void stopCameraAnimation() {
		// The room picture is drawn again because the video frames replaced it.
		cameraShowing = false;
		controlsShowing = false;
		cameraTip = null;
		showBg();
		bindTop();
	}

	public void setCameraProgressBarStatun(int visibility) {
		cameraProgress = visibility;
		bindTop();
	}

	public void changeControlViewStatus() {
		// The toggle is visible only while the camera is showing, because bindTop hides the
		// controls otherwise.
		controlsShowing = !controlsShowing;
		bindTop();
	}

	public View getRoomBg() {
		// topView exists only after row 0 has been shown once, so this must not be called earlier.
		return topView.findViewById(R.id.room_top_pic);
	}

	public void setBgPath(String path) {
		bgPath = path;
		// While the video is playing, the path is only stored, and stopCameraAnimation shows it
		// later.
		if (!cameraShowing) {
			showBg();
		}
	}

	public void setCameraConnectTip(String tip) {
		cameraTip = tip;
		bindTop();
	}

	public void hideCameraConnectTip() {
		cameraTip = null;
		bindTop();
	}

	public void setConnectCameraButtonDisEnable(boolean enable) {
		// The value goes straight to setEnabled, so true enables the button and false disables it.
		cameraButtonEnable = enable;
		bindTop();
	}

	public void setCameraVideoImage(Bitmap video) {
		// Frames that arrive before row 0 is built are dropped.
		if (topView != null) {
			((ImageView) topView.findViewById(R.id.room_top_pic)).setImageBitmap(video);
		}
	}
}

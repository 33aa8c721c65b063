/*
 * Shows one room's device list, with optional camera, environment-sensor and doorbell widgets at
 * its top, and keeps device on/off states in step with the room's gateway. Device states arrive by
 * two paths. A 10-second timer reads the gateway's cached status, and for devices missing from it
 * sends per-device queries whose replies come back through onSuccess and onFail and are matched to
 * list entries by address. Work from timer, reply and camera threads reaches the UI only through
 * MyHandler, and redraws are postponed through needRefresh while the list flings or another room
 * is current. Camera pause and resume run in order through a queue that a helper thread drains
 * onto a single-thread executor. Room manager, gateway manager and EventBus callbacks edit
 * mDeviceList in place as devices are added, removed or updated.
 */
package com.evsabex.ismartandroid2.ui.activity.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.OpenDoorMachine;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.InteractionUtils;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.RoomViewAdapter;
import com.evsabex.ismartandroid2.camera.AbstractCamera;
import com.evsabex.ismartandroid2.camera.CameraCallBackInterface;
import com.evsabex.ismartandroid2.camera.CameraFactory;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.manager.CameraManager;
import com.evsabex.ismartandroid2.manager.CustomManager;
import com.evsabex.ismartandroid2.manager.SmartWallSwitchConfigManager;
import com.evsabex.ismartandroid2.model.CameraModel;
import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;
import com.evsabex.ismartandroid2.ui.activity.CameraFullScreenActivity;
import com.evsabex.ismartandroid2.ui.activity.EnviromentMotionSensorActivity;
import com.evsabex.ismartandroid2.ui.activity.EnvironmentActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceActivity;
import com.evsabex.ismartandroid2.ui.activity.doorbell.DoorBellCatActivity;
import com.evsabex.ismartandroid2.ui.activity.doorbell.DoorBellMiniActivity;
import com.evsabex.ismartandroid2.ui.activity.doorbell.DoorBellRTActivity;
import com.evsabex.ismartandroid2.ui.fragment.BaseControlFragment;
import com.evsabex.ismartandroid2.ui.settings.CameraRestDidPwdActivity;
import com.evsabex.ismartandroid2.ui.settings.SettingCameraDetialActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class LivingRoomFragment extends BaseControlFragment implements
		View.OnClickListener, RoomViewAdapter.DeviceOnClickListener, CameraCallBackInterface, AbsListView.OnScrollListener, DeviceListener<Status>, GatewayManager.GatewayStatusChangedListener, RoomManagerListener {

	/**
	 * Message codes handled by MyHandler; the private codes further down share the same what
	 * space, so values must stay distinct among handler messages, while activity request codes
	 * such as RESET_CAMERA_PARAMS or GOTO_CAMERA_SETTING_ACTIVITY form a separate space and may
	 * repeat them.
	 */
	public static final int HANDLER_MSG_REFLASH_DEVICE_LIST = 0;

	public static final int HANDLER_MSG_SHOW_PM25 = 2;
	public static final int HANDLER_MSG_SHOW_CAMERA = 3;
	public static final int HANDLER_MSG_SET_PM25_DATA = 4;
	public static final int HANDLER_MSG_STOP_CAMERA = 5;
	public static final int HANDLER_MSG_SHOW_DOORBELL_1 = 6;
	public static final int HANDLER_MSG_SHOW_DOORBELL_2 = 7;
	public static final int HANDLER_MSG_SHOW_DOORBELL_3 = 8;

	private static final int CAMERA_BUTTON_ENABLE = 19;
	private static final int PLAY_VIDEO = 20;

	private RoomManager mRoomManager;
	private ViewGroup root;
	/**
	 * Request code for the camera settings screen; onActivityResult restarts the video whenever
	 * this code comes back, whatever the result code.
	 */
	private final  int GOTO_CAMERA_SETTING_ACTIVITY = 16;
	private final static String TAG = "LivingRoomFragment";
    private boolean hasSecurity;
	private SharedPreferences sp;
	private SharedPreferences spf;
	private Device pmDeviceInfo;
	private RoomViewAdapter adapter;
	private PullToRefreshListView deviceList;
	private static final int LOAD_WIDGET_DELAY = 500;

	/**
	 * Set by the first connected callback and required by the second before video is shown; it
	 * also gates the title fading in onScroll, and freeCamera clears it.
	 */
	public boolean ConmunicationFlag = false;

	private static final int RESET_CAMERA_PARAMS = 2;
	private static final int CAMERA_CONECTED = 17;
	private static final int SHOW_CAMERA_CONNECTED_INFO = 16;
	private static final int CAMERA_WRONG_PASSWORD = 18;

	private HomeContentfragment homeContentFragment;
	/**
	 * Last scroll state reported by onScrollStateChanged; canRefreshData refuses redraws while it
	 * is SCROLL_STATE_FLING.
	 */
	private int deviceListStatus;
	private SmartDevice<Status> pmDevice;
	private Status environmentStatus;
	/**
	 * Last title alpha sent to the parent, kept so onScroll only forwards changes.
	 */
	public float alph = 0;
	/**
	 * Marks a redraw that was postponed; it is flushed when scrolling goes idle or the fragment is
	 * selected.
	 */
	private boolean needRefresh;
	/**
	 * Folder of custom room backgrounds, each stored as the room name plus .jpg; static, so it is
	 * computed once when the class loads.
	 */
	static String path = Environment.getExternalStorageDirectory()
			.getPath() + "/iSmartAndroid/image/";
	private AbstractCamera camera;
	private String strDID = null;
	private String username = null;
	private String password = null;
	private String cameraName = null;
	private Handler mHandler;
	/**
	 * True once video display has started; on selection it chooses between resuming the camera and
	 * rescheduling the widget loads.
	 */
	private boolean CameraStartShowFlag = false;
	private Bitmap bitmap;
	/**
	 * Whether the camera row counts as on screen for drawing video frames; onScroll clears it when
	 * the first visible position reaches 2 and sets it again at 1.
	 */
	private boolean firstViewVisiable = true;
	/**
	 * Static, so every instance shares one executor thread, and camera operations from all rooms
	 * run one at a time.
	 */
	private static Executor mThreadPool = Executors.newSingleThreadExecutor();
	private static final int CHANGE_BG_REQUEST = 101;

	/**
	 * Copy-on-write because the timer thread, reply threads and the main thread iterate and edit
	 * it at the same time; iterators see a snapshot and never throw
	 * ConcurrentModificationException. The adapter is handed this same list object.
	 */
	private List<Device> mDeviceList = new CopyOnWriteArrayList<Device>();
	/**
	 * Set when deselection queued a pause, so that the next selection queues a resume.
	 */
	private boolean pauseCameraShow = false;
	private TimerTask mQueryTask;
	private Timer mTimer;
	/**
	 * Time and view id of the last device tap, used by the 200 ms repeat-tap filter in
	 * deviceOnClick.
	 */
	private long mLastClickTime;
	private static final long MIN_CLICK_INTERVAL = 200;
	private int mLastClickView;
	/**
	 * Forces per-device queries even for entries already marked offline (status 2); set on
	 * selection and gateway changes, cleared after each gateway pass.
	 */
	private boolean requery;
	private String gatewayMac = null;
	/**
	 * Pending per-device queries keyed by the value queryStatus returned; replies remove their
	 * entry by sequence number, and the timer skips its poll while any remain.
	 */
	private Map<Integer, SmartDevice<Status>> deviceCache = new ConcurrentHashMap<Integer, SmartDevice<Status>>();
	/**
	 * Camera operations waiting to run; callers clear it before offering, so only the newest pause
	 * or resume is left pending.
	 */
	private BlockingQueue<Runnable> mCameraOperationQueue = new LinkedBlockingQueue<Runnable>();
	private Thread mCameraOperationThread;
	private GatewayManager mGatewayManager;
	private iSmartApplication isapp;

	/**
	 * Restarts the video for strDID, then holds the executor thread 200 ms so the next queued
	 * camera operation cannot start sooner.
	 */
	private Runnable resumeCamera = new Runnable() {
		@Override
		public void run() {
			camera.startCameraVideo(strDID, 0);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Pauses the stream, then holds the executor thread 200 ms like resumeCamera, spacing
	 * successive camera operations.
	 */
	private Runnable pauseCamera = new Runnable() {
		@Override
		public void run() {
			camera.pauseCamera();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Room shown; it must be set through setCurrentRoomMap before onCreate, which otherwise exits
	 * the process.
	 */
	private Room mCurrentRoom;

	/**
	 * Only stores the parent; callers still have to pass the room through setCurrentRoomMap before
	 * the fragment is created.
	 */
	public static LivingRoomFragment getInstance(
			HomeContentfragment homeContentfragment) {
		LivingRoomFragment livingRoom = new LivingRoomFragment();
		livingRoom.homeContentFragment = homeContentfragment;
		return livingRoom;
	}

	/**
	 * Fetches the application and room manager at construction, so both are ready before any
	 * lifecycle callback.
	 */
	public LivingRoomFragment() {
		isapp = iSmartApplication.getApp();
		mRoomManager = RoomManager.getInstance(isapp);
	}

	/**
	 * Returns the background of the room: a saved image file if one exists,
	 * otherwise the id of a drawable resource.
	 * */
	public static String getRoomBgPath(Room room, SharedPreferences preferences) {
		String url;
		// A saved background is recorded under the preference key room name plus _bg; without it
		// the room's image name is resolved to a drawable id, and an id of 0 means no such
		// drawable and falls back to the default background. The result is either a file path or a
		// resource id as decimal text.
		if (preferences.getString(room.getName() + "_bg", null) == null) {
			int resId = SystemUtil.getDrawableId(room.getImg());
			if (resId == 0) {
				url = "" + SystemUtil.getDrawableId("zq_setting_background");
			} else {
				url = "" + resId;
			}
		} else {
			// With the key set the file is still checked, since it can be deleted after being
			// recorded; a missing file gives the default drawable id instead.
			url = path + room.getName() + ".jpg";
			if (new File(url).exists()) {
				GLog.v("LZP", "图片存在");
			} else {
				url = "" + SystemUtil.getDrawableId("zq_setting_background");
				GLog.v("LZP", "图片被删除不存在：" + url);
			}
		}
		return url;
	}

	public void setCurrentRoomMap(Room mCurrentRoom) {
		this.mCurrentRoom = mCurrentRoom;
	}

	/**
	 * Must run on the main thread, because the Handler created here binds to the calling thread's
	 * looper and every message below is handled there. The camera is created once per fragment and
	 * reports back to this fragment.
	 */
	private void init() {
		spf = isapp.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		sp = isapp.getSharedPreferences("isAutoClose", Context.MODE_WORLD_READABLE);
		mHandler = new MyHandler(this);
		camera = CameraFactory.getCamera(CameraFactory.CameraType.TOTK);
		camera.setCallBackInterface(this);
		camera.initCameraParams(getActivity());
		// runs queued camera operations one after another
		mCameraOperationThread = new Thread(){
			@Override
			public void run() {
				while (true) {
					try {
						// take blocks until an operation arrives; an interrupt from onDestroy,
						// while blocked here or during the sleep, ends the loop through the catch.
						Runnable operator = mCameraOperationQueue.take();
						// Handing each operation to the single-thread executor keeps this loop
						// free to accept the next one while the previous one still sleeps its 200
						// ms.
						mThreadPool.execute(operator);
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};
		mCameraOperationThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLog.i("living room onCreate");
		// With no room set the process exits here instead of continuing.
		if (mCurrentRoom == null) {
			System.exit(0);
		}
		// Order matters: init creates the preferences and handler that later steps use, and
		// gatewayMac must be known before loadCurrentRoomDevice builds the security entry and
		// loadView builds the sensor controller.
		init();
		mRoomManager.addRoomManagerListener(this);
		initCameraParams();

		mGatewayManager = GatewayManager.getInstance();
		mGatewayManager.registerGateStatusChangedListner(this);
		GatewayInfo gatewayInfo =mCurrentRoom.getGateway(isapp);
		if (gatewayInfo != null){
			gatewayMac = gatewayInfo.getDeviceInfo().getAddr();
		}
		loadCurrentRoomDevice();
		// Registers for the Device events handled by onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GLog.d(" onCreateView.");
		// loadView inflates once, so a recreated view reuses the same root and adapter.
		loadView(inflater);
		return root;
	}

	@Override
	public void onStart() {
		GLog.i("LivingRoomFragment", " onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		GLog.i("LivingRoomFragment","onResume");
		super.onResume();
		onFragmentSelected();
	}

	@Override
	public void onPause() {
		GLog.d("","LivingRoom onPause.");
		super.onPause();
		onFragmentDeSelected();
	}

	@Override
	public void onStop() {
		super.onStop();
		GLog.d("", mCurrentRoom.getName() + " onStop.");
		// Ends a pull-to-refresh left running; the refresh listener only opens the voice screen
		// and never completes the refresh.
		if (deviceList.getState() == PullToRefreshBase.State.REFRESHING)
			deviceList.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		// Releases what onCreate and selection started: sensor polling, the camera session, the
		// status timer, the operation thread and the three listener registrations.
		GLog.i("LivingRoomFragment", "living room onDestroy");
		super.onDestroy();
		if (pmDevice != null)
			pmDevice.stopStatus();
		if (camera != null)
			camera.freeCamera(strDID);
		stopQuerey();
		if (mCameraOperationThread != null)
			mCameraOperationThread.interrupt();
		mRoomManager.removeRoomManagerListener(this);
		mGatewayManager.unregisterGateStatusChangedListner(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Creates a daemon timer, which does not keep the process alive, and schedules the poll at
	 * once and then every 10 s. The task is scheduled only when none exists; stopQuerey nulls it
	 * so the next selection schedules afresh.
	 */
	private void startQuery() {
		if (mTimer != null) {
			mTimer = null;
		}
		mTimer = new Timer(true);

		if (mQueryTask == null) {
			mQueryTask = new TimerTask() {
				@Override
				public void run() {
					// Polls only while this room is current and no per-device query is pending, so
					// a pass does not overlap replies still owed from the previous one.
					if(isapp.getCurrentRoom().getId()==mCurrentRoom.getId() && deviceCache.size() == 0){
						GatewayInfo gatewayInfo=mCurrentRoom.getGateway(isapp);
						String mac = null;
						if(gatewayInfo != null){
							mac = gatewayInfo.getDeviceInfo().getAddr();
						}
						GatewayStatus gatewayStatus = NetworkServiceConnector
								.getInstance().getGatewayStatus(mac);
						setDeviceStatusFromGWList(gatewayStatus);
					}
				}
			};
			mTimer.schedule(mQueryTask, 0, 10 *1000);
		}
	}

	/**
	 * Cancels both the task and the timer and nulls them, which lets startQuery schedule a new
	 * task later.
	 */
	private void stopQuerey() {
		if (mQueryTask != null) {
			mQueryTask.cancel();
			mQueryTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Every step is skipped unless this room is the application's current room, so only the
	 * visible room polls and plays video. Order: flush a postponed redraw, publish this room's
	 * gateway, read its state, start sensor polling, start the device poll, then resume the camera
	 * or schedule the widget loads.
	 */
	public void onFragmentSelected() {
		if (isapp.getCurrentRoom().getId() != mCurrentRoom.getId()){
			return;
		}
		GLog.i("LivingRoomFragment", "onFragmentSelected,"+ mCurrentRoom.getName());
		requery = true;
		if (needRefresh) {
			adapter.notifyDataSetChanged();
			needRefresh = false;
		}

		if (gatewayMac != null) {
			GLog.d("Utils", "当前房间网关：" + gatewayMac.replace("-", ""));
			// Makes this room's gateway the current one in the shared GatewayManager.
			GatewayManager.getInstance().setCurRoomGatewayMac(gatewayMac);
		}

		getGWState();
		if (pmDevice != null) {
			GLog.i("LivingRoomFragment", "get pm25 data.");
			pmDevice.startStatus();
		}
		refreshDeviceMapQueryStatus();

		// If video had been started only the camera is resumed; the queue is cleared first so a
		// pause still waiting from deselection cannot run after the resume.
		if (CameraStartShowFlag) {
			camera.setCallBackInterface(this);
			adapter.startCameraAnimation();
			if (pauseCameraShow) {
				mCameraOperationQueue.clear();
				mCameraOperationQueue.offer(resumeCamera);
			}
			adapter.setCameraProgressBarStatun(View.VISIBLE);
		} else {
			// Otherwise every widget show is rescheduled 500 ms later, the sensor widget only when
			// it has not been loaded yet.
			delayLoadCameraWidge();
			if (!adapter.hasLoadPM25Widget()) {
				delayLoadPM25Widge();
			}
			delayLoadDoorBell1Widge();
			delayLoadDoorBell2Widge();
			delayLoadDoorBell3Widge();
		}
	}

	/**
	 * Sets requery so the next gateway pass queries every device again, then starts the poll when
	 * this room is current and the list has entries.
	 */
	private void refreshDeviceMapQueryStatus(){
		requery = true;
		if(mCurrentRoom.getId() == isapp.getCurrentRoom().getId() && mDeviceList.size()>0){
			startQuery();
		}
	}

	/**
	 * Mirror of onFragmentSelected: queue a camera pause after clearing any pending operation,
	 * stop sensor and gateway polling, and drop every pending per-device query.
	 */
	public void onFragmentDeSelected() {
		if (isapp.getCurrentRoom().getId() != mCurrentRoom.getId()){
			return;
		}
		GLog.i("LivingRoomFragment", "onFragmentDeSelected");
		if (CameraStartShowFlag && camera != null) {
			mCameraOperationQueue.clear();
			mCameraOperationQueue.offer(pauseCamera);
			pauseCameraShow = true;
		}
		if (pmDevice != null)
			pmDevice.stopStatus();
		stopQuerey();
		clearQuery();
	}

	/**
	 * Each pending device is told to drop its query before the map is emptied; with the map empty
	 * the next timer pass is allowed to poll again.
	 */
	private void clearQuery(){
		for(SmartDevice<Status> device : deviceCache.values()) {
			device.clearQuery();
		}
		deviceCache.clear();
	}

	@Override
	public void deviceOnClick(View view, Device device) {
		// A repeat tap on the same view within 200 ms is ignored. The time is recorded on every
		// tap, ignored ones included, so taps on one view at 0, 150 and 300 ms run only the first:
		// the later two each come 150 ms after the previous tap.
		long time = System.currentTimeMillis();
		long timeInterval = time - mLastClickTime;
		mLastClickTime = time;
		if(mLastClickView == view.getId() && timeInterval <= MIN_CLICK_INTERVAL){
			return;
		}else{
			mLastClickView = view.getId();
		}
		// The target screen gets the device and this room's gateway; the rctype picks the screen,
		// and the cases below may swap it for an edit screen or skip navigation.
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("deviceinfo", device);
		mBundle.putString("gateway", gatewayMac);
		Intent deviceIntent = new Intent();
		deviceIntent.putExtras(mBundle);
		String rctype = device.getRctype();
		// A custom device with no saved actions opens its editor instead of its control screen.
		if ("CUSTOM".equals(rctype)) {
			List<?> actions = CustomManager.getInstance().getCustomByAddress(device.getId());
			if (actions.size() <= 0) {
				rctype = "ACTIVITY_CUSTOM_EDIT";
			}
		} else if ("RGBLIGHT_GROUP".equals(rctype)
				|| "YWLIGHT_GROUP".equals(rctype)
				|| "RT_DIMMER5_GROUP".equals(rctype)) {
			// Light groups without members open the group editor, told through isLivingRoom where
			// it was opened from; the cast needs the device to be a DeviceGroup for these rctypes.
			DeviceGroup dGroup = (DeviceGroup) device;
			List<Device> devices = dGroup.getMembers(isapp);
			if (devices == null || devices.size()<= 0) {
				rctype = "ACTIVITY_LIGHTGROUP_EDIT";
				deviceIntent.putExtra("isLivingRoom", true);
			}
		} else if ("WallSwitch1".equals(rctype)
				|| "WallSwitch2".equals(rctype)
				|| "WallSwitch3".equals(rctype)
				|| "WallSwitch4".equals(rctype)
				|| "WallSwitch1s".equals(rctype)
				|| "WallSwitch2s".equals(rctype)
				|| "WallSwitch3s".equals(rctype)
				|| "WallSwitch4s".equals(rctype)
				|| "SmartWallSwitch1".equals(rctype)
				|| "SmartWallSwitch2".equals(rctype)
				|| "SmartWallSwitch3".equals(rctype)
				|| "SmartWallSwitch4".equals(rctype)
				|| "SmartWallSwitch1s".equals(rctype)
				|| "SmartWallSwitch2s".equals(rctype)
				|| "SmartWallSwitch3s".equals(rctype)
				|| "SmartWallSwitch4s".equals(rctype)) {
			// Wall switch entries open no screen; a tap toggles the one channel the entry stands
			// for.
			GLog.i("Utils", "rctype:" + rctype + "   mac:"
					+ device.getAddr().replace("-", ""));
			toggleDevice(device);
			return;
		}

		GLog.i("LivingRoomFragment", "rctype:" + rctype + "   mac:"
				+ device.getAddr().replace("-", ""));
		ActivityManager.gotoActivity(getActivity(), rctype, deviceIntent);
	}

	/**
	 * Builds a new controller on each call with this fragment as listener, so the reply updates
	 * the list through onSuccess or onFail; the controller is not put in deviceCache, so removing
	 * its sequence there finds nothing. The channel is device.switchNum and the on/off choice
	 * follows the entry's current isOpen.
	 */
	private void toggleDevice(Device device) {
		SmartDevice smartDevice = (SmartDevice) DeviceFactory.buildDevice(device, gatewayMac);
		smartDevice.setListener(this);
		InteractionUtils.vibrator(getActivity());
		if (device.isOpen) {
			smartDevice.turnOff(device.switchNum);
		} else {
			// door opener: optionally turn on with auto close
			if (70 == device.getDevicetype()) {
				// The ISCHECK value in the isAutoClose preferences chooses the auto-close command,
				// sent through a second controller cast to OpenDoorMachine that has no listener
				// set here.
				if (sp.getBoolean("ISCHECK", false)) {
					OpenDoorMachine opndoor = (OpenDoorMachine) DeviceFactory.buildDevice(device, gatewayMac);
					opndoor.turnOnAutoClose();
				} else {
					smartDevice.turnOn(device.switchNum);
				}
			} else {
				smartDevice.turnOn(device.switchNum);
			}
		}
	}

	@Override
	public void deviceOnLongClick(View view, Device device) {
		// A long press toggles directly, except for robot and face identification entries, type
		// 112 and types whose low byte is 32. Example: type 288 is 0x120, and 288 & 0xff gives 32,
		// so it is skipped.
		String rctype = device.getRctype();
		int types = device.getDevicetype() & 0x00ff;
		if ("ROBOT".equals(rctype) || types == 32 || 112 == device.getDevicetype()
				|| "SMART_FACE_IDENTIFICATION".equals(rctype)) {
			return;
		}
		toggleDevice(device);
	}

	/**
	 * Hands the status of this room's gateway to the adapter; it touches the adapter, so it
	 * belongs on the main thread, which is why the gateway and room callbacks post it through
	 * mHandler.
	 */
	private void getGWState() {
		GatewayStatus state = NetworkServiceConnector.getInstance().getGatewayStatus(gatewayMac);
		GLog.d("LivingRoomFragment", "获取网关状态" + gatewayMac);
		adapter.setGWState(state);
	}

	/**
	 * Builds the list and adapter once; a second call returns at once and keeps the old root. It
	 * needs spf, gatewayMac and mDeviceList, all set in onCreate.
	 */
	public void loadView(LayoutInflater inflater) {
		if (root != null){
			return;
		}
		root = (ViewGroup) inflater.inflate(R.layout.livingroom_fragment, null);
		deviceList = (PullToRefreshListView) root
				.findViewById(R.id.pull_refresh_scrollview);
		deviceList.setPullToRefreshOverScrollEnabled(false);
		// Overscroll pull is enabled only when the app locale's country is CN, UK or US.
		String country=isapp.getResources().getConfiguration().locale.getCountry();
		if(country.equals("CN")||country.equals("UK")||country.equals("US")){
			deviceList.setPullToRefreshOverScrollEnabled(true);
		}
		deviceList.setHeaderExtralHight((int) isapp
				.getResources()
				.getDimension(R.dimen.title_page_indicator_height));
		// The pull gesture opens the voice screen rather than reloading the list.
		deviceList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						Intent voiceIntent = new Intent(getActivity(),VoiceActivity.class);
						startActivity(voiceIntent);
					}
				});
		adapter = new RoomViewAdapter(isapp,this, this,getRoomBgPath(mCurrentRoom, spf));
		adapter.setCurrentRoomDevices(mDeviceList);
		adapter.setRoom(mCurrentRoom);
		deviceList.setAdapter(adapter);
		deviceList.setOnScrollListener(this);
		// The check methods run after the adapter exists, because checkPMExist also gives the
		// adapter the sensor version and builds the sensor controller.
		adapter.setIsCameraExist(checkCameraExits());
		adapter.setIsPM25Exist(checkPMExist());
		adapter.setIsDoorBellMini(checkDoorbellMini());
		adapter.setIsDoorBellRT(checkDoorbellRT());
		adapter.setIsCatDoorBell(checkCatDoorBell());
	}

	/**
	 * Each delayed loader posts its show message 500 ms later on the main thread; calling one
	 * twice schedules two messages.
	 */
	public void delayLoadPM25Widge() {
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_PM25, LOAD_WIDGET_DELAY);
	}

	public void delayLoadCameraWidge() {
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_CAMERA, LOAD_WIDGET_DELAY);
	}

	public void delayLoadDoorBell1Widge() {
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_DOORBELL_1, LOAD_WIDGET_DELAY);
	}

	public void delayLoadDoorBell2Widge() {
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_DOORBELL_2, LOAD_WIDGET_DELAY);
	}

	public void delayLoadDoorBell3Widge() {
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_DOORBELL_3, LOAD_WIDGET_DELAY);
	}

	/**
	 * Applies a status reply either to the environment sensor or to the devices in the list.
	 */
	private void setDeivceState(Status obj, boolean isOnline) {
		// Runs on a worker thread started by onSuccess or onFail. A reply whose mac matches the
		// sensor address, ignoring case, updates environmentStatus, null when offline, and then
		// the sensor widget; any other reply goes to the list entries.
		String mac = obj.getMac();
		if (pmDeviceInfo != null && pmDeviceInfo.getAddr().equalsIgnoreCase(mac)) {
			if (isOnline) {
				environmentStatus = obj;
			} else {
				environmentStatus = null;
			}
			setPM25Data();
		} else {
			mapDeviceStatus(obj, isOnline);
		}
	}

	/**
	 * Updates all list entries whose address matches the status reply.
	 */
	private void mapDeviceStatus(Status s, boolean isOnline) {
		// An entry address may hold two parts joined by '&', and a reply matches if its mac equals
		// either part, ignoring case; an entry with address aa&bb is updated by a reply from BB.
		// Every matching entry is updated, so each channel of a multi-channel switch reads its own
		// bit through isOn(switchNum).
		String mac = s.getMac();
		if (mac == null) return;
		for (Device device : mDeviceList) {
			if (device.getAddr() == null) continue;
			String[] addr = device.getAddr().split("&");
			if (mac.equalsIgnoreCase(addr[0])
					|| (addr.length > 1 && mac.equalsIgnoreCase(addr[1]))) {
				// Status 0 is written first and replaced by 2 when the device is offline, which
				// also forces it closed.
				device.deviceStatus = 0;
				GLog.i(TAG, "device ison:" + s.isOn(device.switchNum));
				if (isOnline) {
					device.isOpen = s.isOn(device.switchNum);
				} else {
					device.deviceStatus = 2;
					device.isOpen = false;
				}
			}
		}
		// One redraw after the whole pass rather than one per entry.
		refreshDeviceStatus();
	}

	private void refreshDeviceStatus() {
		// Either posts a redraw to the main thread or, when redraws are refused, sets needRefresh
		// so onScrollStateChanged or onFragmentSelected redraws later.
		if (!canRefreshData()) {
			Glog.I(TAG, "testf,can't refresh,delay");
			needRefresh = true;
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_MSG_REFLASH_DEVICE_LIST;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The list is only refreshed when it is not flinging and this room is the current one.
	 * */
	private boolean canRefreshData(){
		Room curRoom = isapp.getCurrentRoom();
		// A null current room also refuses the redraw.
		return deviceListStatus != AbsListView.OnScrollListener.SCROLL_STATE_FLING && curRoom != null && mCurrentRoom.getId() == curRoom.getId();
	}

	private Device createSecurityDevice(String mac) {
		// Synthetic entry standing for the room's security devices. Order -999 sorts it ahead of
		// entries with higher orders, and its on state is the CONFIG boolean stored under the
		// gateway mac upper-cased with Locale.CHINA, false when absent; with no gateway isOpen
		// keeps the Device default.
		Device d = new Device();
		d.setDevicetype(62001);
		d.setAddr(mac);
		d.setOrders(-999);
		d.setRctype("SECURITY");
		d.setName(isapp.getResources().getString(R.string.smart_security));
		if (gatewayMac != null) {
			d.isOpen = spf.getBoolean(gatewayMac.toUpperCase(Locale.CHINA),
					false);
		}
		return d;
	}


	private boolean checkPMExist() {
	 // Only the first device of type ENVIRONMENT becomes the sensor; its controller is built
	 // against the current gatewayMac and reports to this fragment.
	 List<Device>	devices = mCurrentRoom.getDeviceByType(isapp, "ENVIRONMENT");
	if (devices != null && devices.size() > 0) {
		pmDeviceInfo = devices.get(0);
		adapter.setPM25Ver(pmDeviceInfo.getVer());
		pmDevice = (SmartDevice<Status>) DeviceFactory.buildDevice(pmDeviceInfo, gatewayMac);
		pmDevice.setListener(this);
		return true;
		}
		return false;
	}

	private void setPM25Data() {
		GLog.i("xgw", "setPM25Data");
		 // Skipped when the list's first visible position is past 1, where the sensor widget is
		 // off screen, or when redraws are refused; the data message runs 500 ms later and reads
		 // environmentStatus at that time.
		 ListView deviceListView= deviceList.getListView();
		 if(deviceListView.getFirstVisiblePosition()>1||!canRefreshData()){
			 GLog.i("xgw","pm25 not visible skip");
			 return;
		 }
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SET_PM25_DATA, LOAD_WIDGET_DELAY);
	}

	private boolean checkDoorbellMini() {
		// True when the room has at least one device of this type; the RT and cat doorbell checks
		// below work the same with their own type names.
		List<Device> doorBellList = mCurrentRoom
				.getDeviceByType(isapp, "MINI_DOORBELL");
		if (doorBellList.size() == 0) {
			return false;
		}
		return true;
	}

	private boolean checkDoorbellRT() {
		List<Device> doorBellList = mCurrentRoom
				.getDeviceByType(isapp, "DOORBELL");
		if (doorBellList.size() == 0) {
			return false;
		}
		return true;
	}

	private boolean checkCatDoorBell() {
		List<Device> doorBellList = mCurrentRoom
				.getDeviceByType(isapp, "CAT_DOORBELL");
		if (doorBellList.size() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// camera direction controls
		case R.id.camera_control_down:
			// Direction codes passed to the camera: up 0, down 1, left 2, right 3.
			camera.setControDirection(1);
			break;
		case R.id.camera_control_left:
			camera.setControDirection(2);
			break;
		case R.id.camera_control_right:
			camera.setControDirection(3);
			break;
		case R.id.camera_control_up:
			camera.setControDirection(0);
			break;
		case R.id.camera_real_status:
			GLog.i("LivingRoomFragment", "callBackConnectionInfo");
			// The connect button is disabled through the handler before connecting; freeCamera and
			// the connected case in MyHandler change it again.
			setCameraButtonEnable(false);
			if(camera!=null){
				camera.connectCamera(strDID, username, password);
			}
			break;
		case R.id.room_camera_full_screen:
			// The camera object is passed through the application so the full-screen screen works
			// on the same session.
			isapp.setCamera(camera);
			Intent fullscreen = new Intent(getActivity(),CameraFullScreenActivity.class);
			fullscreen.putExtra("DID", strDID);
			fullscreen.putExtra("username", username);
			fullscreen.putExtra("password", password);
			startActivity(fullscreen);
			break;
		case R.id.room_camera_shutdown:
			GLog.v("LZP", "room_camera_shutdown");
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			break;
		case R.id.room_camera_setting:
			isapp.setCamera(camera);
			// Video is paused before the settings screen opens, and onActivityResult restarts it
			// when this request code returns. The request goes through the parent fragment, so
			// this fragment sees the result only if the parent passes it on.
			camera.pauseCamera();
			Intent CameraSetting = new Intent(getActivity(),SettingCameraDetialActivity.class);
			CameraSetting.putExtra("DID", strDID);
			CameraSetting.putExtra("username", username);
			CameraSetting.putExtra("password", password);
			CameraSetting.putExtra("cameraName",cameraName);
			CameraSetting.putExtra("vendor", 1);
			getParentFragment().startActivityForResult(CameraSetting, GOTO_CAMERA_SETTING_ACTIVITY);
			break;
		// environment sensor widgets
		case R.id.pm_widge:
		case R.id.temperature_widge:
		case R.id.humidity_widge:
		case R.id.gas_widge:
		case R.id.illumination_widge:
			// Every sensor widget opens the same screen; the class follows the sensor rctype, with
			// EnvironmentActivity for SmartRoomSensor_v1 and for any other rctype.
			// environmentStatus is null when the last reply was a failure.
			Intent pmIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("room", mCurrentRoom);
			mBundle.putSerializable("environmentData", environmentStatus);
			if("SmartRoomSensor_v1".equals(pmDeviceInfo.getRctype())){
				pmIntent.setClass(v.getContext(), EnvironmentActivity.class);
			}else if("ENVSENSER_V2".equals(pmDeviceInfo.getRctype())){
				pmIntent.setClass(v.getContext(), EnviromentMotionSensorActivity.class);
			}else{
				pmIntent.setClass(v.getContext(), EnvironmentActivity.class);
			}
			mBundle.putSerializable("deviceinfo", pmDeviceInfo);
			mBundle.putString("gateway", gatewayMac);
			pmIntent.putExtras(mBundle);
			startActivity(pmIntent);
			break;
		case R.id.room_top_pic:
			// While video shows, a tap on the top picture toggles the camera controls; otherwise
			// it opens the background editor with the current background size, answered under
			// CHANGE_BG_REQUEST.
			if (CameraStartShowFlag) {
				adapter.changeControlViewStatus();
			} else {
				Intent intent = new Intent(getActivity(),LivingRoomImageResetActivity.class);
				intent.putExtra("width", adapter.getRoomBg().getWidth());
				intent.putExtra("height", adapter.getRoomBg().getHeight());
				intent.putExtra("name", mCurrentRoom.getName());
				getParentFragment().startActivityForResult(intent,CHANGE_BG_REQUEST);
			}
			break;
		case R.id.doorBell_1:
			Intent intent1 = new Intent(getActivity(),
					DoorBellRTActivity.class);
			List<Device> doorBellList = mCurrentRoom
					.getDeviceByType(isapp, "DOORBELL");
			Bundle bundle1 = new Bundle();
			// Each doorbell view opens the screen for the first device of its type in this room.
			bundle1.putSerializable("device", doorBellList.get(0));
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case R.id.doorBell_2:
			Intent intent2 = new Intent(getActivity(),
					DoorBellMiniActivity.class);
			List<Device> doorBellList2 = mCurrentRoom
					.getDeviceByType(isapp, "MINI_DOORBELL");
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("device", doorBellList2.get(0));
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.doorBell_3:
			Intent intent3 = new Intent(getActivity(),
					DoorBellCatActivity.class);
			List<Device> doorBellList3 = mCurrentRoom
					.getDeviceByType(isapp, "CAT_DOORBELL");
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("device", doorBellList3.get(0));
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Releases the camera and restores the widgets.
	 * */
	public void freeCamera() {
		// Clearing both flags means the next connection again needs two connected callbacks before
		// video shows. Pending PLAY_VIDEO messages are dropped so no frame is drawn after release,
		// and every widget is rescheduled in place of the video area.
		ConmunicationFlag = false;
		CameraStartShowFlag = false;
		if (camera != null) {
			camera.freeCamera(strDID);
			mHandler.removeMessages(PLAY_VIDEO);
			adapter.stopCameraAnimation();
			setCameraButtonEnable(true);
			delayLoadPM25Widge();
			delayLoadCameraWidge();
			delayLoadDoorBell1Widge();
			delayLoadDoorBell2Widge();
			delayLoadDoorBell3Widge();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GLog.i("LivingRoomFragment","onActivityResult");
		// The checks are independent, not else-if: a result of 1 from the settings request both
		// reconnects with the returned password and restarts the video below.
		if (requestCode == CHANGE_BG_REQUEST && resultCode == Activity.RESULT_OK){
			updataImageBg();
		}
		// Result code 1 gives a new password and reconnects, 3 only stores the new password, and 2
		// frees the camera and shows a fixed error tip; all three apply whatever the request code.
		if (resultCode == 1) {
			password = data.getStringExtra("cameraPwd");
			GLog.i("LivingRoomFragment", "camera username:"+username);
			camera.connectCamera(strDID, username, password);
		}
		if (resultCode == 3) {
			password = data.getStringExtra("cameraPwd");
		}
		if (resultCode == 2) {
			freeCamera();
			adapter.setCameraConnectTip("密码错误");
		}
		if (requestCode == GOTO_CAMERA_SETTING_ACTIVITY){
			if(camera!=null){
				camera.startCameraVideo(strDID, 0);	
			}
		}
	}

	public void updataImageBg() {
		GLog.i("LivingRoomFragment", "updataImageBg");
		// Ignored unless this room is current. The cached bitmap for the path is evicted first,
		// because a new image saved under the same path would otherwise still come from the cache.
		if (isapp.getCurrentRoom().getId() != mCurrentRoom.getId()){
			return;
		}
		String url = getRoomBgPath(mCurrentRoom, spf);
		LruCacheManager.getInstance(isapp).remove(url);
		adapter.setBgPath(url);
	}

	/**
	 * Takes device states from the gateway status; devices without an entry are queried one by one.
	 * */
	private void setDeviceStatusFromGWList(GatewayStatus gatewayList) {
		// Runs on the timer thread. The rctypes listed here are skipped entirely and keep whatever
		// state they already have.
		for (Device device : mDeviceList) {
			if (!"ROBOT".equals(device.getRctype())
					&& !"VOICE_BOX".equals(device.getRctype())
					&& !device.getRctype().equals("KT")
					&& !device.getRctype().equals("DVD")
					&& !device.getRctype().equals("IPTV")
					&& !device.getRctype().equals("TV")
					&& !device.getRctype().equals("TVBOX")
					&& !device.getRctype().equals("PJT")
					&& !device.getRctype().equals("CELLING_LAMP")
					&& !device.getRctype().equals("SINGLE_CELLING_LAMP")
					&& !device.getRctype().equals("CUSTOM")
					&& !device.getRctype().equals("AROMATHERAPY_MACHINE")
					&& !device.getRctype().equals("SWEEPER")
					&& !device.getRctype().equals("add")
					&& !device.getRctype().equals("FAN")
					&& !device.getRctype().equals("CURTAIN_ELEC")
					&& !device.getRctype().equals("GATEWAY_LOCK")
					&& !device.getRctype().equals("RGBLIGHT_GROUP")
					&& !device.getRctype().equals("YWLIGHT_GROUP")
					&& !device.getRctype().equals("RT_DIMMER5_GROUP")
					&& !device.getRctype().equals("SMART_LOCK")
					&& !device.getRctype().equals("SmartAirSwitch")
					&& !device.getRctype().equals("BEDDO")
					&& !device.getRctype().equals("SMART_HOTEL_LOCK")
					&& !device.getRctype().equals("NB_AGREEMENT_SMART_LOCK")
					&& !device.getRctype().equals("BLUE_LOCK")
					&& !device.getRctype().equals("SMART_FACE_IDENTIFICATION")) {
				// A null status or an online status of 0 marks every checked entry offline (status
				// 2) and closed.
				if (gatewayList != null
						&& gatewayList.getOnlineStatus() != 0) {
					GatewayResponse.DeviceIndexStatus status = null;
					if (gatewayList.getDeviceList() != null) {
						// The gateway's table is keyed by the short form of the device address in
						// lower case.
						status = gatewayList.getDeviceList().get(ConvertUtils.getShortMac(device.getAddr())
								.toLowerCase(Locale.CHINA));
					}
					if (status != null) {
						// Each channel is one bit of the status word at position switchNum.
						// Example: status 5, binary 101, with switchNum 2 gives (5 & 4) >> 2 = 1,
						// open; with switchNum 1 it gives (5 & 2) >> 1 = 0, closed.
						int onOff = (status.getStatus() & (1 << device.switchNum)) >> device.switchNum;
						device.isOpen = (onOff == 1) ? true : false;
						device.deviceStatus = 0;
					}else{
						// With no entry in the gateway table the device is queried directly,
						// unless it is already offline and no requery is asked for. The key from
						// queryStatus is what onSuccess and onFail remove through the reply's
						// sequence, and status 1 marks the query as in flight.
						if (device.deviceStatus != 2 || requery) {
							SmartDevice<Status> deviceControl = (SmartDevice) DeviceFactory.buildDevice(device, gatewayMac);
							deviceControl.setListener(this);
							int key = deviceControl.queryStatus();
							deviceCache.put(key,deviceControl);
							device.deviceStatus = 1;
						}
					}
				} else {
					device.deviceStatus = 2;
					device.isOpen = false;
				}
			}
		}
		refreshDeviceStatus();
		// Cleared after the pass, so entries marked offline are queried again only after the next
		// selection or gateway change.
		requery = false;
	}

	public boolean checkCameraExits() {
		List<Device> cameraList = mCurrentRoom
				.getDeviceByType(isapp, "CAMERA");
		if (cameraList.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the device list of the room, sorted by order, with the "add" entry last.
	 * */
	public List<Device> loadCurrentRoomDevice() {
		// Starts from an empty list. The security entry, if any, goes first; every other type
		// passes through addDevice, which sorts by orders, so the order of the calls below only
		// decides ties, where earlier calls come first.
		mDeviceList.clear();
		List<Device> list = mCurrentRoom.getDeviceByType(isapp, "SECURITY");
		if (list.size() > 0) {
			Device security = createSecurityDevice(list.get(0).getAddr());
			mDeviceList.add(security);
			hasSecurity = true;
		}
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "LIGHT"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "CURTAIN"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "IR"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "ROBOT"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "CELLING_LAMP"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "SINGLE_CELLING_LAMP"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "GATEWAY_PLUG"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "GATEWAY_LOCK"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "RGBLIGHT_GROUP"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "YWLIGHT_GROUP"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "RT_DIMMER5_GROUP"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "SMART_LOCK"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "IRMOTE_PLUG"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "SmartAirSwitch"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "BEDDO"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "AUDIBLE_AND_VISUAL_ALARM"));
		insertDevice(mCurrentRoom.getDeviceByType(isapp, "SMART_FACE_IDENTIFICATION"));
		// Switches go through addSwitch, which may split one device into an entry per channel.
		List<Device> switchs = mCurrentRoom.getDeviceByType(isapp,"SWITCH");
		for (Device sw : switchs) {
			addSwitch(sw);
		}

		Device def = new Device();
		def.setRctype("add");
		// no address: an empty one, so that a tap's log line does not fail on it
		def.setAddr("");
		def.setName(isapp.getResources().getString(R.string.add));
		// Maximum order plus a plain append keep this entry last; addDevice later places any
		// device with a smaller order before it.
		def.setOrders(Integer.MAX_VALUE);
		mDeviceList.add(def);
		GLog.i("LivingRoomFragment", "device count:" + mDeviceList.size());
		return mDeviceList;
	}

	/**
	 * Classic wall switches split their name on &&, so Lamp&&Fan gives two entries with switchNum
	 * 0 and 1 that share id and address. Each copy carries the fields the list and controllers
	 * read.
	 */
	private void addSwitch(Device sw) {
		GLog.v("stefan", sw.getRctype());
		if (sw.getRctype().equals("WallSwitch1")
				|| sw.getRctype().equals("WallSwitch1s")
				|| sw.getRctype().equals("WallSwitch2")
				|| sw.getRctype().equals("WallSwitch2s")
				|| sw.getRctype().equals("WallSwitch3")
				|| sw.getRctype().equals("WallSwitch3s")
				|| sw.getRctype().equals("WallSwitch4")
				|| sw.getRctype().equals("WallSwitch4s")) {
			// one entry per switch channel, names separated by "&&"
			String[] name = sw.getName().split("&&");
			for (int i = 0; i < name.length; i++) {
				Device device = new Device();
				device.setName(name[i]);
				device.setId(sw.getId());
				device.setSystemid(sw.getSystemid());
				device.setVisible(sw.getVisible());
				device.setAddr(sw.getAddr());
				device.setVer(sw.getVer());
				device.setOrders(sw.getOrders());
				device.setDevicetype(sw.getDevicetype());
				device.setRctype(sw.getRctype());
				device.setRoomId(sw.getRoomId());
				device.switchNum = i;
				device.isOpen = false;
				device.deviceStatus = 0;
				addDevice(device);
			}
		} else if (sw.getRctype().equals("SmartWallSwitch1")
				|| sw.getRctype().equals("SmartWallSwitch1s")
				|| sw.getRctype().equals("SmartWallSwitch2")
				|| sw.getRctype().equals("SmartWallSwitch2s")
				|| sw.getRctype().equals("SmartWallSwitch3")
				|| sw.getRctype().equals("SmartWallSwitch3s")
				|| sw.getRctype().equals("SmartWallSwitch4")
				|| sw.getRctype().equals("SmartWallSwitch4s")) {
			// Smart wall switches get one entry per config item with mode 1; switchNum is the
			// item's index in the config list, so with modes 1, 0, 1 the entries get switchNum 0
			// and 2.
			List<SmartWallSwitchConfigModel> configList = SmartWallSwitchConfigManager
					.getInstance().querySmartWallSwitchConfig(sw.getId());
			for (int i = 0; i < configList.size(); i++) {
				SmartWallSwitchConfigModel item = configList.get(i);
				GLog.i("LivingRoomFragment", "getValue:" + item.getValue());
				if (item.getConfigMode() == 1) {
					Device device = new Device();
					device.setName(item.getValue());
					device.setId(sw.getId());
					device.setSystemid(sw.getSystemid());
					device.setVisible(sw.getVisible());
					device.setAddr(sw.getAddr());
					device.setVer(sw.getVer());
					device.setOrders(sw.getOrders());
					device.setDevicetype(sw.getDevicetype());
					device.setRctype(sw.getRctype());
					device.setRoomId(sw.getRoomId());
					device.switchNum = i;
					device.isOpen = false;
					device.deviceStatus = 0;
					addDevice(device);
				}
			}
		} else {
			// Any other switch type becomes one entry as it is.
			addDevice(sw);
		}
	}

	private void insertDevice(List<Device> devices) {
		// Each device is placed in sorted position by addDevice.
		for (Device device : devices) {
			addDevice(device);
		}
	}

	/**
	 * Inserts the device into the list, keeping it sorted by order.
	 * */
	private void addDevice(Device device) {
		// Scans from the end for the last entry whose orders are not greater and inserts right
		// after it, so equal orders keep arrival order; if none qualifies the device goes first.
		// Example: with orders 1, 3, 5 a new 3 stops at the existing 3 and gives 1, 3, 3, 5; a new
		// 0 never matches and is put at index 0 when i reaches 0.
		if (mDeviceList.size() != 0) {
			for (int i = mDeviceList.size() - 1; i >= 0; i--) {
				Device helpDevice = mDeviceList.get(i);
				if (device.getOrders() >= helpDevice.getOrders()) {
					mDeviceList.add(i + 1, device);
					return;
				}
				if (i == 0) {
					mDeviceList.add(0, device);
				}
			}
		} else {
			mDeviceList.add(device);
		}
	}

	/***
	 * Loads the login data of the room's first camera.
	 */
	public void initCameraParams() {
		// Only the room's first camera is used, with its address as the DID; without a stored
		// camera record, username, password and name keep their earlier values.
		List<Device> cameraList = mCurrentRoom.getDeviceByType(isapp, "CAMERA");
		if (cameraList.size() > 0 && cameraList != null) {
			strDID = cameraList.get(0).getAddr();
			CameraModel cameraModel = CameraManager.getInstance().getCameraByCameraID(strDID);
			if (cameraModel != null) {
				username = cameraModel.getLoginName();
				password = cameraModel.getLoginPwd();
				cameraName = cameraList.get(0).getName();
			}
		}
	}

	private void showReInputDidPwd() {
		// Asks for new camera credentials through the parent fragment under request code
		// RESET_CAMERA_PARAMS.
		Intent reinputPwd = new Intent(getActivity(),CameraRestDidPwdActivity.class);
		reinputPwd.putExtra("strDID", strDID);
		getParentFragment().startActivityForResult(reinputPwd, RESET_CAMERA_PARAMS);
	}

	private String getCameraConnectMessage(int callBackMsg) {
		// Builds the tip text for a connection code and also reacts to it: codes 1 and 4 only
		// return a message, while every other code shows the title again and frees the camera.
		// Called from MyHandler on the main thread.
		String str = "";
		switch (callBackMsg) {
		case 5:
			GLog.v("LZP", "ssssss");
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources().getString(R.string.pppp_status_invalid_id);
			break;
		case 4:
			str = getActivity().getResources().getString(R.string.pppp_status_initialing);
			break;
		case 1:
			str = getActivity().getResources().getString(R.string.pppp_status_connecting);
			break;
		case 2:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources()
					.getString(R.string.pppp_status_connect_failed);
			break;
		case 8:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources().getString(R.string.pppp_status_connect_timeout);
			break;
		case 7:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources().getString(R.string.device_not_on_line);
			break;
		case 11:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources().getString(R.string.pppp_status_disconnect);
			break;
		case 10:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources().getString(R.string.pppp_status_unknown);
			break;
		case 12:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = getActivity().getResources().getString(R.string.pppp_status_unknown);
			break;
		default:
			homeContentFragment.setTitleVisiable(true);
			freeCamera();
			str = isapp.getResources().getString(R.string.pppp_status_unknown);
		}
		return str;
	}

	public void setCameraButtonEnable(boolean message) {
		// Goes through the handler so the adapter's connect button is touched only on the main
		// thread.
		Message succ = mHandler.obtainMessage();
		succ.what = CAMERA_BUTTON_ENABLE;
		Bundle bundle = new Bundle();
		bundle.putBoolean("message", message);
		succ.setData(bundle);
		mHandler.sendMessage(succ);
	}

	@Override
	public void callBackVideoBitmap(Bitmap video) {
		// Only the latest frame is kept in the field; each frame posts PLAY_VIDEO, and the handler
		// draws the field and clears it, so messages arriving after a draw find null and do
		// nothing.
		if (video != null) {
			bitmap = video;
			Message msg = new Message();
			msg.what = PLAY_VIDEO;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void callBackConnectionInfo(int callBackConnectionInfo) {
		// Connection codes become handler messages: 3 and 6 count as connected, 9 as a wrong
		// password, and any other code carries its value on to getCameraConnectMessage.
		Glog.I(TAG, "callBackConnectionInfo:" + callBackConnectionInfo);
		Message succ = mHandler.obtainMessage();
		switch (callBackConnectionInfo) {
		case 3:
			succ.what = CAMERA_CONECTED;
			break;
		case 6:
			succ.what = CAMERA_CONECTED;
			break;
		case 9:
			succ.what = CAMERA_WRONG_PASSWORD;
			break;
		default:
			succ.what = SHOW_CAMERA_CONNECTED_INFO;
			Bundle bundle = new Bundle();
			bundle.putInt("type", callBackConnectionInfo);
			succ.setData(bundle);
			break;
		}
		GLog.v("LZP", "type:"+callBackConnectionInfo);
		mHandler.sendMessage(succ);
	}

	@SuppressWarnings("static-access")
	@Override
	public void callBackIOCtrlData(Camera camera, int avChannel, int sessionChannel, byte[] data) {
		// Logs the call and nothing else; the camera callbacks after it have empty bodies.
		GLog.v("LZP", "callBackIOCtrlData");
	}

	@Override
	public void callBackWifiParams(String did, int mode, String ssid, int channel, int security, int keyLength, int keyIndex, int keyType, int encryption, String password, String wifiName, String wifiKey, String wifiSecurity, int signal, int quality, int rate, int enable, String extraData) { }

	@Override
	public void callBackWifiScanResult(String did, String ssid, String mac, int mode, int channel, int signal, int security, int mca, int mcb, byte[] extraData) { }

	@Override
	public void callBackSetSystemParamsResult(String did, int type, int result) { }

	@Override
	public void callBackPPPPMsgNotifyData(String did, int type, int status) { }

	@Override
	public void callBackDatetimeParams(String did, int mode, int param1, int param2, String param3) { }

	/**
	 * Runs on the main thread and holds the fragment weakly so delayed messages do not keep it
	 * alive; messages arriving once the fragment is gone or detached from its activity are
	 * dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<LivingRoomFragment> mFragment;

		MyHandler(LivingRoomFragment fragment) {
			mFragment = new WeakReference<LivingRoomFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mFragment.get() == null || mFragment.get().getActivity() == null) {
				GLog.i(TAG, "testf,fragment is null");
				return;
			}
			LivingRoomFragment lr = mFragment.get();
			switch (msg.what) {
			case HANDLER_MSG_REFLASH_DEVICE_LIST:
				lr.adapter.notifyDataSetChanged();
				break;
			case HANDLER_MSG_SHOW_PM25:
				lr.adapter.showPM25();
				break;
			case CAMERA_BUTTON_ENABLE:
				Bundle data = msg.getData();
				lr.adapter
						.setConnectCameraButtonDisEnable(data
								.getBoolean("message"));
				break;
			case SHOW_CAMERA_CONNECTED_INFO:
				// getCameraConnectMessage may free the camera as a side effect before the tip is
				// set.
				lr.adapter.setCameraConnectTip(lr.getCameraConnectMessage(msg
						.getData().getInt("type")));
				break;
			case CAMERA_CONECTED:
				// the first connected callback only marks the connection; the second starts the display
				if (lr.ConmunicationFlag) {
					lr.CameraStartShowFlag = true;
					lr.adapter.startCameraAnimation();
					lr.adapter.setConnectCameraButtonDisEnable(true);
					lr.homeContentFragment.setTitleVisiable(false);
				} else {
					lr.ConmunicationFlag = true;
				}
				break;
			case CAMERA_WRONG_PASSWORD:
				// A wrong password releases the camera, changes the connect button back and asks
				// for new credentials.
				lr.homeContentFragment.setTitleVisiable(true);
				lr.freeCamera();
				lr.adapter.setConnectCameraButtonDisEnable(true);
				lr.showReInputDidPwd();
				break;
			// video frames are only shown while the camera view is visible and the list is not flinging
			case PLAY_VIDEO:
				if (lr.canRefreshData() && lr.firstViewVisiable && lr.CameraStartShowFlag) {
					GLog.v("LZP", "设置中...");
					if (lr.bitmap != null && !lr.bitmap.isRecycled()) {
						lr.adapter.setCameraVideoImage(lr.bitmap);
						lr.adapter.setCameraProgressBarStatun(View.GONE);
						// Clearing the field after drawing keeps later PLAY_VIDEO messages from
						// redrawing the same frame.
						lr.bitmap = null;
					}
				} else {
					GLog.v("LZP", "滚动中...");
				}
				break;
			case HANDLER_MSG_SET_PM25_DATA:
				// Reads the sensor fields at handling time, 500 ms after setPM25Data queued the
				// message.
				GLog.i(TAG, "----pmDeviceInfo=" + lr.pmDeviceInfo.getRctype());
				lr.adapter.setPM25Data(lr.environmentStatus,
						lr.pmDeviceInfo.getRctype());
				break;
			case HANDLER_MSG_SHOW_CAMERA:
				lr.adapter.showCamera();
				break;
			case HANDLER_MSG_SHOW_DOORBELL_1:
				lr.adapter.showDoorbell1();
				break;
			case HANDLER_MSG_SHOW_DOORBELL_2:
				lr.adapter.showDoorbell2();
				break;
			case HANDLER_MSG_SHOW_DOORBELL_3:
				lr.adapter.showDoorbell3();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// While connected, the title's alpha follows how far the first row is scrolled off,
		// (height - bottom) / height. Example: a 400 px row with its bottom at 300 gives 0.25, a
		// fully visible row gives 0. Equal values are not sent again.
		if(ConmunicationFlag){
			View c = view.getChildAt(0);
			float y = c.getBottom();
			float a = c.getHeight();
			if (a != 0) {
				float alph = (a - y) / a;
				GLog.v("LivingRoomFragment", "alph:" + alph + " x:" + y + " y:"
						+ a);
				if (this.alph == alph) {
					GLog.v("LivingRoomFragment", "重复透明度，不设置");
				} else {
					homeContentFragment.setTitleAlph(alph);
					this.alph = alph;
				}
			}
		}
		
		// Position 2 hides the camera row and position 1 shows it again; positions 0 and above 2
		// leave the flag as it is.
		if (firstVisibleItem == 2) {
			if(firstViewVisiable){
				firstViewVisiable = false;
			}
		} else if (firstVisibleItem == 1) {
			if(!firstViewVisiable){
				firstViewVisiable = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stores the state for canRefreshData and, once scrolling stops, performs any redraw
		// postponed in the meantime.
		deviceListStatus = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && needRefresh) {
			adapter.notifyDataSetChanged();
			needRefresh = false;
		}
	}

	@Override
	public void onSuccess(final Status obj) {
		// Removes the pending query first, so the timer may poll again once all replies are in,
		// then applies the state on a new thread; setDeivceState posts the redraw back to the main
		// thread.
		deviceCache.remove(obj.getSeq());
		new Thread(){
			@Override
			public void run() {
				LivingRoomFragment.this.setDeivceState(obj, true);
			}
		}.start();
	}

	@Override
	public void onFail(final Status obj) {
		// Same as onSuccess but marks the device offline; the reply's sequence clears the pending
		// entry either way.
		deviceCache.remove(obj.getSeq());
		new Thread(){
			@Override
			public void run() {
				LivingRoomFragment.this.setDeivceState(obj, false);
			}
		}.start();
	}

	@Override
	public void onGatewayStatusChanged(final GatewayStatus status, int eventType) {
		// Only changes of this room's gateway count, compared ignoring case; the work is posted to
		// the main thread because it touches the adapter, and it asks for a full requery.
		if (status != null && status.getMac() != null && status.getMac().equalsIgnoreCase(gatewayMac)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					GLog.i("LivingRoomFragment", "网关状态改变 mac:"+status.getMac());
					getGWState();
					refreshDeviceMapQueryStatus();
				}
			});
		}
	}

	/**
	 * Reloads the gateway of the room; returns true if it changed.
	 */
	private boolean setGatewayMac() {
		// Returns true when the mac changed, ignoring case: null to a value or a value to null
		// counts as a change, while two nulls or the same mac in other case do not. Example: AA-BB
		// followed by aa-bb gives false.
		GatewayInfo gatewayInfo = mCurrentRoom.getGateway(isapp);
		String oldMac = gatewayMac;
		if (gatewayInfo != null) {
			gatewayMac = gatewayInfo.getDeviceInfo().getAddr();
		} else {
			gatewayMac = null;
		}

		if ((oldMac != null || gatewayMac != null) && (oldMac == null || !oldMac.equalsIgnoreCase(gatewayMac))) {
			return true;
		}else{
			return false;
		}
	}

	/* 以下是回调 */

	@Override
	public void didAddRoom(Room room) {
	}

	@Override
	public void didRemoveRoom(Room room) {
	}

	@Override
	public void didUpdateRoom(Room room) {
		// Only a gateway change matters: the sensor controller is moved to the new gateway, and if
		// the room is current the gateway state and sensor status are read again on the main
		// thread.
		if (room.getId() == mCurrentRoom.getId()) {
			GLog.i(TAG, "didUpdateRoom:"+room.getName()+" boxid:"+room.getBoxId()+" current boxId:"+mCurrentRoom.getBoxId());
			if (setGatewayMac()) {
				if (pmDevice != null){
					pmDevice.setGw(gatewayMac);
				}
				if(isapp.getCurrentRoom().getId()==mCurrentRoom.getId()){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							getGWState();
							if (pmDevice != null)
								
								pmDevice.queryStatus();
						}
					});
				}
			}
		}
	}

	@Override
	public void didAddRoomDevice(Room room, Device device) {
		// Sorts a new device of this room by type: GATEWAY rctype and type 32 are ignored, types
		// 48 and 100 replace the sensor, the listed security types add the single security entry
		// once, the listed switch types go through addSwitch, four types switch on widgets, and
		// the rest are inserted in order. List changes set needRefresh and show at the next
		// redraw.
		if (room != null&& room.getId() == mCurrentRoom.getId()) {
			if (device.getRctype().equals("GATEWAY")) {
				return;
			}
			int type = device.getDevicetype();
			if (type == 32) {
				return;
			}

			if (device.getDevicetype() == 48
					|| device.getDevicetype() == 100) {
				// The new sensor replaces any earlier one and is built against the current
				// gateway; clearing the loaded flag lets the next selection load its widget again.
				pmDeviceInfo = device;
				pmDevice = (SmartDevice<Status>) DeviceFactory.buildDevice(pmDeviceInfo, gatewayMac);
				pmDevice.setListener(this);
				adapter.setIsPM25Exist(true);
				adapter.setHasLoadPM25Widget(false);
			} else if (type == 51 || type == 62001 || type == 62257 || type == 53
					|| type == 54 || type == 55 || type == 56 || type == 57
					|| type == 49) {
				if (!hasSecurity) {
					// The security entry is put at index 0 directly rather than sorted in.
					mDeviceList.add(0, createSecurityDevice(device.getAddr()));
					hasSecurity = true;
					needRefresh = true;
				}
			} else if (type == 28 || type == 31 || type == 30 || type == 27
					|| type == 26 || type == 25) {
				addSwitch(device);
				needRefresh = true;
			} else if (type == 63280) {
				// Reloads the camera login data from the room's first camera and schedules the
				// camera widget.
				initCameraParams();
				adapter.setIsCameraExist(true);
				delayLoadCameraWidge();
			} else if (type == 63552) {
				adapter.setIsDoorBellMini(true);
				adapter.setHasLoadDoorBellMiniWidget(false);
			} else if (type == 63536) {
				adapter.setIsDoorBellRT(true);
				adapter.setHasLoadDoorBellRTWidget(false);
			} else if (type == 63792) {
				adapter.setIsCatDoorBell(true);
				adapter.setHasLoadCatDoorBellWidget(false);
			}else {
				addDevice(device);
				needRefresh = true;
			}
		}
	}

	@Override
	public void didRemoveDevice(Room room, Device device) {
		// Undoes didAddRoomDevice for a removed device of this room, using the same type groups.
		if (room != null && room.getId() == mCurrentRoom.getId()) {
			int type = device.getDevicetype();
			if (type == 32) {
				return;
			}
			if (type == 48
					|| device.getDevicetype() == 100) {
				pmDevice.stopStatus();
				pmDeviceInfo = null;
				pmDevice = null;
				adapter.setIsPM25Exist(false);
				adapter.setHasLoadPM25Widget(false);
			} else if (type == 51 || type == 53 || type == 54 || type == 55
					|| type == 56 || type == 57 || type == 49 || type == 62001) {
				// The security entry goes only when the room has no security devices left; if none
				// is found in the list, remove(null) leaves it unchanged.
				if (mCurrentRoom
						.getDeviceByType(isapp, "SECURITY").size() == 0) {
					Iterator it = mDeviceList.iterator();
					Device securityDevice = null;
					while (it.hasNext()) {
						Device d = (Device) it.next();
						if (d.getRctype().equals("SECURITY")) {
							securityDevice = d;
							needRefresh = true;
							hasSecurity = false;
							break;
						}
					}
					mDeviceList.remove(securityDevice);
				}
			}else if (type == 63280) {
				// Reloads camera login data from any remaining camera, then on the main thread
				// stops video that was showing and hides the connection tip.
				initCameraParams();
				adapter.setIsCameraExist(false);
				adapter.setHasLoadCameraWidget(false);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (CameraStartShowFlag) {
							CameraStartShowFlag = false;
							homeContentFragment.setTitleVisiable(true);
							freeCamera();
						}
						adapter.hideCameraConnectTip();
					}
				});
			}else if (type == 63552) {
				adapter.setIsDoorBellMini(false);
				adapter.setHasLoadDoorBellMiniWidget(false);
			}else if (type == 63536) {
				adapter.setIsDoorBellRT(false);
				adapter.setHasLoadDoorBellRTWidget(false);
			}else if (type == 63792) {
				adapter.setIsCatDoorBell(false);
				adapter.setHasLoadCatDoorBellWidget(false);
			}else {
				// Every entry with the removed address goes, ignoring case, so all channel entries
				// of one switch leave together.
				String addr = device.getAddr();
				List<Device> helpList = new ArrayList<Device>();
				for (Device d : mDeviceList) {
					if (addr.equalsIgnoreCase(d.getAddr())) {
						helpList.add(d);
						needRefresh = true;
					}

				}
				mDeviceList.removeAll(helpList);
			}
		}
	}

	@Override
	public void didUpdateDevice(Room room, Device device) {
		GLog.i(TAG, "   didUpdateDevice device:"+device.getDevicetype()+"  ver:"+device.getVer());
		// Entries are matched by id. Smart wall and air switch entries that match are rebuilt
		// through addSwitch; for other entries the name is the segment at the entry's switchNum,
		// so switchNum 1 and name A&&B give B, and a changed order also forces a rebuild so the
		// entries are re-sorted.
		if (room != null && room.getId() == mCurrentRoom.getId()) {
			List<Device> helper = new ArrayList<Device>();
			boolean needResort = false;
			for (Device d : mDeviceList) {
				if (d.getId() == device.getId()) {
					if (d.getRctype().equals("SmartWallSwitch1")
							|| d.getRctype().equals("SmartWallSwitch1s")
							|| d.getRctype().equals("SmartWallSwitch2")
							|| d.getRctype().equals("SmartWallSwitch2s")
							|| d.getRctype().equals("SmartWallSwitch3")
							|| d.getRctype().equals("SmartWallSwitch3s")
							|| d.getRctype().equals("SmartWallSwitch4")
							|| d.getRctype().equals("SmartWallSwitch4s")) {
						helper.add(d);
						needResort = true;
					}else if(d.getRctype().equals("SmartAirSwitch")){
						helper.add(d);
						needResort = true;
					}else {
						String[] name = device.getName().split("&&");
						int switchNum = d.switchNum;
						d.setName(name[switchNum]);
						d.setRctype(device.getRctype());
						helper.add(d);
						if (d.getOrders() != device.getOrders()) {
							needResort = true;
						}
						d.setRctype(device.getRctype());
					}
					needRefresh = true;
				}
			}
			if (needResort) {
				// Rebuilding removes the old entries and inserts new ones in sorted order; a
				// device that is not a switch type comes back from addSwitch as a single entry.
				mDeviceList.removeAll(helper);
				addSwitch(device);
			}
		}
	}

	public void onEventMainThread(Device device) {
		// EventBus calls this on the main thread for each posted Device; only smart wall switch
		// updates are handled, by looking up their room and reusing didUpdateDevice.
		if (device != null) {
			GLog.i(TAG, "-----recieve------" + device.getDevicetype());
			if (device.getRctype().equals("SmartWallSwitch1")
					|| device.getRctype().equals("SmartWallSwitch1s")
					|| device.getRctype().equals("SmartWallSwitch2")
					|| device.getRctype().equals("SmartWallSwitch2s")
					|| device.getRctype().equals("SmartWallSwitch3")
					|| device.getRctype().equals("SmartWallSwitch3s")
					|| device.getRctype().equals("SmartWallSwitch4")
					|| device.getRctype().equals("SmartWallSwitch4s")) {
				Room room = RoomManager.getInstance(getActivity()).getRoomById(device.getRoomId());
				didUpdateDevice(room, device);
			}
		}
	}

}

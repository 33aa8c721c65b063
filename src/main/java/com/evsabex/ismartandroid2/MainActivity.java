/*
 * Main screen that swaps tab fragments, starts the app's background services and runs two
 * background flows. Checking a tab button asks the fragment adapter for the fragment keyed by that
 * button's view id. The ids recorded in onClick or from EventBus are restored in onResume. A
 * gateway search starts in RefreshGateOnlineStatus and sends results through onSuccess or onFail
 * into GetBoxSuccessed or noNewGateway. These share progressDialog, showToast and
 * isAlreadIntentAddBoxPage for one search round. An update check in getNewVersion downloads a
 * newer package whose completion opens the update dialog. Listeners registered in onCreate are
 * released in onDestroy.
 */
package com.evsabex.ismartandroid2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.Gateway;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.RouterGatewayInfo;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.NotificationsUtils;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.sdk.ISmartManager;
import com.ixdelor.sdk.android.network.NetworkManager;
import com.evsabex.ismartandroid2.controlService.PublicNetworkService;
import com.evsabex.ismartandroid2.controlService.RouterGatewayInfoManager;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.manager.DownloadManager;
import com.evsabex.ismartandroid2.manager.RouterGatewayInfoDBManager;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.evsabex.ismartandroid2.ui.activity.SyncActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.AddBoxActivity;
import com.evsabex.ismartandroid2.ui.activity.room.HomeContentfragment;
import com.evsabex.ismartandroid2.ui.activity.scene.SceneFragment;
import com.evsabex.ismartandroid2.ui.fragment.SettingFragment;
import com.evsabex.ismartandroid2.ui.widge.ConfirmDialog;
import com.evsabex.ismartandroid2.ui.widge.CustomDialog;
import com.evsabex.ismartandroid2.ui.widge.CustomerDialog;
import com.iflytek.cloud.SpeechUtility;
import com.rallaria.service.Cat_DPS_Service;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, DeviceListener<GatewayResponse>, DownloadManager.DownloadListener, NetworkManager.NetworkListener,RouterGatewayInfoManager.RouterGatewayInfoChangedListener {
    private final static String TAG = "MainActivity";
    SharedPreferences spf;
    /**
     * Reset by RefreshGateOnlineStatus and set when AddBoxActivity is scheduled, so one search
     * round opens at most one add-gateway page.
     */
    private boolean isAlreadIntentAddBoxPage = false;
    /**
     * Read from the "is_first_start" preference, which onCreate sets to false on the first launch.
     */
    private boolean isFirstIn = true;
    /**
     * Copied from isAutoRefresh; when true, noNewGateway posts the no-network notice once and
     * clears it.
     */
    private boolean showToast;
    private RadioButton tabHome;
    private RadioButton tabMagic;
    private RadioButton tabScene;   //场景tabbt
    private RadioButton tabSetting;
    private RadioButton tabVoice;
    private FrameLayout mContainer;
    public CompoundButton currentButtonView;
    /**
     * Dialog supplied by the caller of RefreshGateOnlineStatus; if it is non-null but no longer
     * showing, both result handlers return without acting.
     */
    private ProgressDialog progressDialog;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show the toast.
     */
    private long firstime = 0;
    /**
     * View id of the selected tab; 0 until set, which onResume treats as the home tab.
     */
    private int currentTabId;
    private DownloadManager mDownloadManager;
    /**
     * Makes the update dialog show once per activity instance, even if several downloads complete.
     */
    private boolean hasShowUpdate;
    private NetworkManager mNetworkManager;
    /**
     * Package path built in getNewVersion and handed to the update dialog as "data".
     */
    private String mAppPath;
    private SharedPreferences pref;
    /**
     * 标签id
     */
    String webFragmentTag;
    iSmartApplication isapp;

    /**
     * No-argument Handler bound to the looper of the thread that builds the activity; what 1 opens
     * the no-network notice as a CustomDialog activity.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Bundle bundle = new Bundle();
                    bundle.putString("headTitle",
                            getResources().getString(R.string.zq_nitoce_title));
                    bundle.putString("replaceTip",
                            getResources().getString(
                                   R.string.no_check_network));
                    bundle.putString("cancleText",
                            getResources().getString(R.string.ok));
                    Intent intent = new Intent(getApplicationContext(),
                            CustomDialog.class);
                    intent.putExtras(bundle);
                    MainActivity.this.startActivity(intent);
                }
                break;

            }
        };
    };

    /**
     * 帧队列
     */
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any id not listed, including radio_home, yields the home fragment.
            switch (position) {

				case R.id.radio_scene:
					fragment = SceneFragment.instantiation(2);
					break;
				case R.id.radio_setting:

                    fragment = SettingFragment.instantiation(3);
                    break;
                case R.id.radio_magic:
                    // The magic tab's fragment is created from its class name.
                    fragment = Fragment.
                            instantiate(MainActivity.this,"com.evsabex.ismartandroid2.ui.activity.magic.MagicListFragment");
                    break;
				default:
					fragment = HomeContentfragment.instantiation(1);
					break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the framework restores no saved fragments; tab fragments are always
        // supplied through the adapter.
        super.onCreate(null);
        GLog.i(TAG, "----onCreate-----");
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isapp = (iSmartApplication) getApplication();
        setContentView(R.layout.activity_main);

        // Needs the content view in place, because it looks up the tab buttons by id.
        initView();

        // 禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.openActivityDurationTrack(false);
        // 每次调用startServe必须调用的方法：
        MobclickAgent.updateOnlineConfig(this);

        // The receiver finishes this activity on a locale or password change; it is unregistered
        // in onDestroy.
        registerLanguageChange();
        spf = getSharedPreferences("CONFIG", MODE_PRIVATE);
        isFirstIn=spf.getBoolean("is_first_start",true);
        mDownloadManager = DownloadManager.getInstance();
        mDownloadManager.addDownloadListener(this);
        mNetworkManager = NetworkManager.getInstance(this);
        mNetworkManager.addListener(this);
        RouterGatewayInfoManager.getInstance().registerRouterGatewayInfoChangedListener(this);

        // Pending local edits trigger a prompt to sync them.
        if (spf.getBoolean("localDataChanged", false)) {
            showUpLoadLocalData();
        }
        // the network layer learns the home's gateways, which nothing else hands it at start
        ISmartManager.loadGateway(this);
        Intent controlService = new Intent(this, PublicNetworkService.class);
        startService(controlService);

        Intent dpsService = new Intent(this,com.dps.ppcs_api.DPS_Service.class);
        startService(dpsService);

        // Speech utility set up with the app id from resources.
        SpeechUtility.createUtility(isapp,"appid=" + getString(R.string.app_id));

        // Sizes the bottom tab bar to the screen width at a 77:360 ratio, e.g. width 1080 px gives
        // height 231 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width= dm.widthPixels;
        RadioGroup radioGroup= (RadioGroup) findViewById(R.id.radioGroup);
        ViewGroup.LayoutParams layoutParams= radioGroup.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * (77 / 360.0));
        // Required for onEventMainThread to receive Bundle events; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        GLog.i("stefan", "ISFIRST:" + isFirstIn);
        // First launch only: the flag is saved before the battery notification starts and the
        // notification prompt shows, so these run once.
        if (isFirstIn){
            spf.edit().putBoolean("is_first_start",false).commit();
            NotificationsUtils.startBattery(MainActivity.this);
            obtain();
        }

        // Starts the bell service only when SystemUtil reports that the named service is not
        // already running.
        if (!SystemUtil.isServiceWork(this, "com.rallaria.service.LinkBellService")){
            Log.d("LinkBell", "Start service");
            Intent bellService = new Intent(this, Cat_DPS_Service.class);
            startService(bellService);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        GLog.i(TAG, "----onStart----currentTabId=" + currentTabId+ "isapp.enableFinger:"+isapp.enableFinger);
        test();
    }

    /**
     * Logs the device SDK level.
     */
    private void test() {
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);

        GLog.i("版本:"+ Build.VERSION.SDK_INT);
    }

    /**
     * 引导用户到通知栏管理页面
     */
    private void obtain(){
        // Prompts only when notifications are disabled; confirm opens the notification settings,
        // cancel does nothing.
        if (!NotificationsUtils.isNotificationEnable(this)) {
            ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.permission_notic), new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void confirm() {
                    NotificationsUtils.goToSet(MainActivity.this);
                }

                @Override
                public void cancel() {

                }
            }, R.style.dialog);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity"); // 统计页面
        MobclickAgent.onResume(this);

        // The first resume after the app opens runs a silent gateway search with no dialog and no
        // toast, then clears the flag.
        if (isapp.isJustOpen) {
            RefreshGateOnlineStatus(null, false);
            isapp.isJustOpen = false;
        }

        GLog.d(TAG, "onresume");
        // Runs on every resume, but it acts only on Wi-Fi.
        getNewVersion();
        // All buttons are cleared first, so checking the saved tab always fires onCheckedChanged
        // and shows its fragment. The voice button is never checked here.
        tabHome.setChecked(false);
        tabMagic.setChecked(false);
        tabScene.setChecked(false);
        tabVoice.setChecked(false);
        tabSetting.setChecked(false);

        switch (currentTabId) {
		case R.id.radio_home:
			tabHome.setChecked(true);
			break;
            case R.id.radio_magic:
                tabMagic.setChecked(true);
                break;
		case R.id.radio_scene:
			tabScene.setChecked(true);
			break;
		case R.id.radio_setting:
			tabSetting.setChecked(true);
			break;
		default:
			tabHome.setChecked(true);
			break;
		}
    }
	
	 
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
        GLog.d("sky", "onpause");
     }

	/**
	 * 初始化网络控件
	 */
	private void initView() {
		tabHome = (RadioButton) findViewById(R.id.radio_home);
        tabMagic = (RadioButton) findViewById(R.id.radio_magic);
        tabScene = (RadioButton) findViewById(R.id.radio_scene);
        tabSetting = (RadioButton) findViewById(R.id.radio_setting);
        tabVoice = (RadioButton) findViewById(R.id.radio_voice);
        mContainer = (FrameLayout) findViewById(R.id.container);
        tabHome.setOnCheckedChangeListener(this);
        tabScene.setOnCheckedChangeListener(this);
        tabSetting.setOnCheckedChangeListener(this);
        tabMagic.setOnCheckedChangeListener(this);

		tabHome.setOnClickListener(this);
		tabScene.setOnClickListener(this);
		tabSetting.setOnClickListener(this);
        tabVoice.setOnClickListener(this);
        tabMagic.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Fragment f = (Fragment) mFragmentPagerAdapter.instantiateItem(
                    mContainer, buttonView.getId());
			mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, f);
			mFragmentPagerAdapter.finishUpdate(mContainer);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_home:
			currentTabId =R.id.radio_home;
            tabMagic.setChecked(false);
            tabScene.setChecked(false);
            tabVoice.setChecked(false);
            tabSetting.setChecked(false);
			break;
            case R.id.radio_magic:
                currentTabId =R.id.radio_magic;
                tabHome.setChecked(false);
                tabScene.setChecked(false);
                tabVoice.setChecked(false);
                tabSetting.setChecked(false);
                break;
		case R.id.radio_scene:
            currentTabId =R.id.radio_scene;
            tabHome.setChecked(false);
            tabMagic.setChecked(false);
            tabVoice.setChecked(false);
            tabSetting.setChecked(false);
			break;
		case R.id.radio_setting:
			currentTabId =R.id.radio_setting;
            tabHome.setChecked(false);
            tabMagic.setChecked(false);
            tabScene.setChecked(false);
            tabVoice.setChecked(false);
			break;
        case R.id.radio_voice:
            ActivityManager.gotoActivity(this,"ACTIVITY_VOICE", null);
            overridePendingTransition(R.anim.voice_activity_enter_anim, R.anim.home_activity_exit_anim);
            break;
		default:
			break;
		}
	}

	/**
	 * 设置启动tab
	 */
	public void onEventMainThread(Bundle bundle) {
		if (bundle != null) {
			int tabId = bundle.getInt("TabId", -1);
			GLog.i(TAG, "----onStart----tabId=" + tabId);
			if (tabId > -1) {
				currentTabId = tabId;
				return;
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		GLog.i(TAG, "main activity ondestroy.");
		super.onDestroy();

		unregisterReceiver(languageReceiver);
		mDownloadManager.removeDownloadListenr(this);
		mNetworkManager.removeListener(this);
		
		EventBus.getDefault().unregister(this);
		RouterGatewayInfoManager.getInstance().unregisterRouterGatewayInfoChangedListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondtime = System.currentTimeMillis();
			if (secondtime - firstime > 3000) { // 如果两次按键时间间隔大于3秒，则不退出
				Toast.makeText(MainActivity.this,
						getResources().getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
				firstime = secondtime; // 更新firstTime
				return true;
			} else { // 两次按键小于3秒时，退出应用
				moveTaskToBack(true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Stores the dialog and toast flag for the result handlers, reopens the add-page guard, then
     * starts the LAN search; it always returns true.
     */
    public boolean RefreshGateOnlineStatus(ProgressDialog progressDialog, boolean isAutoRefresh) {
		this.progressDialog = progressDialog;
		this.showToast = isAutoRefresh;
		isAlreadIntentAddBoxPage=false;
		sentAckToBox();
		return true;
	}

	/**
	 * A supplied dialog that is no longer showing ends the round silently. Otherwise the dialog is
	 * dismissed and the notice is posted once if showToast is set.
	 */
	private void noNewGateway() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                return;
            }
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (showToast) {
            mHandler.sendEmptyMessage(1);
            showToast = false;
        }

	}

	/**
	 * The stored "description" (or a default string) has each literal backslash-n turned into a
	 * line break, so "a\nb" shows as two lines.
	 */
	private void showUpdateDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUpdateVersion", true);
        bundle.putString("replaceTip",getSharedPreferences("CONFIG", MODE_PRIVATE).getString("description", getResources().getString(
                        R.string.zq_has_new_version)).replace("\\n", "\n"));
        bundle.putString("cancleText",
                getResources().getString(R.string.next_time));
        bundle.putString("sureText", getResources().getString(R.string.update_now));
        bundle.putString("headTitle",
                getResources().getString(R.string.zq_has_new));
        bundle.putString("data", mAppPath);
        Intent intent = new Intent(getApplicationContext(),
                CustomDialog.class);
        intent.putExtras(bundle);
        startActivity(intent);
	}


	/**
	 * Confirming opens SyncActivity with startNow set; dismissing does nothing.
	 */
	public void showUpLoadLocalData() {
        CustomerDialog mBackGroundDialog = new CustomerDialog(this , new CustomerDialog.onDialog() {

                    @Override
                    public void onDialogEnsure() {
                        Intent intent = new Intent();
                        intent.setClass(isapp, SyncActivity.class);
                        intent.putExtra("startNow", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onDialogDismiss() {
                    }
                },
                getResources()
                        .getString(R.string.zq_nitoce_title),
                getResources().getString(
                        R.string.local_data_modified),
                getResources().getString(R.string.goto_sys),
                getResources().getString(R.string.next_time));
        mBackGroundDialog.show();
	}

	/**
	 * Builds a comma-separated list of known gateway addresses for the search to skip. A gateway
	 * without device info leaves an empty slot, e.g. A, none, C gives "A,,C". Dashes are then
	 * removed, so "AA-BB" becomes "AABB". With no gateways the list is empty. Results come back
	 * through onSuccess or onFail.
	 */
	private void sentAckToBox() {
		GLog.d("", "发送查找网关请求");
		RoomManager manager = RoomManager.getInstance(this);
		List<GatewayInfo> gateways = manager.getGateways();
		String ignoreMac = "";
		for (int i = 0; i < gateways.size(); i++) {
			DeviceInfo deviceInfo = gateways.get(i).getDeviceInfo();
			if (deviceInfo != null) {
				ignoreMac += (deviceInfo.getAddr());
			}
			if (i < gateways.size() - 1) {
				ignoreMac += ",";
			}
		}
		GLog.i("  ignoreMac:" + ignoreMac);
		ignoreMac = ignoreMac.replace("-", "");
		Gateway gateway = new Gateway();
		gateway.setListener(this);
		gateway.searchGatewayInLan(ignoreMac);
	}

	@Override
	public void onSuccess(GatewayResponse result) {
		String gateAddr = result.getMac();
		String gateIpAddr = result.getIp();
		int gatePort = result.getPort();
		GLog.i(" ver:" + result.getVersion());
		String deviceType;
		// Only the low byte picks the type, e.g. version 0x0130 gives 0x30, GATEWAY_INTEL_BOX.
		// 0x20 is handled as a failure, unknown values as "GATEWAY", and the full version is
		// passed on.
		switch ((result.getVersion() & 0xFF)) {
		case 0x10:
			deviceType = "GATEWAY_PLUG";
			break;
		case 0x20:
			onFail(null);
			return;
		case 0x30:
			deviceType = "GATEWAY_INTEL_BOX";
			break;
		case 0x40:
			deviceType = "GATEWAY_ROUTER_BOX";
			break;
		case 0x90:
			deviceType = "GATEWAY_LINKAGE_BOX";
			break;
		default:
			deviceType="GATEWAY";
			break;
		}
		GetBoxSuccessed(gateAddr, gateIpAddr, gatePort, deviceType,result.getVersion());
	}

	@Override
	public void onFail(GatewayResponse result) {
		noNewGateway();
	}

	/**
	 * True when RoomManager already has a device with this address.
	 */
	private boolean isBoxInBinddingList(String gateaddr) {
		RoomManager manager = RoomManager.getInstance(this);
		Device device = manager.searchDevice(gateaddr);
		return device != null;
	}

	/**
	 * Uses the same dismissed-dialog check as noNewGateway. An unknown gateway closes the dialog
	 * and schedules AddBoxActivity with its details once per round; a known one is handled as "no
	 * new gateway".
	 */
	private void GetBoxSuccessed(String gateaddr, String gateipaddr,
			int gateport, String deviceType, int version) {
		GLog.d("sxx", "GetBoxSuccessed enter.");
		if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                return;
            }
		}
		final String gateaddr_t = gateaddr;
		final String gateipaddr_t = gateipaddr;
		final int gateport_t = gateport;
		final String deviceType_t = deviceType;
		final int deviceVersion_t = version;
		if (!isBoxInBinddingList(gateaddr)) {
			GLog.d("GetBoxSuccessed", "isBoxInBinddingList(gateaddr) = false");
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
				GLog.v("LZP", "isAlreadIntentAddBoxPage:" + isAlreadIntentAddBoxPage);
				if (!isAlreadIntentAddBoxPage) {
					isAlreadIntentAddBoxPage = true;
					Bundle bundle = new Bundle();
                    bundle.putString("gateaddr", gateaddr_t);
					bundle.putString("gateipaddr", gateipaddr_t);
					bundle.putString("deviceType", deviceType_t);
					bundle.putInt("deviceVersion", deviceVersion_t);
					bundle.putInt("gateport", gateport_t);
					final Intent mainIntent = new Intent(MainActivity.this,
							AddBoxActivity.class);
					mainIntent.putExtras(bundle);
					// The add page opens 400 ms later on the main looper.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							startActivity(mainIntent);
						}
					}, 400);
				}
		} else {
			GLog.d("sxx", "GetBoxSuccessed  noNewGateway");
			noNewGateway();
		}
	}

	/**
	 * Finishes the activity on a locale change or on the password-change action registered below.
	 */
	private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GLog.i(TAG, "ACTION_LOCALE_CHANGED");
			MainActivity.this.finish();
		}
	};

	private void registerLanguageChange() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction("com.ixdelor.user.passwordchange");
        registerReceiver(languageReceiver, intentFilter);
	}

	@Override
	public void onDownloadComplete(String url, String path) {
		if (!hasShowUpdate) {
			hasShowUpdate = true;
			GLog.i(TAG, "onDownloadComplete");
			isapp.newVersion = true;
			spf.edit().putString("updatePath", path).commit();
			showUpdateDialog();
		}
	}

    @Override
    public void onDownloadProgress(String url, float progress) {
    }

    @Override
    public void onRouterGatewayInfoChanged(RouterGatewayInfo routerGatewayInfo) {
        GLog.i(" routerGatewayInfo:" + routerGatewayInfo.toString());
        String mac = routerGatewayInfo.getMac();
        Device device = RoomManager.getInstance(this).searchDevice(mac);

        if (device == null) {
            return;
        }

        if (routerGatewayInfo.getDeviceID() == device.getId()) {
            return;
        }
        routerGatewayInfo.setDeviceID(device.getId());

        if( routerGatewayInfo.getId()==0){
            RouterGatewayInfoDBManager.getInstance().insertRouterGatewayInfo(routerGatewayInfo);
            RouterGatewayInfoManager.getInstance().addRouterGatewayInfo(
                    routerGatewayInfo);
        }else {
            RouterGatewayInfoDBManager.getInstance().updateRouterGatewayInfo(routerGatewayInfo);
        }
    }

    /**
     * Wi-Fi only. Compares the stored "verCode" with the installed versionCode; e.g. stored 12
     * against installed 10 downloads the stored "url" into the external cache as
     * "<app_name>-12.apk". Without an external cache directory it stops.
     */
    private void getNewVersion() {
		if (mNetworkManager.getNetworkType() == GConstant.NetworkType.WifiConnected) {
			try {
				int verCode = spf.getInt("verCode", 0);
				PackageInfo info = getApplication().getPackageManager()
						.getPackageInfo(getApplication().getPackageName(), 0);
				GLog.i("ver:" + verCode + "   versionCode:"
						+ info.versionCode);
				if (verCode > info.versionCode) {
					File directory = getExternalCacheDir();
					if(directory==null){//没有储存设备
						return;
					}
					mAppPath = directory.getAbsolutePath() + File.separator
							+ getString(R.string.app_name) + "-" + verCode
							+ ".apk";
					String url = spf.getString("url", "");
					GLog.i("   url:" + url);
					mDownloadManager.download(url, mAppPath);
				}

			} catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
		}
	}

	@Override
	public void onNetworkStateChange(GConstant.NetworkType networkType) {
		if (networkType == GConstant.NetworkType.MobileConnected
				|| networkType == GConstant.NetworkType.NoNetwork) {
			String url = spf.getString("url", "");
			mDownloadManager.stop(url);
		} else {
			getNewVersion();
		}
	}

}

/*
 * Backs the settings screen, which is a list of clickable rows. Every row's click is handled by
 * this one fragment, which either opens a screen, runs a gateway online check through the host
 * activity, or deletes stored devices that have a type but no room. The application object and the
 * "CONFIG" preferences are fetched in onViewCreated before the rows are wired, and onResume reads
 * them to show the login name and the update hint. Every later callback relies on that setup
 * order.
 */
package com.evsabex.ismartandroid2.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.MainActivity;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.ui.activity.AboutActivity;
import com.evsabex.ismartandroid2.ui.activity.LoginActivity;
import com.evsabex.ismartandroid2.ui.activity.SyncActivity;
import com.evsabex.ismartandroid2.ui.activity.VersionUpdateActivity;
import com.evsabex.ismartandroid2.ui.activity.room.RoomSettingActivity;
import com.evsabex.ismartandroid2.ui.settings.DeviceManageActivity;
import com.evsabex.ismartandroid2.ui.settings.SettingItemActivity;
import com.evsabex.ismartandroid2.ui.settings.UserSettingActivity;

import java.util.List;

/**
 * The fragment is its own click listener, so all rows share one onClick and are told apart only by
 * view id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener{
	private SharedPreferences loginPreferences;
	private String userName, userPassword;
	private TextView loginNameText, versionText;
	private ImageView versionHint;
	private RelativeLayout settingLayout,accountLayout,syncLayout,marketLayout,
								aboutLayout,searchLayout,updateVersionLayout,delErrData_layout,mAppLockLayout,redBoxLayout;
	/**
	 * Static, so one field holds the most recently shown dialog across all instances; each
	 * checkNetWork call replaces it.
	 */
	private static ProgressDialog progressDialog;
	private final int COMMIT_CONFIG = 2;
	private int RESULT_FLAG = 1;
	private iSmartApplication isapp ;
	private int bindBoxSize = 0;

	/**
	 * Stores the page position in the arguments bundle under "position", so it survives when the
	 * framework recreates the fragment.
	 */
	public static SettingFragment instantiation(int position) {
		SettingFragment fragment = new SettingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.setting_layout, container, false);
	}
	
	/**find view by id**/
	private void initView(View view){
		accountLayout=(RelativeLayout) view.findViewById(R.id.account_layout);
		syncLayout=(RelativeLayout) view.findViewById(R.id.sync_layout);
		redBoxLayout=(RelativeLayout) view.findViewById(R.id.redbox_layout);
		marketLayout=(RelativeLayout) view.findViewById(R.id.house_setting_layout);
		settingLayout=(RelativeLayout) view.findViewById(R.id.setting_layout);
		updateVersionLayout=(RelativeLayout) view.findViewById(R.id.updateVersion_layout);
		aboutLayout=(RelativeLayout) view.findViewById(R.id.about_layout);
		searchLayout=(RelativeLayout) view.findViewById(R.id.network_search_layout);
		mAppLockLayout=(RelativeLayout) view.findViewById(R.id.rl_app_lock);
		loginNameText=(TextView) view.findViewById(R.id.login_name);
		versionText=(TextView) view.findViewById(R.id.versionText);
		versionHint=(ImageView) view.findViewById(R.id.versionHint);
		delErrData_layout=(RelativeLayout) view.findViewById(R.id.delErrData_layout);
		// The gateway-configuration row is wired directly, without a field, since nothing else
		// touches it.
		view.findViewById(R.id.network_conf_layout).setOnClickListener(this);
		
		accountLayout.setOnClickListener(this);
		syncLayout.setOnClickListener(this);
		redBoxLayout.setOnClickListener(this);
		marketLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		updateVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		mAppLockLayout.setOnClickListener(this);
		delErrData_layout.setOnClickListener(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Assigned before initView so that onClick and onResume always find isapp and
		// loginPreferences set.
		isapp = (iSmartApplication) getActivity().getApplication();
		loginPreferences = getActivity().getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		initView(view);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// The view may not exist yet when a pager changes pages, hence the null check; a page that
		// is not current is set to GONE rather than left drawn.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through and do nothing.
		switch (v.getId()) {
		case R.id.account_layout:  //帐户
			// A null user object means nobody is logged in, so the row opens login instead of
			// account settings.
			if(isapp.getIsmartuser()==null){
				gotoActivity(LoginActivity.class);
			}else{
				gotoActivity(UserSettingActivity.class);
			}
			break;
		case R.id.sync_layout:  //同步
			gotoActivity(SyncActivity.class);
			break;
		case R.id.redbox_layout: //红盒子
			gotoActivity(DeviceManageActivity.class);
			break;
		case R.id.house_setting_layout:   //房间设备
			gotoActivity(RoomSettingActivity.class);
			break;
		case R.id.setting_layout:   //设置
			gotoActivity(SettingItemActivity.class);
			break;
		case R.id.updateVersion_layout:   //版本更新
			gotoActivity(VersionUpdateActivity.class);
			break;
		case R.id.about_layout: 	//关于我们
			gotoActivity(AboutActivity.class);
			break;
		case R.id.network_search_layout: 	//检查网络
			checkNetWork();
			break;
		case R.id.network_conf_layout://网关配置
			// These two screens are opened by string key through ActivityManager, with no extra
			// data.
			ActivityManager.gotoActivity(getActivity(), "ACTIVITY_WIFI_GATEWAY_CONF",null);
			break;
		case R.id.rl_app_lock://应用锁
			ActivityManager.gotoActivity(getActivity(), "ACTIVITY_APP_LOCK",null);
			break;
		case R.id.delErrData_layout://删除无效数据
			delErrData();
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();	
		// 登录账户
		userName = loginPreferences.getString("login_name", "");
		if (isapp.getIsmartuser() != null) {
			
			loginNameText.setText(userName);
			loginNameText.setVisibility(View.VISIBLE);
		} else {
			loginNameText.setVisibility(View.GONE);
		}
		// Exactly one of the hint image and the version text is visible, chosen again on every
		// resume.
		if (isapp.newVersion) {		//检测版本是否更新
			versionHint.setVisibility(View.VISIBLE);
			versionText.setVisibility(View.GONE);
		} else {
			versionHint.setVisibility(View.GONE);
			versionText.setVisibility(View.VISIBLE);
		}
		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跳转到
	 * 
	 * @param targetActivity
	 */
	private void gotoActivity(Class<?> targetActivity) {
		// A plain intent with no extras or flags; no result is requested.
		Intent intent = new Intent(getActivity(), targetActivity);
		startActivity(intent);
	}



	/**
	 * 连接网络
	 */
	private void checkNetWork() {
		// The dialog is indeterminate and not cancelable with Back, but the next line lets a touch
		// outside it dismiss it.
		progressDialog = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.gateway_search), getActivity().getResources().getString(R.string.please_wait), true, false);
		progressDialog.setCanceledOnTouchOutside(true);
		// The dialog is handed on so that the host activity can dismiss it when the check
		// completes.
		RefreshGateOnlineStatus(progressDialog);
	}
	
    /*
	 * 获取手机状态网关是否在线
	 */
	private boolean RefreshGateOnlineStatus(ProgressDialog progressDialog){
		GLog.d("RefreshGateOnlineStatus", "gateStatusRefreshSteps == GateStatusRefreshSteps.SEND_ACK_TO_LAN_BOX");
		((MainActivity)this.getActivity()).RefreshGateOnlineStatus(progressDialog,true);
		// The return value is ignored by checkNetWork.
		return true;
	}

	/**
	 * Removes every stored device whose type is non-zero and whose room id is 0. For example, type
	 * 3 with room 0 is removed, type 0 with room 0 is kept, and type 3 with room 5 is kept.
	 */
	private void delErrData(){
		RoomManager roomManager = RoomManager.getInstance(getActivity());
		List<Device> list = roomManager.getAllDevices();
		for (int i = 0; i < list.size(); i++) {
			Device device = list.get(i);
			int type = device.getDevicetype();
			GLog.i("设备类型："+device.getRctype()+" 名字："+device.getName()+" type:"+type);
			if(type != 0 && device.getRoomId() == 0){
				GLog.i("删除：设备类型："+device.getRctype()+" 名字："+device.getName()+" type:"+type+" 房间id:"+device.getRoomId());
				// Removal goes through a manager obtained with the application object, so it does
				// not depend on the activity, and no callback is passed.
				RoomManager.getInstance(isapp).removeDevice(isapp, device,null);
			}
		}
	}
	
	/**
	 * onDown returns true so that a GestureDetector using this listener keeps delivering the rest
	 * of the gesture. A single tap falls back to the default handling.
	 */
	private final class GestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return super.onSingleTapUp(event);
		}
		
	}

}

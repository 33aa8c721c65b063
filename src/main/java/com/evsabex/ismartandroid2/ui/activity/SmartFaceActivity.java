/*
 * Shows one face-reader device passed in the intent and keeps its signal icon current. onCreate
 * builds a SmartFace from the "deviceinfo" Device and the "gateway" string, and this activity
 * becomes its listener. Status queries run only between onResume and onPause. A reply with status
 * 3 sets the signal icon and hides the notification bar.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartFace;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.response.SmartFaceResponse;
import com.ixdelor.ismartandroid2.utils.AnimationsUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.evsabex.ismartandroid2.R;

public class SmartFaceActivity extends BaseActivity implements View.OnClickListener,
		DeviceListener<SmartFaceResponse> {

	private final static String TAG = SmartFaceActivity.class.getSimpleName();

	private Device mDevice;
	private SmartFace smartFace;
	private String mGw;

	private ImageView mImgSignal;

	private View notificationLy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_face);

		Intent intent = getIntent();
		// Callers must supply both extras: the title is read from mDevice, and the cast below
		// needs DeviceFactory to return a SmartFace for it.
		mDevice = (Device) intent.getSerializableExtra("deviceinfo");
		mGw = intent.getStringExtra("gateway");

		smartFace = (SmartFace) DeviceFactory.buildDevice(mDevice, mGw);
		smartFace.setListener(this);
		initView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with startStatus in onResume, so no status queries run while the screen is hidden.
		smartFace.stopStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the reader's replies carry its signal; nothing else asks it for one
		smartFace.startStatus();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.mainTitle);
		title.setText(mDevice.getName());

		mImgSignal = (ImageView) findViewById(R.id.img_signal);

		View emptyView = findViewById(R.id.timing_Btn);
		// INVISIBLE rather than GONE, so the unused button still takes its space in the title bar.
		emptyView.setVisibility(View.INVISIBLE);

		notificationLy = findViewById(R.id.notificationLayout);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(SmartFaceResponse response) {
		GLog.i("   func:" + response.getFunc() + "  status:"
				+ response.getStatus());

		// Only status 3 changes the screen; any other status is only logged.
		if (response.getStatus() == 3)
		{
			mImgSignal.setImageResource(ImageUtil.signalDrawble(response.getSignal()));
		AnimationsUtils.hideNotification(notificationLy);
		}
	}

	@Override
	public void onFail(SmartFaceResponse response) {
		GLog.i("  fail  func:" + response.getFunc());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

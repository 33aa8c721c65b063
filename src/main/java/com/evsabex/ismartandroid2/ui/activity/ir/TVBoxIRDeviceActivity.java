/*
 * Drives an IR remote screen for a TV box: two swipeable pages, a main control page and a number
 * pad, are kept in step with a pair of radio buttons, and a popup menu lets the user pick a brand
 * code set or switch to manual learning mode. onCreate builds the inherited IR view and sets up
 * the popup and preference key through cloudsStudy. It then reads the Device from the intent and
 * wires up the pager. onClick toggles learning mode by flipping the inherited learingModel flag,
 * swapping popBtn with popLocation, showing or hiding the notification bar, and dimming or
 * restoring the remote buttons through setAlpha.
 */
package com.evsabex.ismartandroid2.ui.activity.ir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.AnimationsUtils;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ViewPagerAdapter;
import com.tutk.Logger.Glog;

import java.util.ArrayList;

/**
 * One onClick handles taps on the popup trigger, on the exit-learning label and on both popup
 * entries.
 */
public class TVBoxIRDeviceActivity extends IRDeviceBaseActivity implements
		View.OnClickListener {

	/**
	 * Device passed in under the "deviceinfo" extra; its type is read here and later forwarded to
	 * BrandActivity.
	 */
	private Device devices;
	private RadioButton radio_tv_main, radio_tv_nums;
	private RadioGroup radioGroup;
	private int devicetype;

	private ViewPager viewPager;// android-support-v4中的滑动组件
	private View view1, view2;// 滑动页面：主页面、数字页面
	private TextView mainTitle;
	private LinearLayout linNotif;

	//////// 设置功能
	private Button popBtn;
	private TextView popLocation;
	private PopupWindow popupWindow;
	private TextView brandSelectButton, manualBtn;
	private View popLayout;
	/**
	 * Screen x position for the popup, computed once in cloudsStudy.
	 */
	private int popupX;
	private SharedPreferences sharedPreferences;
	/**
	 * Preference key made of the inherited device address plus "cloud"; the flag stored under it
	 * is read into cloudsStudy and defaults to true when absent.
	 */
	private String spfString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_irdevice);
		// cloudsStudy runs before the Device extra is read and calls getAddr on the inherited
		// deviceModel, so that field must already be non-null at this point.
		createIRView();
		cloudsStudy();
		Bundle bundle = getIntent().getExtras();
		// getExtras is not null-checked, so the activity expects a Serializable Device under
		// "deviceinfo"; without it this line throws.
		devices = (Device) bundle.getSerializable("deviceinfo");
		devicetype = devices.getDevicetype();
		Glog.V("LZP",devices.toString());
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio_tv_main = (RadioButton) findViewById(R.id.radio_tv_main);
		radio_tv_nums = (RadioButton) findViewById(R.id.radio_tv_nums);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		radioGroup.setVisibility(View.VISIBLE);
		mainTitle = (TextView) findViewById(R.id.mainTitle);
		LayoutInflater inflater = LayoutInflater.from(this);// 主要用于导入布局
		view1 = inflater.inflate(R.layout.device_tx_box_ir_main_layout, null);
		view2 = inflater.inflate(R.layout.device_tv_nums_fragment_content, null);
		// 初始化视图，将ViewPager滑动窗口放入内存
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		// List order fixes the page indexes: 0 is the main page and 1 the number pad, matching the
		// indexes used by both listeners.
		viewPager.setAdapter(new ViewPagerAdapter(viewList));
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
		linNotif = (LinearLayout) findViewById(R.id.learning_notificationLayout);
		mNotificationView = findViewById(R.id.notificationLayout);
		mLoadingView = findViewById(R.id.loading);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the two radio ids move the pager; any other id is ignored.
			switch (checkedId) {
			case R.id.radio_tv_main:
				viewPager.setCurrentItem(0);

				break;
			case R.id.radio_tv_nums:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		radio_tv_main = null;
		radio_tv_nums = null;
		viewPager = null;
	}

	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int page) {
			switch (page) {
			case 0:
				// Clicking the radio checks it, which fires checkedChangeListener; that points the
				// pager at the page already shown, so swiping and tapping the radios stay in sync.
				radio_tv_main.performClick();
				break;
			case 1:
				radio_tv_nums.performClick();
				break;

			}
		}

	}
	
	private void cloudsStudy(){
		// Opens the private CONFIG preferences only on first use, so repeated calls reuse one
		// instance.
		if (sharedPreferences ==null) {
			sharedPreferences = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		}
		popBtn = (Button) findViewById(R.id.popBtn);
		popLocation = (TextView) findViewById(R.id.pop_location);
		popLocation.setOnClickListener(this);
		spfString = deviceModel.getAddr()+"cloud";
		cloudsStudy = sharedPreferences.getBoolean(spfString, true);
		///弹窗的坐标
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.zq_equipment_bg_1);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Subtracts the background image width and 10 more pixels from the screen width; for
		// example, a 1080-pixel screen and a 300-pixel image give x = 770.
		popupX = dm.widthPixels-bitmap.getWidth()-10;
		// The bitmap is decoded only to measure it, so it is recycled right away.
		bitmap.recycle();
		
		popBtn.setOnClickListener(this);
		// Builds the popup only once; later calls keep the existing window and its listeners.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);
			popLayout = inflater.inflate(R.layout.cloud_study_pop_window, null);
			brandSelectButton= (TextView) popLayout.findViewById(R.id.radio_brand_select);
			manualBtn = (TextView) popLayout.findViewById(R.id.radio_manual);
			brandSelectButton.setOnClickListener(this);
			manualBtn.setOnClickListener(this);
			// The last argument makes the window focusable, so it takes touches while shown.
			popupWindow = new PopupWindow(popLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);		
			// 必须设置一些东西，比如说点击外面的时候可以关闭窗体必须设置背景
			Drawable bg = new BitmapDrawable();
			popupWindow.setBackgroundDrawable(bg);
			popupWindow.setAnimationStyle(R.style.scaleStyle);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
			
				}
			});
		}
		
	}
	
    private void showPopWindown() {
		if (popupWindow != null) {
			// Acts as a toggle: a second tap on popBtn while the window is open closes it.
			if (!popupWindow.isShowing()) {		
				int[] coordinate = new int[2];
				popLocation.getLocationOnScreen(coordinate);
				// x comes from popupX and y from popLocation's current top on screen, so the popup
				// opens level with that label.
				popupWindow.showAtLocation(popLocation, Gravity.NO_GRAVITY, popupX, coordinate[1]);
			
			} else {
				popupWindow.dismiss();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popBtn:
				showPopWindown();
			break;
		case R.id.pop_location:
			// Leaves manual learning mode by undoing each change made in the radio_manual case and
			// restoring the title to the device name.
			learingModel = false;
			popBtn.setVisibility(View.VISIBLE);
			popLocation.setVisibility(View.INVISIBLE);
			popupWindow.dismiss();	
			AnimationsUtils.hideNotification(linNotif);
			mainTitle.setText(deviceModel.getName());
			setAlpha(false);
			
			break;	
		case R.id.radio_brand_select:
			// isIrmote comes from the base class; without an IR remote in the room only a toast is
			// shown, but the popup still closes below.
			if (isIrmote) {
				Intent intent = new Intent(this, BrandActivity.class);
				intent.putExtra("deviceType", devicetype);
				// Forwards the device type plus every original extra, including the Device, to
				// BrandActivity; request code 1 tags the result.
				intent.putExtras(getIntent().getExtras());
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(getApplicationContext(),  R.string.current_room_no_irmote,
						Toast.LENGTH_SHORT).show();
			}
			popupWindow.dismiss();
			
			break;
		case R.id.radio_manual:
			learingModel = true;
			// GONE hides popBtn, so the popup cannot be reopened until learning mode ends through
			// popLocation.
			popBtn.setVisibility(View.GONE);
			popLocation.setVisibility(View.VISIBLE);
			popupWindow.dismiss();
			AnimationsUtils.showNotification(linNotif, -1, 0, true);
			setAlpha(true);
			break;	
		}
	}
	
	/**
	 * Applies the base class dimming to each listed button on both pages: true when entering
	 * learning mode, false when leaving it.
	 */
	private void setAlpha(boolean b){
		super.setAlpha((ImageButton)view1.findViewById(R.id.power_on_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.tv_channel_prev_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.tv_channel_next_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.tv_sound_reduced_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.tv_sound_add_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.tv_ok_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.sound_weaken_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.sound_enhance_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.channel_prev_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.channel_next_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.public_menu_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.public_return_btn), b);
		super.setAlpha((ImageButton)view1.findViewById(R.id.tv_guide_btn_a), b);

		super.setAlpha((ImageButton)view2.findViewById(R.id.number_1), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_2), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_3), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_4), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_5), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_6), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_7), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_8), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_9), b);
		// channel_prev_btn and channel_next_btn also exist in view1; looking them up in view2
		// reaches the number page's own copies, since each page is a separately inflated tree.
		super.setAlpha((ImageButton)view2.findViewById(R.id.channel_prev_btn), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.number_0), b);
		super.setAlpha((ImageButton)view2.findViewById(R.id.channel_next_btn), b);
	}
	
}

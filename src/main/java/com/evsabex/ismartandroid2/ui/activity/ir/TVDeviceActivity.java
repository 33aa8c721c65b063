/*
 * Drives a remote-control screen for a TV or set-top box whose buttons live on two pages, main
 * controls and a number pad, held in a ViewPager that stays in step with a two-button radio tab
 * bar. Every remote button sends its long press to the base class's irbtnClickListener. A popup
 * menu offers brand selection, which opens BrandActivity, or manual learning. Manual learning
 * swaps the menu button for an exit control, shows a notification bar and passes true to the base
 * setAlpha for every remote button; the exit control reverses each step. The popup must be built
 * by cloudsStudy before onClick can touch it.
 */
package com.evsabex.ismartandroid2.ui.activity.ir;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.AnimationsUtils;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ViewPagerAdapter;
import com.tutk.Logger.Glog;

import java.util.ArrayList;

/**
 * Handles both long presses on the remote buttons and plain clicks on the popup menu controls,
 * acting as the one listener for each.
 */
public class TVDeviceActivity extends IRDeviceBaseActivity implements
        android.view.View.OnLongClickListener, View.OnClickListener {

    private RadioButton radio_tv_main;
    private RadioButton radio_tv_nums;
    private ViewPager viewPager;
    private TextView mainTitle;

    private View view1, view2;

    // 基它页面
    private ImageButton jd_back;
    private LinearLayout jd_home;
    private LinearLayout tv_service;// 基它界面的中间图标视图
    private LinearLayout tv_effect;
    /**
     * Read from the "deviceinfo" extra in onCreate; its device type is stored in devicetype and
     * later passed to BrandActivity.
     */
    private Device devices;
    private int devicetype;
    private SharedPreferences sharedPreferences;
    /**
     * Preference key built from the device address plus the suffix "cloud", so each device gets
     * its own flag.
     */
    private String spfString;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tv);
        // cloudsStudy reads deviceModel, so deviceModel must already be set when this runs, before
        // this method reads the intent extras.
        createIRView();
        cloudsStudy();
        Bundle bundle = this.getIntent().getExtras();
        // Throws if the launching intent has no extras, since bundle is used without a null check.
        devices = (Device) bundle.getSerializable("deviceinfo");
        devicetype = devices.getDevicetype();
        Glog.V("LZP",devices.toString());
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radio_tv_main = (RadioButton) findViewById(R.id.radio_tv_main);
        radio_tv_nums = (RadioButton) findViewById(R.id.radio_tv_nums);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tab bar only moves the pager; the pager moves the tabs back through
        // PageOnPageChangeListener.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        mainTitle = (TextView) findViewById(R.id.mainTitle);
        // 将要分页显示的View装入数组中
        LayoutInflater mLi = LayoutInflater.from(this);
        // Both pages are inflated by hand, with no parent, so their buttons are looked up through
        // view1 and view2 rather than the activity.
        view1 = mLi.inflate(R.layout.device_tv_main_fragment_content, null);
        view2 = mLi.inflate(R.layout.device_tv_nums_fragment_content,null);
        tv_service = (LinearLayout) view1.findViewById(R.id.tv_src);
        tv_effect = (LinearLayout) view1.findViewById(R.id.zq_tv_effect);
        jd_back = (ImageButton) view1.findViewById(R.id.sound_off_btn);
        jd_home = (LinearLayout) view1.findViewById(R.id.zq_tv_home);
        // 机顶盒
        if (deviceModel.getRctype().equals("TVBOX")) {
            jd_home.setVisibility(View.VISIBLE);
            tv_service.setVisibility(View.INVISIBLE);
            tv_effect.setVisibility(View.GONE);
            jd_back.setImageResource(R.drawable.zq_public_back_btn);
            LinearLayout mtv_back = (LinearLayout) view1.findViewById(R.id.zq_tv_back);
            mtv_back.setVisibility(View.INVISIBLE);
        } else {
            // TV layout: the source area and mute icon are used, and two rows on the number page
            // are made visible; in the box branch those rows keep whatever visibility the layout
            // gives them.
            tv_service.setVisibility(View.VISIBLE);
            tv_effect.setVisibility(View.GONE);
            jd_back.setImageResource(R.drawable.zq_public_mute_btn_bg);
            RelativeLayout mtv_xiahuaxian = (RelativeLayout) view2.findViewById(R.id.tv_xiahuaxian);
            RelativeLayout mtv_channel = (RelativeLayout) view2.findViewById(R.id.tv_channel);
            mtv_xiahuaxian.setVisibility(View.VISIBLE);
            mtv_channel.setVisibility(View.VISIBLE);
        }
        // view绑定长点监听器
        pagerOne(view1);
        pagerTwo(view2);

        ArrayList<View> viewContainer = new ArrayList<View>();
        viewContainer.add(view1);
        viewContainer.add(view2);

        // Page order in this list sets the indexes used by the tab listener and the page listener:
        // 0 is the main page, 1 the number pad.
        viewPager.setAdapter(new ViewPagerAdapter(viewContainer));
        viewPager.setOnPageChangeListener(new PageOnPageChangeListener());

        linNotif = (LinearLayout) findViewById(R.id.learning_notificationLayout);
        mNotificationView = findViewById(R.id.notificationLayout);
        mLoadingView = findViewById(R.id.loading);
    }

    /**
     * Any listed id goes to the base class handler and returns true, which consumes the long press
     * so no normal click follows; every other view returns false. The ids here must match those
     * registered in pagerOne and pagerTwo and those dimmed in setAlpha, so a new button needs all
     * three.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
         case R.id.power_on_btn:
		 case R.id.sound_off_btn:
		 case R.id.tv_channel_prev_btn:
		 case R.id.tv_channel_next_btn:
		 case R.id.tv_sound_reduced_btn:
		 case R.id.tv_sound_add_btn:
		 case R.id.tv_ok_btn:
		 case R.id.public_menu_btn:
		 case R.id.public_effect_btn:
		 case R.id.public_setting_btn:
		 case R.id.tv_return_btn_a:
		 case R.id.channel_prev_btn:
		 case R.id.channel_next_btn:
		 case R.id.sound_weaken_btn:
		 case R.id.sound_enhance_btn:
		 case R.id.zq_tv_home_btn:
		 case R.id.public_return_btn:
		 case R.id.number_1:
		 case R.id.number_2:
		 case R.id.number_3:
		 case R.id.number_4:
		 case R.id.number_5:
		 case R.id.number_6:
		 case R.id.number_7:
		 case R.id.number_8:
		 case R.id.number_9:
		 case R.id.number_0:
            v.getTag().toString();
			super.irbtnClickListener(v);
            return true;
        default:
            return false;
        }
    }

    // 顶部导航栏的变化监听器
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each tab to a page index; any other id is ignored.
            switch (checkedId) {
                case R.id.radio_tv_main:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.radio_tv_nums:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up every remote button on the main page and registers this activity as its long-click
     * listener. A missing id in the layout would make findViewById return null and the setter call
     * throw.
     */
    private void pagerOne(View view1) {
        ImageButton power_on_btn = (ImageButton) view1
                .findViewById(R.id.power_on_btn);// 电源
        ImageButton sound_off_btn = (ImageButton) view1
                .findViewById(R.id.sound_off_btn);// 静音 或机顶盒上的返回
        ImageButton tv_channel_prev_btn = (ImageButton) view1
                .findViewById(R.id.tv_channel_prev_btn);// 节目切换
        ImageButton tv_channel_next_btn = (ImageButton) view1
                .findViewById(R.id.tv_channel_next_btn);
        ImageButton tv_sound_reduced_btn = (ImageButton) view1
                .findViewById(R.id.tv_sound_reduced_btn);// 音量切换
        ImageButton tv_sound_add_btn = (ImageButton) view1
                .findViewById(R.id.tv_sound_add_btn);
        ImageButton tv_ok_btn = (ImageButton) view1
                .findViewById(R.id.tv_ok_btn);// OK键
        ImageButton tv_menu_btn = (ImageButton) view1
                .findViewById(R.id.public_menu_btn);// 菜单
        ImageButton tv_effect_btn = (ImageButton) view1
                .findViewById(R.id.public_effect_btn);
        ImageButton tv_service_btn = (ImageButton) view1
                .findViewById(R.id.public_setting_btn);
        ImageButton tv_return_btn_a = (ImageButton) view1
                .findViewById(R.id.tv_return_btn_a);

        power_on_btn.setOnLongClickListener(this);
        sound_off_btn.setOnLongClickListener(this);
        tv_channel_prev_btn.setOnLongClickListener(this);
        tv_channel_next_btn.setOnLongClickListener(this);
        tv_sound_reduced_btn.setOnLongClickListener(this);
        tv_sound_add_btn.setOnLongClickListener(this);
        tv_ok_btn.setOnLongClickListener(this);
        tv_menu_btn.setOnLongClickListener(this);
        tv_effect_btn.setOnLongClickListener(this);
        tv_service_btn.setOnLongClickListener(this);
        tv_return_btn_a.setOnLongClickListener(this);

        // channel_prev_btn and channel_next_btn also exist on the number page; each findViewById
        // searches only the page it is called on, so each page's copy is registered separately.
        ImageButton prev_btn = (ImageButton) (view1 .findViewById(R.id.channel_prev_btn));
        ImageButton next_btn = (ImageButton) (view1 .findViewById(R.id.channel_next_btn));
        ImageButton weaken_btn = (ImageButton) (view1 .findViewById(R.id.sound_weaken_btn));
        ImageButton enhance = (ImageButton) (view1 .findViewById(R.id.sound_enhance_btn));
        ImageButton hbtn = (ImageButton) (view1 .findViewById(R.id.zq_tv_home_btn));
        ImageButton rbtn = (ImageButton) (view1 .findViewById(R.id.public_return_btn));
        prev_btn.setOnLongClickListener(this);
        next_btn.setOnLongClickListener(this);
        weaken_btn.setOnLongClickListener(this);
        enhance.setOnLongClickListener(this);
        hbtn.setOnLongClickListener(this);
        rbtn.setOnLongClickListener(this);
    }

    /**
     * Registers the ten digit keys and the number page's own channel prev and next buttons, which
     * number_11 and number_22 hold.
     */
    private void pagerTwo(View view2) {
        ImageButton number_1 = (ImageButton) view2.findViewById(R.id.number_1);
        ImageButton number_2 = (ImageButton) view2.findViewById(R.id.number_2);
        ImageButton number_3 = (ImageButton) view2.findViewById(R.id.number_3);
        ImageButton number_4 = (ImageButton) view2.findViewById(R.id.number_4);
        ImageButton number_5 = (ImageButton) view2.findViewById(R.id.number_5);
        ImageButton number_6 = (ImageButton) view2.findViewById(R.id.number_6);
        ImageButton number_7 = (ImageButton) view2.findViewById(R.id.number_7);
        ImageButton number_8 = (ImageButton) view2.findViewById(R.id.number_8);
        ImageButton number_9 = (ImageButton) view2.findViewById(R.id.number_9);
        ImageButton number_11 = (ImageButton) view2
                .findViewById(R.id.channel_prev_btn);// 节目切换
        ImageButton number_0 = (ImageButton) view2.findViewById(R.id.number_0);
        ImageButton number_22 = (ImageButton) view2
                .findViewById(R.id.channel_next_btn);// 切换
        number_1.setOnLongClickListener(this);
        number_2.setOnLongClickListener(this);
        number_3.setOnLongClickListener(this);
        number_4.setOnLongClickListener(this);
        number_5.setOnLongClickListener(this);
        number_6.setOnLongClickListener(this);
        number_7.setOnLongClickListener(this);
        number_8.setOnLongClickListener(this);
        number_9.setOnLongClickListener(this);
        number_11.setOnLongClickListener(this);
        number_0.setOnLongClickListener(this);
        number_22.setOnLongClickListener(this);
    }

    // 页卡切换监听
    public class PageOnPageChangeListener implements
            android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int id) {
            // performClick on the matching tab checks it, and the tab listener then moves the
            // pager to the page it is already showing. An index other than 0 or 1 is ignored.
            switch (id) {
                case 0:
                    radio_tv_main.performClick();
                    break;
                case 1:
                    radio_tv_nums.performClick();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        radio_tv_main = null;
        radio_tv_nums = null;
        viewPager = null;
    }

    private PopupWindow popupWindow;

    private View popLayout;
    private TextView brandSelectButton;// 品牌选择框
    private TextView manualBtn;// 手动学习框
    private TextView popLocation;
    private LinearLayout linNotif;

    /**
     * Left edge of the popup in pixels, computed once in cloudsStudy from screen width.
     */
    private int popupX;
    private Button popBtn;

    /**
     * Reads the per-device learning preference, works out where the popup goes and builds the
     * popup menu once; the null checks keep a second call from replacing the preferences or the
     * popup.
     */
    private void cloudsStudy() {
        if (sharedPreferences == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            sharedPreferences = getSharedPreferences("CONFIG", 0);
        }

        this.popBtn = (Button) this.findViewById(R.id.popBtn);
        this.popLocation = (TextView) this.findViewById(R.id.pop_location);
        popLocation.setOnClickListener(this);

        spfString = deviceModel.getAddr() + "cloud";
        // Defaults to true when this device has never stored the flag.
        this.cloudsStudy = this.sharedPreferences.getBoolean(spfString, true);

        // 计算popmenu的坐标
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.zq_equipment_bg_1);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Lines the popup up with the right side of a background image 10 pixels in from the
        // screen edge; for example, a 1080 px wide screen and a 300 px wide bitmap give 1080 - 300
        // - 10 = 770. The bitmap is decoded only for its width and recycled straight after.
        this.popupX = dm.widthPixels - bmp.getWidth() - 10;
        bmp.recycle();

        View popView = null;
        popBtn.setOnClickListener(this);
        if (popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = mLayoutInflater.inflate(R.layout.cloud_study_pop_window,null);
            popLayout = popView;
            this.brandSelectButton = (TextView) this.popLayout.findViewById(R.id.radio_brand_select);
            this.manualBtn = (TextView) this.popLayout.findViewById(R.id.radio_manual);
            this.brandSelectButton.setOnClickListener(this);
            this.manualBtn.setOnClickListener(this);
            // The final true makes the popup focusable, and the background drawable together with
            // outside-touchable lets a touch outside close it.
            popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.scaleStyle);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Toggles the menu: shows it when hidden and dismisses it when showing. It is placed at popupX
     * across and level with popLocation's top on screen; gravity 0 applies no gravity to these
     * offsets.
     */
    private void showPopWindown() {
        if (this.popupWindow != null) {
            if (!this.popupWindow.isShowing()) {
                int[] location2 = new int[2];
                // popLocation is hidden with INVISIBLE rather than GONE, so it keeps its place in
                // the layout and still gives a usable position while learning mode is off.
                this.popLocation.getLocationOnScreen(location2);
                this.popupWindow.showAtLocation(this.popLocation, 0, popupX,location2[1]);
            } else {
                this.popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popBtn:
                this.showPopWindown();
                break;
            // Leaves manual learning mode by undoing each step of the radio_manual case: the menu
            // button returns, the exit control hides, the notification bar hides, the title is
            // reset to the device name and the buttons get setAlpha(false).
            case R.id.pop_location: {
                this.learingModel = false;
                popBtn.setVisibility(View.VISIBLE);
                popLocation.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
                AnimationsUtils.hideNotification(linNotif);
                mainTitle.setText(deviceModel.getName());
                setAlpha(false);
            }break;
            // Opens brand selection only when isIrmote is set, forwarding devicetype plus all
            // original extras, including "deviceinfo", under request code 1; otherwise it shows a
            // toast. The popup closes either way.
            case R.id.radio_brand_select: {
                if(isIrmote){
                    Intent intent = new Intent(TVDeviceActivity.this, BrandActivity.class);
                    intent.putExtra("deviceType", devicetype);
                    intent.putExtras(getIntent().getExtras());
                    startActivityForResult(intent, 1);
                }else{
                    Toast t =  Toast.makeText(getApplicationContext(), R.string.current_room_no_irmote, Toast.LENGTH_SHORT);
                    t.show();
                }
                popupWindow.dismiss();
            }break;
            // Enters manual learning mode: the menu button is removed from the layout, popLocation
            // appears in its place as the exit control, and the notification bar is shown before
            // the buttons get setAlpha(true).
            case R.id.radio_manual: {
                this.learingModel = true;
                popBtn.setVisibility(View.GONE);
                popLocation.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                AnimationsUtils.showNotification(linNotif, -1, 0, true);
                setAlpha(true);
            }break;
            default:
                break;
        }
    }

    /**
     * Passes the flag to the base setAlpha for every long-clickable remote button on both pages,
     * true on entering manual learning and false on leaving. The list must be kept in step with
     * the ids in onLongClick.
     */
    private void setAlpha(boolean b){
        super.setAlpha((ImageButton) view1.findViewById(R.id.power_on_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.sound_off_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.tv_channel_prev_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.tv_channel_next_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.tv_sound_reduced_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.tv_sound_add_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.tv_ok_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.public_menu_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.public_effect_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.public_setting_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.tv_return_btn_a),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.channel_prev_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.channel_next_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.sound_weaken_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.sound_enhance_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.zq_tv_home_btn),b);
        super.setAlpha((ImageButton) view1.findViewById(R.id.public_return_btn),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_1),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_2),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_3),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_4),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_5),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_6),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_7),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_8),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_9),b);
        // These are the number page's own channel buttons, separate from the main-page copies
        // handled above.
        super.setAlpha((ImageButton) view2.findViewById(R.id.channel_prev_btn),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.number_0),b);
        super.setAlpha((ImageButton) view2.findViewById(R.id.channel_next_btn),b);
	}
}

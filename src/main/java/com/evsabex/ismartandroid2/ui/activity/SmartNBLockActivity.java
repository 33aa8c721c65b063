/*
 * Drives the control screen for a network lock device. It builds the device object from the intent
 * and loads locally stored lock info and remote user-id data. It then sends commands such as
 * remote unlock, adding a time-limited password user, changing the remote password and deleting
 * all users. Most commands first ask for the remote password in a dialog; the entered value is
 * kept in mPasswd and reused by later commands. Replies arrive through the DeviceListener
 * callbacks, which move to the UI thread and pick a toast or view update by the reply's func and
 * status codes. Status polling runs from onResume to onPause, and the battery reply stops it
 * early.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartNBLock;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.response.SmartNBLockResponse;
import com.ixdelor.ismartandroid2.utils.AnimationsUtils;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtils;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.model.UserIdNameModel;
import com.evsabex.ismartandroid2.ui.widge.ConfirmDialog;
import com.evsabex.ismartandroid2.ui.widge.CustomDialog;
import com.evsabex.ismartandroid2.ui.widge.PasswordDialog;
import com.evsabex.ismartandroid2.ui.widget.timeselector.TimeSelector;
import com.evsabex.ismartandroid2.ui.widget.timeselector.Utils.DateUtil;

import java.util.Date;

/**
 * Acts as its own click handler for every button and menu id in onClick, and as the listener that
 * receives the lock's command replies.
 */
public class SmartNBLockActivity extends BaseActivity implements View.OnClickListener,
        DeviceListener<SmartNBLockResponse> {
    private Device mDevice;
    /**
     * Gateway string from the intent, handed to DeviceFactory when building the lock and to
     * clearLockAllConfig when the configuration is cleared.
     */
    private String mGw;
    /**
     * Device object that sends every lock command; its replies come back to onSuccess and onFail
     * because this activity registers itself as its listener.
     */
    private SmartNBLock smartNBLock;
    private ImageView mImgSignal;
    private View notificationLy;
    private TextView batteryTv;

    /**
     * One popup created in initPopupWindeow and reused; showPermissionWindow swaps in freshly
     * inflated content each time it opens.
     */
    private PopupWindow window;
    private HorizontalScrollView mPermissionHorizontalScrollView;
    /**
     * Screen width in pixels, used to size the popup and its two step pages.
     */
    private int mScreenWidth;
    private TextView startTiemTv;
    private TextView endTimeTv;

    /**
     * Rebuilt by initTimeSelect every time the permission window opens, so earlier picks are not
     * carried over in the selectors themselves.
     */
    private TimeSelector startTimeSelector, endTimeSelector;
    /**
     * Epoch milliseconds of the permission window's time range, passed as-is to AddLockUserByPwd.
     */
    private long startTime, endTime;

    /**
     * Stays null until the getSmartLockInfo callback in initData runs; openLock and the reply
     * handler write through it without a null check.
     */
    private SmartLockModel mOtherInfo;
    /**
     * Used only as the monitor for the wait/notify handshake in queryAndAddDataToDBSyn.
     */
    private byte[] lock = new byte[1];

    /**
     * Lower bound given to both time selectors. The start selector's handler overwrites it, so a
     * chosen start time becomes the lower bound the next time the selectors are built.
     */
    private String startTimeDefault = "2017/01/01";// 初始化开始时间
    /**
     * Initially selected value of both selectors, reset to the current time in initTimeSelect.
     */
    private String curStartTimeDefault = "2017/01/01";// 初始化开始时间
    /**
     * Upper bound of both selectors, recalculated in initTimeSelect and overwritten by the end
     * selector's handler.
     */
    private String endTimeDefault = "2017/01/01 00:00";// 初始化结束时间
    /**
     * Remote password last typed in a dialog or decrypted from storage; stays empty until one of
     * those happens.
     */
    private String mPasswd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_nb_lock);

        Intent intent = getIntent();
        mDevice = (Device) intent.getSerializableExtra("deviceinfo");
        mGw = intent.getStringExtra("gateway");
        // The cast requires DeviceFactory to return a SmartNBLock for this device; registering the
        // listener right after makes replies reach onSuccess and onFail.
        smartNBLock = (SmartNBLock) DeviceFactory.buildDevice(mDevice, mGw);
        smartNBLock.setListener(this);

        // initView must run before initData. initPopupWindeow creates the popup that
        // showPermissionWindow needs; onKeyUp guards against a null window.
        initView();
        initData();
        initPopupWindeow();
    }

    private void initView() {
        // The title bar's timing button is turned into the clear-config button. Its width becomes
        // wrap-content so it sizes to the new label.
        TextView timeBtn = (Button) findViewById(R.id.timing_Btn);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) timeBtn.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        timeBtn.setLayoutParams(lp);
        timeBtn.setText(getString(R.string.clear_config));
        timeBtn.setOnClickListener(this);

        TextView name = (TextView) findViewById(R.id.mainTitle);
        name.setText(mDevice.getName());
        mImgSignal = (ImageView) findViewById(R.id.img_signal);
        notificationLy = findViewById(R.id.notificationLayout);
        batteryTv = (TextView) findViewById(R.id.battery_tv);

        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
    }

    /**
     * The local record lookup and the lock-id query run independently. The remote user-id fetch is
     * started only from inside the local callback, because it writes into mOtherInfo.
     */
    private void initData() {
        // 获取智能门锁的更新门锁用户ID和记录上次开锁的时间
        DeviceManager.getInstance().getSmartLockInfo(mDevice.getId(), new DataModifyHandler<SmartLockModel>() {
            @Override
            public void onResult(SmartLockModel result, Exception e) {
                mOtherInfo = result;
                // No stored record for this device: a new one is created with user id 1000 and an
                // empty password, and saved.
                if (mOtherInfo == null) {
                    mOtherInfo = new SmartLockModel();
                    mOtherInfo.setDeviceId(mDevice.getId());
                    mOtherInfo.setUserId(1000);
                    mOtherInfo.setPwd("");
                    DeviceManager.getInstance().addSmartLockInfo(mOtherInfo,null);
                }

                String pwd = mOtherInfo.getPwd();
                // An empty stored password means none was saved. If decryption throws, mPasswd
                // keeps its previous value.
                if (!pwd.equals("")) {
                    try {
                        mPasswd = Encoder.decryptDES(pwd);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // The lock gets the stored user id first; getSmartLockUserId replaces it if the
                // server returns a value.
                smartNBLock.setUserId(mOtherInfo.getUserId());

                getSmartLockUserId();
            }
        });

        queryLockIdConfigForLock();
    }

    private void getSmartLockUserId() {
        RemoteDeviceControlService.getinstance().getSmartLockUserId(mDevice.getAddr(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String returnData) {
                        JSONObject jb = JSONObject.parseObject(returnData);
                        // On a true result the server's value is copied into both the model and
                        // the lock, then persisted.
                        if (jb != null && jb.getBooleanValue("result")) {
                            int userId = jb.getIntValue("value");
                            mOtherInfo.setUserId(userId);
                            smartNBLock.setUserId(userId);
                            DeviceManager.getInstance().updateSmartLockInfo(mOtherInfo,null);

                        } else {
                            int errno = jb.getIntValue("errno");
                            // Error number 100004 sends the user to the login screen with a
                            // re-login toast; any other error shows a generic failure toast.
                            if (errno == 100004) {
                                SystemUtil.toast(SmartNBLockActivity.this, R.string.relogin, Toast.LENGTH_SHORT);
                                startActivity(new Intent(SmartNBLockActivity.this, LoginActivity.class));
                            } else {
                                SystemUtil.toast(SmartNBLockActivity.this, R.string.get_user_id_failed2, Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        // Transport failure uses a different message string from the
                        // server-reported failure above.
                        SystemUtil.toast(SmartNBLockActivity.this, R.string.get_user_id_failed, Toast.LENGTH_SHORT);
                    }
                });

    }

    private void queryLockIdConfigForLock() {
        RemoteDeviceControlService.getinstance().queryLockIdConfigForLock(mDevice.getAddr(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String returnData) {
                        JSONObject jb = JSONObject.parseObject(returnData);
                        // Each array element is mapped to a UserIdNameModel and stored through
                        // queryAndAddDataToDBSyn, one element at a time. An empty array, a false
                        // result or a failed request changes nothing.
                        if (jb != null && jb.getBooleanValue("result")) {
                            JSONArray value = jb.getJSONArray("value");
                            if (value != null && value.size() > 0) {
                                GLog.i("-----jsonArray.size()=" + value.size());
                                for (int i = 0; i < value.size(); i++) {
                                    JSONObject jsonObject = value.getJSONObject(i);
                                    UserIdNameModel userIdNameModel = new UserIdNameModel();
                                    userIdNameModel.setDeviceAddr(jsonObject.getString("deviceAddr"));
                                    userIdNameModel.setLockUserId(jsonObject.getString("lockId"));
                                    userIdNameModel.setUserName(jsonObject.getString("userName"));
                                    queryAndAddDataToDBSyn(userIdNameModel);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                    }
                });

    }

    /**
     * 添加开锁本地资源表
     */
    private void queryAndAddDataToDBSyn(final UserIdNameModel smartLockUserIdNameModel) {

        // Holds the monitor, starts the lookup by device address and lock user id, then waits
        // until the callback calls notify, so each entry is written before the next one is looked
        // up. wait releases the monitor, which lets the callback enter its own synchronized block.
        synchronized(lock){
            DeviceManager.getInstance().getSmartLockUserIDByUserId(smartLockUserIdNameModel.getDeviceAddr(),
                    smartLockUserIdNameModel.getLockUserId(), new DataModifyHandler<UserIdNameModel>() {
                        @Override
                        public void onResult(UserIdNameModel result, Exception e) {
                            synchronized(lock){
                                // An existing row keeps its stored record and only takes the new
                                // user name; otherwise the incoming model is inserted as a new
                                // row.
                                if (result != null) {
                                    result.setUserName(smartLockUserIdNameModel.getUserName());
                                    DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(result,null);
                                } else {
                                    DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(smartLockUserIdNameModel,null);
                                }
                                lock.notify();
                            }
                        }});

            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone's current time is sent to the lock before status polling starts. onPause stops
        // the polling again.
        smartNBLock.setSystemTime(System.currentTimeMillis());
        smartNBLock.startStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        smartNBLock.stopStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:// 返回
                finish();
                break;

            // Open, permission and add-remote all go through the password dialog. The clicked id
            // is passed along so the dialog's confirm callback can choose the action.
            case R.id.openBtn:// 开锁
                showPasswordDialog(v.getId());
                break;
            case R.id.menu_permission:
                showPasswordDialog(v.getId());
                break;
            case R.id.menu_add_remote:
                showPasswordDialog(v.getId());
                break;
            case R.id.menu_history:
                // History needs no password and opens by name through ActivityManager.
                ActivityManager.gotoActivity(this, "ACTIVITY_SMART_LOCK_HISTORY", null);
                break;
            case R.id.menu_restore_factory:
                restoreFactory();
                break;
            case R.id.timing_Btn:// 清除配置
                showClearConfigDialog();
                break;
            case R.id.user_config_id:

                Intent intent = new Intent();
                intent.putExtra("deviceinfo", mDevice);
                ActivityManager.gotoActivity(this, "ACTIVITY_LOCK_CONFIG_USER_ID", intent);
                break;

            // Deletes all users with whatever password is currently held in mPasswd, without
            // asking for it again.
            case R.id.permission_list_rl:
                clearData(mPasswd);
                break;
            case R.id.start_time_rl:// 设置开始时间
                startTimeSelector.show();
                break;
            case R.id.end_time_rl:// 设置结束时间
                endTimeSelector.show();
                break;
            // Closes the popup from its first step page.
            case R.id.step1:
                window.dismiss();
                break;
            case R.id.add_permission_rl:// 添加
                // Scrolling by the scroll view's width moves the popup to its second step; step2
                // scrolls back to offset zero.
                mPermissionHorizontalScrollView.smoothScrollTo(mPermissionHorizontalScrollView.getWidth(), 0);
                break;
            case R.id.step2:
                mPermissionHorizontalScrollView.smoothScrollTo(0, 0);
                break;

            default:
                break;
        }
    }

    private void showClearConfigDialog() {
        Intent i = new Intent(this, CustomDialog.class);
        i.putExtra("headTitle", getString(R.string.clear_config));
        i.putExtra("replaceTip", getString(R.string.clear_config_tip));
        i.putExtra("sureText", getResources().getString(R.string.ok));
        i.putExtra("cancleText", getResources().getString(R.string.cancle));
        // Request code 1 is matched in onActivityResult; the dialog's result code decides whether
        // the configuration is cleared.
        i.putExtra("target", 3);
        startActivityForResult(i, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GLog.i(" requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (requestCode == 1) {
            // Result code 1 from the dialog clears all stored configuration for this lock, using
            // its id, MAC and gateway.
            if (resultCode == 1) {
                SystemUtil.clearLockAllConfig(this, mDevice.getId(), smartNBLock.getDeviceMac(), mGw);
            }

        }
    }

    private void showPermissionWindow() {
        // A window that is already open is closed first. The time range is then reset to now
        // through sixty days, and fresh content is inflated.
        if (window.isShowing()) {
            window.dismiss();
        }
        initTimeSelect();
        // Integer division happens first, so a 1080-pixel screen gives 1080 / 4 * 3 = 810. Both
        // step pages get the same width so that each scroll position shows one step.
        window.setWidth(mScreenWidth / 4 * 3);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.hotel_lock_permission_win, null);

       final RelativeLayout rlStep1 = (RelativeLayout) view.findViewById(R.id.step1);
        rlStep1.getLayoutParams().width = mScreenWidth / 4 * 3;
        final RelativeLayout rlStep2 = (RelativeLayout) view.findViewById(R.id.step2);
        rlStep2.getLayoutParams().width = mScreenWidth / 4 * 3;
        window.setContentView(view);
        mPermissionHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);

        // Returning true consumes every touch, so finger drags do not scroll the steps; only
        // smoothScrollTo in onClick moves between them.
        mPermissionHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        startTiemTv = (TextView) view.findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) view.findViewById(R.id.end_time_tv);
        final EditText pwEditText = (EditText) view.findViewById(R.id.password_text);
        pwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // As soon as six characters are entered, the popup closes. The new user is then
                // sent with the held remote password, the value 3, the typed password and the
                // selected start and end times.
                if (s.toString().length() == 6) {

                    pwEditText.clearFocus();

                    window.dismiss();
                    smartNBLock.AddLockUserByPwd(mPasswd, 3, s.toString(), startTime, endTime);

                }
            }
        });

        // Centered over the activity's container view, with no offset.
        window.showAtLocation((View) findViewById(R.id.container), Gravity.CENTER, 0, 0);
    }

    private void initTimeSelect() {
        startTime = System.currentTimeMillis();
        // 86400 * 60 * 1000 = 5,184,000,000 ms, which is sixty days and too large for an int. The
        // cast on the first factor keeps the whole product long, and subtracting 1 ends the range
        // one millisecond before the sixty-day mark.
        endTime = System.currentTimeMillis() + (long) 86400 * 60 * 1000 - 1;// 默认两个月时间
        curStartTimeDefault = TimeUtils.getTime(new Date(startTime), "yyyy/MM/dd HH:mm");
        endTimeDefault = TimeUtils.getTime(new Date(endTime), "yyyy/MM/dd HH:mm");

        // The selector's range runs from startTimeDefault to endTimeDefault, starting at the
        // current time. The handler parses the picked "yyyy/MM/dd HH:mm" string into startTime and
        // shows it in the popup.
        startTimeSelector = new TimeSelector(this, startTimeDefault, endTimeDefault, curStartTimeDefault,
                "yyyy/MM/dd", new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                GLog.i("  time:" + time);
                Date date = DateUtil.parse(time, "yyyy/MM/dd HH:mm");
                GLog.i("  date:" + date.getTime());
                startTime = date.getTime();
                GLog.i("  date:" + TimeUtils.getTime(date, "yyyy/MM/dd HH:mm:ss"));
                startTimeDefault = TimeUtils.getTime(date, "yyyy/MM/dd HH:mm");
                startTiemTv.setText(startTimeDefault);
            }
        });
        startTimeSelector.setIsLoop(false);
        startTimeSelector.setMode(TimeSelector.MODE.YMDHM);

        endTimeSelector = new TimeSelector(this, startTimeDefault, endTimeDefault, curStartTimeDefault,
                "yyyy/MM/dd", new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                GLog.i("  time:" + time);
                Date date = DateUtil.parse(time, "yyyy/MM/dd HH:mm");
                GLog.i("  date:" + date.getTime());
                endTime = date.getTime();
                // An end time earlier than the start only produces a toast; the chosen value is
                // still stored and shown.
                if (endTime < startTime) {
                    SystemUtil.toast(SmartNBLockActivity.this, "End time must be later than start time.", 0);
                }
                GLog.i("  date:" + TimeUtils.getTime(new Date(endTime), "yyyy/MM/dd HH:mm:ss"));
                endTimeDefault = TimeUtils.getTime(new Date(endTime), "yyyy/MM/dd HH:mm");
                endTimeTv.setText(endTimeDefault);
            }
        });
        endTimeSelector.setIsLoop(false);
        endTimeSelector.setMode(TimeSelector.MODE.YMDHM);

    }

    // 开锁
    private void openLock(String passwd) {

        // The last-open time is recorded in seconds (milliseconds / 1000) and saved as soon as the
        // command is sent, before any reply arrives.
        smartNBLock.remoteUnlock(passwd);
        mOtherInfo.setLastTime(System.currentTimeMillis() / 1000);
        DeviceManager.getInstance().updateSmartLockInfo(mOtherInfo,null);
    }

    private void showPasswordDialog(final int status) {
        PasswordDialog passwordDialog = new PasswordDialog(this, getString(R.string.enter_remote_pwd),
                new PasswordDialog.OnConfirmDialogListener() {

                    @Override
                    public void confirm(String s) {
                        GLog.i("  resId:" + status);
                        // The typed password is stored before dispatch, so later commands and the
                        // save after a successful unlock reply use it.
                        mPasswd = s;
                        switch (status) {
                            case R.id.menu_add_remote:
                                // The password just entered becomes the old password for the
                                // change.
                                setNewRemotePasswordDialog(s);
                                break;
                            case R.id.menu_permission:
                                showPermissionWindow();
                                break;
                            case R.id.openBtn:
                                openLock(s);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
        passwordDialog.show();
    }

    private void setNewRemotePasswordDialog(final String oldPwd) {
        PasswordDialog passwordDialog = new PasswordDialog(this, getString(R.string.remote_pwd_tip1),
                new PasswordDialog.OnConfirmDialogListener() {

                    @Override
                    public void confirm(String s) {
                        GLog.i("  new remote password entered");
                        // Sends the old and new passwords; mPasswd keeps the old value afterwards.
                        smartNBLock.setRemotePwd(oldPwd, s);
                    }

                    @Override
                    public void cancel() {
                    }
                });
        passwordDialog.show();
    }

    private void clearData(final String password) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.clear_all_pwd_tip),
                new ConfirmDialog.OnConfirmDialogListener() {

                    @Override
                    public void confirm() {
                        // Uses the password captured when the dialog was built.
                        smartNBLock.deleteAllUser(password);
                    }

                    @Override
                    public void cancel() {
                    }
                }, R.style.dialog);
        confirmDialog.show();
    }

    private void restoreFactory() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.restore_factory_tip1),
                new ConfirmDialog.OnConfirmDialogListener() {

                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                    }
                }, R.style.dialog);
        confirmDialog.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Back while the popup is showing closes only the popup and consumes the key. The null
        // check covers the time before initPopupWindeow has run.
        if (keyCode == KeyEvent.KEYCODE_BACK && window != null && window.isShowing()) {
            window.dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSuccess(final SmartNBLockResponse response) {
        // The reply is handled on the UI thread because every branch touches views or shows
        // toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any successful reply refreshes the signal icon and hides the offline
                // notification before the func code is examined.
                mImgSignal.setImageResource(ImageUtil.signalDrawble(response.getSignal()));
                AnimationsUtils.hideNotification(notificationLy);
                int status = response.getStatus();
                int func = response.getFunc();
                GLog.i("  onSuccess   func:" + func + "  status:" + status);
                switch (func) {
                    case -13:
                        // Status 3 takes the success branch here and in the other func cases
                        // below.
                        if (status == 3) {
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.successfully, Toast.LENGTH_SHORT);
                        } else {
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.failed, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 16:
                        if (status == 3) {
                            response.getAddUserId();
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.successfully, Toast.LENGTH_SHORT);
                        } else {
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.failed, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 21:
                    case 49:
                        if (status == 3) {
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.successfully, Toast.LENGTH_SHORT);
                        } else {
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.failed, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 34:
                        // Battery shows 0 unless the status is 3. Polling is then stopped, so it
                        // ends after the first battery reply until the next onResume.
                        int battery = 0;
                        if (status == 3) {
                            battery = response.getBattery();
                        }
                        batteryTv.setText("" + battery);

                        smartNBLock.stopStatus();
                        break;

                    case 35:
                        // On status 3 the held password is encrypted into the stored record and
                        // saved. If encryption throws, the record is still saved with its previous
                        // password.
                        if (status == 3) {
                            try {
                                mOtherInfo.setPwd(Encoder.encryptDES(mPasswd));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DeviceManager.getInstance().updateSmartLockInfo(mOtherInfo,null);
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.open_lock_success, Toast.LENGTH_SHORT);
                        } else {
                            SystemUtil.toast(SmartNBLockActivity.this, R.string.open_lock_fail, Toast.LENGTH_SHORT);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onFail(final SmartNBLockResponse smartHotelLockResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int status = smartHotelLockResponse.getStatus();
                int func = smartHotelLockResponse.getFunc();
                GLog.i(" failure   func:" + func + "  status:" + status);
                switch (func) {
                    // A failed func 34 reply shows the offline notification and sets the signal
                    // icon to level 0. Failures of any other func only show a toast.
                    case 34:
                        AnimationsUtils.showNotification(notificationLy, -1, 0, true);
                        mImgSignal.setImageResource(ImageUtil.signalDrawble(0));
                        break;
                    default:
                        SystemUtil.toast(SmartNBLockActivity.this, R.string.failed, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    private void initPopupWindeow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is read in pixels from the default display and sizes the popup and its step pages.
        mScreenWidth = dm.widthPixels;

        window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.alphaStyle);
        // A focusable popup lets its password field receive key input. Outside touches do not
        // close it, and the soft keyboard resizes the window instead of covering it.
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

}

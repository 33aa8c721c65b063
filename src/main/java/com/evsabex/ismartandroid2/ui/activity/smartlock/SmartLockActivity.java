/*
 * Opens a smart lock with a typed password and, once the lock reports success, keeps the password
 * in encrypted form in the lock's stored record. onCreate builds the SmartLock from the
 * "deviceinfo" and "gateway" extras and loads the record asynchronously. The callback creates a
 * record when none exists and hands the record's user id to the lock. onClick sends the open
 * request, and the lock's replies come back through onSuccess and onFail, which move to the UI
 * thread before touching the record or showing toasts. mPasswd carries the typed password from
 * onClick to onSuccess.
 */
package com.evsabex.ismartandroid2.ui.activity.smartlock;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

/**
 * The first smart lock's page (type 112 version 0; ActivityManager opens it for "SMART_LOCK" with
 * "deviceinfo" and "gateway"): the lock's name, a password field and an open button. The lock
 * opens with the typed password; once the lock accepts it, the password (Encoder.encryptDES) is
 * kept in the lock's record (created with user 1000 when missing), which scenes and voice open
 * the lock with. A refused password shows open_lock_fail and keeps nothing.
 */
public class SmartLockActivity extends BaseActivity implements View.OnClickListener,
        DeviceListener<SmartLockResponse> {
    private SmartLock smartLock;
    /**
     * Null until getSmartLockInfo answers; onSuccess saves nothing while it is null.
     */
    private SmartLockModel mOtherInfo;
    private EditText pwdEdit;
    /**
     * Holds the password of the latest open tap; onSuccess encrypts this value, not the field's
     * current text.
     */
    private String mPasswd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        final Device device = (Device) getIntent().getSerializableExtra("deviceinfo");
        smartLock = (SmartLock) DeviceFactory.buildDevice(device, getIntent().getStringExtra("gateway"));
        smartLock.setListener(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(device.getName());
        pwdEdit = (EditText) findViewById(R.id.dialog_input);
        pwdEdit.setVisibility(View.VISIBLE);
        Button open = (Button) findViewById(R.id.dialog_sure);
        open.setText(R.string.uib_open_lock);
        open.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Answers asynchronously, so an open can be tapped before setUserId has run on the lock.
        DeviceManager.getInstance().getSmartLockInfo(device.getId(), new DataModifyHandler<SmartLockModel>() {
            @Override
            public void onResult(SmartLockModel result, Exception e) {
                mOtherInfo = result;
                // A lock with no stored record gets one with user 1000 and an empty password, so
                // mOtherInfo is non-null once this callback has run.
                if (mOtherInfo == null) {
                    mOtherInfo = new SmartLockModel();
                    mOtherInfo.setDeviceId(device.getId());
                    mOtherInfo.setUserId(1000);
                    mOtherInfo.setPwd("");
                    DeviceManager.getInstance().addSmartLockInfo(mOtherInfo, null);
                }
                smartLock.setUserId(mOtherInfo.getUserId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cancel button, or any view other than dialog_sure, finishes the screen.
        if (v.getId() != R.id.dialog_sure) {
            finish();
            return;
        }
        mPasswd = pwdEdit.getText().toString();
        smartLock.setPassword(mPasswd);
        // A turnOn result of 0 shows open_lock_fail at once; for any other result the outcome
        // comes through the reply callbacks.
        if (smartLock.turnOn(0) == 0) {
            SystemUtil.toast(this, R.string.open_lock_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(final SmartLockResponse response) {
        // runOnUiThread makes the record update and the toasts run on the UI thread, whichever
        // thread delivers the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replies whose func is not 0x03 are ignored here.
                if (response.getFunc() != 0x03) {
                    return;
                }
                // Status 1 with a loaded record counts as opened; any other status, or a reply
                // that arrives before the record has loaded, shows open_lock_fail.
                if (response.getStatus() == 1 && mOtherInfo != null) {
                    try {
                        // If encryption throws, the record keeps the pwd it already held and is
                        // still updated below.
                        mOtherInfo.setPwd(Encoder.encryptDES(mPasswd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DeviceManager.getInstance().updateSmartLockInfo(mOtherInfo, null);
                    SystemUtil.toast(SmartLockActivity.this, R.string.open_lock_success, Toast.LENGTH_SHORT);
                } else {
                    SystemUtil.toast(SmartLockActivity.this, R.string.open_lock_fail, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onFail(SmartLockResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every failure reply shows the same toast and changes nothing.
                SystemUtil.toast(SmartLockActivity.this, R.string.open_lock_fail, Toast.LENGTH_SHORT);
            }
        });
    }
}

/*
 * Renames the device passed as "DeviceData" from a dialog. onClick trims the input and checks each
 * "&&"-separated part with Constant.checkDeviceName and with RoomManager.checkDeviceName, given
 * this device's id. It then sets the whole name on the device and saves it with device.update. The
 * screen finishes once the update answers, whether it succeeded or not.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Renames a device (DeviceManageActivity's "Modify" opens it with the device as "DeviceData").
 * Save checks each name (a multi-gang switch's names are joined by "&&") by the app's rules, the
 * pattern of Constant.checkDeviceName and no other device of that name, stores the device and
 * finishes; DeviceManageActivity lists the new name on resume.
 */
public class EditDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditDeviceActivity";
    private Device device;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        device = (Device) getIntent().getSerializableExtra("DeviceData");
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.uib_modify);
        nameEdit = (EditText) findViewById(R.id.dialog_input);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setVisibility(View.VISIBLE);
        nameEdit.setText(device.getName());
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_sure) {
            finish();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // The name is already trimmed, so input of only spaces counts as empty.
        if (name.equals("")) {
            Toast.makeText(this, R.string.input_same_device, Toast.LENGTH_SHORT).show();
            return;
        }
        // String.split drops trailing empty parts but keeps leading ones: "Lamp&&Fan" checks
        // "Lamp" and "Fan", "Lamp&&" checks only "Lamp", and "&&Lamp" checks "" and "Lamp". The
        // joined name is what gets stored.
        for (String part : name.split("&&")) {
            // The first failing part ends the save; this check shows no toast of its own here.
            if (!Constant.checkDeviceName(this, part)) {
                return;
            }
            if (!RoomManager.getInstance(this).checkDeviceName(part, device.getId())) {
                Toast.makeText(this, R.string.same_device, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Disabled so that a second tap cannot start another update while this one runs.
        v.setEnabled(false);
        device.setName(name);
        device.update(this, new DataModifyHandler<Device>() {
            @Override
            public void onResult(Device dev, Exception e) {
                // A failed update is only logged; the screen closes either way.
                if (e != null) {
                    GLog.e(TAG, "device not renamed: " + e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}

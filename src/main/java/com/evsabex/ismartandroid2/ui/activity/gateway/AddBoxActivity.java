/*
 * Gateway add dialog in three steps: onCreate reads the extras and proposes a free name, onClick
 * builds the Device and hands it to RoomManager.addGateway, and the handler's answer reaches done,
 * which reports and closes. The activity result is set to RESULT_CANCELED at the start, and only
 * done(true) turns it into RESULT_OK. Every other way out (cancel, back, a duplicate, a missing
 * address or a failed add) therefore answers cancelled. gateAddr, deviceType and deviceVersion are
 * read once in onCreate and are what onClick stores.
 */
package com.evsabex.ismartandroid2.ui.activity.gateway;

import android.content.Intent;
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
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;
import java.util.Locale;

/**
 * Adds a gateway: MainActivity opens it for a gateway its LAN search found, AddDeviceActivity for
 * a scanned one. Extras: gateaddr (MAC), gateipaddr, gateport, deviceType (GATEWAY,
 * GATEWAY_PLUG, GATEWAY_INTEL_BOX...) and deviceVersion. Confirm stores the gateway under the
 * name entered, points every room at it and tells the gateway link; the screen then answers
 * RESULT_OK. A gateway already stored is not added again.
 */
public class AddBoxActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddBoxActivity";
    private EditText nameEdit;
    private String gateAddr;
    private String deviceType;
    private int deviceVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        Intent intent = getIntent();
        gateAddr = intent.getStringExtra("gateaddr");
        deviceType = intent.getStringExtra("deviceType");
        // A caller that sends no deviceType gets a plain gateway; the same string later sets both
        // the device type and rctype.
        if (deviceType == null) {
            deviceType = DeviceType.GATEWAY_FALG;
        }
        deviceVersion = intent.getIntExtra("deviceVersion", 0);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.shell_add_box_title);
        ((TextView) findViewById(R.id.dialog_message)).setText(getString(R.string.shell_add_box_tip, gateAddr,
                intent.getStringExtra("gateipaddr"), intent.getIntExtra("gateport", 0)));
        nameEdit = (EditText) findViewById(R.id.dialog_input);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setVisibility(View.VISIBLE);
        nameEdit.setText(newName());
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        setResult(RESULT_CANCELED);
    }

    /** "Gateway" with the first number no gateway has taken, counting from the gateways there are. */
    private String newName() {
        RoomManager manager = RoomManager.getInstance(this);
        List<Device> boxs = manager.getDeviceByType(DeviceType.GATEWAY);
        String base = getString(R.string.shell_gateway_name);
        // Counting starts one past the gateways stored and climbs until
        // RoomManager.checkDeviceName accepts the name: with two gateways it tries base + 3, and
        // if that is taken, base + 4. A null list starts at 1.
        int n = boxs == null ? 1 : boxs.size() + 1;
        while (!manager.checkDeviceName(base + n, 0)) {
            n++;
        }
        return base + n;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_sure) {
            finish();
            return;
        }
        // No address, or a device with this address already stored, closes the dialog without
        // adding anything, so the result stays cancelled.
        if (gateAddr == null || RoomManager.getInstance(this).searchDevice(gateAddr) != null) {
            finish();
            return;
        }
        // Disabled before the asynchronous add so a second tap cannot store the gateway twice; the
        // dialog finishes in done either way.
        v.setEnabled(false);
        Device device = new Device();
        device.setDevicetype(DeviceType.getDeviceType(deviceType));
        device.setVer(deviceVersion);
        device.setName(nameEdit.getText().toString());
        // Uppercased with a fixed locale so the stored address does not depend on the phone's
        // language settings.
        device.setAddr(gateAddr.toUpperCase(Locale.CHINA));
        device.setRctype(deviceType);
        device.setSystemid("0");
        device.setVisible(1);
        RoomManager.getInstance(this).addGateway(device, new DataModifyHandler<Device>() {
            @Override
            public void onResult(Device dev, Exception e) {
                if (e != null) {
                    GLog.e(TAG, "gateway not added: " + e);
                    done(false);
                    return;
                }
                // Each room is pointed at the id of the device the handler returns and saved
                // without waiting for an answer.
                for (Room room : RoomManager.getInstance(AddBoxActivity.this).getRooms()) {
                    room.setBoxId(dev.getId());
                    room.update(AddBoxActivity.this, null);
                }
                // The network service is told of the gateway, by version and address, only after
                // the rooms point at it.
                NetworkServiceConnector.getInstance().addGateway(dev.getVer(), dev.getAddr());
                done(true);
            }
        });
    }

    private void done(final boolean ok) {
        // Posted to the UI thread so the toast and finish run there whatever thread the handler
        // answers on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddBoxActivity.this, ok ? R.string.shell_add_box_done : R.string.shell_add_box_failed,
                        Toast.LENGTH_SHORT).show();
                if (ok) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }
}

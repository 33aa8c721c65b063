package com.evsabex.ismartandroid2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * The scanner of the code on a new device, for the device type in the extra "type"
 * (AddDeviceActivity opens it). The first commit lacks the scanner; here the code is typed in.
 * Confirm answers RESULT_OK with the code as "result" and the type as "devicesType".
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.shell_scan_title);
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.shell_scan_tip);
        codeEdit = (EditText) findViewById(R.id.dialog_input);
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        codeEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure) {
            Intent data = new Intent();
            data.putExtra("result", codeEdit.getText().toString());
            data.putExtra("devicesType", getIntent().getStringExtra("type"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}

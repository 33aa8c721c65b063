package com.evsabex.ismartandroid2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * Asks again for the password of the camera in the extra "strDID" after it refused the stored
 * one (LivingRoomFragment opens it). Confirm answers RESULT_RECONNECT with the password entered
 * as "cameraPwd", so the caller connects again; cancel answers RESULT_CANCELED.
 */
public class CameraRestDidPwdActivity extends BaseActivity implements View.OnClickListener {
    /** The caller reconnects with the password returned. */
    public static final int RESULT_RECONNECT = 1;
    private EditText pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(getIntent().getStringExtra("strDID"));
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.shell_camera_password);
        pwdEdit = (EditText) findViewById(R.id.dialog_input);
        pwdEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Canceled is the default, so back and cancel both answer RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        // Only confirm replaces the default result.
        if (v.getId() == R.id.dialog_sure) {
            Intent data = new Intent();
            // The password goes back untrimmed, and may be empty.
            data.putExtra("cameraPwd", pwdEdit.getText().toString());
            // RESULT_RECONNECT is 1, apart from RESULT_OK (-1) and RESULT_CANCELED (0).
            setResult(RESULT_RECONNECT, data);
        }
        finish();
    }
}

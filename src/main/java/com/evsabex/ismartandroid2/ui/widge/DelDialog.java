package com.evsabex.ismartandroid2.ui.widge;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A question screen shown as a dialog. Extras: replaceTip (the message) and sureText (the confirm
 * button's text). Confirm answers RESULTCODE, cancel RESULT_CANCELED.
 */
public class DelDialog extends BaseActivity implements View.OnClickListener {
    /** The result code of the confirm button. */
    public static final int RESULTCODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dialog_message)).setText(getIntent().getStringExtra("replaceTip"));
        String sureText = getIntent().getStringExtra("sureText");
        // Without sureText, the confirm button keeps the text from the layout.
        if (sureText != null) {
            ((Button) findViewById(R.id.dialog_sure)).setText(sureText);
        }
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // This is the default answer, so back and cancel report RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure) {
            // RESULTCODE is 10, not RESULT_OK, so callers must compare against it.
            setResult(RESULTCODE);
        }
        finish();
    }
}

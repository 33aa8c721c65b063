package com.evsabex.ismartandroid2.ui.widge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

import java.io.File;

/**
 * A message screen shown as a dialog. Extras: headTitle, replaceTip (the message), sureText and
 * cancleText (a button shows only when its text is given), isUpdateVersion and data (the path of
 * a downloaded APK to install on confirm). Confirm answers RESULT_CONFIRM, cancel RESULT_CANCELED.
 */
public class CustomDialog extends BaseActivity implements View.OnClickListener {
    /** The result code of the confirm button. */
    public static final int RESULT_CONFIRM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        Intent intent = getIntent();
        setText(R.id.dialog_title, intent.getStringExtra("headTitle"));
        setText(R.id.dialog_message, intent.getStringExtra("replaceTip"));
        setText(R.id.dialog_sure, intent.getStringExtra("sureText"));
        setText(R.id.dialog_cancel, intent.getStringExtra("cancleText"));
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Set first, so leaving by back or by cancel answers RESULT_CANCELED. Only confirm
        // replaces it.
        setResult(RESULT_CANCELED);
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        // A missing extra hides its view, so without cancleText there is no cancel button at all.
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure) {
            setResult(RESULT_CONFIRM);
            // The install runs only when isUpdateVersion is true and data gives a file path.
            // Otherwise confirm only sets the result.
            String apk = getIntent().getStringExtra("data");
            if (getIntent().getBooleanExtra("isUpdateVersion", false) && apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
                // The installer starts in its own task, and this screen finishes right after
                // either way.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            }
        }
        // Both buttons close the screen. Cancel keeps the result set in onCreate.
        finish();
    }
}

/*
 * Shows the shared shell dialog layout with its message hidden and its text field shown, and turns
 * a tap on either button into one listener call after closing the dialog.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/**
 * Asks for a password under the given title. OK hands the text entered to confirm(String).
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final OnConfirmDialogListener listener;
    /**
     * Set in onCreate; onClick reads it, and the buttons can only reach onClick after onCreate has
     * wired them.
     */
    private EditText input;

    public interface OnConfirmDialogListener {
        void confirm(String password);

        void cancel();
    }

    public PasswordDialog(Context context, String title, OnConfirmDialogListener listener) {
        super(context, R.style.dialog);
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        findViewById(R.id.dialog_message).setVisibility(View.GONE);
        input = (EditText) findViewById(R.id.dialog_input);
        input.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, for either button, so the listener finds it
        // already dismissed; without a listener the buttons just close it.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_sure) {
            listener.confirm(input.getText().toString());
        } else {
            // Any clicked view other than OK counts as cancel; closing by the back key or an
            // outside touch does not come through onClick, so neither listener method is called
            // then.
            listener.cancel();
        }
    }
}

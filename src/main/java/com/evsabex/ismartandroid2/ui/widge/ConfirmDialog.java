/*
 * A title-less dialog that shows one message over the shared two-button layout. Each button press
 * first closes the window and only then notifies the listener, which may be null. The button's id
 * picks which callback runs.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/**
 * A question with OK and cancel. OK closes the dialog and calls confirm(); cancel cancels it
 * (the OnCancelListener hears that) and calls cancel().
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final String message;
    private final OnConfirmDialogListener listener;

    public interface OnConfirmDialogListener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String message, OnConfirmDialogListener listener, int theme) {
        super(context, theme);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure) {
            // dismiss() does not fire the OnCancelListener, so only the cancel path is heard
            // there.
            dismiss();
            if (listener != null) {
                listener.confirm();
            }
        } else {
            cancel();
            if (listener != null) {
                listener.cancel();
            }
        }
    }
}

/*
 * A dialog built on the shared two-button layout, with every text supplied at construction.
 * onCreate copies the stored strings into the views. Each press closes the dialog before anything
 * else and then reports which button was hit, if a listener exists.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/**
 * A titled question with two buttons whose texts the caller gives. The first calls
 * onDialogEnsure(), the second onDialogDismiss(); both close the dialog.
 */
public class CustomerDialog extends Dialog implements View.OnClickListener {
    private final onDialog listener;
    private final String title;
    private final String message;
    private final String okText;
    private final String cancelText;

    public interface onDialog {
        void onDialogEnsure();

        void onDialogDismiss();
    }

    public CustomerDialog(Context context, onDialog listener, String title, String message,
                          String okText, String cancelText) {
        // The dialog style resource sets the window's look, since the constructor takes no theme
        // argument.
        super(context, R.style.dialog);
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView; the platform rejects feature requests made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button sure = (Button) findViewById(R.id.dialog_sure);
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        sure.setText(okText);
        cancel.setText(cancelText);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing first means the dialog goes away even with a null listener. Because dismiss is
        // used for both buttons, an OnCancelListener never fires here.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than the sure button counts as the dismiss choice.
        if (v.getId() == R.id.dialog_sure) {
            listener.onDialogEnsure();
        } else {
            listener.onDialogDismiss();
        }
    }
}

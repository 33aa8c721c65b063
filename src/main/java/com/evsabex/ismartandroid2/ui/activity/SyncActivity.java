/*
 * Runs the upload as a chain: upload, then CheckLogin when the application holds no user, then
 * sendConfiguration, then finished. upload checks the saved credentials and disables the button.
 * The login answer, if accepted, becomes the application's iSmartUser before the export starts.
 * The export and send happen on a worker thread, and the HTTP callbacks report through finished.
 * finished updates the text and re-enables the button on the UI thread.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.SysData;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.iSmartUser;
import com.ixdelor.ismartandroid2.manager.DataSync;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Uploads the home (SysData's export of every table) to the cloud account. SettingFragment opens
 * it; MainActivity opens it with "startNow" after the local data changed, and then it uploads at
 * once. Without a login in this run it logs in first with the account saved by LoginActivity.
 * A successful upload clears CONFIG's "localDataChanged".
 */
public class SyncActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SyncActivity";
    private SharedPreferences config;
    private TextView stateText;
    private View uploadBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shell_sync);
        // CONFIG holds login_name, login_password, user_type, user_email and the localDataChanged
        // flag.
        config = getSharedPreferences("CONFIG", MODE_PRIVATE);
        stateText = (TextView) findViewById(R.id.sync_state);
        uploadBtn = findViewById(R.id.sync_upload);
        uploadBtn.setOnClickListener(this);
        // With "startNow" the upload begins on open, without a tap.
        if (getIntent().getBooleanExtra("startNow", false)) {
            upload();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sync_upload) {
            upload();
        }
    }

    private void upload() {
        final String name = config.getString("login_name", "");
        final String pwd = config.getString("login_password", "");
        // Without a saved name or password nothing is sent, and the button stays enabled.
        if (name.length() == 0 || pwd.length() == 0) {
            stateText.setText(R.string.shell_sync_login_first);
            return;
        }
        // The button is re-enabled only in finished, so taps during an upload start nothing.
        uploadBtn.setEnabled(false);
        stateText.setText(R.string.shell_sync_running);
        final iSmartApplication app = (iSmartApplication) getApplication();
        // A user already logged in during this run skips the login call.
        if (app.getIsmartuser() != null) {
            sendConfiguration();
            return;
        }
        // Logs in with the saved account, using its saved user type (default
        // Constant.USER_TYPE_DEFAULT) and email (default "").
        RemoteUserService.CheckLogin(name, 1, pwd, "", config.getInt("user_type", Constant.USER_TYPE_DEFAULT),
                config.getString("user_email", ""), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        JSONObject value = answerValue(statusCode, content);
                        // A refused login or an unusable answer ends as a failure, and the upload
                        // is not attempted.
                        if (value == null || !value.getBooleanValue("AllowLogin")) {
                            finished(false);
                            return;
                        }
                        // Storing the user on the application lets later uploads in this run skip
                        // the login.
                        iSmartUser user = new iSmartUser();
                        user.setEmail(value.getString("Email"));
                        user.setLoginID(value.getString("id"));
                        user.setUserName(name);
                        user.setPassword(pwd);
                        app.setIsmartuser(user);
                        sendConfiguration();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        finished(false);
                    }
                });
    }

    /** Reads the home on a worker thread (the export blocks until the managers answer), then sends it. */
    private void sendConfiguration() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cfg;
                // Any exception from the export reports failure and returns before anything is
                // sent.
                try {
                    cfg = new SysData(getApplicationContext()).getAllData().toJSONString();
                } catch (Exception e) {
                    GLog.e(TAG, "export failed: " + e);
                    finished(false);
                    return;
                }
                // The configuration is sent together with DataSync.ver as its version string.
                RemoteUserService.UploadUserConfiguration(cfg, String.valueOf(DataSync.ver),
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // Success needs HTTP 200, a body and "result" true; e.g. 200 with
                                // {"result":false} counts as failed.
                                boolean ok = statusCode == 200 && content != null
                                        && JSONObject.parseObject(content).getBooleanValue("result");
                                if (ok) {
                                    // The flag is cleared only after a confirmed upload, so it
                                    // stays set after any failure.
                                    config.edit().putBoolean("localDataChanged", false).commit();
                                }
                                finished(ok);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                finished(false);
                            }
                        });
            }
        }, TAG).start();
    }

    /** The "value" of a 200 answer whose "result" is true, else null. */
    private static JSONObject answerValue(int statusCode, String content) {
        if (statusCode != 200 || content == null) {
            return null;
        }
        JSONObject answer = JSONObject.parseObject(content);
        // E.g. {"result":true,"value":{"AllowLogin":true}} yields the inner object, while
        // {"result":false} yields null.
        return answer.getBooleanValue("result") ? answer.getJSONObject("value") : null;
    }

    private void finished(final boolean ok) {
        GLog.i(TAG, "upload " + (ok ? "done" : "failed"));
        // Callers run on HTTP callbacks or the worker thread, so the view changes are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateText.setText(ok ? R.string.shell_sync_done : R.string.shell_sync_failed);
                uploadBtn.setEnabled(true);
            }
        });
    }
}

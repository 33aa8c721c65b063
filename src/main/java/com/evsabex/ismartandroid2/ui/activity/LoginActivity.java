/*
 * Runs the sign-in screen. It restores the saved name and password from the "CONFIG" preferences,
 * keeps them in step with the two input fields, and sends them through
 * RemoteUserService.CheckLogin. If the server's user name matches the saved one (ignoring case),
 * it stores the credentials and finishes with result 200. If the names differ, it clears the
 * fingerprint and app-lock settings, downloads the cloud configuration, writes it through SysData,
 * reloads gateways and then finishes with 200. The strLoginName/strLoginPwd fields, the isFailed
 * flag and the progressDialog reference are shared between the text watchers, the network
 * callbacks and mHandler.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.sdk.ISmartManager;
import com.ixdelor.xgtpush.Init.InitXingGe;
import com.ixdelor.xgtpush.Init.RegisterCallback;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.SysData;
import com.evsabex.ismartandroid2.controlService.RouterGatewayInfoManager;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.iSmartUser;
import com.evsabex.ismartandroid2.manager.RouterGatewayInfoDBManager;
import com.evsabex.ismartandroid2.service.SenceAutoExcuteByLocationService;
import com.evsabex.ismartandroid2.ui.settings.ForgetPasswordActivity;
import com.evsabex.ismartandroid2.ui.widge.DelDialog;
import com.p2p.push.RTPushDoorBellManager;

/**
 * Finishes with result 200 after a successful login or sync, and with RESULT_CANCELED from the
 * back button or back key.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private Button loginBtn;
	private TextView tipTv, forgetpassword;
	/**
	 * These hold the trimmed values that login() sends, not the raw field text. The text watchers
	 * refresh them, and they start as "" so that checkString's equals checks work before any
	 * input.
	 */
	private String strLoginName = "", strLoginPwd = "";
	private iSmartApplication isapp;
	private SharedPreferences loginPreferences;
	private EditText loginName, loginPwd;
	private iSmartUser iUser = null;
	private ImageButton mClearName, mClearPwd;
	/**
	 * Passed to CheckLogin unchanged and never altered here.
	 */
	private int enCrypt = 1;
	private ProgressDialog progressDialog;
	/**
	 * These are message codes for mHandler, so a callback can show or dismiss the progress dialog
	 * by posting a message instead of calling it directly.
	 */
	private static final int CREAT_DIALOG = 1;
	private static final int DIMSS_DIALOG = 2;
	private SysData sysData;
	/**
	 * Set after a network failure or a rejected login. The password watcher reads it to wipe the
	 * whole field on the next deletion.
	 */
	private boolean isFailed;
	boolean syncResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Lets this screen appear over the lock screen and wake the display.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		isapp = (iSmartApplication) this.getApplication();
		initView();
	}

	private void initView() {

		tipTv = (TextView) findViewById(R.id.tips);
		tipTv.setText(Html.fromHtml("<u>" + getString(R.string.login_trouble)
				+ "</u>"));
		tipTv.setOnClickListener(this);

		Button btn = (Button) findViewById(R.id.registerBtn);
		btn.setOnClickListener(this);

		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		// The button stays unclickable with the dimmed background until checkString sees both
		// values non-empty.
		loginBtn.setClickable(false);
		loginBtn.setBackgroundResource(R.drawable.zq_public_green_btn_c);
		loginName = (EditText) findViewById(R.id.loginName);
		loginPwd = (EditText) findViewById(R.id.loginPsw);

		// All credentials, user_type, user_email and the fingerprint flags live in this private
		// preferences file.
		loginPreferences = getSharedPreferences("CONFIG", Activity.MODE_PRIVATE);

		strLoginName = loginPreferences.getString("login_name", "").trim();
		strLoginPwd = loginPreferences.getString("login_password", "").trim();

		mClearName = (ImageButton) findViewById(R.id.clear1);
		mClearPwd = (ImageButton) findViewById(R.id.clear2);

		// Only the name field is filled in, but strLoginPwd still holds the saved password. With
		// saved name "a" and password "p", the button is enabled and a tap sends "p" even though
		// the password field looks empty. The name is set before its watcher is attached, so the
		// password is not cleared here.
		if (!strLoginName.equals("")) {
			loginName.setText(strLoginName);
			loginName.setSelection(strLoginName.length());
			mClearName.setVisibility(View.VISIBLE);
			checkString(strLoginName, strLoginPwd);

		}
		loginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mClearName.setVisibility(View.GONE);
				} else {

					String name = loginName.getText().toString().trim();
					if (name.length() > 0) {
						mClearName.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		loginName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the name also empties the password field. That fires the password
				// watcher, which sets strLoginPwd to "" and disables the button.
				if (s == null || s.length() == 0) {
					loginPwd.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refreshes the stored name and re-runs checkString, so the button
				// tracks both fields live.
				strLoginName = s.toString().trim();
				if (strLoginName.length() > 0) {
					mClearName.setVisibility(View.VISIBLE);
				} else {
					mClearName.setVisibility(View.GONE);
				}
				checkString(strLoginName, strLoginPwd);
			}
		});

		loginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mClearPwd.setVisibility(View.GONE);
				} else {
					String pwd = loginPwd.getText().toString().trim();
					if (pwd.length() > 0) {
						mClearPwd.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		loginPwd.addTextChangedListener(new TextWatcher() {//用于密码错误时密码框的自动清空的处理 

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String partwd = s.toString();
				// After a failure, any text shorter than the stored password wipes the field. For
				// example, stored "abc123" becoming "abc12" after one backspace clears it all. The
				// inner setText("") re-enters this watcher with isFailed now false, which sets
				// strLoginPwd to "" and disables the button. The raw text is compared with the
				// trimmed stored value.
				if (isFailed && partwd.length() < strLoginPwd.length()) {
					isFailed = false;
					loginPwd.setText("");
					mClearPwd.setVisibility(View.GONE);
				} else {
					strLoginPwd = s.toString().trim();
					if (strLoginPwd.length() > 0) {
						mClearPwd.setVisibility(View.VISIBLE);
					} else {
						mClearPwd.setVisibility(View.GONE);
					}
					checkString(strLoginName, strLoginPwd);
				}
			}
		});
		forgetpassword = (TextView) findViewById(R.id.forgetpassword);
		forgetpassword.setOnClickListener(this);
		// A caller can hide the forgot-password link with the "hideForgetPassword" extra.
		if (getIntent().getBooleanExtra("hideForgetPassword", false)) {
			forgetpassword.setVisibility(View.GONE);
		}

		// For user_type 3, the buttons and links are hidden and login starts at once with the
		// saved name and password.
		if (loginPreferences.getInt("user_type",
				Constant.USER_TYPE_DEFAULT) == 3) {
			loginBtn.setVisibility(View.GONE);
			tipTv.setVisibility(View.GONE);
			forgetpassword.setVisibility(View.GONE);
			login();
		}
	}

	private void checkString(String name, String pwd) {
		// Clickable only when neither value is empty; the background swaps to match.
		if (name.equals("") || pwd.equals("")) {
			loginBtn.setClickable(false);
			loginBtn.setBackgroundResource(R.drawable.zq_public_green_btn_c);
		} else {
			loginBtn.setClickable(true);
			loginBtn.setBackgroundResource(R.drawable.zq_public_green_btn);
		}
	}

	//page页面的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			login();
			break;
		case R.id.forgetpassword:
			gotoActivity(ForgetPasswordActivity.class);
			finish();
			break;
		case R.id.backBtn:
			// Back means cancel, and the caller receives RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.registerBtn:
			startActivity(new Intent(this, AdvancedActivity.class));
			break;

		case R.id.tips:
			// The trouble link needs a name first; the name is passed to SendMailActivity under
			// "userName".
			if (strLoginName.equals("")) {
				SystemUtil.toast(this, R.string.login_name_hint,
						Toast.LENGTH_SHORT);
				return;
			}
			Intent intent = new Intent(this, SendMailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userName", strLoginName);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.clear1:
			loginName.setText("");
			break;
		case R.id.clear2:
			loginPwd.setText("");
			break;
		}
	}

	//点击登陆
	private void login() {
		// Clearing focus makes the focus listeners hide both clear icons while the request runs.
		loginPwd.clearFocus();
		loginName.clearFocus();
		// The dialog is indeterminate and cannot be cancelled, so only the response callbacks
		// close it.
		progressDialog = ProgressDialog.show(this, getResources().getString(
				R.string.is_requesting_data), getResources().getString(
				R.string.please_wait), true, false);
		String email = loginPreferences.getString("user_email", "");
		int userType = loginPreferences.getInt("user_type",
				Constant.USER_TYPE_DEFAULT);
		// The keyboard is hidden only for manual logins; the user_type 3 auto-login skips this.
		if (userType != 3) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		TelephonyManager tm = (TelephonyManager) isapp
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager and the saved user_email are sent along with the
		// credentials and the user type.
		RemoteUserService.CheckLogin(strLoginName, enCrypt, strLoginPwd,
				tm.getDeviceId(), userType, email,
				new AsyncHttpResponseHandler() {

					// A transport failure sets isFailed, so the next backspace clears the password
					// field.
					public void onFailure(Throwable error, String content) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								isFailed = true;
								GLog.e("login", "登陆失败");
								SystemUtil.toast(LoginActivity.this, R.string.net_err, 0);
							}
						});
					}

					public void onSuccess(int statusCode, final String content) {
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									JSONObject jobj = JSONObject
											.parseObject(content);
									// A null parse result counts as false and takes the
									// wrong-credentials branch.
									boolean result = jobj != null && jobj
											.getBooleanValue("result");

									progressDialog.dismiss();

									GLog.d("sky", "Login Status onSuccess. result = "
											+ result);
									if (result) {
										JSONObject value = jobj
												.getJSONObject("value");
										boolean allowlogin = value
												.getBoolean("AllowLogin");
										// The server's UserName replaces what was typed. This name
										// is compared with the saved one and is what gets stored.
										strLoginName = value
												.getString("UserName");
										if (allowlogin) {
											registerXGTPush();
											Intent it = new Intent(
													LoginActivity.this,
													SenceAutoExcuteByLocationService.class);
											it.putExtra(
													"LOGIN_REQUEST",
													true);
											startService(it);

											SharedPreferences.Editor shareEdit = loginPreferences
													.edit();

											// 服务器返回的用户名与本地保存的不同即视为切换账户
											boolean isChangeUser = !loginPreferences
													.getString("login_name", "")
													.equalsIgnoreCase(
															strLoginName);
											// iUser is handed to the application right away in the
											// same-user branch, or later by UpdataDataDase after a
											// sync.
											iUser = new iSmartUser();
											iUser.setEmail(value
													.getString("Email"));
											iUser.setLoginID(value
													.getString("id"));

											iUser.setPassword(strLoginPwd);
											iUser.setUserName(strLoginName);
											// The comparison ignores case, so saved "Bob" and
											// server "bob" count as the same account. On a switch,
											// a new dialog is shown because the earlier one was
											// already dismissed, and credentials are saved only
											// once the sync completes.
											if (isChangeUser) {
												GLog.d("sxx", "切换了账户 同步数据");
												clearFingerInfo();
												sysData = new SysData(
														LoginActivity.this);
												createDialog();
												downloadConfiguration();
											} else {
												GLog.d("sxx", "没有切换，登陆成??");
												GLog.d("sxx", "没有切换账号,本地有数??");

												shareEdit.putString(
														"login_name",
														strLoginName);
												shareEdit.putString(
														"login_password",
														strLoginPwd);
												// Credentials are written here only for the same
												// account. After a switch whose sync never reaches
												// UpdataDataDase, the old login_name stays stored,
												// so the next login counts as a switch again.
												shareEdit.commit();
												isapp.setIsmartuser(iUser);
												Intent intent = new Intent();
												setResult(200, intent);
												finish();
											}
										} else {
											/**用户名密码正确，但是不能登录*/
											GLog.e("login", "登陆失败1");
											// The credentials were accepted but AllowLogin was
											// false. The screen stays open, and the duration 1
											// equals Toast.LENGTH_LONG.
											Toast.makeText(getApplicationContext(),
													R.string.login_fail, 1)
													.show();
										}
										// Runs for every result-true reply, whether or not the
										// login was allowed.
										RTPushDoorBellManager
												.getInstance(
														getApplicationContext())
												.subscribeAll();
									} else {
										// The server rejected the credentials.
										isFailed = true;
										SystemUtil.toast(LoginActivity.this, R.string.login_err, Toast.LENGTH_LONG);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									dimissDialog();
									SystemUtil.toast(LoginActivity.this, R.string.net_err, 0);
								}
							}
						});
					}
				});
	}

	/**
	 * A new account must not inherit the fingerprint switch or the app-lock password of the
	 * previous one.
	 */
	private void clearFingerInfo() {
		SharedPreferences.Editor shareEdit = loginPreferences.edit();
		shareEdit.putBoolean("open_finger", false);
		shareEdit.putString("APP_LOCK_PASS","");
		shareEdit.commit();
	}

	/**
	 * Registers for push, and the callback stores the returned pid through SystemUtil.savePid. A
	 * failure is ignored.
	 */
	public void registerXGTPush() {
		InitXingGe.getInstance(this).register();
		InitXingGe.getInstance(this).setRegisterCallback(
				new RegisterCallback() {

					@Override
					public void onSuccess(String pid) {
						SystemUtil.savePid(LoginActivity.this, pid);
					}

					@Override
					public void onFail(String msg) {

					}
				});
	}

	private void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request code of 100 returning 200 passes the success straight up to this screen's
		// caller.
		if (requestCode == 100) {
			if (resultCode == 200) {
				GLog.d("sky", "Loginactivity register and login success");
				Intent intent = new Intent();
				setResult(200, intent);
				finish();
			}
		}
		// Only a matching DelDialog.RESULTCODE pair starts a download; any other pair closes this
		// screen.
		if (requestCode == DelDialog.RESULTCODE && resultCode == DelDialog.RESULTCODE) {
			progressDialog = ProgressDialog.show(this, getResources()
					.getString(R.string.is_requesting_data), getResources()
					.getString(R.string.please_wait), true, false);
			downloadConfiguration();
		} else
			finish();
	}

	/**
	 * SysData is rebuilt on every call, replacing any instance made before.
	 */
	private void downloadConfiguration() {
		sysData = new SysData(this);
        RemoteUserService.DownloadUserConfiguration(new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        GLog.d("sxx", "切换了账户 同步数据fail");
                        // Dismissal goes through mHandler, so it runs as a queued message on the
                        // main looper.
                        Message message = new Message();
                        message.what = DIMSS_DIALOG;
                        mHandler.sendMessage(message);
                        Toast.makeText(getApplicationContext(), R.string.network_error, 0).show();
                    }
                });
            }

            @Override
            public void onSuccess(final int statusCode, final String content) {
                // the answer comes on the HTTP thread, as onFailure's does: the screen's work is the UI thread's
                runOnUiThread(new Runnable() {
                    public void run() {
                // Only 200, 401 and 403 are matched; 401 and 403 only log.
                switch (statusCode) {
                    case 200:
                        try {
                            JSONObject jo = JSONObject.parseObject(content);
                            syncResult = true;
                            JSONObject cfg = null;

                            int clientVer = 0;
                            boolean result = jo.getBoolean("result");
                            if (result) {
                                JSONObject value = jo.getJSONObject("value");
                                // ClientVersion is passed to SysData.updateDataBase together with
                                // the parsed Configuration object.
                                clientVer = value.getInteger("ClientVersion");
                                cfg = JSONObject.parseObject(value.getString("Configuration"));
                            } else {
                                // With no cloud data, the room and scene managers are
                                // re-initialised. cfg stays null, so UpdataDataDase skips the
                                // database write but still saves the credentials and finishes with
                                // 200.
                                Message message = new Message();
                                message.what = DIMSS_DIALOG;
                                mHandler.sendMessage(message);
                                SystemUtil.toast(LoginActivity.this,R.string.cloud_no_data, 1);
                                RoomManager.getInstance(isapp).reInitData();
                                SceneManager.getInstance(isapp).reInitData();
                            }
                            UpdataDataDase(cfg, clientVer, getApplicationContext());
                            GLog.d("sxx", "login save");
                            RTPushDoorBellManager.getInstance(getApplicationContext()).subscribeAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dimissDialog();
                            Toast.makeText(getApplicationContext(), R.string.network_error, 0).show();
                        }

                        break;
                    case 401:
                        GLog.d("sxx", "4");
                        break;
                    case 403:
                        GLog.d("sxx", "5");
                        GLog.d("syncCloudConfiguration", "没有权限 ");
                        break;
                }
                    }
                });
            }
        });
	}

	/**
	 * Runs after a download and must follow the database write: it dismisses the dialog, saves the
	 * credentials, installs iUser, reloads gateways, signals scene and room views to refresh, and
	 * finishes with 200.
	 */
	public void UpdataDataDase(JSONObject cfg, int clientVer, Context context) {
		if (cfg != null) {
			try {
				sysData.updateDataBase(cfg, clientVer);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		Message message = new Message();
		message.what = DIMSS_DIALOG;
		mHandler.sendMessage(message);

		SharedPreferences.Editor shareEdit = loginPreferences.edit();
		// Rewrites user_type with its own current value.
		shareEdit.putInt("user_type",
				loginPreferences.getInt("user_type", Constant.USER_TYPE_DEFAULT));
		shareEdit.putString("login_name", strLoginName);
		shareEdit.putString("login_password", strLoginPwd);
		shareEdit.commit();
		isapp.setIsmartuser(iUser);
		GLog.d("sxx", "切换了账户 同步数据 successs");
		// Gateways are reloaded only after the database update, so both loadGateway and the
		// linkage list read the new configuration.
		ISmartManager.loadGateway(context);
		RouterGatewayInfoManager.getInstance().setLinkageGatewayInfos(
				RouterGatewayInfoDBManager.getInstance()
						.getRouterGatewayInfos());
		GLog.d("sxx", "after sync data reloadgateway");
		// Broadcasts a scene-change intent so listeners reload their scenes.
		sendBroadcast(new Intent(
				"com.ixdelor.ui.scenechange"));
		isapp.setRoomFragmentsModify(true);
		// Marks the local data as matching the cloud copy just downloaded.
		loginPreferences.edit().putBoolean("localDataChanged", false).commit();

		SystemUtil.toast(this, R.string.sync_success, Toast.LENGTH_LONG);
		Intent intent = new Intent();
		setResult(200, intent);
		finish();
	}

	/**
	 * Guards against the case where no dialog has been shown yet.
	 */
	public void dimissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Overwrites progressDialog, so dimissDialog closes only the most recent dialog.
	 */
	public void createDialog() {
		progressDialog = ProgressDialog.show(this, getResources().getString(
				R.string.is_requesting_data), getResources().getString(
				R.string.please_wait), true, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels like the back button, but the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created during field initialisation on the main thread, so it handles messages on the main
	 * looper. A DIMSS_DIALOG posted before finish() is handled after that runnable returns.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CREAT_DIALOG:
				createDialog();
				break;
			case DIMSS_DIALOG:
				dimissDialog();
				break;
			}
		}
	};

}

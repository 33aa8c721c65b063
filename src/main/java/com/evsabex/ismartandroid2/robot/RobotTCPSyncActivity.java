/*
 * Collects a user name and password and sends them to the robot through RobotTCPClientServer,
 * together with the IP taken from the launching intent's "ip" extra. Text watchers keep trimmed
 * copies in strName and strPwd and toggle the clear buttons. onClick checks that both copies are
 * non-empty and uses isSync so that only one send is pending at a time. The client reports back
 * through robotTcpResult, which clears isSync and updates the tips text on the UI thread.
 * onDestroy releases the client that onCreate created.
 */
package com.evsabex.ismartandroid2.robot;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.robot.server.RobotTCPClientServer;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

public class RobotTCPSyncActivity extends BaseActivity implements RobotTCPClientServer.RobotTcpListener,View.OnClickListener{

	private static final String TAG = RobotTCPSyncActivity.class.getSimpleName();
	private RobotTCPClientServer tcpClientServer;
	/**
	 * Set only from the "ip" extra; it stays null when the intent has no extras.
	 */
	private String ip;
	private EditText nameEt,passwordEt;
	private Button sysBtn;
	private TextView tips;
	private ImageButton mClearName;
	private ImageButton mClearPwd;
	/**
	 * Trimmed mirrors of the two fields, kept by the afterTextChanged watchers; they start as ""
	 * so checkString never receives null.
	 */
	private String strName = "";
	private String strPwd = "";
	/**
	 * True from the moment a request is sent until robotTcpResult arrives; it stops repeated taps
	 * from starting a second sync.
	 */
	private boolean isSync = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_robot_sync_layout);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			ip = bundle.getString("ip");
		}
		tcpClientServer = new RobotTCPClientServer();
		// The listener is attached before any send, so even the first request's result reaches
		// this activity.
		tcpClientServer.setRobotTcpListener(this);
		initView();
	}
	
	private void initView(){
		TextView text = (TextView)findViewById(R.id.text);
		text.setText(String.format(getString(R.string.please_sys_data), getString(R.string.ROBOT)));
		
		tips = (TextView)findViewById(R.id.tips);
		nameEt = (EditText)findViewById(R.id.gateway_account);
		passwordEt = (EditText)findViewById(R.id.gateway_passward);
		mClearName = (ImageButton) findViewById(R.id.clear1);
		mClearPwd = (ImageButton) findViewById(R.id.clear2);
		mClearName.setOnClickListener(this);
		mClearPwd.setOnClickListener(this);
		
		sysBtn = (Button)findViewById(R.id.sysBtn);
		sysBtn.setOnClickListener(this);
		
		nameEt.setOnFocusChangeListener((new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFoucs) {
				if (!hasFoucs) {
					mClearName.setVisibility(View.GONE);
				} else {
					if (nameEt.getText().toString().trim().length() > 0) {
						mClearName.setVisibility(View.VISIBLE);
						mClearName.setVisibility(View.GONE);
					}
				}
			}
		}));
		
		nameEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the name also empties the password field, which fires the password
				// watcher and resets strPwd to "".
				if (s == null || s.length() == 0) {
					passwordEt.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Trimmed, so a name made only of spaces counts as empty in checkString.
				strName = s.toString().trim();
				if (strName.length() > 0) {
					mClearName.setVisibility(View.VISIBLE);
				} else {
					mClearName.setVisibility(View.GONE);
				}
			}
		});
		
		passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFoucs) {
				if (!hasFoucs) {
					mClearPwd.setVisibility(View.GONE);
				} else {
					if (passwordEt.getText().toString().trim().length() > 0) {
						mClearPwd.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		passwordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				strPwd = s.toString().trim();
				if (strPwd.length() > 0) {
					mClearPwd.setVisibility(View.VISIBLE);
				} else {
					mClearPwd.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * True only when both strings are non-empty; callers pass the trimmed fields, so " a " arrives
	 * as "a" and passes, while "   " arrives as "" and fails.
	 */
	private boolean checkString(String userName,String pwd){
		return !(userName.equals("") || pwd.equals(""));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.sysBtn:
			if(checkString(strName, strPwd)){
				// Tapping again while a sync is pending does nothing; the flag is cleared only in
				// robotTcpResult.
				if(!isSync){
					isSync = true;
					tips.setText(getString(R.string.sync_now));
					tcpClientServer.sendData(ip, strName, strPwd);
				}
			}else{
				SystemUtil.toast(this, getString(R.string.user_or_pwd_not_null), Toast.LENGTH_SHORT);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void robotTcpResult(int status) {
		GLog.i(TAG, "-----status:" + status);
		isSync = false;
		// The view update is posted to the UI thread because views may only be touched there, and
		// the result can come from the client's own thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(status == 2){
					tips.setText(getString(R.string.sync_success));
				}else{
					tips.setText(getString(R.string.failed));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the TCP client created in onCreate.
		tcpClientServer.destory();
	}

}

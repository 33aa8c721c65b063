/*
 * Settings screen with vibration and shake switches and an entry that opens the environment data
 * standard chooser. Each switch writes the opposite of its checked state to the CONFIG preferences
 * and copies its checked state directly onto a flag of the application object. The label for the
 * chosen standard is read from a saved index on every resume.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.widge.Switch;

public class SettingItemActivity extends Activity implements View.OnClickListener {

	/**
	 * Preference keys. The stored value is the opposite of the switch state, so true means the
	 * switch is off.
	 */
	public static final String VIBRATOR = "vibrator";
	public static final String SHAKE = "shake";

	private SharedPreferences sharedPreferences;
	private iSmartApplication isapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_item_layout);
		sharedPreferences = this.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		isapp = (iSmartApplication) getApplication();
		initView();

		RelativeLayout enviroment_data_choose = (RelativeLayout) (findViewById(R.id.enviroment_data_choose));
		enviroment_data_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingItemActivity.this, EnviromentDataStandardActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		TextView data_standard = (TextView) (findViewById(R.id.data_standard));
		String[] items = getResources().getStringArray(R.array.enviroment_standard_array);
		// The saved index, 0 by default, selects an entry of enviroment_standard_array. It is read
		// again on every resume so the label is current after the chooser screen closes.
		data_standard.setText(items[sharedPreferences.getInt("EnviromentDataStandard", 0)]);
	}

	private void initView() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 初始化震动按钮
		boolean enableVibrator = sharedPreferences.getBoolean(VIBRATOR, false);
		Switch s1;
		s1 = (Switch) findViewById(R.id.vibratorBtn);
		// The stored value is inverted for display, so the default false shows the switch as on.
		s1.setChecked(!enableVibrator);
		s1.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch swi, boolean isChecked) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Turning the switch on stores false and sets enableVibrator to true; shake below
				// follows the same rule.
				editor.putBoolean(SettingItemActivity.VIBRATOR, !isChecked);
				editor.commit();
				isapp.enableVibrator = isChecked;
			}

		});

		// 初始化摇晃按钮
		boolean enableShake = sharedPreferences.getBoolean(SHAKE, false);
		Switch s2;
		s2 = (Switch) findViewById(R.id.shakeBtn);
		s2.setChecked(!enableShake);
		s2.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch swi, boolean isChecked) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(SettingItemActivity.SHAKE, !isChecked);
				editor.commit();
				isapp.enableShake = isChecked;
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the references once the activity is destroyed.
		sharedPreferences = null;
		isapp = null;
	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so any click that reaches this method does nothing.
		switch (v.getId()) {

		}
	}
}

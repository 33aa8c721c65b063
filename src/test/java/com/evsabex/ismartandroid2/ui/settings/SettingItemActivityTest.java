package com.evsabex.ismartandroid2.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.widge.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vibrate switch of the settings page is kept (stored inverted) and told to the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingItemActivityTest {
	@Test
	public void vibrateSwitchPersists() {
		SettingItemActivity activity = Robolectric.setupActivity(SettingItemActivity.class);
		Switch vibrate = (Switch) activity.findViewById(R.id.vibratorBtn);
		assertTrue(vibrate.isChecked());

		vibrate.performClick();
		SharedPreferences config = activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		assertTrue(config.getBoolean(SettingItemActivity.VIBRATOR, false));
		assertFalse(((iSmartApplication) activity.getApplication()).enableVibrator);

		SettingItemActivity again = Robolectric.setupActivity(SettingItemActivity.class);
		assertFalse(((Switch) again.findViewById(R.id.vibratorBtn)).isChecked());
	}
}

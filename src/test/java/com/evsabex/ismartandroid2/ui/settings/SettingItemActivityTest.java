/*
 * Opens SettingItemActivity under Robolectric. One test flips the vibrate switch and checks the
 * CONFIG preferences, the application's flag and a freshly created page; the other picks the third
 * entry on EnviromentDataStandardActivity and, after pausing and resuming the settings page,
 * checks its label.
 */
package com.evsabex.ismartandroid2.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.widge.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings page: its switches and the environment-data standard are kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingItemActivityTest {
	/** The vibrate switch is kept (stored inverted) and told to the app. */
	@Test
	public void vibrateSwitchPersists() {
		SettingItemActivity activity = Robolectric.setupActivity(SettingItemActivity.class);
		Switch vibrate = (Switch) activity.findViewById(R.id.vibratorBtn);
		// A fresh page shows vibration on.
		assertTrue(vibrate.isChecked());

		vibrate.performClick();
		SharedPreferences config = activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		// After the click turns vibration off, VIBRATOR reads true, so true in the preferences
		// means vibration off.
		assertTrue(config.getBoolean(SettingItemActivity.VIBRATOR, false));
		assertFalse(((iSmartApplication) activity.getApplication()).enableVibrator);

		// A second page reads the stored value when it is created, so its switch starts unchecked.
		SettingItemActivity again = Robolectric.setupActivity(SettingItemActivity.class);
		assertFalse(((Switch) again.findViewById(R.id.vibratorBtn)).isChecked());
	}

	/** The standard picked on its screen shows on the settings page when it comes back. */
	@Test
	public void pickedEnvironmentStandardShows() {
		ActivityController<SettingItemActivity> settings = Robolectric.buildActivity(SettingItemActivity.class).setup();
		settings.get().findViewById(R.id.enviroment_data_choose).performClick();
		Intent next = shadowOf(settings.get()).getNextStartedActivity();
		EnviromentDataStandardActivity standard = Robolectric.buildActivity(EnviromentDataStandardActivity.class, next)
				.setup().get();
		// The standard list has no id; it is taken as the first child of the content view.
		ListView list = (ListView) ((ViewGroup) standard.findViewById(android.R.id.content)).getChildAt(0);
		// Position 2 with its laid-out child view picks the third standard, and choosing it
		// finishes the screen.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(standard.isFinishing());
		settings.pause().resume();
		String[] items = standard.getResources().getStringArray(R.array.enviroment_standard_array);
		// The label must equal entry 2 of the same string array, whatever its text in the current
		// locale.
		assertEquals(items[2], ((TextView) settings.get().findViewById(R.id.data_standard)).getText().toString());
	}
}

/*
 * Checks that SyncActivity started with the "startNow" extra uploads the local home to the cloud.
 * A new CloudStandIn is started before the test and stopped after it, so the account registered
 * here exists only for this run. The test registers an account and stores its name and password in
 * the CONFIG preferences with localDataChanged set to true. It then launches the activity and
 * pumps the main looper until that flag clears. Finally it downloads the user's configuration and
 * looks for the first room's name in its room array.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
	private CloudStandIn cloud;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudStandIn().start();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	/** MainActivity's "sync now": the saved account logs in and the home's rooms reach the cloud. */
	@Test
	public void startNowUploadsTheHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Answer reg = new Answer();
		RemoteUserService.RegisterUser(null, 1, "bob@example.com", "bob", "pw1", 0, reg);
		// await blocks until the registration answers, so the account exists before the activity
		// logs in with it.
		reg.await();
		SharedPreferences config = app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		config.edit().putString("login_name", "bob").putString("login_password", "pw1")
				.putBoolean("localDataChanged", true).commit();
		String room = RoomManager.getInstance(app).getRooms().get(0).getName();

		Intent i = new Intent(app, SyncActivity.class).putExtra("startNow", true);
		Robolectric.buildActivity(SyncActivity.class, i).setup();
		// Polls at most 200 times with a 50 ms sleep each round, about 10 seconds in all. Each
		// round idles the main looper so callbacks the sync posted can run. The loop ends early
		// once localDataChanged reads false.
		for (int n = 0; n < 200 && config.getBoolean("localDataChanged", true); n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// true is the default here, so a missing key counts as not yet synced and fails the
		// assertion.
		assertFalse(config.getBoolean("localDataChanged", true));

		Answer down = new Answer();
		RemoteUserService.DownloadUserConfiguration(down);
		// The answer's value object carries Configuration as a JSON string, so that string is
		// parsed a second time before the room array is read.
		JSONObject cfg = JSONObject.parseObject(down.json().getJSONObject("value").getString("Configuration"));
		assertTrue(cfg.getJSONArray("room").toJSONString().contains(room));
	}
}

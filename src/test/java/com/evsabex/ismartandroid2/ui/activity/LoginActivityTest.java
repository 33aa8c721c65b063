/*
 * Checks the login screen against a CloudStandIn account. A right password finishes the activity,
 * saves the login name and replaces the local home with the one uploaded to the cloud. A wrong
 * password shows login_err and saves nothing. setUp registers and logs in the account through
 * RemoteUserService, awaiting each Answer. It uploads a home holding a Kitchen room, then adds a
 * Garage room only locally, so the first test can tell an import from a merge.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.EditText;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.ixdelor.ismartandroid2.manager.DataSync;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/** Logging into the cloud account: the home stored in the cloud comes down into the phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private CloudStandIn cloud;
	private Context context;

	@Before
	public void setUp() throws Exception {
		HomeData.reset();
		context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		cloud = new CloudStandIn().start();
		// an account whose cloud home has a kitchen
		Answer reg = new Answer();
		// Each RemoteUserService call reports to its Answer, and await holds the test until the
		// reply, so registration, login and upload run strictly in order.
		RemoteUserService.RegisterUser(null, 1, null, "bea", "pw", 0, reg);
		reg.await();
		Answer login = new Answer();
		RemoteUserService.CheckLogin("bea", 1, "pw", "cid", 0, null, login);
		login.await();
		Room kitchen = new Room();
		kitchen.setName("Kitchen");
		kitchen.setImg("room_1");
		kitchen.setOrders(-1);
		RoomManagerImp.getInstance(context).addRoom(kitchen);
		Answer up = new Answer();
		// The upload sends every local record as JSON, which at this point includes the Kitchen
		// room but not the Garage added after it.
		RemoteUserService.UploadUserConfiguration(new DataSync(context).getAllData().toJSONString(), "48", up);
		up.await();
		// Added after the upload, so this room exists only on the phone.
		Room garage = new Room();
		garage.setName("Garage");
		garage.setImg("room_1");
		garage.setOrders(-1);
		RoomManagerImp.getInstance(context).addRoom(garage);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	/**
	 * Fills both fields and clicks login. The outcome arrives later, so callers must wait for it.
	 */
	private LoginActivity typeAndLogin(String name, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.loginName)).setText(name);
		((EditText) activity.findViewById(R.id.loginPsw)).setText(password);
		activity.findViewById(R.id.loginBtn).performClick();
		return activity;
	}

	@Test
	public void rightPasswordStoresTheUserAndImportsTheCloudHome() throws Exception {
		final LoginActivity activity = typeAndLogin("bea", "pw");
		// A finishing activity marks a successful login. waitFor idles the main looper until then,
		// or for about 5 s.
		UiHome.waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("bea", activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("login_name", ""));
		assertNotNull(((iSmartApplication) activity.getApplication()).getIsmartuser());
		assertNotNull(RoomManagerImp.getInstance(context).getRoomByName("Kitchen"));
		// Garage existed only locally, so its absence shows the cloud home replaced the local
		// rooms rather than being merged into them.
		assertNull(RoomManagerImp.getInstance(context).getRoomByName("Garage"));
	}

	@Test
	public void wrongPasswordShowsTheError() throws Exception {
		final LoginActivity activity = typeAndLogin("bea", "nope");
		final String error = activity.getString(R.string.login_err);
		UiHome.waitFor(() -> ShadowToast.showedToast(error));
		assertTrue(ShadowToast.showedToast(error));
		assertFalse(activity.isFinishing());
		// An empty string here proves the failed attempt stored no login name.
		assertEquals("", activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("login_name", ""));
	}

	@Test
	public void emptyFieldsAreRefused() {
		// No login is attempted. The button's clickable state follows whether both fields hold
		// text: one filled field leaves it off, two turn it on.
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.loginName)).setText("bea");
		assertFalse(activity.findViewById(R.id.loginBtn).isClickable());
		((EditText) activity.findViewById(R.id.loginPsw)).setText("pw");
		assertTrue(activity.findViewById(R.id.loginBtn).isClickable());
	}
}

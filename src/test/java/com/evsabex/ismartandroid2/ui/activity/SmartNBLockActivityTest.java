/*
 * Drives SmartNBLockActivity against a CloudStandIn account and a lock added to GatewayStandIn.
 * The page must store the cloud's user number for the lock, push a timed password to the lock and
 * open it under that number. The test wraps the steps in opensWithTheCloudsUserNumber so the cloud
 * is stopped even when an assertion fails. Each step waits through UiHome.waitFor, because the
 * page's replies reach it through the network and the main looper.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudStandIn;
import standin.gateway.Frame;
import standin.gateway.GatewayStandIn;

/**
 * The NB lock's page: it reads the account's user number on the lock from the cloud, then a
 * timed password is added with the remote password and opens the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartNBLockActivityTest {
	private static final String LOCK_MAC = "00-00-70-00-00-00-00-01";

	/** Types the password into the password dialog the page shows, and confirms. */
	private static void enterPassword(String password) {
		// Takes the most recent dialog, so it must be called right after the click that shows the
		// password dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText(password);
		dialog.findViewById(R.id.dialog_sure).performClick();
	}

	@Test
	public void addsATimedPasswordAndOpensWithIt() throws Exception {
		CloudStandIn cloud = new CloudStandIn().start();
		try {
			opensWithTheCloudsUserNumber(cloud);
		} finally {
			cloud.stop();
		}
	}

	private void opensWithTheCloudsUserNumber(CloudStandIn cloud) throws Exception {
		Answer register = new Answer();
		RemoteUserService.RegisterUser(null, 1, "ann@example.com", "ann", "s3cret", 0, register);
		register.await();
		Answer login = new Answer();
		RemoteUserService.CheckLogin("ann", 1, "s3cret", "cid-1", 0, null, login);
		// The login has to succeed, because the page reads the account's user number on the lock
		// from the cloud.
		assertTrue(login.json().getBoolean("result"));
		cloud.setBlueLock(LOCK_MAC, 80, 20, true);
		UiHome home = new UiHome();
		Device lock = home.add("Front door", "NB_AGREEMENT_SMART_LOCK", 112, 0x30, LOCK_MAC);
		// The lock must exist both in the home, for the page, and on GatewayStandIn, which records
		// the frames and state checked below.
		final GatewayStandIn.SubDevice standIn = home.gateway.addDevice(LOCK_MAC, 112, 0x30);
		home.online();

		Intent intent = home.route("NB_AGREEMENT_SMART_LOCK", lock);
		SmartNBLockActivity activity = Robolectric.buildActivity(SmartNBLockActivity.class, intent).setup().visible().get();
		// The users map read further down must exist before the test takes a reference to it.
		UiHome.waitFor(() -> standIn.state.get("users") != null);
		// the account's user number on the lock (the cloud's first is 1001), kept with the lock
		final AtomicInteger userId = new AtomicInteger();
		UiHome.waitFor(() -> {
			// The callback may run later, so its value is kept in an AtomicInteger and the query
			// is repeated on each poll. A missing record counts as 0.
			DeviceManager.getInstance().getSmartLockInfo(lock.getId(), (info, e) -> userId.set(info == null ? 0 : info.getUserId()));
			return userId.get() == 1001;
		});
		assertEquals(1001, userId.get());

		activity.findViewById(R.id.menu_permission).performClick();
		// The first password confirms the permission step. The timed password is then typed into
		// the field of the popup that follows.
		enterPassword("123456");
		EditText timed = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.password_text);
		timed.setText("654321");
		@SuppressWarnings("unchecked")
		final Map<Integer, String> users = (Map<Integer, String>) standIn.state.get("users");
		UiHome.waitFor(() -> users.containsValue("654321"));
		assertTrue("the timed password did not reach the lock", users.containsValue("654321"));

		activity.findViewById(R.id.openBtn).performClick();
		enterPassword("654321");
		UiHome.waitFor(() -> standIn.roads == 1);
		assertEquals("the lock did not open", 1, standIn.roads);
		// the lock was opened in the name of that user number
		Frame open = null;
		// Keeps the last received frame with func 0x23 addressed to LOCK_MAC, so a later frame
		// overrides an earlier one.
		for (Frame f : home.gateway.getReceived()) {
			open = f.func == 0x23 && Frame.macString(f.dstMac).equals(LOCK_MAC) ? f : open;
		}
		// Bytes 3 and 4 of the data hold the user number high byte first. For example, 0x03 and
		// 0xE9 give 3 × 256 + 233 = 1001.
		assertEquals(1001, ((open.data[3] & 0xFF) << 8) | (open.data[4] & 0xFF));
	}
}

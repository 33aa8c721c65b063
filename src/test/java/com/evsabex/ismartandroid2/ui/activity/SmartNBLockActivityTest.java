package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.ixdelor.ismartandroid2.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.gateway.GatewayStandIn;

/** The NB lock's page: a timed password is added with the remote password, then opens the lock. */
@RunWith(RobolectricTestRunner.class)
public class SmartNBLockActivityTest {
	private static final String LOCK_MAC = "00-00-70-00-00-00-00-01";

	/** Types the password into the password dialog the page shows, and confirms. */
	private static void enterPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText(password);
		dialog.findViewById(R.id.dialog_sure).performClick();
	}

	@Test
	public void addsATimedPasswordAndOpensWithIt() throws Exception {
		UiHome home = new UiHome();
		Device lock = home.add("Front door", "NB_AGREEMENT_SMART_LOCK", 112, 0x30, LOCK_MAC);
		final GatewayStandIn.SubDevice standIn = home.gateway.addDevice(LOCK_MAC, 112, 0x30);
		home.online();

		Intent intent = home.route("NB_AGREEMENT_SMART_LOCK", lock);
		SmartNBLockActivity activity = Robolectric.buildActivity(SmartNBLockActivity.class, intent).setup().visible().get();
		UiHome.waitFor(() -> standIn.state.get("users") != null);

		activity.findViewById(R.id.menu_permission).performClick();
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
	}
}

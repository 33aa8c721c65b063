/*
 * Checks that SmartFaceActivity, opened through the route for its rctype, shows the signal icon
 * that the gateway's answer leads to. UiHome registers the face device, the gateway gets a
 * sub-device at the same MAC, and the home goes online, all before the activity is built from the
 * routed intent.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.utils.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face reader's page shows the signal the reader answers with. */
@RunWith(RobolectricTestRunner.class)
public class SmartFaceActivityTest {
	private static final String FACE_MAC = "00-00-a0-00-00-00-00-01";

	@Test
	public void showsTheReadersSignal() throws Exception {
		UiHome home = new UiHome();
		Device face = home.add("Door face", "SMART_FACE_IDENTIFICATION", 0xA0, 0, FACE_MAC);
		// The gateway needs its own sub-device at this MAC to answer.
		home.gateway.addDevice(FACE_MAC, 0xA0, 0);
		home.online();

		// route builds the intent the app uses for this rctype.
		Intent intent = home.route("SMART_FACE_IDENTIFICATION", face);
		SmartFaceActivity activity = Robolectric.buildActivity(SmartFaceActivity.class, intent).setup().get();
		final ImageView signal = (ImageView) activity.findViewById(R.id.img_signal);
		// the stand-in answers with signal 100
		final int expected = ImageUtil.signalDrawble(100);
		// The drawable can be null until the answer arrives, so the check tests for that before
		// reading its resource id.
		UiHome.waitFor(() -> signal.getDrawable() != null && shadowOf(signal.getDrawable()).getCreatedFromResId() == expected);
		assertEquals(expected, shadowOf(signal.getDrawable()).getCreatedFromResId());
	}
}

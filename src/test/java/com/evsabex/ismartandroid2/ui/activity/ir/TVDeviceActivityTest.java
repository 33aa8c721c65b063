/*
 * Checks IR learning and sending on TVDeviceActivity against a UiHome whose IR box exists both in
 * the home and on its gateway. Pressing the return button learns or sends the key named by the
 * button's tag, and KeyManager stores it under the TV's id. The gateway device's "learnt" and
 * "sent" state entries hold byte codes. These are turned into strings with
 * ConvertUtils.boxAddrByteArrayToString and compared with the stored code. The first test learns
 * by long press and the second by hand through the popup.
 */
package com.evsabex.ismartandroid2.ui.activity.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TV remote: a long press learns a key through the IR box, a press then plays it. */
@RunWith(RobolectricTestRunner.class)
public class TVDeviceActivityTest {
	/**
	 * The same MAC is used for the IR box in the home and on the gateway, so the two refer to one
	 * device.
	 */
	private static final String BOX_MAC = "00-00-20-00-00-00-00-01";
	private UiHome home;
	private Device tv;

	/** A room with an IR box on the gateway stand-in and a TV remote. */
	@Before
	public void setUp() throws Exception {
		home = new UiHome();
		home.add("IR box", "IR_BOX", 0x20, 0, BOX_MAC);
		// Adds the box to the gateway too, so getDevice(BOX_MAC) has a device whose state records
		// learnt and sent codes.
		home.gateway.addDevice(BOX_MAC, 0x20, 0);
		tv = home.add("TV", "TV", 0xF120, 0, "IR-TV-0");
		home.online();
	}

	@Test
	public void longPressLearnsTheKeyAndAPressSendsItThroughTheIRBox() throws Exception {
		Intent intent = home.route("TV", tv);
		TVDeviceActivity activity = Robolectric.buildActivity(TVDeviceActivity.class, intent).setup().visible().get();
		View back = activity.findViewById(R.id.public_return_btn);
		// The button's tag holds the key number, which is used as the IRKey name.
		final int key = Integer.parseInt(back.getTag().toString());

		back.performLongClick();
		UiHome.waitFor(() -> KeyManager.getInstance(home.context).getIRKey(tv.getId(), key) != null);
		IRKey learnt = KeyManager.getInstance(home.context).getIRKey(tv.getId(), key);
		assertNotNull("the key was not learnt", learnt);
		// The stored code must equal the gateway's "learnt" bytes formatted as a string.
		assertEquals(ConvertUtils.boxAddrByteArrayToString((byte[]) home.gateway.getDevice(BOX_MAC).state.get("learnt")),
				learnt.getCode());

		back.performClick();
		UiHome.waitFor(() -> home.gateway.getDevice(BOX_MAC).state.get("sent") != null);
		assertEquals(learnt.getCode(), ConvertUtils.boxAddrByteArrayToString((byte[]) home.gateway.getDevice(BOX_MAC).state.get("sent")));
	}

	/** "Learn by hand" learns a key that has a code again: the new code replaces it, and a press sends it. */
	@Test
	public void aKeyLearntAgainByHandSendsItsNewCode() throws Exception {
		TVDeviceActivity activity = Robolectric.buildActivity(TVDeviceActivity.class, home.route("TV", tv)).setup().visible().get();
		View back = activity.findViewById(R.id.public_return_btn);
		IRKey old = new IRKey();
		old.setDeviceId(tv.getId());
		old.setName(Integer.parseInt(back.getTag().toString()));
		// Stores a code for this key first, so the manual learn has to replace it rather than
		// create it.
		old.setCode("00-00-11-22-00-33-00-00-00-44");
		KeyManager.getInstance(home.context).addIRKey(old);

		activity.findViewById(R.id.popBtn).performClick();
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// popBtn opens the popup and radio_manual picks learning by hand. After that, a plain
		// press on the button learns.
		pop.getContentView().findViewById(R.id.radio_manual).performClick();
		back.performClick();
		UiHome.waitFor(() -> home.gateway.getDevice(BOX_MAC).state.get("learnt") != null);
		String learnt = ConvertUtils.boxAddrByteArrayToString((byte[]) home.gateway.getDevice(BOX_MAC).state.get("learnt"));
		// Waits until the stored code equals the new learnt code. learnt is effectively final, so
		// the lambda can read it.
		UiHome.waitFor(() -> learnt.equals(KeyManager.getInstance(home.context).getIRKey(tv.getId(), old.getName()).getCode()));
		// After pop_location is clicked, the next press must make the box record a sent code equal
		// to the new one.
		activity.findViewById(R.id.pop_location).performClick();
		back.performClick();
		UiHome.waitFor(() -> home.gateway.getDevice(BOX_MAC).state.get("sent") != null);
		assertEquals(learnt, ConvertUtils.boxAddrByteArrayToString((byte[]) home.gateway.getDevice(BOX_MAC).state.get("sent")));
	}
}

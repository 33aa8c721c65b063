/*
 * Checks linking each gang of a two-gang wall switch on SmartWallSwitchConfigActivity. setUp adds
 * a lamp and the switch to UiHome's room and to GatewayStandIn, stores config mode 1 with a plain
 * name for both gangs, then goes online. The helper pick opens a gang's menu, chooses its second
 * entry and builds TouchSwitchSelectActivity from the started intent. It clicks the row with the
 * given text on one ViewPager page and hands the result back to the config screen by hand, since
 * Robolectric does not pass results between activities. The tests then check what is stored and
 * what the screen shows.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.SmartWallSwitchConfigManager;
import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.evsabex.ismartandroid2.ui.activity.touchswitch.TouchSwitchSelectActivity;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** A two-gang smart wall switch: a gang is linked to a device or a scene picked on the select screen. */
@RunWith(RobolectricTestRunner.class)
public class SmartWallSwitchConfigActivityTest {
	private static final String SW_MAC = "00-00-1e-00-00-00-00-01";
	private static final String LAMP_MAC = "00-00-10-00-00-00-00-02";
	private UiHome home;
	private Device wallSwitch;

	@Before
	public void setUp() throws Exception {
		home = new UiHome();
		// Type 16 and version 0 here reappear at the start of the saved value checked later.
		home.add("Lamp", "LIGHT", 16, 0, LAMP_MAC);
		// Type and version are looked up by the SmartWallSwitch2 rctype, so the switch matches
		// what DeviceType gives for that kind.
		int type = DeviceType.getDeviceType("SmartWallSwitch2");
		int ver = DeviceType.getDeviceVersion("SmartWallSwitch2", 0);
		wallSwitch = home.add("Hall&&Porch", "SmartWallSwitch2", type, ver, SW_MAC);
		home.gateway.addDevice(SW_MAC, type, ver);
		String[] names = { "Hall", "Porch" };
		// Gang numbers start at 0, so row1 on screen is gang 0 and row2 is gang 1, read back later
		// with get(1).
		for (int i = 0; i < 2; i++) {
			SmartWallSwitchConfigModel model = new SmartWallSwitchConfigModel();
			model.setDeviceId(wallSwitch.getId());
			model.setNum(i);
			// Mode 1 with a plain name is the starting state. Linking a device turns gang 2 into
			// mode 2.
			model.setConfigMode(1);
			model.setValue(names[i]);
			SmartWallSwitchConfigManager.getInstance().addOrUpdateSmartWallSwitchConfig(model);
		}
		home.online();
	}

	/** The config screen as device management's "modify" opens it. */
	private SmartWallSwitchConfigActivity open() {
		Intent intent = new Intent(home.context, SmartWallSwitchConfigActivity.class);
		// The switch is passed as the DeviceData extra, as device management's modify action
		// supplies it.
		intent.putExtra("DeviceData", wallSwitch);
		return Robolectric.buildActivity(SmartWallSwitchConfigActivity.class, intent).setup().visible().get();
	}

	/** Taps the gang's row, chooses "other device or scene" and picks the row with text on page. */
	private void pick(SmartWallSwitchConfigActivity config, int rowId, int page, String text) {
		config.findViewById(rowId).performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Entry 1 of the popup list is the other device or scene choice. The row view is built
		// from the adapter so the click carries a real row.
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		ShadowActivity.IntentForResult asked = shadowOf(config).getNextStartedActivityForResult();
		TouchSwitchSelectActivity select = Robolectric.buildActivity(TouchSwitchSelectActivity.class, asked.intent)
				.setup().visible().get();
		// Page 0 lists devices and page 1 lists scenes, which is how the two tests pass them.
		ListView list = (ListView) ((ViewPager) select.findViewById(R.id.viewpager)).getChildAt(page);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView txt = (TextView) row.findViewById(R.id.txt);
			// Rows without an R.id.txt view are skipped. If no row matches, nothing is clicked and
			// the result check below fails.
			if (txt != null && text.equals(txt.getText().toString())) {
				list.performItemClick(row, i, 0);
				break;
			}
		}
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// receiveResult calls the config screen's onActivityResult with the request intent, result
		// code and data the select screen set.
		shadowOf(config).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	@Test
	public void gangSetToADeviceIsSavedAndReadBack() throws Exception {
		SmartWallSwitchConfigActivity config = open();
		pick(config, R.id.row2_relative_layout, 0, "Lamp");
		// The config is stored after the click returns, hence the wait for gang 2's mode to become
		// 2.
		config.findViewById(R.id.enter_btn).performClick();
		UiHome.waitFor(() -> SmartWallSwitchConfigManager.getInstance().querySmartWallSwitchConfig(wallSwitch.getId()).get(1)
				.getConfigMode() == 2);
		SmartWallSwitchConfigModel gang2 = SmartWallSwitchConfigManager.getInstance().querySmartWallSwitchConfig(wallSwitch.getId()).get(1);
		assertEquals(2, gang2.getConfigMode());
		// The saved value joins the lamp's type 16, version 0, a further 0 and its MAC with &,
		// giving 16&0&0&00-00-10-00-00-00-00-02.
		assertEquals("16&0&0&" + LAMP_MAC, gang2.getValue());

		// A new screen built from the stored config must show the link: the other_device label and
		// the lamp's name.
		SmartWallSwitchConfigActivity again = open();
		assertEquals(again.getString(R.string.other_device), ((TextView) again.findViewById(R.id.row2_text)).getText().toString());
		assertEquals("Lamp", ((TextView) again.findViewById(R.id.row2_text_name)).getText().toString());
	}

	@Test
	public void sceneChosenOnTheSelectScreenComesBackToItsGang() throws Exception {
		SmartWallSwitchConfigActivity config = open();
		// The first stored scene is used. Names with the ixdelor_ prefix are resolved to their
		// display string, because that is the text the select screen shows.
		String scene = SceneManager.getInstance(home.context).getScenes().get(0).getName();
		String shown = scene.startsWith("ixdelor_") ? SystemUtil.getStringByName(home.context, scene) : scene;
		pick(config, R.id.row1_relative_layout, 1, shown);
		// Only the screen is checked here, not the store, since enter_btn is never clicked.
		assertEquals(config.getString(R.string.scene_title), ((TextView) config.findViewById(R.id.row1_text)).getText().toString());
		assertEquals(shown, ((TextView) config.findViewById(R.id.row1_text_name)).getText().toString());
	}
}

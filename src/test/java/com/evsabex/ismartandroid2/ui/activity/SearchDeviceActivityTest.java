/*
 * Checks that a device joining the gateway appears in SearchDeviceActivity's list and is stored
 * once the add form is saved. UiHome builds the home and the GatewayStandIn. The gateway record is
 * changed and saved before online() and before the joining device is announced. Tapping the single
 * row starts AddProductDeviceActivity for a result; that activity is built from the intent, given
 * a name and saved.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.ixdelor.ismartandroid2.manager.HomeData;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gateway's search for new sub-devices: a device joining the gateway is listed and added. */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {
	private static final String NEW_MAC = "00-00-41-00-00-00-00-0a";

	@Test
	public void deviceJoiningTheGatewayIsListedAndAdded() throws Exception {
		final UiHome home = new UiHome();
		// a plain gateway (version 0): the kind whose sub-devices this screen searches
		home.gatewayDevice.setVer(0);
		HomeData.Waiter<Device> w = new HomeData.Waiter<Device>();
		home.gatewayDevice.update(home.context, w);
		// Awaited so the stored version is 0 before the home goes online and the screen opens.
		w.await();
		home.online();
		home.gateway.addJoiningDevice(NEW_MAC, DeviceType.getDeviceType("OUTLET"), DeviceType.getDeviceVersion("OUTLET", 0));

		SearchDeviceActivity search = Robolectric.setupActivity(SearchDeviceActivity.class);
		final ListView list = (ListView) search.findViewById(R.id.devices);
		UiHome.waitFor(() -> list.getAdapter().getCount() > 0);
		// Exactly one row, the single joining device.
		assertEquals(1, list.getAdapter().getCount());
		// The row view comes from the adapter, as a real tap on the list would supply it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent form = shadowOf(search).getNextStartedActivityForResult().intent;
		AddProductDeviceActivity product = Robolectric.buildActivity(AddProductDeviceActivity.class, form).setup().get();
		((EditText) product.findViewById(R.id.device_name_edit)).setText("Socket");
		product.findViewById(R.id.editBtn).performClick();
		// The device is stored after the save click returns, so the test waits until searchDevice
		// finds it by MAC.
		UiHome.waitFor(() -> RoomManager.getInstance(home.context).searchDevice(NEW_MAC) != null);
		assertNotNull(RoomManager.getInstance(home.context).searchDevice(NEW_MAC));
	}
}

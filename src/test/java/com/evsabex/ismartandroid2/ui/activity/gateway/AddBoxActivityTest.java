/*
 * Opens AddBoxActivity with the extras a found gateway comes with: MAC, IP, port, type and
 * version. The test presses the confirm button and then checks four outcomes. It expects
 * RESULT_OK, a stored device of type GATEWAY_INTEL_BOX, every room's box id pointing at that
 * device, and a gateway status in NetworkServiceConnector.
 */
package com.evsabex.ismartandroid2.ui.activity.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddBoxActivityTest {

	/** MainActivity hands over a gateway its LAN search found; confirming stores and links it. */
	@Test
	public void confirmAddsTheGatewayFound() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(app, AddBoxActivity.class).putExtra("gateaddr", "ac-cf-23-00-00-42")
				.putExtra("gateipaddr", "127.0.0.1").putExtra("gateport", 3000)
				.putExtra("deviceType", "GATEWAY_INTEL_BOX").putExtra("deviceVersion", 0x30);
		Activity screen = Robolectric.buildActivity(AddBoxActivity.class, i).setup().get();
		screen.findViewById(R.id.dialog_sure).performClick();
		// Runs up to 100 rounds. Each sleeps 50 ms and then runs pending main-looper work, and the
		// loop ends once the screen is finishing.
		for (int n = 0; n < 100 && !screen.isFinishing(); n++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// The extra carried the MAC in lower case, and the search uses the upper-case form.
		Device gw = RoomManager.getInstance(app).searchDevice("AC-CF-23-00-00-42");
		assertEquals("GATEWAY_INTEL_BOX", gw.getRctype());
		// the rooms are pointed at the gateway on the data worker thread
		List<Room> rooms = RoomManager.getInstance(app).getRooms();
		// Re-reads the rooms each round, for up to 100 rounds, until the last room's box id equals
		// the gateway's id. The loop after it then checks every room.
		for (int n = 0; n < 100 && rooms.get(rooms.size() - 1).getBoxId() != gw.getId(); n++) {
			Thread.sleep(50);
			rooms = RoomManager.getInstance(app).getRooms();
		}
		for (Room room : rooms) {
			assertEquals(gw.getId(), room.getBoxId());
		}
		assertNotNull(NetworkServiceConnector.getInstance().getGatewayStatus("AC-CF-23-00-00-42"));
	}
}

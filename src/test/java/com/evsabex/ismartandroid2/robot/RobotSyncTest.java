/*
 * Drives the robot setup screens in order. The first grid item of RobotSelectActivity starts
 * RobotUDPFindActivity, which lists the robot found over UDP. Tapping that row starts
 * RobotTCPSyncActivity, whose sync button sends the typed account over TCP. Robolectric only
 * records started intents, so each next screen is built from the intent the previous one started.
 * setUp points both ports in ConfigUtils.serverConfigMap at a RobotStandIn, and tearDown stops it.
 */
package com.evsabex.ismartandroid2.robot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.robot.RobotStandIn;

/** Robot sync: the LAN search lists the robot and the account reaches it over TCP. */
@RunWith(RobolectricTestRunner.class)
public class RobotSyncTest {
	private RobotStandIn robot;

	@Before
	public void setUp() throws Exception {
		// The config is loaded before the two puts below, which then set the robot's ports in it.
		ConfigUtils.getServerConfig();
		robot = new RobotStandIn(0, 0);
		// The ports are read back from the robot, not fixed, so the screens talk to this instance.
		ConfigUtils.serverConfigMap.put(RobotUDPFindActivity.KEY_ROBOT_FIND_PORT, String.valueOf(robot.getUdpPort()));
		ConfigUtils.serverConfigMap.put("ROBOT_TCP_PORT", String.valueOf(robot.getTcpPort()));
	}

	@After
	public void tearDown() {
		robot.stop();
	}

	/**
	 * Polls up to 100 times 50 ms apart, about 5 s. Idling the main looper on each pass runs work
	 * posted to the UI thread, so network results reach the views being checked.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void robotFoundOverUdpGetsTheAccountOverTcp() throws Exception {
		RobotSelectActivity select = Robolectric.setupActivity(RobotSelectActivity.class);
		GridView grid = (GridView) select.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(RobotUDPFindActivity.class.getName(), next.getComponent().getClassName());

		final RobotUDPFindActivity find = Robolectric.buildActivity(RobotUDPFindActivity.class, next).setup().get();
		final ListView robots = (ListView) find.findViewById(R.id.robots);
		waitFor(() -> robots.getAdapter().getCount() > 0);
		assertEquals("127.0.0.1", robots.getAdapter().getItem(0));
		robots.performItemClick(null, 0, 0);
		Intent sync = shadowOf(find).getNextStartedActivity();

		final RobotTCPSyncActivity syncActivity = Robolectric.buildActivity(RobotTCPSyncActivity.class, sync).setup().get();
		((EditText) syncActivity.findViewById(R.id.gateway_account)).setText("alice");
		((EditText) syncActivity.findViewById(R.id.gateway_passward)).setText("secret");
		syncActivity.findViewById(R.id.sysBtn).performClick();
		final TextView tips = (TextView) syncActivity.findViewById(R.id.tips);
		final String ok = syncActivity.getString(R.string.sync_success);
		// The tips text turns to sync_success only after the exchange ends, so the test waits for
		// it.
		waitFor(() -> ok.equals(tips.getText().toString()));
		assertEquals(ok, tips.getText().toString());
		// getAccount gives the fields the robot received, which shows the account travelled over
		// TCP and not only that the screen reported success.
		assertEquals("alice", robot.getAccount().get("userName"));
		assertEquals("secret", robot.getAccount().get("password"));
	}
}

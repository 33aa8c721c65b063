/*
 * A Robolectric test registers the user ann on a CloudStandIn server. It then shows that
 * CheckLogin answers result false for a wrong password, and result true, with AllowLogin and the
 * user name, for the right one.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteUserServiceTest {
	private CloudStandIn cloud;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudStandIn().start();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	@Test
	public void checkLoginAcceptsOnlyTheRightPassword() throws Exception {
		Answer reg = new Answer();
		// Registration must succeed before either login is tried.
		RemoteUserService.RegisterUser(null, 1, "ann@example.com", "ann", "s3cret", 0, reg);
		assertTrue(reg.json().getBoolean("result"));

		Answer wrong = new Answer();
		RemoteUserService.CheckLogin("ann", 1, "guess", "cid-1", 0, null, wrong);
		assertFalse(wrong.json().getBoolean("result"));

		Answer right = new Answer();
		RemoteUserService.CheckLogin("ann", 1, "s3cret", "cid-1", 0, null, right);
		JSONObject jobj = right.json();
		assertTrue(jobj.getBoolean("result"));
		// On success, the value object carries the login permission and echoes the user name.
		assertTrue(jobj.getJSONObject("value").getBoolean("AllowLogin"));
		assertEquals("ann", jobj.getJSONObject("value").getString("UserName"));
	}
}

/*
 * A Robolectric test registers and logs in the user dan on a CloudStandIn server, then builds
 * three rules with addOrUpdateMagic. It queries two of them by ID and checks that only those two
 * come back, in query order, with enable 1. The login is checked before any rule is built, and the
 * finally block stops the server even when an assertion fails.
 */
package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteIFTTTConfigServerTest {

	@Test
	public void ruleBuiltOnTheCloudIsFoundByQuery() throws Exception {
		CloudStandIn cloud = new CloudStandIn().start();
		try {
			Answer reg = new Answer();
			RemoteUserService.RegisterUser(null, 1, null, "dan", "pw", 0, reg);
			// The registration answer is only awaited, since the login that follows is what gets
			// checked.
			reg.await();
			Answer login = new Answer();
			RemoteUserService.CheckLogin("dan", 1, "pw", "cid", 0, null, login);
			assertTrue(login.json().getBoolean("result"));

			RemoteIFTTTConfigServer server = RemoteIFTTTConfigServer.getinstance();
			Answer built = new Answer();
			server.addOrUpdateMagic(0, null, "dan", "night-light", 3, built);
			assertTrue(built.json().getBoolean("result"));
			// The extra rules make the query pick two of three rules, so it has to filter instead
			// of returning everything.
			for (String name : new String[] { "away", "party" }) {
				Answer other = new Answer();
				server.addOrUpdateMagic(0, null, "dan", name, 3, other);
				other.await();
			}

			// the ids go as repeated "value" keys
			Answer query = new Answer();
			server.queryMagicList(0, null, "dan", new String[] { "night-light", "away" }, 3, query);
			JSONArray rules = query.json().getJSONArray("value");
			// Two IDs were asked for, so two rules come back. The third rule, "party", is left
			// out.
			assertEquals(2, rules.size());
			assertEquals("night-light", rules.getJSONObject(0).getString("value"));
			assertEquals(1, rules.getJSONObject(0).getIntValue("enable"));
			assertEquals("away", rules.getJSONObject(1).getString("value"));
		} finally {
			cloud.stop();
		}
	}
}

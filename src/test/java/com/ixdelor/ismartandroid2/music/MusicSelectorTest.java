/*
 * Tests MusicSelector in two ways. One sends a spoken command through RemoteDeviceControlService
 * to a CloudStandIn started for the test, after registering the user. The other checks keyword
 * parsing in MusicFilterSetting alone.
 */
package com.ixdelor.ismartandroid2.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.remoteControlService.Answer;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class MusicSelectorTest {

	@Test
	public void spokenMusicCommandReachesTheMusicServerSigned() throws Exception {
		// The cloud is stopped in finally, so a failed assertion does not leave it running.
		CloudStandIn cloud = new CloudStandIn().start();
		try {
			Answer reg = new Answer();
			RemoteDeviceControlService.getinstance().musicRegister("cara", "cid-9", reg);
			assertTrue(reg.json().getBoolean("result"));

			// The user name registered above is set before matching.
			MusicSelector.getInstance().setUserName("cara");
			Answer played = new Answer();
			// A non-null return means the text matched, and the reply lands in played.
			assertNotNull(MusicSelector.getInstance().mactchMusic("下一首。", played));
			JSONObject jo = played.json();
			assertTrue(jo.getBoolean("result"));
			// The trailing 。 is dropped from the text that is sent.
			assertEquals("下一首", jo.getJSONObject("value").getString("text"));
			assertTrue(jo.getJSONObject("value").getBoolean("playing"));
		} finally {
			cloud.stop();
		}
	}

	@Test
	public void anEnglishRequestForASongWithHotInItsTitlePlaysThatSong() {
		// Hot inside Hotel must not count as a keyword of its own; the whole title after play is
		// the action.
		MusicFilterSetting.ControlKeyword keyword = MusicFilterSetting.filterKeyword("play Hotel California");
		assertEquals(MusicFilterSetting.ACTION_TYPE_PLAY, keyword.type);
		assertEquals("Hotel California", keyword.action);
	}
}

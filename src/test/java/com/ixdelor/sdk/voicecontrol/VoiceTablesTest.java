/*
 * Checks the voice-control lookup tables by matching sample sentences against them, with language
 * 0 for Chinese and 1 for English. The two helpers collect every action id or device type whose
 * regex key matches the whole sentence. The tests pin which entries a sentence hits, and they also
 * check the Chinese numeral conversions.
 */
package com.ixdelor.sdk.voicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Matches a sentence against the tables the way DeviceSelecter walks them: every key that matches. */
public class VoiceTablesTest {

	private static List<Integer> actions(String msg, int lan) {
		List<Integer> found = new ArrayList<Integer>();
		for (Map.Entry<String, Integer> e : ActionSetting.getActions(lan).entrySet()) {
			// String.matches must match the whole sentence, so only keys that allow text around
			// the phrase can hit; collecting every hit lets the tests catch two keys firing on one
			// sentence.
			if (msg.matches(e.getKey())) {
				found.add(e.getValue());
			}
		}
		return found;
	}

	private static List<String> types(String msg, int lan) {
		List<String> found = new ArrayList<String>();
		for (Map.Entry<String, List<String>> e : DeviceTypeSetting.getDeviceTypes(lan).entrySet()) {
			if (msg.matches(e.getKey())) {
				found.addAll(e.getValue());
			}
		}
		return found;
	}

	@Test
	public void chineseSentenceGivesOnAndLights() {
		assertEquals(List.of(1), actions("打开客厅的灯", 0));
		assertTrue(types("打开客厅的灯", 0).contains("RGBLIGHT"));
		assertEquals(List.of(2), actions("请关闭卧室的窗帘", 0));
		assertTrue(types("请关闭卧室的窗帘", 0).containsAll(new CnCurtainTypes()));
	}

	@Test
	public void englishSentenceGivesOffAndLights() {
		String msg = "turn off the light.";
		assertEquals(List.of(2), actions(msg, 1));
		assertEquals(new EnLightTypes(), types(msg, 1));
	}

	@Test
	public void chineseNumeralsBecomeDigits() {
		assertEquals("空调调到26度", SwitchNumber.chineseNumberToNumber("空调调到二十六度"));
		// The expected values cover both readings: place-value form (105, 120000) and
		// digit-by-digit form (2026).
		assertEquals(105, VoiceUtil.cnNumericToArabic("一百零五", false));
		assertEquals(2026, VoiceUtil.cnNumericToArabic("二零二六", false));
		assertEquals(120000, VoiceUtil.cnNumericToArabic("十二万", false));
	}

	@Test
	public void typeNamesFollowTheTypePatterns() {
		Map<String, List<String>> names = DeviceTypeSetting.getDeviceTypeNames(0);
		assertEquals(DeviceTypeSetting.getDeviceTypes(0).keySet(), names.keySet());
		for (Map.Entry<String, List<String>> e : names.entrySet()) {
			for (String name : e.getValue()) {
				// Each name is padded with spaces because keys such as the English light pattern
				// need whitespace before the word.
				assertTrue(name, (" " + name + " ").matches(e.getKey()));
			}
		}
		assertEquals(List.of("light"), DeviceTypeSetting.getDeviceTypeNames(1).get(".*\\slight[\\s\\.].*"));
	}

	/** The English text is lower-cased and padded before matching (DeviceSelecter, VoiceControl). */
	@Test
	public void englishWordsMatchAsTheLowerCasedTextHasThem() {
		assertTrue(actions(" shake your head ", 1).contains(301));
		assertTrue(types(" turn on the smart power strip ", 1).containsAll(new EnPowerStripTypes()));
		boolean reunion = false;
		for (String keyword : SceneSetting.getScenes(1).get("ixdelor_party")) {
			// Scene keywords are plain substrings rather than regexes, and one matching keyword is
			// enough.
			reunion |= "time for a family reunion".contains(keyword);
		}
		assertTrue(reunion);
	}

	@Test
	public void twentySixIsOnlyTwentySix() {
		// The single-element lists show that the twenty key does not also fire inside twenty six
		// or twenty one.
		assertEquals(List.of(26), actions(" set the air to twenty six ", 1));
		assertEquals(List.of(20), actions(" set the air to twenty ", 1));
		assertEquals(List.of(21), actions(" set the air to twenty one ", 1));
		assertEquals(List.of(1), actions(" set up the defense ", 1));
	}
}

package com.ixdelor.sdk.voicecontrol;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the Chinese numerals in a sentence by digits: "空调调到二十六度" gives "空调调到26度".
 */
public class SwitchNumber {
	private static final Pattern NUMERALS = Pattern.compile("[" + VoiceUtil.DIGITS + "Ｏ十百千拾佰仟万亿]+");

	public static String chineseNumberToNumber(String text) {
		Matcher matcher = NUMERALS.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, String.valueOf(VoiceUtil.cnNumericToArabic(matcher.group(), false)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}

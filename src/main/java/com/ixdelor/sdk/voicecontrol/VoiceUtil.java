package com.ixdelor.sdk.voicecontrol;

/**
 * Chinese numerals to Arabic numbers, for the runs DeviceSelecter and SwitchNumber find.
 */
public class VoiceUtil {
	static final String DIGITS = "零○一壹二贰三叁四肆五伍六陆七柒八捌九玖";

	private static int digit(char c) {
		int i = DIGITS.indexOf(c == 'Ｏ' ? '零' : c);
		return i < 0 ? -1 : i / 2;
	}

	private static int unit(char c) {
		switch (c) {
			case '十':
			case '拾':
				return 10;
			case '百':
			case '佰':
				return 100;
			case '千':
			case '仟':
				return 1000;
			case '万':
				return 10000;
			case '亿':
				return 100000000;
			default:
				return 0;
		}
	}

	/**
	 * "二十六" gives 26, "一百零五" 105; a run without units ("二零一") is read digit by digit, as it is
	 * when spell is true.
	 */
	public static int cnNumericToArabic(String numeral, boolean spell) {
		boolean hasUnit = false;
		for (char c : numeral.toCharArray()) {
			hasUnit |= unit(c) > 0;
		}
		int result = 0;
		if (spell || !hasUnit) {
			for (char c : numeral.toCharArray()) {
				result = result * 10 + Math.max(digit(c), 0);
			}
			return result;
		}
		int section = 0;
		int number = 0;
		for (char c : numeral.toCharArray()) {
			int u = unit(c);
			if (u == 0) {
				number = Math.max(digit(c), 0);
			} else if (u < 10000) {
				// "十六": a unit without a digit before it counts once
				section += (number == 0 ? 1 : number) * u;
				number = 0;
			} else {
				result += (section + number) * u;
				section = 0;
				number = 0;
			}
		}
		return result + section + number;
	}
}

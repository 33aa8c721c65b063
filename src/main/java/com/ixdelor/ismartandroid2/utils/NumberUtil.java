package com.ixdelor.ismartandroid2.utils;

/**
 * Checks on numeric text.
 */
public class NumberUtil {

	/**
	 * @return true when the text is made only of digits
	 */
	public static boolean isNumber(String text) {
		// Empty text gives false. Only ASCII digits count, with no sign or decimal point.
		return text != null && text.matches("[0-9]+");
	}
}

package com.evsabex.ismartandroid2.ui.widget.timeselector.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the time selector.
 */
public class DateUtil {

	/**
	 * Parses text in the given pattern; null when it does not fit.
	 */
	public static Date parse(String text, String pattern) {
		try {
			// A new format on each call, since SimpleDateFormat is not thread-safe. Locale.US
			// keeps names and digits independent of the device. Text after the pattern is ignored.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		// Uses the same rules as parse, so a formatted string parses back with the same pattern.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}

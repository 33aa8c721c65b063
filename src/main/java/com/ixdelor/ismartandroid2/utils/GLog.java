/*
 * Thin wrappers over android.util.Log at levels i, d, v and e, each with a tagged form and a
 * one-argument form that uses the default tag.
 */
package com.ixdelor.ismartandroid2.utils;

import android.util.Log;

/**
 * The app's log, over android.util.Log; the one-argument forms log under the default tag.
 */
public class GLog {
	private static final String TAG = "iSmart";

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before Log gets it.
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}

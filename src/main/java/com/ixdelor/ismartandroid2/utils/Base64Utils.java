package com.ixdelor.ismartandroid2.utils;

import android.util.Base64;

public class Base64Utils {

	/**
	 * Base64解码
	 * 
	 * @param bytes
	 * @return
	 */
	public static String decode(byte[] bytes) {
		return new String(Base64.decode(bytes, Base64.DEFAULT));
	}

	/**
	 * Base64编码
	 * 
	 * @param bytes
	 * @return
	 */
	public static String encode(byte[] bytes) {
		// Base64.DEFAULT wraps lines, so the result contains newline characters. Both methods
		// build the String with the platform default charset.
		return new String(Base64.encode(bytes, Base64.DEFAULT));
	}
}

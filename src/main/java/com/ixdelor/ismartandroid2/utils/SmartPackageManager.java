/*
 * Holds package-name constants for product variants and reads the running app's package name,
 * which callers can compare against them.
 */
package com.ixdelor.ismartandroid2.utils;

import android.content.Context;

public class SmartPackageManager {
	public static final String IXDELOR_LITE = "com.guogulite.ismartandroid2";
	public static final String IXDELOR_MINI = "com.guogumini.ismartandroid2";
	public static final String RL_NET = "com.RLNet.ismartandroid2";
	public static final String Millink_MINI = "com.Millinkmini.ismartandroid2";
	public static final String MINI_FACTORY_TEST="com.miniFactoryTest.ismartandroid2";

	/**
	 * Returns the package name, not the user-visible label.
	 */
	public static String getApplicationName(Context context) {
		return context.getApplicationContext().getPackageName();
	}
}

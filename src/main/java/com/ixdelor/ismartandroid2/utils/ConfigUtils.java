package com.ixdelor.ismartandroid2.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Server settings. getServerConfig() loads the properties file named by the system property
 * "ismart.config" (or the environment variable ISMART_CONFIG) into serverConfigMap, so that a run
 * or a test points the app at its servers without a change of code.
 */
public class ConfigUtils {
	public static final String CONFIG_PROPERTY = "ismart.config";

	public static Map<String, String> serverConfigMap = new HashMap<String, String>();

	/**
	 * @return true when a settings file was found and read
	 */
	public static boolean getServerConfig() {
		// The system property wins; the environment variable only serves as its default.
		String path = System.getProperty(CONFIG_PROPERTY, System.getenv("ISMART_CONFIG"));
		if (path == null || path.length() == 0) {
			return false;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		} catch (Exception e) {
			GLog.e("ConfigUtils", "no server config at " + path + ": " + e);
			return false;
		}
		// Values are trimmed. Keys loaded earlier stay unless the file sets them again.
		for (String key : props.stringPropertyNames()) {
			serverConfigMap.put(key, props.getProperty(key).trim());
		}
		return true;
	}

	/**
	 * The setting key, loading the settings first if it is not there yet; null when unset.
	 */
	public static String getSetting(String key) {
		// A key that is still missing makes every call read the file again.
		if (!serverConfigMap.containsKey(key)) {
			getServerConfig();
		}
		String value = serverConfigMap.get(key);
		// An empty value counts as unset.
		return value == null || value.isEmpty() ? null : value;
	}

	/**
	 * A port from the setting key, else the port given.
	 */
	public static int getPort(String key, int port) {
		String value = getSetting(key);
		// A value that is not a number throws NumberFormatException instead of giving the default.
		return value == null ? port : Integer.parseInt(value);
	}
}

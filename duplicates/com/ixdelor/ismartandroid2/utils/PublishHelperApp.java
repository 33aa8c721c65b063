/*
 * Supplies endpoints for the app platform from a build type held in memory, defaulting to Release;
 * Develop and Test share one set of hosts, Release another.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelperApp {

	public static final int Version = 1;
	/**
	 * Shared by every getter below, so one setBuildType call changes all URLs, the version suffix
	 * and isRelease at once.
	 */
	private static PublishHelper.BuildType mBuild = PublishHelper.BuildType.Release;

	public static void setBuildType(PublishHelper.BuildType build) {
		mBuild = build;
	}

	public static PublishHelper.BuildType getBuildType() {
		return mBuild;
	}

	public static String getDataServerUrl() {
		// Stays null only if no case matches; every BuildType value has a case here.
		String url = null;
		switch (mBuild) {
			case Develop:
			case Test:
				url = "http://203.0.113.10:86/";

				 break;
			case Release:
				url = "http://regsrv1.smarthome.example:86/";

				 break;
		}
		return url;
	}

	public static String getControlServerURL() {
		String url = null;
		switch (mBuild) {
			case Develop:
			case Test:
				url = "http://203.0.113.10:4001/";

				 break;
			case Release:
				url = "http://regsrv1.smarthome.example:4001/";

				 break;
		}
		return url;
	}

	public static String getControlServerIP() {
		String ip = null;
		switch (mBuild) {
			case Develop:
			case Test:
				ip = "203.0.113.10";

				 break;
			case Release:
				ip = "regsrv1.smarthome.example";

				 break;
		}
		return ip;
	}

	public static int getControlServerPort() {
		// Same port for every build type, and the same value PublishHelperServer falls back to
		// when no port is configured.
		int port = 4002;
		return port;
	}

	public static String getMusicServerIP() {
		String ip = null;
		switch (mBuild) {
			case Develop:
			case Test:
				ip = "http://203.0.113.10:8084/";

				break;
			case Release:
				ip = "http://regsrv1.smarthome.example:8084/";

				break;
		}
		return ip;
	}

	public static String getBuleLockUrl() {
		String buleLockUrl = null;
		switch (mBuild) {
			case Develop:
			case Test:
				buleLockUrl = "http://203.0.113.10/";

				break;
			case Release:
				buleLockUrl = "http://nbiot.smarthome.example/";

				break;
		}
		return buleLockUrl;
	}
	
	public static String getHotelServerURL() {
		String hotelUrl = null;
		switch (mBuild) {
			case Develop:
			case Test:
				hotelUrl = "https://test.smarthome.example/miniprogram/";
				break;
			case Release:
				hotelUrl = "https://regsrv1.smarthome.example/miniprogram/";
				break;
		}
		return hotelUrl;
	}

	public static String getAudioUrl(){
		// Built from the hotel URL, so it follows the build type too; in Release it ends in
		// miniprogram/hotel/voiceFile.
		return getHotelServerURL() + "hotel/voiceFile";
	}
	
	public static boolean isRelease(){
		return mBuild == PublishHelper.BuildType.Release;
	}

	/**
	 * Release has no case, so it keeps the empty string; Develop gives dev and Test gives test.
	 */
	public static String getVersionSuffix() {

		String versionSuffix = "";
		switch (mBuild) {
			case Develop:
				versionSuffix = "dev";
				break;
			case Test:
				versionSuffix = "test";
				break;
		}
		return versionSuffix;
	}
	
}

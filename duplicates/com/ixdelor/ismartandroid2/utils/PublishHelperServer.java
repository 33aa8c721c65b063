/*
 * Supplies endpoints for the server platform by reading named entries from
 * ConfigUtils.serverConfigMap on each call, so nothing is cached here and the build type cannot be
 * set in code.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelperServer {

	public static void setBuildType(PublishHelper.BuildType build) {
	}

	public static PublishHelper.BuildType getBuildType() {
		if(isRelease()){
			return PublishHelper.BuildType.Release;
		}
		return PublishHelper.BuildType.Develop;
	}

	public static String getDataServerUrl() {
		String url = ConfigUtils.serverConfigMap.get("DATA_SERVER_URL");
		return url;
	}

	public static String getControlServerURL() {
		String url = ConfigUtils.serverConfigMap.get("CONTROL_SERVER_URL");
		return url;
	}

	public static String getControlServerIP() {
		String ip =ConfigUtils.serverConfigMap.get("CONTROL_SERVER_IP");
		return ip;
	}

	/**
	 * A present value goes through Integer.valueOf, which throws NumberFormatException for
	 * non-numeric text; only an absent entry gives 4002.
	 */
	public static int getControlServerPort() {
		String port =ConfigUtils.serverConfigMap.get("CONTROL_SERVER_PORT");
		if(port != null){
			return Integer.valueOf(port);
		}
		return 4002;
	}

	public static String getMusicServerIP() {
		String ip = ConfigUtils.serverConfigMap.get("MUSIC_SERVER_URL");
		return ip;
	}

	public static String getBuleLockUrl() {
		String buleLockUrl = ConfigUtils.serverConfigMap.get("BULE_LOCK_URL");
		return buleLockUrl;
	}
	
	public static String getHotelServerURL() {
		String hotelUrl = ConfigUtils.serverConfigMap.get("HOTEL_SERVER_URL");
		return hotelUrl;
	}

	public static String getAudioUrl(){
		return getHotelServerURL() + "hotel/voiceFile";
	}
	
	/**
	 * True only when BUILD is present and parses to 1; for example 0 or 2 give false, and
	 * getBuildType then reports Develop, never Test.
	 */
	public static boolean isRelease(){
		String buildKey = ConfigUtils.serverConfigMap.get("BUILD");
		if(buildKey!= null){
			if(Integer.valueOf(buildKey) == 1){
				return true;
			}
		}
		return false;

	}

	public static String getVersionSuffix() {
		String versionSuffix = "";
		return versionSuffix;
	}
	
}

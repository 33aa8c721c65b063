/*
 * Routes build-type and server-address queries to PublishHelperServer or PublishHelperApp
 * according to a platform chosen once from ConfigUtils.getServerConfig(). Each method switches on
 * that platform, and any platform other than SERVER goes to the app helper. setCustomDomain and
 * getNBIOTurl consult only the app helper. On SERVER the first does nothing and the second returns
 * without calling either helper.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelper {
	public static final int Version = 1;
	/**
	 * Stays APP unless the static initializer finds a server configuration.
	 */
	private static PlatformType platform = PlatformType.APP;
	static {
		System.out.println(" init server config ");
		boolean isServer = ConfigUtils.getServerConfig();
		System.out.println(" isServer:" + isServer);
		if(isServer){
			platform = PlatformType.SERVER;
		}
	}
	public enum BuildType {
		Custom, Develop, Test, Release
	}
	public enum PlatformType{
		APP,SERVER
	}

	public static void setBuildType(BuildType type) {
		// The default label shares the APP branch, so the two helpers are the only possible
		// targets.
		switch (platform){
			case SERVER:
				PublishHelperServer.setBuildType(type);
				break;
			case APP:
			default:
				PublishHelperApp.setBuildType(type);
				break;
		}
	}

	public static BuildType getBuildType() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getBuildType();
			case APP:
			default:
				return PublishHelperApp.getBuildType();
		}
	}

	public static String getDataServerUrl() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getDataServerUrl();
			case APP:
			default:
				return PublishHelperApp.getDataServerUrl();
		}
	}

	public static String getControlServerURL() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getControlServerURL();
			case APP:
			default:
				return PublishHelperApp.getControlServerURL();
		}
	}

	public static String getControlServerIP() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getControlServerIP();
			case APP:
			default:
				return PublishHelperApp.getControlServerIP();
		}
	}

	public static int getControlServerPort() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getControlServerPort();
			case APP:
			default:
				return PublishHelperApp.getControlServerPort();
		}
	}

	public static String getMusicServerIP() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getMusicServerIP();
			case APP:
			default:
				return PublishHelperApp.getMusicServerIP();
		}
	}

	public static String getBuleLockUrl() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getBuleLockUrl();
			case APP:
			default:
				return PublishHelperApp.getBuleLockUrl();
		}
	}

	public static String getHotelServerURL() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getHotelServerURL();
			case APP:
			default:
				return PublishHelperApp.getHotelServerURL();
		}
	}

	public static boolean isRelease() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.isRelease();
			case APP:
			default:
				return PublishHelperApp.isRelease();
		}
	}

	public static String getVersionSuffix() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getVersionSuffix();
			case APP:
			default:
				return PublishHelperApp.getVersionSuffix();
		}
	}

	public static String getAudioUrl() {
		switch (platform){
			case SERVER:
				return PublishHelperServer.getAudioUrl();
			case APP:
			default:
				return PublishHelperApp.getAudioUrl();
		}
	}

	/**
	 * On SERVER the domain is dropped without being stored anywhere.
	 */
	public static void setCustomDomain(String domain) {
		switch (platform){
			case SERVER:
				break;
			case APP:
			default:
				PublishHelperApp.setCustomDomain(domain);
				break;
		}
	}

	/**
	 * Delegates to PublishHelperApp.getNBIOTServerURL despite the different method name.
	 */
	public static String getNBIOTurl() {
		switch (platform){
			case SERVER:
				return "";
			case APP:
			default:
				return PublishHelperApp.getNBIOTServerURL();
		}
	}
}

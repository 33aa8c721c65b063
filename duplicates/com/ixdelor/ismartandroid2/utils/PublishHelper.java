/*
 * Routes every endpoint and build-type query to one of two backends chosen once, when the class
 * loads. PublishHelperApp keeps the build type in memory and picks fixed hosts from it.
 * PublishHelperServer reads each value from ConfigUtils.serverConfigMap. Callers use only these
 * static methods, so they never see which backend answers.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelper {

	
	
	public enum BuildType {
		Develop, Test, Release
	}
	public enum PlatformType {
		APP,SERVER
	}
	
	
	
	/**
	 * Starts as APP and becomes SERVER only if the static block below finds a server config;
	 * nothing else assigns it, so the choice holds for the life of the class.
	 */
	private static PlatformType platform =PlatformType.APP;
	static{
		System.out.println (" init server config ");
		// Runs once, before any method here can run, so every later dispatch sees the final
		// platform.
		boolean isServer = ConfigUtils.getServerConfig ();
		System.out.println (" isServer:" + isServer);
		if(isServer){
			platform = PlatformType.SERVER;
		}
	}
	
	
	
	public static final int Version = 1;
	
	/**
	 * On SERVER this has no effect, because PublishHelperServer.setBuildType is empty and the
	 * server build type comes from the BUILD config entry instead.
	 */
	public static void setBuildType(BuildType build){
		switch (platform) {
		case APP:
			PublishHelperApp.setBuildType(build);
			break;
		case SERVER:
			PublishHelperServer.setBuildType(build);
			break;
		
		}		
	}
	
	public static BuildType getBuildType(){
		switch (platform) {
		case APP:
			return PublishHelperApp.getBuildType();
		case SERVER:
			return PublishHelperServer.getBuildType();
		}
		// Reached only if the switch matches neither case; the compiler needs a return here
		// because a switch without default is not treated as exhaustive.
		return PublishHelperApp.getBuildType();
	}
	
	public static String getDataServerUrl() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getDataServerUrl();
		case SERVER:
			return PublishHelperServer.getDataServerUrl();
		}
		return PublishHelperApp.getDataServerUrl();

	}

	public static String getControlServerURL() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getControlServerURL();
		case SERVER:
			return PublishHelperServer.getControlServerURL();
		}
		return PublishHelperApp.getControlServerURL();

	}

	public static String getControlServerIP() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getControlServerIP();
		case SERVER:
			return PublishHelperServer.getControlServerIP();
		}
		return PublishHelperApp.getControlServerIP();

	}

	public static int getControlServerPort() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getControlServerPort();
		case SERVER:
			return PublishHelperServer.getControlServerPort();
		}
		return PublishHelperApp.getControlServerPort();
	}

	public static String getMusicServerIP() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getMusicServerIP();
		case SERVER:
			return PublishHelperServer.getMusicServerIP();
		}
		return PublishHelperApp.getMusicServerIP();
	}

	public static String getBuleLockUrl() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getBuleLockUrl();
		case SERVER:
			return PublishHelperServer.getBuleLockUrl();
		}
		return PublishHelperApp.getBuleLockUrl();
	}

	public static String getHotelServerURL() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getHotelServerURL();
		case SERVER:
			return PublishHelperServer.getHotelServerURL();
		}
		return PublishHelperApp.getHotelServerURL();
	}
	
	public static boolean isRelease(){
		switch (platform) {
		case APP:
			return PublishHelperApp.isRelease();
		case SERVER:
			return PublishHelperServer.isRelease();
		}
		return PublishHelperApp.isRelease();
	}

	public static String getVersionSuffix() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getVersionSuffix();
		case SERVER:
			return PublishHelperServer.getVersionSuffix();
		}
		return PublishHelperApp.getVersionSuffix();
	}

	public static String getAudioUrl() {
		switch (platform) {
		case APP:
			return PublishHelperApp.getAudioUrl();
		case SERVER:
			return PublishHelperServer.getAudioUrl();
		}
		return PublishHelperApp.getAudioUrl();
	}

}

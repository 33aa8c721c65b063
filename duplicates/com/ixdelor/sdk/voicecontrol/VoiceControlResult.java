/*
 * Carries one command outcome to VoiceControlListener.onCommandFinish. It holds a result code from
 * the constants below, a command number, a device id, type and version, and a road number. For a
 * scene without actions, cmd holds the scene id and the device id is empty.
 */
package com.ixdelor.sdk.voicecontrol;

public class VoiceControlResult {

	public static final int CONTROL_SUCCESS = 0;
	public static final int CONTROL_FAIL = 1;
	public static final int NO_IRKEY = 2;
	public static final int NO_SCENE_ACTION = 3;
	public static final int NO_DEVICE = 4;
	public static final int NO_ACTION = 5;
	public static final int NO_IRBOX = 6;
	public static final int PASSWORD_WRONG = 7;
	public static final int TURN_ON_MAIN_FIRST = 8;

	private String devMac;
	private int result;
	/**
	 * The -1 initializer is always overwritten by the only constructor.
	 */
	private int cmd = -1;
	private int devType;
	private int devVer;
	/**
	 * Set only for device type low byte 0x15 in onActionStateChange; otherwise it stays 0.
	 */
	private int road;

	public VoiceControlResult(int result, int cmd, String deviceId, int deviceType, int devVer) {
		this.result = result;
		this.cmd = cmd;
		this.devMac = deviceId;
		this.devType = deviceType;
		this.devVer = devVer;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public String getDeviceMac() {
		return devMac;
	}

	public int getDeviceType() {
		return devType;
	}

	public int getDeviceVer() {
		return devVer;
	}

	public int getRoad() {
		return road;
	}

	public void setRoad(int road) {
		this.road = road;
	}

}

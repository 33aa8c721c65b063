/*
 * Carries one command outcome to the listener: a result code from the constants below, the command
 * or scene id, and the device's MAC, type and version. VoiceControl calls setRoad only for type 21
 * devices; for all others, road stays 0.
 */
package com.ixdelor.sdk.voicecontrol;

public class VoiceControlResult {

	public static final int CONTROL_SUCCESS = 0;// 控制成功
	public static final int CONTROL_FAIL = 1;// 控制失败,联网异常
	public static final int NO_IRKEY = 2;// 该红外没学习这个按键
	public static final int NO_SCENE_ACTION = 3;// 场景里没红外
	public static final int NO_DEVICE = 4;// 设备不存在
	public static final int NO_ACTION = 5;// 场景里没响应
	public static final int NO_IRBOX = 6;// 没有红外转发器
	public static final int PASSWORD_WRONG = 7;// 密码错误
	public static final int TURN_ON_MAIN_FIRST = 8;// 关闭子设备，先打开总闸

	/**
	 * cmd's -1 default never shows, because the constructor always assigns it.
	 */
	private int result, cmd = -1;
	private String devMac;
	private int devType;
	private int devVer;
	private int road;

	public VoiceControlResult(int re, int cmd, String devMac, int devType,
			int devVer) {
		result = re;
		this.cmd = cmd;
		this.devMac = devMac;
		this.devType = devType;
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

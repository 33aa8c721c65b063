/*
 * Translates device descriptors into Android drawable resource ids for icons. A device type string
 * gives a settings-list icon, and a raw signal value gives one of five signal-bar icons. A scene
 * icon name gives a small cover image, a numeric device type with subtype, channel and status
 * gives a room-list icon, and a security sensor code with an alarm flag gives a sensor icon. Every
 * method is static and works alone; they share no state beyond the logging tag, and no call has to
 * come before another. Each method has a fallback id for input that matches no case, though a null
 * string passed to a String switch throws NullPointerException.
 */
package com.ixdelor.ismartandroid2.utils;

import com.evsabex.ismartandroid2.R;

/**
 * app内Drawble基主件
 * 
 * 
 */
public class ImageUtil {

	/**
	 * Status codes for getDeviceIcon's status argument: normal, highlighted, pressed. Many
	 * branches there compare status with the literals 1 and 2 instead of these names, so changing
	 * these values would make the two groups of branches disagree.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_HIGHLIGHT = 1;
	public static final int STATUS_PRESSED = 2;

	/**
	 * Log tag passed to GLog; only getDeviceIconByType logs.
	 */
	private static final String TAG = "ImageUtil";

	/**
	 * 根据设备级别信息，返回设备类型图标
	 * 
	 * @param type
	 * @return
	 */
	public static int getDeviceIconByType(String type) {
		// The fallback is the generic box icon, and the default branch sets the same id, so any
		// type not listed below, including an empty string, ends as the box icon. type must not be
		// null, because a switch on a null String throws NullPointerException; the log call just
		// below still runs first, since concatenating null prints "null".
		int icon = R.drawable.zq_setting_icon_box;
		GLog.i(TAG, "get icon:" + type);
		// Matching is exact and case-sensitive, so "tv" or "Tv" falls to the default box icon.
		// Grouped case labels share one icon, and several icons serve more than one family; for
		// example, the light icon serves LIGHTCONTROL, YWLIGHTCONTROL, YWLIGHT, RGBLIGHT and the
		// 2.4GDimmer types.
		switch (type) {
			// IRDevice Icon
			case "SWEEPER":
			case "CUSTOM":
			case "AROMATHERAPY_MACHINE":
				icon = R.drawable.zq_setting_icon_z;
				break;
			case "TV":
				icon = R.drawable.zq_setting_icon_tv;
				break;
			case "TVBOX":
				icon = R.drawable.zq_setting_icon_tvbox;
				break;
			case "FAN":
				icon = R.drawable.zq_setting_icon_fan;
				break;
			case "DVD":
				icon = R.drawable.zq_setting_icon_cd;
				break;
			case "KT":
				icon = R.drawable.zq_setting_icon_aircond;
				break;
			// These remote types map to the same id as the fallback, so they give the box icon
			// whether or not they are listed.
			case "IRRFMOTE":
			case "IRMOTE_V2":
			case "IRMOTE":
				icon = R.drawable.zq_setting_icon_box;
				break;
			case "PJT":
				icon = R.drawable.zq_setting_icon_projector;
				break;
			case "IRMOTE_PLUG":
				icon = R.drawable.smart_gateway_manager;
				break;
			case "IPTV":
				icon = R.drawable.ip_tv_red;
				break;
			// 温湿度传感器
			case "ENVSENSER":
			case "ENVSENSER_V2":
				icon = R.drawable.zq_setting_icon_em;
				break;
			case "LAMPHOLDER":
				icon = R.drawable.zq_setting_icon_lampholder;
				break;
			case "OUTLET":
			case "OUTLET_V2":
				icon = R.drawable.zq_setting_icon_socket;
				break;
			case "GATEWAY":
			case "GATEWAY_INTEL_BOX":
			case "GATEWAY_ROUTER_BOX":
			case "GATEWAY_LINKAGE_BOX":
				icon = R.drawable.zq_setting_icon_gw;
				break;
			case "GATEWAY_PLUG":
				icon = R.drawable.zq_device_manager_gateway_outlet;
				break;
			case "NODEVICE":
				icon = R.drawable.zq_setting_icon_no;
				break;
			case "LIGHTCONTROL":
			case "YWLIGHTCONTROL":
				icon = R.drawable.zq_setting_icon_light;
				break;
			case "CAMERA":
				icon = R.drawable.zq_setting_icon_webcam;
				break;
			case "YWLIGHT":
			case "RGBLIGHT":
				icon = R.drawable.zq_setting_icon_light;
				break;
			case "RGBLIGHT_GROUP":
			case "YWLIGHT_GROUP":
			case "RT_DIMMER5_GROUP":
				icon = R.drawable.zq_setting_icon_light_group;
				break;
			case "OpenDoorMachine":
				icon = R.drawable.zq_setting_icon_door_machine;
				break;
			case "SECURITY":
				icon = R.drawable.zq_setting_icon_security;
				break;
			case "CURTAIN":
			case "CURTAIN_ELEC":
			case "CURTAIN_OPENCLOSE_DOUBLE":
			case "CURTAIN_OPENCLOSE_SINGLE":
			case "CURTAIN_ROLL_DOUBLE":
			case "CURTAIN_ROLL_SINGLE":
				icon = R.drawable.zq_setting_icon_curtains;
				break;
			case "POWERCONTROL_V2":
			case "POWERCONTROL1":
				icon = R.drawable.zq_setting_icon_diany;
				break;
			case "SINGLE_CELLING_LAMP":
				icon = R.drawable.zq_setting_icon_xilight;
				break;
			case "CELLING_LAMP":
				icon = R.drawable.zq_setting_icon_xilight1;
				break;
			// Wall switches get their icon from the gang count alone: the plain, s-suffixed, Smart
			// and Smart s-suffixed names for one count share an icon, and SmartAirSwitch reuses
			// the one-gang icon.
			case "WallSwitch1":
			case "WallSwitch1s":
			case "SmartWallSwitch1":
			case "SmartWallSwitch1s":
				icon = R.drawable.zq_setting_icon_socket1;
				break;
			case "WallSwitch2":
			case "WallSwitch2s":
			case "SmartWallSwitch2":
			case "SmartWallSwitch2s":
				icon = R.drawable.zq_setting_icon_switch2_1;
				break;
			case "WallSwitch3":
			case "WallSwitch3s":
			case "SmartWallSwitch3":
			case "SmartWallSwitch3s":
				icon = R.drawable.zq_setting_icon_socket3_1;
				break;
			case "WallSwitch4":
			case "WallSwitch4s":
			case "SmartWallSwitch4":
			case "SmartWallSwitch4s":
				icon = R.drawable.zq_setting_icon_socket4_1;
				break;
			// All five lock type strings, including the gateway and NB variants, show the same
			// lock icon.
			case "SMART_LOCK":
			case "SMART_HOTEL_LOCK":
			case "BLUE_LOCK":
			case "GATEWAY_LOCK":
			case "NB_AGREEMENT_SMART_LOCK":
				icon = R.drawable.gateway_lock;
				break;
			// Guard
			case "INFRARED":
				icon = R.drawable.zq_setting_icon_infrared;
				break;
			// DOOR and MAGNET both use the magnetic icon, SMOKE and SMOKE_SENSOR both use the
			// smoke icon, and PIR_SENSOR shares the human icon with SMART_FACE_IDENTIFICATION.
			case "DOOR":
				icon = R.drawable.zq_setting_icon_magnetic;
				break;
			case "SMOKE":
				icon = R.drawable.zq_setting_icon_smoke;
				break;
			case "WINDOW":
				icon = R.drawable.zq_setting_icon_window;
				break;
			case "PIR_SENSOR":
				icon = R.drawable.zq_setting_icon_human;
				break;
			case "GAS":
				icon = R.drawable.zq_setting_icon_gas;
				break;
			case "RAIN":
				icon = R.drawable.zq_setting_icon_rain;
				break;
			case "SHOCK":
				icon = R.drawable.zq_setting_icon_shock;
				break;
			case "LIQUID":
				icon = R.drawable.zq_setting_icon_liquid;
				break;
			case "SOS_BUTTON":
				icon = R.drawable.zq_setting_icon_sos;
				break;
			case "GAS_SENSOR":
				icon = R.drawable.zq_setting_icon_combustible_gas;
				break;
			case "SMOKE_SENSOR":
				icon = R.drawable.zq_setting_icon_smoke;
				break;
			case "WATER_SENSOR":
				icon = R.drawable.zq_setting_icon_water;
				break;
			case "CO_SENSOR":
				icon = R.drawable.zq_setting_icon_co;
				break;
			case "MAGNET":
				icon = R.drawable.zq_setting_icon_magnetic;
				break;
			case "2.4GDimmer1":
			case "2.4GDimmer2":
			case "2.4GDimmer5":
				icon = R.drawable.zq_setting_icon_light;
				break;
			case "ChainWindowSlidingDev_v1":
			case "TransWindowSlidingDev_v1":
				icon = R.drawable.zq_setting_icon_window_sliding;
				break;
			case "SmartRoomSensor_v1":
				icon = R.drawable.zq_setting_icon_em;
				break;
			case "MINI_DOORBELL":
				icon = R.drawable.ic_setting_doorbell_mini;
				break;
			case "DOORBELL":
			case "CAT_DOORBELL":
				icon = R.drawable.ic_setting_doorbell_rt;
				break;
			case "SmartAirSwitch":
				icon = R.drawable.zq_setting_icon_socket1;
				break;
			case "SmartHotelSwitch":
				icon = R.drawable.zq_setting_icon_htx_rf;
				break;
			case "ROBOT":
				icon = R.drawable.zq_setting_icon_rebot;
				break;
			case "BEDDO":
				icon = R.drawable.zq_setting_icon_bed;
				break;
			case "AUDIBLE_AND_VISUAL_ALARM":
				icon = R.drawable.zq_setting_icon_audible_alarm;
				break;
			case "SMART_FACE_IDENTIFICATION":
				icon = R.drawable.zq_setting_icon_human;
				break;
			// Reached by any string that no label above matches.
			default:
				icon = R.drawable.zq_setting_icon_box;
				break;
		}
		return icon;
	}

	/**
	 * Maps a signal reading to one of five bar icons; the input is first cut to its low byte, then
	 * bucketed in steps of 20.
	 */
	public static int signalDrawble(int signal) {
		// Preset to full bars; it survives for every masked value of 60 or more.
		int value = R.drawable.zq_signal_4;
		// Masking keeps the low byte, so the result is 0..255 and never negative: -56 becomes 200
		// and shows full bars, 256 becomes 0 and shows no bars. The <= 0 test therefore only
		// catches an exact 0.
		signal = signal & 0xFF;
		if (signal <= 0) {
			value = R.drawable.zq_signal_0;
		} else if (signal < 100) {
			// Integer division buckets 1..19, 20..39 and 40..59 into 0, 1 and 2; for example, 45 /
			// 20 = 2 gives signal_3. Values 60..99 divide to 3 or 4, which no case handles, so the
			// preset signal_4 stays, as it does for 100..255, which skip this switch.
			switch (signal / 20) {
				case 0:
					value = R.drawable.zq_signal_1;
					break;
				case 1:
					value = R.drawable.zq_signal_2;
					break;
				case 2:
					value = R.drawable.zq_signal_3;
					break;
			}
		}
		return value;
	}

	/**
	 * Maps the twelve names zq_scene_icon1 to zq_scene_icon12 to their small cover images by exact
	 * match. Any other name returns 0, which Android treats as no resource, so callers need to
	 * check for 0 before loading it; a null name throws NullPointerException from the String
	 * switch.
	 */
	public static int getSmallSceneIcon(String icon) {
		int picId = 0;
		switch (icon) {
			case "zq_scene_icon1":
				picId = R.drawable.zq_cover_small_icon1;
				break;
			case "zq_scene_icon2":
				picId = R.drawable.zq_cover_small_icon2;
				break;
			case "zq_scene_icon3":
				picId = R.drawable.zq_cover_small_icon3;
				break;
			case "zq_scene_icon4":
				picId = R.drawable.zq_cover_small_icon4;
				break;
			case "zq_scene_icon5":
				picId = R.drawable.zq_cover_small_icon5;
				break;
			case "zq_scene_icon6":
				picId = R.drawable.zq_cover_small_icon6;
				break;
			case "zq_scene_icon7":
				picId = R.drawable.zq_cover_small_icon7;
				break;
			case "zq_scene_icon8":
				picId = R.drawable.zq_cover_small_icon8;
				break;
			case "zq_scene_icon9":
				picId = R.drawable.zq_cover_small_icon9;
				break;
			case "zq_scene_icon10":
				picId = R.drawable.zq_cover_small_icon10;
				break;
			case "zq_scene_icon11":
				picId = R.drawable.zq_cover_small_icon11;
				break;
			case "zq_scene_icon12":
				picId = R.drawable.zq_cover_small_icon12;
				break;
			default:
				break;
		}
		return picId;
	}

	/**
	 * 设备列表Icon显示
	 *
	 * @param deviceType  设备小类型
	 * @param chargeState 设备子类型
	 * @param channel
	 * @param status
	 * @return
	 */
	public static int getDeviceIcon(int deviceType, int chargeState, int channel, int status) {

		// Picks the room-list icon in two steps: deviceType selects the family, then status
		// selects the image, with chargeState as a subtype or channel as the gang index for some
		// families. In the three-image families, status 1 gives the _c drawable, 2 the _b drawable
		// and any other value the _a drawable. These local final ints are set from constant
		// expressions, which makes them compile-time constants and lets them serve as case labels.
		final int GATEWAY_DEVICETYPE = 0x0000; // 网关设备设备类别

		final int LIGHT_DEVICETYPE = 0x0010; // 普通类型灯类型（智能灯-开关控制）
		final int OUTLET_DEVICETYPE = 0x0040; // 插座类型
		final int WALLSWITCH1_DEVICETYPE = 0x0015; // 1路开关
		final int WALLSWITCH2_DEVICETYPE = 0x0019; // 2路开关
		final int WALLSWITCH3_DEVICETYPE = 0x001A; // 3路开关
		final int WALLSWITCH4_DEVICETYPE = 0x001B; // 4路开关

		// The metered codes are not in gang order: four-gang 0x001C sits below one- to three-gang
		// 0x001D..0x001F, so a range check cannot replace the individual labels.
		final int WALLSWITCH1S_DEVICETYPE = 0x001D; // 带计量1路开关
		final int WALLSWITCH2S_DEVICETYPE = 0x001E; // 带计量2路开关
		final int WALLSWITCH3S_DEVICETYPE = 0x001F; // 带计量3路开关
		final int WALLSWITCH4S_DEVICETYPE = 0x001C; // 带计量4路开关
		final int JIQIR_DEVICETYPE = 0x0050; // 机器人虚拟类型
		final int DEVICETYPE_OPENDOORMACHINE = 0x0046; // 虚拟开关门机
		final int DEVICETYPE_IRMOTE = 0x0045; // 通用遥控器 标识
		final int DEVICETYPE_FACE_MACHINE = 0x00A0; // 通用动态人脸识别设备

		final int AIRCONDITION_DEVICETYPE = 0xF220; // 空调设备 设备类别
		final int DVD_DEVICETYPE = 0xF320; // 多媒体设备 设备类别
		final int FAN_DEVICETYPE = 0xF520; // 风扇设备 设备类别
		final int TVBOX_DEVICETYPE = 0xF420; // 机顶盒 设备类别
		// 灯类型（智能灯-调节）
		final int LIGHT_DIMMING_DEVICETYPE = 0xF222;
		// 灯类型（智能灯-调节）
		final int LIGHT_DIMMING_DEVICETYPE_SINGLE = 0xF221;
		final int CUSTOM_DEVICETYPE = 0xF620;
		// 安防-独立设备
		final int SECURITY_INDEPENDENT_DEVICETYPE = 0xF231;
		final int SECURITY_SWITCH_DEVICETYPE = 0xF331;
		final int SECURITY_SOCKET_DEVICETYPE = 0xF372;
		final int TV_DEVICETYPE = 0xF120;
		// 组灯设备
		final int LIGHT_GROUP_DEVICETYPE = 0xF720;
		final int PJT_DEVICETYPE = 0xF920;
		final int IPTV_DEVIECTTYPE = 0xFA20;
		final int bed_DEVICETYPE = 0x0049;
		final int GATEWAY_LOCK = 0x0070;
		final int AUDIBLE_AND_VISUAL_ALARM = 0x0090; // 声光告警

		// 获取用户设备图标
		int deviceIcon = R.drawable.zq_room_icon_add_a;

		// deviceIcon keeps the add icon when deviceType matches no case, and also when a matched
		// family's inner test matches nothing, such as an out-of-range channel or an unlisted
		// gateway subtype.
		switch (deviceType) {

			// Two-image families like this one show _b only for status 2 and _a for anything else,
			// including highlight.
			case PJT_DEVICETYPE:
				deviceIcon = status == 2 ? R.drawable.zp_livingroom_projector_b
						: R.drawable.zp_livingroom_projector_a;
				break;

			// 多媒体设备
			case DVD_DEVICETYPE:
				// DVD has no highlight image: status 1 and the default both give _a.
				switch (status) {
					case 1:
						deviceIcon = R.drawable.zq_room_icon_dvd_a;
						break;
					case 2:
						deviceIcon = R.drawable.zq_room_icon_dvd_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_dvd_a;
						break;
				}
				break;

			// 组灯
			case LIGHT_GROUP_DEVICETYPE:
				// The light group handles status 0 explicitly, but it gets the same _a image as
				// the default.
				switch (status) {
					case 0:
						deviceIcon = R.drawable.zq_room_icon_light_group_a;
						break;
					case 1:
						deviceIcon = R.drawable.zq_room_icon_light_group_c;
						break;
					case 2:
						deviceIcon = R.drawable.zq_room_icon_light_group_b;
						break;

					default:
						deviceIcon = R.drawable.zq_room_icon_light_group_a;
					break;
				}
				break;

			// 安防-独立设备-共用一个图标
			case SECURITY_INDEPENDENT_DEVICETYPE:
			// Three security codes share one set of images.
			case SECURITY_SOCKET_DEVICETYPE:
			case SECURITY_SWITCH_DEVICETYPE:
				switch (status) {
					case 1:
						deviceIcon = R.drawable.zq_room_room_security_c;
						break;
					case 2:
						deviceIcon = R.drawable.zq_room_room_security_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_room_security_a;
						break;
				}
				break;

			case TV_DEVICETYPE:
				switch (status) {
					case 1:
						deviceIcon = R.drawable.zq_room_icon_tv_c;
						break;
					case 2:
						deviceIcon = R.drawable.zq_room_icon_tv_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_tv_a;
						break;
				}
				break;

			// 机顶盒
			case TVBOX_DEVICETYPE:
				// Set-top box and IPTV below have only two images, so highlight shows the normal
				// one.
				switch (status) {
					case 2:
						deviceIcon = R.drawable.zq_room_icon_tvbox_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_tvbox_a;
						break;
				}
				break;

			case IPTV_DEVIECTTYPE:
				switch (status) {
					case 2:
						deviceIcon = R.drawable.zq_room_icon_iptv_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_iptv_a;
						break;
				}
				break;

			// 服务机器人
			case JIQIR_DEVICETYPE:
				deviceIcon = status == 2 ? R.drawable.zq_room_icon_jiqir_b
						: R.drawable.zq_room_icon_jiqir_a;
				break;

			// 灯类型（智能灯-开关）
			case LIGHT_DEVICETYPE:
				switch (status) {
					case 1:
						deviceIcon = R.drawable.zq_room_icon_bulb_c;
						break;
					case 2:
						deviceIcon = R.drawable.zq_room_icon_bulb_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_bulb_a;
						break;
				}
				break;

			// 灯类型（智能灯-调节）
			case LIGHT_DIMMING_DEVICETYPE_SINGLE:
				deviceIcon = status == 2 ? R.drawable.zq_room_icon_xilight_b
						: R.drawable.zq_room_icon_xilight_a;
				break;
			case LIGHT_DIMMING_DEVICETYPE:
				deviceIcon = status == 2 ? R.drawable.zq_room_icon_xilight2_b
						: R.drawable.zq_room_icon_xilight2_a;
				break;

			// 空调设备
			case AIRCONDITION_DEVICETYPE:
				deviceIcon = status == 2 ? R.drawable.zq_room_icon_airconditioning_b
						: R.drawable.zq_room_icon_airconditioning_a;
				break;

			// 风扇
			case FAN_DEVICETYPE:
				deviceIcon = status == 2 ? R.drawable.zq_room_icon_fan_b : R.drawable.zq_room_icon_fan_a;
				break;
			// 自定义类设备
			case CUSTOM_DEVICETYPE:
			// 0xF820 and 0xFB20 have no named constant here but share the custom-device images.
			case 0xF820:
			case 0xFB20:
				switch (status) {
					case 2:
						deviceIcon = R.drawable.zq_room_icon_custom_b;
						break;

					default:
						deviceIcon = R.drawable.zq_room_icon_custom_a;
						break;
				}
				break;
			// 窗帘类型
			case 0x0042:
			// 0x0042 and four 0xF?42 codes all use the two curtain images.
			case 0xF442:
			case 0xF542:
			case 0xF642:
			case 0xF742:
				deviceIcon = status == 2 ? R.drawable.zq_room_icon_curtains_b
						: R.drawable.zq_room_icon_curtains_a;
				break;
			case DEVICETYPE_IRMOTE: // 通用遥控器

				// From here on, branches compare with the STATUS_ constants, which equal the
				// literals 1 and 2 used above.
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.smart_iremote_button_c;
						break;
					case STATUS_PRESSED:
						deviceIcon = R.drawable.smart_iremote_button_b;
						break;
					default:
						deviceIcon = R.drawable.smart_iremote_button_a;
						break;
				}

				break;

			// 门机设备
			case DEVICETYPE_OPENDOORMACHINE:
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.zq_room_icon_door_machine_c;
						break;
					case STATUS_PRESSED:
						deviceIcon = R.drawable.zq_room_icon_door_machine_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_door_machine_a;
						break;
				}
				break;

			case WALLSWITCH1_DEVICETYPE:
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.zq_room_icon_switch1_1_c;
						break;
					case STATUS_PRESSED:
						deviceIcon = R.drawable.zq_room_icon_switch1_1_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_switch1_1_a;
						break;
				}

				break;

			// 0x0018 and the metered one-gang code share this branch, where chargeState 48
			// switches to the hotel switch images; the plain one-gang code above never reads
			// chargeState.
			case 0x0018:
			case WALLSWITCH1S_DEVICETYPE:	//智能开关
				// 子类型 48 为酒店开关
				if (chargeState == 48) {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_htx_rf_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_htx_rf_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_htx_rf_a;
							break;
					}
				} else {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_switch1_1_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_switch1_1_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_switch1_1_a;
							break;
					}
				}

				break;

			case WALLSWITCH3_DEVICETYPE:
			case WALLSWITCH3S_DEVICETYPE:
				// channel is the zero-based gang, so 0..2 choose switch3_1..switch3_3. Any other
				// channel matches nothing and leaves the add icon; channel 3 on a three-gang
				// switch is one example. The last inner case needs no break because it ends the
				// switch.
				switch (channel) {
					case 0:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch3_1_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch3_1_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch3_1_a;
								break;
						}
						break;
					case 1:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch3_2_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch3_2_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch3_2_a;
								break;
						}
						break;
					case 2:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch3_3_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch3_3_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch3_3_a;
								break;
						}
				}
				break;
			// Only pressed gives _b here; highlight falls to the default and shows _a.
			case GATEWAY_LOCK:
				switch (status) {
					case STATUS_PRESSED:
						deviceIcon = R.drawable.gateway_lock_b;
						break;
					default:
						deviceIcon = R.drawable.gateway_lock_a;
						break;
				}
				break;
			case bed_DEVICETYPE:
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.zq_room_icon_bed_c;
						break;
					case STATUS_PRESSED:
						deviceIcon = R.drawable.zq_room_icon_bed_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_bed_a;
						break;
				}
				break;
			// The braces around this case body only open a block; they do not change how the case
			// behaves.
			case 0x0043: {
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.zq_room_icon_tuichuangqi_c;
						break;
					case STATUS_PRESSED:
						deviceIcon = R.drawable.zq_room_icon_tuichuangqi_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_tuichuangqi_a;
						break;
				}
				break;
			}
			case WALLSWITCH4_DEVICETYPE:
			case WALLSWITCH4S_DEVICETYPE:
				// Four-gang switches accept channels 0..3; anything else keeps the add icon.
				switch (channel) {
					case 0:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch4_1_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch4_1_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch4_1_a;
								break;
						}
						break;
					case 1:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch4_2_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch4_2_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch4_2_a;
								break;
						}
						break;
					case 2:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch4_3_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch4_3_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch4_3_a;
								break;
						}
						break;
					case 3:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch4_4_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch4_4_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch4_4_a;
								break;
						}
				}
				break;
			case WALLSWITCH2_DEVICETYPE:
			case WALLSWITCH2S_DEVICETYPE:
				// Two-gang switches accept channels 0 and 1 only; channel 2 or more keeps the add
				// icon.
				switch (channel) {
					case 0:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch2_1_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch2_1_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch2_1_a;
								break;
						}

						break;
					case 1:
						switch (status) {
							case STATUS_HIGHLIGHT:
								deviceIcon = R.drawable.zq_room_icon_switch2_2_c;
								break;
							case STATUS_PRESSED:
								deviceIcon = R.drawable.zq_room_icon_switch2_2_b;
								break;
							default:
								deviceIcon = R.drawable.zq_room_icon_switch2_2_a;
								break;
						}
						break;
				}
				break;
			// Plain outlets test chargeState for 16 only, which shows the meter images; every
			// other subtype shows the socket images.
			case OUTLET_DEVICETYPE:
				// 子类型 16 为电量计
				if (chargeState == 16) {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_diany_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_diany_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_diany_a;
							break;
					}
				} else {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_socket_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_socket_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_socket_a;
							break;
					}
				}
				break;
			// OUTLET_DEVICETYPE + 1 is 0x0041, a constant expression and so a legal label. Subtype
			// 16 means lampholder here and 32 means meter, unlike 0x0040, where 16 already means
			// meter. The same chargeState therefore gives different images for these two codes.
			case (OUTLET_DEVICETYPE + 1): {
				// 子类型 16 为灯座，32 为电量计
				if (chargeState == 16) {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_lampholder_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_lampholder_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_lampholder_a;
							break;
					}
				} else if (chargeState == 32) {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_diany_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_diany_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_diany_a;
							break;
					}
				} else {
					switch (status) {
						case STATUS_HIGHLIGHT:
							deviceIcon = R.drawable.zq_room_icon_socket_c;
							break;
						case STATUS_PRESSED:
							deviceIcon = R.drawable.zq_room_icon_socket_b;
							break;
						default:
							deviceIcon = R.drawable.zq_room_icon_socket_a;
							break;
					}
				}
				break;
			}
			case AUDIBLE_AND_VISUAL_ALARM: {
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.zq_room_icon_audible_alarm_c;
						break;
					case STATUS_PRESSED:
						deviceIcon = R.drawable.zq_room_icon_audible_alarm_b;
						break;
					default:
						deviceIcon = R.drawable.zq_room_icon_audible_alarm_a;
						break;
				}
				break;
			}
			case DEVICETYPE_FACE_MACHINE: {	//动态人脸设备
				// The face machine has two images, so highlight and pressed both show _b.
				switch (status){
					case STATUS_HIGHLIGHT:
					case STATUS_PRESSED:
						deviceIcon = R.drawable.zq_icon_face_machine_b;
						break;
					default:
						deviceIcon = R.drawable.zq_icon_face_machine_a;
						break;
				}
				break;
			}
			// For the gateway, highlight always gives outlet_c whatever chargeState is. Pressed
			// and every other status need chargeState 16 or 32, and any other subtype leaves the
			// add icon. Trace: chargeState 32 with status 2 gives gateway_lock_b; chargeState 0
			// with status 0 gives zq_room_icon_add_a.
			case GATEWAY_DEVICETYPE: {
				// 子类型 16 为网关插座，32 为网关锁
				switch (status) {
					case STATUS_HIGHLIGHT:
						deviceIcon = R.drawable.zq_room_gateway_outlet_c;
						break;
					case STATUS_PRESSED:
						if (chargeState == 16) {
							deviceIcon = R.drawable.zq_room_gateway_outlet_b;
						} else if (chargeState == 32) {
							deviceIcon = R.drawable.gateway_lock_b;
						}
						break;
					default:
						if (chargeState == 16) {
							deviceIcon = R.drawable.zq_room_gateway_outlet_a;
						} else if (chargeState == 32) {
							deviceIcon = R.drawable.gateway_lock_a;
						}
						break;
				}
				break;
			}

		}// switch

		// Always a drawable id; the add icon stands in for every unmatched combination.
		return deviceIcon;
	}

	/**
	 * Maps a security sensor code to its icon: isHappen true picks the _a drawable and false the
	 * _b drawable. Codes 62257 and 51 return one image whatever isHappen is, and any unlisted code
	 * returns add_bg. Written in hex, 62257 and 62001 are 0xF331 and 0xF231, the same values
	 * getDeviceIcon names SECURITY_SWITCH_DEVICETYPE and SECURITY_INDEPENDENT_DEVICETYPE.
	 */
	public static int securityIcon(int type, boolean isHappen) {
		// No initial value is needed, because every path through the switch, default included,
		// assigns it, and the compiler checks this definite assignment.
		int deviceIcon;
		switch (type) {
			// Codes 3 and 53 share the smoke images.
			case 3:
			case 53:
				deviceIcon = isHappen ? R.drawable.zq_icon_smoke_a : R.drawable.zq_icon_smoke_b;
				break;

			case 4:
				deviceIcon = isHappen ? R.drawable.zq_icon_gas_a : R.drawable.zq_icon_gas_b;
				break;
			case 6:
				deviceIcon = isHappen ? R.drawable.zq_icon_shock_a : R.drawable.zq_icon_shock_b;
				break;
			case 7:
				deviceIcon = isHappen ? R.drawable.zq_icon_liquid_a : R.drawable.zq_icon_liquid_b;
				break;
			case 8:
				deviceIcon = isHappen ? R.drawable.zq_icon_rain_a : R.drawable.zq_icon_rain_b;
				break;
			case 56:
				deviceIcon = isHappen ? R.drawable.zq_icon_sos_a : R.drawable.zq_icon_sos_b;
				break;
			case 57:
				deviceIcon = isHappen ? R.drawable.zq_icon_combustible_gas_a : R.drawable.zq_icon_combustible_gas_b;
				break;
			case 55:
				deviceIcon = isHappen ? R.drawable.zq_icon_water_a : R.drawable.zq_icon_water_b;
				break;
			case 54:
				deviceIcon = isHappen ? R.drawable.zq_icon_co_a : R.drawable.zq_icon_co_b;
				break;
			case 5:
				deviceIcon = isHappen ? R.drawable.zq_icon_infrared_a : R.drawable.zq_icon_infrared_b;
				break;
			case 62257:
				deviceIcon = R.drawable.zq_icon_window_a;
				break;
			case 62001:
				deviceIcon = isHappen ? R.drawable.zq_icon_magnetic_a : R.drawable.zq_icon_magnetic_b;
				break;
			case 51:
				deviceIcon = R.drawable.zq_icon_human_a;
				break;
			default:
				deviceIcon = R.drawable.add_bg;
				break;
		}


		return deviceIcon;

	}
}

/*
 * Translates between the textual device-type names used by the app and the numeric (type code,
 * version) pairs of the networking protocol, all held as public static constants.
 * getDeviceType(String) turns a name into a type code, and getDeviceVersion(String, int) turns the
 * same name into a version. getDeviceType(int, int) goes the other way: it picks a name from a
 * type code and, where several names share that code, from the version. Many codes are shared, for
 * example 0x41 for outlet, lampholder and power control, so the version is what separates those
 * devices. The class holds no state, and each method is a static lookup in which the order of
 * branches decides which name wins.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * 设备类型
 */
public class DeviceType {

    /**
     * Both this and DEVICE_GATEWAY are 0, so a type code of 0 in getDeviceType(int, int) enters
     * the gateway case, where only the version chooses among the GATEWAY_* names.
     */
    public static final byte DEVICE_GATE_PLUG = 0;//网关中转
    public static final byte DEVICE_GATEWAY = 0;//网关
    /**
     * String constants like this one are the names the lookups below compare against and return.
     * The DEVICE_* numbers are the protocol codes those names map to.
     */
    public static final String OUTLET_FALG = "OUTLET";

    public static final String OUTLET_V2_FLAG = "OUTLET_V2";
    /**
     * Both outlet version values are 0. Each shares its case label with default in
     * getDeviceType(int, int), so any version not otherwise listed still yields OUTLET or
     * OUTLET_V2.
     */
    public static final byte DEVICE_OUTLET_VERSION = (byte) 0x00;
    public static final byte DEVICE_OUTLET_VERSION2 = (byte) 0x00;
    /**
     * DEVICE_OUTLET_VER1, DEVICE_LAMPHOLDER and DEVICE_POWER_CONTROL all equal 0x41, so these
     * devices share one type code; despite the VER suffix this value is used as a type code. Under
     * it the reverse lookup returns LAMPHOLDER for version 0x10, POWERCONTROL1 for 0x20 and OUTLET
     * for anything else.
     */
    public static final byte DEVICE_OUTLET_VER1 = (byte) 0x41;
    /**
     * 0x40 is shared with DEVICE_POWER_CONTROL_VER2. Example: "POWERCONTROL_V2" gives type 0x40
     * and version 0x10, and getDeviceType(0x40, 0x10) returns POWERCONTROL_V2 again; any other
     * version under 0x40 returns OUTLET_V2.
     */
    public static final byte DEVICE_OUTLET_VER2 = (byte) 0x40;
    /**
     * 0x10 is the version getDeviceVersion returns for "LAMPHOLDER". Paired with type 0x41, it
     * makes the reverse lookup return LAMPHOLDER instead of OUTLET.
     */
    public static final byte DEVICE_LAMPHOLDER_VERSION = (byte) 0x10;
    /**
     * Equal to the literal 0x20 that getDeviceVersion returns for POWERCONTROL1, which is what
     * lets (0x41, 0x20) map back to that name.
     */
    public static final byte DEVICE_POWER_CONTROL_VERSION = (byte) 0x20;
    /**
     * getDeviceType(String) sends all six TouchSwitch names to 0x62, matching them without regard
     * to case. getDeviceType(int, int) has no case for 0x62 and returns the empty string for it.
     */
    public static final byte DEVICE_TOUCHSWITCH = (byte) 0x62;
    public static final String IPTV = "IPTV";
    /**
     * 0x10 is also the value of DEVICE_2_4g_LIGHT_CONTROL, DEVICE_YWLIGHT and
     * DEVICE_YWLIGHT_CONTROL, so RGB, YW and 2.4G dimmer lights share one type code and differ
     * only by version. It is also the type getDeviceType(String) falls back to for a name no
     * branch matches.
     */
    public static final byte DEVICE_RGBLIGHT = (byte) 0x10;
    public static final byte DEVICE_RGBLIGHT_VER = (byte) 0x00;
    public static final String LIGHT = "LIGHT";
    public static final String MUSIC = "MUSIC";
    /**
     * The 0xF... codes are int values wider than a byte, and getDeviceType(int, int) compares them
     * whole. A caller must therefore pass the full 16-bit code, not only its low byte.
     */
    public static final int DEVICE_MUSIC = 0xF880;
    public static final int DEVICE_TV = 0xF120;
    public static final int DEVICE_DVD = 0xF320;
    public static final int DEVICE_FAN = 0xF520;
    public static final int DEVICE_CUSTOM = 0xF620;
    public static final int DEVICE_AIRCOND = 0xF220;
    public static final int DEVICE_TVBox = 0xF420;
    public static final String IRMOTE_FALG = "IRMOTE";
    /**
     * Same value as DEVICE_IRMOTE_V2 (0x20). Both IRMOTE and IRMOTE_V2 map to it, and only
     * IRMOTE_V2 gets version 0x10 from getDeviceVersion. The reverse lookup returns IRMOTE_V2 for
     * 0x10 and IRMOTE for any other version.
     */
    public static final byte DEVICE_IRMOTE = (byte) 0x20;
    /**
     * AIR_FALG is the short string "KT". getDeviceType(String) compares it ignoring case, so "kt"
     * also maps to DEVICE_AIRCOND, and the reverse lookup turns that code back into "KT".
     */
    public static final String AIR_FALG = "KT";
    public static final int DEVICE_IRMOTE_VER = 0;
    public static final String LAMPHOLDER_FALG = "LAMPHOLDER";
    public static final byte DEVICE_LAMPHOLDER = (byte) 0x41;
    public static final String GATEWAY_FALG = "GATEWAY";
    public static final String GATEWAY_PLUG_FLAG = "GATEWAY_PLUG";
    public static final String MINI_DOORBELL = "MINI_DOORBELL";
    /**
     * MINI_DOORBELL maps to 0xF840 ignoring case, and the reverse lookup returns MINI_DOORBELL for
     * that code whatever the version.
     */
    public static final int DEVICE_DOORBELL_MINI_V = 0xF840;
    /**
     * Listed with default in the gateway case of getDeviceType(int, int), so version 0 and every
     * unlisted gateway version give plain GATEWAY.
     */
    public static final int DEVICE_GATEWAY_VER = 0;
    public static final int DEVICE_GATE_LOCKBELL = 0;
    /**
     * The gateway versions declared across this class are 0x10, 0x20, 0x30, 0x40, 0x60 and 0x90.
     * Under type 0, the reverse lookup tests them only after masking the version to its low 8
     * bits.
     */
    public static final int DEVICE_GATEWAY_PLUG_VER = 0x10;
    /**
     * Both environment type constants are 0x30. Version 0x10 (DEVICE_ENVIRONMENT_VER2) selects
     * ENVSENSER_V2, and 0x00 or anything else selects ENVSENSER.
     */
    public static final byte DEVICE_ENVIRONMENT = 0X30;
    public static final byte DEVICE_ENVIRONMENT_V2 = 0X30;
    public static final byte DEVICE_ENVIRONMENT_VER = 0X00;
    public static final byte DEVICE_ENVIRONMENT_VER2 = 0X10;
    public static final String ENVIRONMENT = "ENVIRONMENT";


    public static final String IRMOTE_V2_FLAG = "IRMOTE_V2";
    public static final byte DEVICE_IRMOTE_V2 = (byte) 0x20;
    /**
     * getDeviceVersion returns the literal version 2 for this name.
     */
    public static final String IRRFMOTE_FLAG = "IRRFMOTE";

    public static final String ENVSENSER_FALG = "ENVSENSER";
    public static final String ENVSENSER_V2_FALG = "ENVSENSER_V2";
    /**
     * Same value (0x10) as DEVICE_RGBLIGHT. getDeviceType(String) sends any name containing
     * "2.4GDimmer" to that code using a case-sensitive contains. Only the versions 0x81 to 0x85
     * below tell the five dimmers apart.
     */
    public static final byte DEVICE_2_4g_LIGHT_CONTROL = 0x10;
    /**
     * Round trip example: "2.4GDimmer3" gets type 0x10 and version 0x83, and getDeviceType(0x10,
     * 0x83) goes through the nested version switch to return "2.4GDimmer3".
     */
    public static final String LIGHT_CONTROL_2_4g_ONE = "2.4GDimmer1";//调光版本
    public static final String LIGHT_CONTROL_2_4g_TWO = "2.4GDimmer2";
    public static final String LIGHT_CONTROL_2_4g_THREE = "2.4GDimmer3";
    public static final String LIGHT_CONTROL_2_4g_FOUR = "2.4GDimmer4";
    public static final String LIGHT_CONTROL_2_4g_FIVE = "2.4GDimmer5";
    /**
     * These versions are above 0x7F, and the RGB light case compares the version without masking.
     * A caller must pass them as unsigned ints such as 0x83, not as a sign-extended byte value
     * such as -125, or the result is RGBLIGHT.
     */
    public static final int DEVICE_2_4g_LIGHT_CONTROL_ONE_VER = 0x81;//调光版本
    public static final int DEVICE_2_4g_LIGHT_CONTROL_TWO_VER = 0x82;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_THREE_VER = 0x83;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER = 0x84;
    public static final int DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER = 0x85;

    /**
     * Both window-sliding names map to type 0x43 with an exact-case comparison. The version
     * separates them: 0x10 for the chain name and 0x00 for the transmission name.
     */
    public static final String TRANS_WINDOW_SLIDING_DEV_V1 = "TransWindowSlidingDev_v1";
    public static final String CHAIN_WINDOW_SLIDING_DEV_V1 = "ChainWindowSlidingDev_v1";
    /**
     * getDeviceVersion also returns this 0 for every plain WallSwitch name, which the default of
     * each switch case in the reverse lookup turns back into the plain name.
     */
    public static final int DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION = 0x00;//传动版
    public static final int DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION = 0x10;//链条版

    /**
     * The PJT name is matched with equals in getDeviceType(String), so only upper-case "PJT" maps
     * to DEVICE_PROJECTOR.
     */
    public static final String PROJECTOR = "PJT";
    public static final int DEVICE_PROJECTOR = 0xF920;
    public static final String VOICE_SCENE_BOX = "VoiceScene";
    /**
     * VoiceScene maps to 0x63 only in exact case, and 0x63 maps back to VoiceScene whatever the
     * version.
     */
    public static final int DEVICE_VOICE_SCENE_BOX = 0x63;
    public static final String ROBOT = "ROBOT";
    /**
     * ROBOT maps to 0x50 ignoring case, and 0x50 maps back to ROBOT.
     */
    public static final byte DEVICE_VOICE_CONTROL_CENTER = (byte) 0x50;
    public static final int DEVICE_WINDOW_SLIDING_DEV_V1 = 0x43;
    /**
     * SmartRoomSensor_v1 maps to 0x64 with an exact-case comparison and back again regardless of
     * version.
     */
    public static final String SMART_ROOM_SENSOR_V1 = "SmartRoomSensor_v1";
    public static final int DEVICE_SMART_ROOM_SENSOR_V1 = 0x64;
    /**
     * getDeviceVersion returns these four values for GATEWAY_LOCK, GATEWAY_ROUTER_BOX,
     * GATEWAY_INTEL_BOX and GATEWAY_LINKAGE_BOX, while getDeviceType(String) gives all four type
     * 0. Example: "GATEWAY_INTEL_BOX" becomes (0, 0x30), and the reverse lookup returns
     * GATEWAY_INTEL_BOX.
     */
    public static final int DEVICE_GATEWAY_LOCK_VER = 0x20;
    public static final int DEVICE_GATEWAY_ROUTER_BOX_VER = 0x40;
    public static final int DEVICE_GATEWAY_INTELBOX_VER = 0x30;
    public static final int DEVICE_GATEWAY_LINKAGE_BOX_VER = 0x90;

    public static final String IR_BOX = "IR_BOX";

    public static final String CAMERA_FLAG = "CAMERA";
    /**
     * CAMERA maps to 0xF730 ignoring case, and 0xF730 maps back to CAMERA.
     */
    public static final int DEVICE_CAMERA = 0xF730;

    /**
     * IRMOTE_PLUG maps to 0x45. getDeviceVersion has no branch for it and returns the fallback 0,
     * which does no harm because the reverse lookup ignores the version for 0x45.
     */
    public static final byte DEVICE_IRMOTE_PLUG = (byte) 0x45;
    public static final String IRMOTE_PLUG_FLAG = "IRMOTE_PLUG";

    /**
     * Same value as DEVICE_OUTLET_VER1 (0x41), so POWERCONTROL1 shares the outlet type code and is
     * separated by its version 0x20.
     */
    public static final byte DEVICE_POWER_CONTROL = (byte) 0x41;
    public static final String POWER_CONTROL_1_FLAG = "POWERCONTROL1";
    public static final String POWER_CONTROL_VER2_FLAG = "POWERCONTROL_V2";
    public static final String SWITCH = "SWITCH";
    /**
     * The wall-switch type codes are 0x1D, 0x1E, 0x1F and 0x1C for one to four keys. Each plain
     * name and its SmartWallSwitch counterpart share the code, and the version (0x10 for Smart, 0
     * for plain) separates them.
     */
    public static final String SWITCH_ONE_FALG = "WallSwitch1";
    public static final byte DEVICE_SWITCH_ONE = (byte) 0x1D;
    public static final String SWITCH_TWO_FALG = "WallSwitch2";
    public static final byte DEVICE_SWITCH_TWO = (byte) 0x1E;
    public static final String SWITCH_THREE_FALG = "WallSwitch3";
    public static final byte DEVICE_SWITCH_THREE = (byte) 0x1F;
    public static final String SWITCH_FOUR_FALG = "WallSwitch4";
    public static final byte DEVICE_SWITCH_FOUR = (byte) 0x1C;
    public static final String SWITCH_ONES_FALG = "WallSwitch1s";


    /**
     * Written as the literal 00, which Java reads as octal zero. It is what getDeviceVersion
     * returns for the FEIBI lock and gateway and for any name no branch there matches.
     */
    public static final byte DEVICE_FEIBI_VER = 00;
    /**
     * getDeviceVersion also returns this 0x10 for ENVSENSER_V2. That works only because it equals
     * DEVICE_ENVIRONMENT_VER2, the value the environment case of the reverse lookup tests.
     */
    public static final int DEVICE_IRMOTE_VER2 = 0x10;

    public static final String SMART_SWITCH_ONE_FALG = "SmartWallSwitch1";
    /**
     * Every SmartWallSwitch name gets this version from getDeviceVersion, and each wall-switch
     * case of the reverse lookup returns the Smart name only for this value.
     */
    public static final byte DEVICE_SMART_SWITCH_VER = (byte) 0x10;

    public static final byte DEVICE_POWER_CONTROL_VERSION2 = (byte) 0x10;


    /**
     * getDeviceVersion returns this for "YWLIGHT". getDeviceType(String) has no YWLIGHT branch, so
     * that name takes the fallback type DEVICE_RGBLIGHT, and the pair (0x10, 0x10) maps back to
     * YWLIGHT.
     */
    public static final byte DEVICE_YWLIGHT_VER = (byte) 0x10;
    public static final byte DEVICE_YWLIGHT_CONTROL = (byte) 0x10;
    /**
     * The reverse lookup accepts either 0x20 or 0x21 for YWLIGHTCONTROL under type 0x10, while
     * getDeviceVersion emits 0x20 for that name.
     */
    public static final byte DEVICE_YWLIGHT_CONTROL_VER1 = (byte) 0x20;
    public static final byte DEVICE_YWLIGHT_CONTROL_VER2 = (byte) 0x21;
    public static final byte DEVICE_POWER_CONTROL_VER2 = (byte) 0x40;
    /**
     * SmartAirSwitch maps to 0x15 ignoring case, and 0x15 maps back to it regardless of version.
     */
    public static final byte DEVICE_AIR_SWITCH = (byte) 0x15;
    public static final String OPEN_DOOR_MACHINE = "OpenDoorMachine";
    public static final int DEVICE_OPEN_DOOR_MACHINE = 0x46;

    public static final String GATEWAY = "GATEWAY_ALL";

    /**
     * TV, DVD, FAN, TVBOX and CUSTOM are matched ignoring case and each map one-to-one to its
     * 0xF... code, with no version check in either direction.
     */
    public static final String TV_FALG = "TV";
    public static final byte DEVICE_AIR_SWITCH_VERSION = (byte) 0x00;
    public static final String DVD_FALG = "DVD";
    public static final String FAN_FALG = "FAN";
    public static final String TVBOX_FALG = "TVBOX";
    public static final String CUSTOM_FALG = "CUSTOM";

    public static final byte DEVICE_YWLIGHT = (byte) 0x10;
    public static final String YWLIGHT_FALG = "YWLIGHT";
    public static final String YW_LIGHT = "YW_LIGHT";

    /**
     * The RGB light name is the string "RGBLIGHT", not the value of LIGHT. It is what
     * getDeviceType(int, int) returns for type 0x10 with a version outside the YW and 2.4G cases,
     * for example (0x10, 0).
     */
    public static final String LIGHT_FALG = "RGBLIGHT";
    public static final String LIGHTCONTROL_FALG = "LIGHTCONTROL";
    public static final String YWLIGHTCONTROL_FALG = "YWLIGHTCONTROL";

    public static final String CELLING_LAMP = "CELLING_LAMP";
    /**
     * CELLING_LAMP maps to 0xF222 and SINGLE_CELLING_LAMP to 0xF221, both ignoring case, and each
     * code maps back to its own name.
     */
    public static final int DEVICE_LIGHTCONTROL_MUTI = 0xF222;
    public static final String CELLING_LAMP_SINGLE = "SINGLE_CELLING_LAMP";
    public static final int DEVICE_LIGHTCONTROL_SINGLE = 0xF221;
    public static final byte DEVICE_SEITCH_VER = 0;
    /**
     * Of the three group names, only RGBLIGHT_GROUP is returned for DEVICE_LIGHT_GROUP. The
     * reverse lookup does not look at the version for this code.
     */
    public static final String LIGHT_GROUP_RGBLIGHT_FALG = "RGBLIGHT_GROUP";
    public static final String LIGHT_GROUP_YWLIGHT_FALG = "YWLIGHT_GROUP";
    public static final String LIGHT_GROUP_RGBYWLIGHT_FALG = "RT_DIMMER5_GROUP";
    public static final int DEVICE_LIGHT_GROUP = 0xF720;
    /**
     * GATEWAY_FEIBI maps here with an exact-case comparison and gets version 0. This is also the
     * value of DEVICE_BOX_CENTER.
     */
    public static final int DEVICE_GATE_FEIBI = 0x01;
    /**
     * LOCKBELL_GATEWAY maps to gateway type 0 with an exact-case comparison and gets version 0x60,
     * which the gateway case turns back into this name.
     */
    public static final String GATEWAY_LOCKBELL = "LOCKBELL_GATEWAY";
    public static final String TOUCH_SWITCH_1_FLAT = "TouchSwitch1";
    public static final String TOUCH_SWITCH_2_FLAT = "TouchSwitch2";
    public static final String TOUCH_SWITCH_3_FLAT = "TouchSwitch3";
    public static final String TOUCH_SWITCH_4_FLAT = "TouchSwitch4";
    public static final String TOUCH_SWITCH_5_FLAT = "TouchSwitch5";
    public static final String TOUCH_SWITCH_6_FLAT = "TouchSwitch6";
    public static final String RT_DOORBELL = "DOORBELL";
    /**
     * DOORBELL maps to 0xF830 ignoring case, and 0xF830 maps back to DOORBELL.
     */
    public static final int DEVICE_DOORBELL_RT_V = 0xF830;

    /**
     * 24 is 0x18, the same as DEVICE_SWITCH_ONES, and 48 is 0x30. SmartHotelSwitch therefore
     * shares a type code with the WallSwitch1s family and is recognised in the reverse lookup only
     * by version 48.
     */
    public static final byte DEVICE_HTX_RF = 24;
    public static final byte DEVICE_HTX_RF_VERSION = 48;
    public static final String HTX_RF_FLAG = "SmartHotelSwitch";
    public static final String SMART_SWITCH_ONES_FALG = "SmartWallSwitch1s";
    public static final String SMART_AIR_SWITCH = "SmartAirSwitch";

    public static final String SMART_SWITCH_TWO_FALG = "SmartWallSwitch2";
    public static final String SMART_SWITCH_THREE_FALG = "SmartWallSwitch3";
    public static final String SMART_SWITCH_FOUR_FALG = "SmartWallSwitch4";
    public static final String SMART_SWITCH_TWOS_FALG = "SmartWallSwitch2s";
    public static final String SMART_SWITCH_THREES_FALG = "SmartWallSwitch3s";
    public static final String SMART_SWITCH_FOURS_FALG = "SmartWallSwitch4s";

    public static final String SWITCH_TWOS_FALG = "WallSwitch2s";
    public static final String SWITCH_THREES_FALG = "WallSwitch3s";
    public static final String SWITCH_FOURS_FALG = "WallSwitch4s";

    /**
     * These are the type codes for the WallSwitch1s to WallSwitch4s family (0x18 to 0x1B). As with
     * the other wall switches, the SmartWallSwitch counterpart shares the code and differs only by
     * version 0x10.
     */
    public static final byte DEVICE_SWITCH_ONES = (byte) 0x18;
    public static final byte DEVICE_SWITCH_TWOS = (byte) 0x19;
    public static final byte DEVICE_SWITCH_THREES = (byte) 0x1A;
    public static final byte DEVICE_SWITCH_FOURS = (byte) 0x1B;

    public static final String SWEEPER_FLAG = "SWEEPER";//扫地机

    public static final String AROMATHERAPY_MACHINE_FLAG = "AROMATHERAPY_MACHINE";//智能香熏机

    public static final String GATEWAY_ROUTER_BOX = "GATEWAY_ROUTER_BOX";//路由器盒子
    public static final String GATEWAY_INTEL_BOX = "GATEWAY_INTEL_BOX";
    public static final String GATEWAY_LINKAGE_BOX = "GATEWAY_LINKAGE_BOX";
    public static final String SMART_LOCK = "SMART_LOCK";
    public static final String CAT_DOORBELL = "CAT_DOORBELL";//猫眼
    /**
     * IPTV (0xFA20), SWEEPER (0xFB20), AROMATHERAPY_MACHINE (0xF820) and CAT_DOORBELL (0xF930)
     * each map one-to-one in both directions, with no version check.
     */
    public static final int DEVICE_IPTV = 0xFA20;
    public static final int DEVICE_SWEEPER = 0xFB20;//扫地机
    public static final int DEVICE_ARTY_MACHINE = 0xF820;//智能香熏机
    public static final int DEVICE_CAT_DOORBELL_RT_V = 0xF930;//猫眼
    public static final String SMART_HOTEL_LOCK = "SMART_HOTEL_LOCK";
    /**
     * Lock versions under type 0x70 are 0x10 for SMART_HOTEL_LOCK, 0x20 for BLUE_LOCK, 0x30 for
     * NB_AGREEMENT_SMART_LOCK and 0x00 for SMART_LOCK. The reverse lookup's default also gives
     * SMART_LOCK.
     */
    public static final byte DEVICE_HOTEL_LOCK_VER = (byte) 0x10;
    public static final byte DEVICE_BULE_LOCK_VER = (byte) 0x20;
    public static final byte DEVICE_NB_LOCK_VER = (byte) 0x30;
    public static final String SMART_BLUE_LOCK = "BLUE_LOCK";
    /**
     * All four lock names share this type code, so the version alone tells them apart on the way
     * back.
     */
    public static final int DEVICE_SMART_LOCK = 0x70;
    public static final byte DEVICE_LOCK_VER = (byte) 0x00;
    public static final String SMART_NB_LOCK = "NB_AGREEMENT_SMART_LOCK";
    /**
     * Returned by getDeviceVersion for LOCKBELL_GATEWAY (compared ignoring case), and tested under
     * gateway type 0 by the reverse lookup.
     */
    public static final byte DEVICE_GATEWAY_LOCKBELL_VER = (byte) 0x60;

    /**
     * CURTAIN and CURTAIN_FALG hold the same text.
     */
    public static final String CURTAIN = "CURTAIN";
    public static final String CURTAIN_FALG = "CURTAIN";
    /**
     * CURTAIN_ELEC maps here with an exact-case comparison. The reverse lookup returns
     * CURTAIN_ELEC for this code and also for the four 0xF?42 curtain codes.
     */
    public static final byte DEVICE_CURTAIN_ELEC = (byte) 0x42;
    public static final String CURTAIN_ELEC = "CURTAIN_ELEC";
    public static final String BED_DO = "BEDDO";
    /**
     * BEDDO maps to 0x49 ignoring case, and 0x49 maps back to BEDDO.
     */
    public static final int DEVICE_SMART_BED = 0x49;

    //用于安防模块小类型区分
    public static final int DEVICE_SECURITY_MAGNET_WIN = 0xF331;//磁力计 窗
    /**
     * DOOR and WINDOW map to these codes only in exact upper case, and the reverse lookup returns
     * DOOR or WINDOW for them regardless of version.
     */
    public static final int DEVICE_SECURITY_MAGNET_DOOR = 0xF231;//磁力计 门

    public static final String IR = "IR";
    public static final String PIR = "PIR";
    public static final String SECURITY = "SECURITY";
    public static final int DEVICE_SECURITY = 0xF372;
    /**
     * The security sensor codes run 0x31 and 0x33 to 0x39. getDeviceType(String) matches their
     * names with an exact-case comparison, getDeviceVersion gives them 0, and the reverse lookup
     * selects by type alone.
     */
    public static final byte DEVICE_PIR_SENSOR = (byte) 0x33;//人体红外/微型动体检探器
    public static final String SECURITY_HUMAN_FLAG = "PIR_SENSOR";
    public static final byte DEVICE_SOS_BUTTON = (byte) 0x38;//SOS紧急警报装置/紧急按钮
    public static final String SECURITY_SOS_FLAG = "SOS_BUTTON";
    public static final byte DEVICE_CO_SENSOR = (byte) 0x36;//一氧化碳传感器
    public static final String SECURITY_CO_SENSOR_FLAG = "CO_SENSOR";
    public static final byte DEVICE_GAS_SENSOR = (byte) 0x39;//气体传感器
    public static final String SECURITY_GAS_SENSOR_FLAG = "GAS_SENSOR";
    public static final byte DEVICE_SMOKE_SENSOR = (byte) 0x35;//烟雾传感器
    public static final String SECURITY_SMOKE_SENSOR_FLAG = "SMOKE_SENSOR";
    public static final byte DEVICE_WATER_SENSOR = (byte) 0x37;//水浸传感器
    public static final String SECURITY_WATER_SENSOR_FLAG = "WATER_SENSOR";
    public static final String SECURITY_AUDIBLE_AND_VISUAL_ALARM = "AUDIBLE_AND_VISUAL_ALARM";//有声光报警装置
    /**
     * 0x90 also equals DEVICE_GATEWAY_LINKAGE_BOX_VER, but that is a version tested only under
     * type 0, while this value is a type code, so the two do not meet in the reverse lookup.
     */
    public static final int DEVICE_AUDIBLE_AND_VISUAL = 0x90;
    /**
     * The reverse lookup returns MAGNET for 0x31. getDeviceVersion gives the name MAGNET version
     * 0.
     */
    public static final byte DEVICE_MAGNET_SENSOR = (byte) 0x31;
    public static final String SECURITY_SMOKE_FLAG = "SMOKE";
    public static final String SECURITY_WINDOW_FLAG = "WINDOW";
    public static final String SECURITY_DOOR_FLAG = "DOOR";
    public static final String SECURITY_RAIN_FLAG = "RAIN";
    public static final String SECURITY_LIQUID_FLAG = "LIQUID";

    public static final String SECURITY_SHOCK_FLAG = "SHOCK";
    public static final String SECURITY_MAGNET_DEVICE_FLAG = "MAGNET";

    public static final String SECURITY_INFRARED_FLAG = "INFRARED";
    public static final String SECURITY_GAS_FLAG = "GAS";
    public static final String GATEWAY_LOCK = "GATEWAY_LOCK";

    public static final String VOICE_BOX = "VOICE_BOX";

    public static final String SMART_FACE_DETECT = "SMART_FACE_IDENTIFICATION";
    /**
     * SMART_FACE_IDENTIFICATION maps to 0xA0 ignoring case, and 0xA0 maps back to it.
     */
    public static final int DEVICE_SMART_FACE_DETECT = 0xA0;

    /**
     * The four curtain names map to the 0xF?42 codes declared below, and getDeviceVersion gives
     * each of them version 0.
     */
    public static final String CURTAIN_ROLL_SINGLE = "CURTAIN_ROLL_SINGLE";
    public static final String CURTAIN_ROLL_DOUBLE = "CURTAIN_ROLL_DOUBLE";
    public static final String CURTAIN_OPENCLOSE_SINGLE = "CURTAIN_OPENCLOSE_SINGLE";
    public static final String CURTAIN_OPENCLOSE_DOUBLE = "CURTAIN_OPENCLOSE_DOUBLE";

    //旧版窗帘类型
    public static final int DEVICE_CURTAIN_ROLL_SINGLE_OLD = 0xF410;
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE_OLD = 0xF510;
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE_OLD = 0xF610;
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE_OLD = 0xF710;


    /**
     * Both FEIBI names map to their codes only in exact case, and getDeviceVersion gives both
     * version 0 whatever their case.
     */
    public static final String GATEWAY_FEIBI = "GATEWAY_FEIBI";//飞比门锁网关
    public static final String SMART_LOCK_FEIBI = "SMART_LOCK_FEIBI";//飞比门锁锁
    public static final int DEVICE_SMART_LOCK_FEIBI = 0x71;


    /**
     * getDeviceType(String) produces these four codes for the curtain names. The reverse lookup
     * collapses all four, together with DEVICE_CURTAIN_ELEC, into CURTAIN_ELEC.
     */
    public static final int DEVICE_CURTAIN_ROLL_SINGLE = 0xF442;
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE = 0xF542;
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE = 0xF642;
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE = 0xF742;


    /**
     * Maps a device-type name to its protocol type code by walking one if-else chain and stopping
     * at the first match. Most branches ignore case. OUTLET_V2, PJT, three of the four curtain
     * names, the security names, SMART_LOCK, VoiceScene, SmartRoomSensor_v1, the window-sliding
     * names, CURTAIN_ELEC, CAT_DOORBELL and the FEIBI and LOCKBELL names need exact case.
     * device_type must not be null, because the first test calls a method on it. Every byte
     * constant used here is below 0x80, so it widens to the same int value.
     */
    public static int getDeviceType(String device_type) {
        int deviceType = 0;
        // The branch uses contains rather than equals, so all five 2.4GDimmer names, and any other
        // string holding that exact text, get DEVICE_RGBLIGHT here. The dimmer number survives
        // only in the version from getDeviceVersion.
        if (device_type.equalsIgnoreCase(LIGHT_FALG) || device_type.equalsIgnoreCase(YWLIGHTCONTROL_FALG) || device_type.contains("2.4GDimmer")) {
            deviceType = DEVICE_RGBLIGHT;
        } else if (device_type.equalsIgnoreCase(OUTLET_FALG) || device_type.equalsIgnoreCase(LAMPHOLDER_FALG) || device_type.equalsIgnoreCase(LIGHTCONTROL_FALG)) {
            // OUTLET, LAMPHOLDER and LIGHTCONTROL all get 0x41, and only the version can separate
            // them later.
            deviceType = DEVICE_OUTLET_VER1;
        } else if (device_type.equals(OUTLET_V2_FLAG)) {//智能插座 v2
            // OUTLET_V2 is compared with exact case and gets 0x40, the same code POWERCONTROL_V2
            // receives further down.
            deviceType = DEVICE_OUTLET_VER2;
        } else if (device_type.equalsIgnoreCase(ENVSENSER_FALG) || device_type.equalsIgnoreCase(ENVSENSER_V2_FALG)) {
            // Both environment sensor names get 0x30. getDeviceVersion gives the V2 name 0x10 and
            // the other name the fallback 0.
            deviceType = DEVICE_ENVIRONMENT;
        } else if (device_type.equalsIgnoreCase(SWITCH_ONE_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)) {
            // A plain and a Smart wall switch with the same key count share one code. For example,
            // WallSwitch3 and SmartWallSwitch3 both give 0x1F, and getDeviceVersion separates them
            // with 0 versus 0x10.
            deviceType = DEVICE_SWITCH_ONE;
        } else if (device_type.equalsIgnoreCase(SWITCH_TWO_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)) {
            deviceType = DEVICE_SWITCH_TWO;
        } else if (device_type.equalsIgnoreCase(SWITCH_THREE_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)) {
            deviceType = DEVICE_SWITCH_THREE;
        } else if (device_type.equalsIgnoreCase(SWITCH_FOUR_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG))
            deviceType = DEVICE_SWITCH_FOUR;
        //-------------二键按钮------------------
        else if (device_type.equalsIgnoreCase(SWITCH_ONES_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)) {
            // The "s" wall-switch family gets 0x18 to 0x1B in the same paired way.
            deviceType = DEVICE_SWITCH_ONES;
        } else if (device_type.equalsIgnoreCase(SWITCH_TWOS_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)) {
            deviceType = DEVICE_SWITCH_TWOS;
        } else if (device_type.equalsIgnoreCase(SWITCH_THREES_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)) {
            deviceType = DEVICE_SWITCH_THREES;
        } else if (device_type.equalsIgnoreCase(SWITCH_FOURS_FALG) || device_type.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG))
            deviceType = DEVICE_SWITCH_FOURS;
        else if (device_type.equalsIgnoreCase(GATEWAY_FALG) || device_type.equalsIgnoreCase(GATEWAY_PLUG_FLAG) || device_type.equalsIgnoreCase(GATEWAY_LOCK) || device_type.equalsIgnoreCase(GATEWAY_INTEL_BOX) || device_type.equalsIgnoreCase(GATEWAY_ROUTER_BOX) || device_type.equalsIgnoreCase(GATEWAY_LINKAGE_BOX)) {
            // Six gateway names, compared ignoring case, all get type 0. Their versions from
            // getDeviceVersion are what the gateway case of the reverse lookup uses to tell them
            // apart.
            deviceType = DEVICE_GATEWAY;
        } else if (device_type.equalsIgnoreCase(POWER_CONTROL_1_FLAG)) {
            // POWERCONTROL1 gets 0x41, the outlet code. Its version 0x20 keeps it distinct.
            deviceType = DEVICE_POWER_CONTROL;//智能插座
        } else if (device_type.equalsIgnoreCase(POWER_CONTROL_VER2_FLAG)) {
            // POWERCONTROL_V2 gets 0x40, the OUTLET_V2 code. Its version 0x10 keeps it distinct.
            deviceType = DEVICE_POWER_CONTROL_VER2;
        } else if (device_type.equalsIgnoreCase(TOUCH_SWITCH_1_FLAT) || device_type.equalsIgnoreCase(TOUCH_SWITCH_2_FLAT) ||
                device_type.equalsIgnoreCase(TOUCH_SWITCH_3_FLAT) || device_type.equalsIgnoreCase(TOUCH_SWITCH_4_FLAT) ||
                device_type.equalsIgnoreCase(TOUCH_SWITCH_5_FLAT) || device_type.equalsIgnoreCase(TOUCH_SWITCH_6_FLAT)) {
            deviceType = DEVICE_TOUCHSWITCH;//触摸屏
        }
        //------------------------------------------------华丽的分割线 智能硬件------------------------------------------------//
        else if (device_type.equalsIgnoreCase(CAMERA_FLAG)) {
            deviceType = DEVICE_CAMERA;
        } else if (device_type.equalsIgnoreCase(TV_FALG)) {
            deviceType = DEVICE_TV;
        } else if (device_type.equalsIgnoreCase(IPTV)) {
            deviceType = DEVICE_IPTV;
        } else if (device_type.equalsIgnoreCase(DVD_FALG)) {
            deviceType = DEVICE_DVD;
        } else if (device_type.equalsIgnoreCase(FAN_FALG)) {
            deviceType = DEVICE_FAN;
        } else if (device_type.equalsIgnoreCase(TVBOX_FALG)) {
            deviceType = DEVICE_TVBox;
        } else if (device_type.equalsIgnoreCase(AIR_FALG)) {
            deviceType = DEVICE_AIRCOND;
        } else if (device_type.equals(PROJECTOR)) {
            // This branch compares exactly, unlike its neighbours, so "pjt" does not match here.
            deviceType = DEVICE_PROJECTOR;
        } else if (device_type.equalsIgnoreCase(CUSTOM_FALG)) {
            deviceType = DEVICE_CUSTOM;
        } else if (device_type.equalsIgnoreCase(IRMOTE_FALG) || device_type.equalsIgnoreCase(IRMOTE_V2_FLAG)) {
            // Both IR remote names get 0x20. The V2 name is recovered later from version 0x10.
            deviceType = DEVICE_IRMOTE;
        } else if (device_type.equalsIgnoreCase(IRMOTE_PLUG_FLAG)) {
            deviceType = DEVICE_IRMOTE_PLUG;
        } else if (device_type.equalsIgnoreCase(CELLING_LAMP)) {
            // Ceiling lamp names are compared ignoring case and get the two 0xF22x codes.
            deviceType = DEVICE_LIGHTCONTROL_MUTI;
        } else if (device_type.equalsIgnoreCase(CELLING_LAMP_SINGLE)) {
            deviceType = DEVICE_LIGHTCONTROL_SINGLE;
        } else if (device_type.equalsIgnoreCase(ROBOT)) {
            deviceType = DEVICE_VOICE_CONTROL_CENTER;
        } else if (device_type.equalsIgnoreCase(CURTAIN_OPENCLOSE_DOUBLE)) {
            // Only the first curtain test ignores case. The other three use equals, so a
            // lower-case "curtain_roll_single" does not match any of them.
            deviceType = DEVICE_CURTAIN_OPENCLOSE_DOUBLE;
        } else if (device_type.equals(CURTAIN_OPENCLOSE_SINGLE)) {
            deviceType = DEVICE_CURTAIN_OPENCLOSE_SINGLE;
        } else if (device_type.equals(CURTAIN_ROLL_DOUBLE)) {
            deviceType = DEVICE_CURTAIN_ROLL_DOUBLE;
        } else if (device_type.equals(CURTAIN_ROLL_SINGLE)) {
            deviceType = DEVICE_CURTAIN_ROLL_SINGLE;
        }
        //设备类型 generic 小类型
        else if (device_type.equals(SECURITY_DOOR_FLAG))//门
            deviceType = DEVICE_SECURITY_MAGNET_DOOR;
        else if (device_type.equals(SECURITY_WINDOW_FLAG))//窗
            deviceType = DEVICE_SECURITY_MAGNET_WIN;
        else if (device_type.equals(SECURITY_HUMAN_FLAG))//人体红外
            deviceType = DEVICE_PIR_SENSOR;
        else if (device_type.equals(SECURITY_SOS_FLAG))//sos求救
            deviceType = DEVICE_SOS_BUTTON;
        else if (device_type.equals(SECURITY_CO_SENSOR_FLAG))//一氧化碳
            deviceType = DEVICE_CO_SENSOR;
        else if (device_type.equals(SECURITY_GAS_SENSOR_FLAG))//气体传感器
            deviceType = DEVICE_GAS_SENSOR;
        else if (device_type.equals(SECURITY_SMOKE_SENSOR_FLAG))//烟雾传感器
            deviceType = DEVICE_SMOKE_SENSOR;
        else if (device_type.equals(SECURITY_WATER_SENSOR_FLAG))//水浸传感器
            deviceType = DEVICE_WATER_SENSOR;
        else if (device_type.equals(SECURITY_AUDIBLE_AND_VISUAL_ALARM))//声光报警
            deviceType = DEVICE_AUDIBLE_AND_VISUAL;
        else if (device_type.equals(SMART_LOCK) || device_type.equalsIgnoreCase(SMART_HOTEL_LOCK)
                || device_type.equalsIgnoreCase(SMART_BLUE_LOCK) || device_type.equalsIgnoreCase(SMART_NB_LOCK)) {
            // Like the security sensor names just above, SMART_LOCK is compared with exact case,
            // while the other three lock names ignore case. All four get 0x70, and
            // getDeviceVersion separates them.
            deviceType = DEVICE_SMART_LOCK;
        } else if (device_type.equals(VOICE_SCENE_BOX)) {
            deviceType = DEVICE_VOICE_SCENE_BOX;
        } else if (device_type.equals(SMART_ROOM_SENSOR_V1)) {
            deviceType = DEVICE_SMART_ROOM_SENSOR_V1;
        } else if (device_type.equals(TRANS_WINDOW_SLIDING_DEV_V1) || device_type.equals(CHAIN_WINDOW_SLIDING_DEV_V1)) {
            // Both window-sliding names get 0x43. The chain variant is recovered later from
            // version 0x10.
            deviceType = DEVICE_WINDOW_SLIDING_DEV_V1;
        } else if (device_type.equals(CURTAIN_ELEC)) {
            deviceType = DEVICE_CURTAIN_ELEC;
        } else if (device_type.equalsIgnoreCase(MINI_DOORBELL)) {
            deviceType = DEVICE_DOORBELL_MINI_V;
        } else if (device_type.equalsIgnoreCase(OPEN_DOOR_MACHINE)) {
            deviceType = DEVICE_OPEN_DOOR_MACHINE;
        } else if (device_type.equalsIgnoreCase(RT_DOORBELL)) {
            deviceType = DEVICE_DOORBELL_RT_V;
        } else if (device_type.equals(CAT_DOORBELL)) {
            deviceType = DEVICE_CAT_DOORBELL_RT_V;
        } else if (device_type.equals(GATEWAY_FEIBI)) {//飞比门锁网关
            // The FEIBI gateway gets 0x01 rather than the shared gateway code 0, so the reverse
            // lookup returns GATEWAY_FEIBI for it without consulting any version.
            deviceType = DEVICE_GATE_FEIBI;
        } else if (device_type.equals(SMART_LOCK_FEIBI)) {//飞比门锁锁
            deviceType = DEVICE_SMART_LOCK_FEIBI;
        } else if (device_type.equals(GATEWAY_LOCKBELL)) {
            // LOCKBELL_GATEWAY joins the other gateways at type 0, and its version 0x60 separates
            // it.
            deviceType = DEVICE_GATEWAY;
        } else if (device_type.equalsIgnoreCase(SMART_AIR_SWITCH)) {
            deviceType = DEVICE_AIR_SWITCH;
        }else if (device_type.equalsIgnoreCase(HTX_RF_FLAG)) {
            // SmartHotelSwitch gets 24 (0x18), which the reverse lookup handles inside the
            // DEVICE_SWITCH_ONES case.
            deviceType = DEVICE_HTX_RF;
        }
        else if (device_type.equalsIgnoreCase(BED_DO)) {
            deviceType = DEVICE_SMART_BED;
        }else if (device_type.equalsIgnoreCase(SMART_FACE_DETECT)) {
            deviceType = DEVICE_SMART_FACE_DETECT;
        }else if(device_type.equalsIgnoreCase(AROMATHERAPY_MACHINE_FLAG)){
            deviceType = DEVICE_ARTY_MACHINE;
        }else if(device_type.equalsIgnoreCase(SWEEPER_FLAG)){
            deviceType = DEVICE_SWEEPER;
        } else
            deviceType = DEVICE_RGBLIGHT;

        // A name that matched no branch reaches the final else and returns as DEVICE_RGBLIGHT
        // (0x10). That is how YWLIGHT, which has no branch of its own, gets its type.
        return deviceType;
    }

    /**
     * Returns the version that, paired with getDeviceType(String) for the same name, lets
     * getDeviceType(int, int) pick that name back out. It is one if-else chain where the first
     * match wins, and the final else gives DEVICE_FEIBI_VER (0), so names with no branch, such as
     * OUTLET or TV, get version 0. The early tests call equals on the constant, but the curtain
     * test calls it on device_type, so a null name ends in a NullPointerException there.
     */
    public static int getDeviceVersion(String device_type, int currenVersion) {
        // 00 is octal zero, and every branch below overwrites it.
        int version = 00;
        // The first six tests compare with exact case and return: RGBLIGHT 0, YWLIGHT 0x10,
        // YWLIGHTCONTROL 0x20, IRRFMOTE 2, POWERCONTROL1 0x20 and LAMPHOLDER 0x10.
        if (LIGHT_FALG.equals(device_type))
            version = DEVICE_RGBLIGHT_VER;
        else if (YWLIGHT_FALG.equals(device_type))
            version = DEVICE_YWLIGHT_VER;
        else if (YWLIGHTCONTROL_FALG.equals(device_type))
            version = DEVICE_YWLIGHT_CONTROL_VER1;
        else if (IRRFMOTE_FLAG.equals(device_type))
            version = 2;
        else if (POWER_CONTROL_1_FLAG.equals(device_type))
            version = 0x20; //插座1
        else if (LAMPHOLDER_FALG.equals(device_type))
            version = DEVICE_LAMPHOLDER_VERSION;
        else if (device_type.equals(CURTAIN_OPENCLOSE_DOUBLE) || device_type.equals(CURTAIN_OPENCLOSE_SINGLE) ||
                device_type.equals(CURTAIN_ROLL_DOUBLE) || device_type.equals(CURTAIN_ROLL_SINGLE)) {
            // Curtain names get 0, and the security branch just below also gives 0. The reverse
            // lookup ignores the version for both groups, so the value only has to be defined.
            version = 0;
        } else if (device_type.equals(POWER_CONTROL_VER2_FLAG))
            version = DEVICE_POWER_CONTROL_VERSION2; // 插座2
        else if (device_type.equals(SECURITY_DOOR_FLAG) || device_type.equals(SECURITY_WINDOW_FLAG) || device_type.equals(SECURITY_HUMAN_FLAG) || device_type.equals(SECURITY_SMOKE_SENSOR_FLAG) ||
                device_type.equals(SECURITY_SOS_FLAG) || device_type.equals(SECURITY_GAS_SENSOR_FLAG) || device_type.equals(SECURITY_WATER_SENSOR_FLAG) ||
                device_type.equals(SECURITY_SMOKE_SENSOR_FLAG) || device_type.equals(SECURITY_MAGNET_DEVICE_FLAG))
            version = 0;
        else if (device_type.equals(IRMOTE_V2_FLAG) || ENVSENSER_V2_FALG.equals(device_type))
            version = DEVICE_IRMOTE_VER2;
        else if (GATEWAY_PLUG_FLAG.equals(device_type))//联动协议网关
            version = DEVICE_GATEWAY_PLUG_VER;
        else if (GATEWAY_LOCK.equals(device_type))// 单锁协议网关
            version = DEVICE_GATEWAY_LOCK_VER;
        else if (GATEWAY_INTEL_BOX.equals(device_type)) {
            // Between the security and 2.4G branches: POWERCONTROL_V2 gets 0x10, IRMOTE_V2 and
            // ENVSENSER_V2 get 0x10, and the gateway names get 0x10, 0x20, 0x30, 0x40 or 0x90.
            // OUTLET_V2 then gets 0, and the 2.4GDimmer names get 0x81 to 0x85.
            version = DEVICE_GATEWAY_INTELBOX_VER;
        } else if (GATEWAY_ROUTER_BOX.equals(device_type))// 路由器盒子协议网关
            version = DEVICE_GATEWAY_ROUTER_BOX_VER;
        else if (GATEWAY_LINKAGE_BOX.equals(device_type))
            version = DEVICE_GATEWAY_LINKAGE_BOX_VER;
        else if (OUTLET_V2_FLAG.equals(device_type))
            version = DEVICE_OUTLET_VERSION2;
        else if (device_type.equals(LIGHT_CONTROL_2_4g_ONE))
            version = DEVICE_2_4g_LIGHT_CONTROL_ONE_VER;
        else if (device_type.equals(LIGHT_CONTROL_2_4g_TWO))
            version = DEVICE_2_4g_LIGHT_CONTROL_TWO_VER;
        else if (device_type.equals(LIGHT_CONTROL_2_4g_THREE))
            version = DEVICE_2_4g_LIGHT_CONTROL_THREE_VER;
        else if (device_type.equals(LIGHT_CONTROL_2_4g_FOUR))
            version = DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER;
        else if (device_type.equals(LIGHT_CONTROL_2_4g_FIVE))
            version = DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER;
        else if (device_type.equals(CHAIN_WINDOW_SLIDING_DEV_V1))
            version = DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION;
        else if (device_type.equals(TRANS_WINDOW_SLIDING_DEV_V1)
                || device_type.equalsIgnoreCase(SWITCH_ONE_FALG)
                || device_type.equalsIgnoreCase(SWITCH_TWO_FALG)
                || device_type.equalsIgnoreCase(SWITCH_THREE_FALG)
                || device_type.equalsIgnoreCase(SWITCH_FOUR_FALG)
                || device_type.equalsIgnoreCase(SWITCH_ONES_FALG)
                || device_type.equalsIgnoreCase(SWITCH_TWOS_FALG)
                || device_type.equalsIgnoreCase(SWITCH_THREES_FALG)
                || device_type.equalsIgnoreCase(SWITCH_FOURS_FALG))
            version = DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION;
        else if (device_type.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)
                || device_type.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG)) {
            // Every SmartWallSwitch name, compared ignoring case, gets 0x10 here. The plain
            // WallSwitch names and TransWindowSlidingDev_v1 get 0 in the branch above, and
            // ChainWindowSlidingDev_v1 gets 0x10 before that.
            version = DEVICE_SMART_SWITCH_VER;
        } else if (device_type.equalsIgnoreCase(SMART_LOCK_FEIBI) || device_type.equalsIgnoreCase(GATEWAY_FEIBI))
            version = DEVICE_FEIBI_VER;
        else if (device_type.equalsIgnoreCase(GATEWAY_LOCKBELL) )
            version = DEVICE_GATEWAY_LOCKBELL_VER;
        else if (device_type.equalsIgnoreCase(HTX_RF_FLAG)){
            // SmartHotelSwitch gets 48 (0x30). With its type 24 (0x18), the reverse lookup lands
            // in the DEVICE_SWITCH_ONES case and returns SmartHotelSwitch. Just above, the FEIBI
            // names get 0 and LOCKBELL_GATEWAY gets 0x60.
            version =DEVICE_HTX_RF_VERSION;
        } else if (device_type.equalsIgnoreCase(SMART_LOCK)) {
            // The lock branches compare ignoring case and return 0, 0x10, 0x20 and 0x30, the
            // values the lock case of the reverse lookup tests under type 0x70.
            version = DEVICE_LOCK_VER;
        } else if (device_type.equalsIgnoreCase(SMART_HOTEL_LOCK)) {
            version = DEVICE_HOTEL_LOCK_VER;
        } else if (device_type.equalsIgnoreCase(SMART_BLUE_LOCK)) {
            version = DEVICE_BULE_LOCK_VER;
        } else if (device_type.equalsIgnoreCase(SMART_NB_LOCK)) {
            version = DEVICE_NB_LOCK_VER;
        }
        else
            version = DEVICE_FEIBI_VER;
        // Any name that reached the final else has DEVICE_FEIBI_VER here, which is 0.
        return version;
    }
    /**
     * Maps a protocol type code and version back to a device-type name, the reverse direction of
     * the two lookups above. The outer switch picks by type code. Where names share a code
     * (gateways, lights, wall switches, IR remotes, environment sensors, outlets, window sliders,
     * locks), an inner switch picks by version; elsewhere the version is ignored. Several codes
     * collapse to one name, so the mapping is many-to-one for curtains.
     */
    public static String getDeviceType(int i_deviceType, int version) {
        // Stays empty when no case matches the type code.
        String deviceType = "";
        switch (i_deviceType) {
            case DEVICE_GATEWAY:
                // Only the gateway case masks the version to 8 bits. A version read as a signed
                // byte such as -112 (0x90 sign-extended) becomes 0x90 here and returns
                // GATEWAY_LINKAGE_BOX; without the mask it would match no case and give GATEWAY.
                switch (version & 0xFF) {
                    case DEVICE_GATEWAY_PLUG_VER:
                        deviceType = GATEWAY_PLUG_FLAG;
                        break;
                    case DEVICE_GATEWAY_LOCK_VER:
                        deviceType = GATEWAY_LOCK;
                        break;
                    case DEVICE_GATEWAY_INTELBOX_VER:
                        deviceType = GATEWAY_INTEL_BOX;
                        break;
                    case DEVICE_GATEWAY_ROUTER_BOX_VER:
                        deviceType = GATEWAY_ROUTER_BOX;
                        break;
                    case DEVICE_GATEWAY_LOCKBELL_VER:
                        deviceType =GATEWAY_LOCKBELL;
                        break;
                    case DEVICE_GATEWAY_LINKAGE_BOX_VER:
                        deviceType = GATEWAY_LINKAGE_BOX;
                        break;
                    // Version 0 and every unlisted version give plain GATEWAY.
                    case DEVICE_GATEWAY_VER:
                    default:
                        deviceType = GATEWAY_FALG;
                        break;
                }
                break;
            // 0x01 also equals DEVICE_BOX_CENTER, so that value resolves to GATEWAY_FEIBI here.
            case DEVICE_GATE_FEIBI://飞比门锁网关
                deviceType = GATEWAY_FEIBI;
                break;
            case DEVICE_RGBLIGHT:
                // This switch compares the version unmasked. 0x10 gives YWLIGHT, 0x20 or 0x21
                // gives YWLIGHTCONTROL, and every other value drops into the nested switch below.
                switch (version) {
                    case DEVICE_YWLIGHT_VER:
                        deviceType = YWLIGHT_FALG;
                        break;
                    case DEVICE_YWLIGHT_CONTROL_VER1:
                    case DEVICE_YWLIGHT_CONTROL_VER2:
                        deviceType = YWLIGHTCONTROL_FALG;
                        break;
                    default:
                        // Example: (0x10, 0x83) reaches here and returns 2.4GDimmer3, while (0x10,
                        // 0) or any unlisted version falls to RGBLIGHT.
                        switch (version) {
                            case DEVICE_2_4g_LIGHT_CONTROL_ONE_VER:
                                deviceType = LIGHT_CONTROL_2_4g_ONE;
                                break;
                            case DEVICE_2_4g_LIGHT_CONTROL_TWO_VER:
                                deviceType = LIGHT_CONTROL_2_4g_TWO;
                                break;
                            case DEVICE_2_4g_LIGHT_CONTROL_THREE_VER:
                                deviceType = LIGHT_CONTROL_2_4g_THREE;
                                break;
                            case DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER:
                                deviceType = LIGHT_CONTROL_2_4g_FOUR;
                                break;
                            case DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER:
                                deviceType = LIGHT_CONTROL_2_4g_FIVE;
                                break;
                            default:
                                deviceType = LIGHT_FALG;
                                break;
                        }
                        break;
                }
                break;
            // Returns SmartAirSwitch for 0x15 regardless of version.
            case DEVICE_AIR_SWITCH:
                deviceType = SMART_AIR_SWITCH;
                break;
            case DEVICE_SWITCH_ONES:
                // Type 0x18 covers both the WallSwitch1s family and SmartHotelSwitch. Version 0x10
                // gives SmartWallSwitch1s, 48 gives SmartHotelSwitch, and anything else gives
                // WallSwitch1s.
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_ONES_FALG;
                        break;
                    }
                    case DEVICE_HTX_RF_VERSION: {
                        deviceType = HTX_RF_FLAG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_ONES_FALG;
                        break;
                }
                break;

            // The remaining wall-switch cases follow one pattern: version 0x10 returns the Smart
            // name and any other version the plain name. For example, (0x1E, 0x10) gives
            // SmartWallSwitch2 and (0x1E, 0) gives WallSwitch2.
            case DEVICE_SWITCH_TWOS:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_TWOS_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_TWOS_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_THREES:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_THREES_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_THREES_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_FOURS:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_FOURS_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_FOURS_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_FOUR:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_FOUR_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_FOUR_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_ONE:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_ONE_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_ONE_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_TWO:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_TWO_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_TWO_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_THREE:
                switch (version) {
                    case DEVICE_SMART_SWITCH_VER: {
                        deviceType = SMART_SWITCH_THREE_FALG;
                        break;
                    }
                    default:
                        deviceType = SWITCH_THREE_FALG;
                        break;
                }
                break;
            case DEVICE_IRMOTE:
                // Version 0x10 gives IRMOTE_V2. Version 0 shares its label with default, so every
                // other value gives IRMOTE.
                switch (version) {
                    case DEVICE_IRMOTE_VER2:
                        deviceType = IRMOTE_V2_FLAG;
                        break;
                    case DEVICE_IRMOTE_VER:
                    default:
                        deviceType = IRMOTE_FALG;
                        break;
                }
                break;
            case DEVICE_ENVIRONMENT:
                // The tested 0x10 equals DEVICE_IRMOTE_VER2, the value getDeviceVersion returns
                // for ENVSENSER_V2, so that name survives the round trip.
                switch (version) {
                    case DEVICE_ENVIRONMENT_VER2:
                        deviceType = ENVSENSER_V2_FALG;
                        break;
                    case DEVICE_ENVIRONMENT_VER:
                    default:
                        deviceType = ENVSENSER_FALG;
                        break;
                }
                break;
            // Security sensors are chosen by type alone. 0x31 gives MAGNET, and the others give
            // their *_SENSOR or SOS_BUTTON names.
            case DEVICE_MAGNET_SENSOR:
                deviceType = SECURITY_MAGNET_DEVICE_FLAG;
                break;
            case DEVICE_PIR_SENSOR:
                deviceType = SECURITY_HUMAN_FLAG;
                break;
            case DEVICE_SMOKE_SENSOR:
                deviceType = SECURITY_SMOKE_SENSOR_FLAG;
                break;
            case DEVICE_CO_SENSOR:
                deviceType = SECURITY_CO_SENSOR_FLAG;
                break;
            case DEVICE_WATER_SENSOR:
                deviceType = SECURITY_WATER_SENSOR_FLAG;
                break;
            case DEVICE_SOS_BUTTON:
                deviceType = SECURITY_SOS_FLAG;
                break;
            case DEVICE_GAS_SENSOR:
                deviceType = SECURITY_GAS_SENSOR_FLAG;
                break;

            case DEVICE_OUTLET_VER2:
                // Under 0x40, version 0x10 gives POWERCONTROL_V2, and 0 or any other version gives
                // OUTLET_V2.
                switch (version) {
                    case DEVICE_POWER_CONTROL_VERSION2:
                        deviceType = POWER_CONTROL_VER2_FLAG;
                        break;
                    case DEVICE_OUTLET_VERSION2:
                    default:
                        deviceType = OUTLET_V2_FLAG;
                        break;
                }

                break;
            case DEVICE_OUTLET_VER1:
                // Example: (0x41, 0x10) returns LAMPHOLDER, (0x41, 0x20) returns POWERCONTROL1,
                // and (0x41, 0) returns OUTLET.
                switch (version) {
                    case DEVICE_LAMPHOLDER_VERSION:
                        deviceType = LAMPHOLDER_FALG;
                        break;
                    case DEVICE_POWER_CONTROL_VERSION:
                        deviceType = POWER_CONTROL_1_FLAG;
                        break;
                    case DEVICE_OUTLET_VERSION:
                    default:
                        deviceType = OUTLET_FALG;
                        break;
                }
                break;

            //------------------智能硬件 归类处理
            case DEVICE_CURTAIN_ELEC:
            // All five curtain codes fall through to the one name CURTAIN_ELEC, so the specific
            // curtain name from getDeviceType(String) is not recovered.
            case DEVICE_CURTAIN_ROLL_SINGLE:
            case DEVICE_CURTAIN_ROLL_DOUBLE:
            case DEVICE_CURTAIN_OPENCLOSE_SINGLE:
            case DEVICE_CURTAIN_OPENCLOSE_DOUBLE:
                deviceType = CURTAIN_ELEC;
                break;
            case DEVICE_WINDOW_SLIDING_DEV_V1:
                // Version 0x10 gives the chain variant, and any other version gives the
                // transmission variant.
                switch (version) {
                    case DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION: {
                        deviceType = CHAIN_WINDOW_SLIDING_DEV_V1;
                        break;
                    }
                    default:
                        deviceType = TRANS_WINDOW_SLIDING_DEV_V1;
                        break;
                }
                break;
            case DEVICE_IRMOTE_PLUG:
                deviceType = IRMOTE_PLUG_FLAG;
                break;
            case DEVICE_OPEN_DOOR_MACHINE:
                deviceType = OPEN_DOOR_MACHINE;
                break;
            case DEVICE_SMART_BED:
                deviceType =BED_DO;
                break;
            case DEVICE_VOICE_CONTROL_CENTER:
                deviceType = ROBOT;
                break;
            case DEVICE_VOICE_SCENE_BOX:
                deviceType = VOICE_SCENE_BOX;
                break;
            case DEVICE_SMART_ROOM_SENSOR_V1:
                deviceType = SMART_ROOM_SENSOR_V1;
                break;
            case DEVICE_SMART_LOCK:
                // 0x10, 0x20 and 0x30 select hotel, BLUE_LOCK and NB lock names. Any other
                // version, including 0, gives SMART_LOCK.
                switch (version) {
                    case DEVICE_HOTEL_LOCK_VER:
                        deviceType = SMART_HOTEL_LOCK;
                        break;
                    case DEVICE_BULE_LOCK_VER:
                        deviceType = SMART_BLUE_LOCK;
                        break;
                    case DEVICE_NB_LOCK_VER:
                        deviceType = SMART_NB_LOCK;
                        break;
                    default:
                        deviceType = SMART_LOCK;
                        break;
                }
                break;
            case DEVICE_SMART_LOCK_FEIBI://飞比门锁锁
                deviceType = SMART_LOCK_FEIBI;
                break;
            case DEVICE_AUDIBLE_AND_VISUAL:
                deviceType = SECURITY_AUDIBLE_AND_VISUAL_ALARM;
                break;
            case DEVICE_SMART_FACE_DETECT:
                deviceType = SMART_FACE_DETECT;
                break;
            // From here on each case maps one code to one name and ignores the version.
            case DEVICE_TV:
                deviceType = TV_FALG;
                break;
            case DEVICE_AIRCOND:
                deviceType = AIR_FALG;
                break;
            case DEVICE_LIGHTCONTROL_SINGLE:
                deviceType = CELLING_LAMP_SINGLE;
                break;
            case DEVICE_LIGHTCONTROL_MUTI:
                deviceType = CELLING_LAMP;
                break;
            case DEVICE_SECURITY_MAGNET_DOOR:
                deviceType = SECURITY_DOOR_FLAG;
                break;
            case DEVICE_DVD:
                deviceType = DVD_FALG;
                break;
            case DEVICE_SECURITY_MAGNET_WIN:
                deviceType = SECURITY_WINDOW_FLAG;
                break;
            case DEVICE_TVBox:
                deviceType = TVBOX_FALG;
                break;
            case DEVICE_FAN:
                deviceType = FAN_FALG;
                break;
            case DEVICE_CUSTOM:
                deviceType = CUSTOM_FALG;
                break;
            // All light groups come back as RGBLIGHT_GROUP.
            case DEVICE_LIGHT_GROUP:
                deviceType = LIGHT_GROUP_RGBLIGHT_FALG;
                break;
            case DEVICE_CAMERA:
                deviceType = CAMERA_FLAG;
                break;
            case DEVICE_ARTY_MACHINE:
                deviceType = AROMATHERAPY_MACHINE_FLAG;
                break;
            case DEVICE_DOORBELL_RT_V:
                deviceType = RT_DOORBELL;
                break;
            case DEVICE_DOORBELL_MINI_V:
                deviceType = MINI_DOORBELL;
                break;
            case DEVICE_PROJECTOR:
                deviceType = PROJECTOR;
                break;
            case DEVICE_CAT_DOORBELL_RT_V:
                deviceType = CAT_DOORBELL;
                break;
            case DEVICE_IPTV:
                deviceType = IPTV;
                break;
            case DEVICE_SWEEPER:
                deviceType = SWEEPER_FLAG;
                break;
            // Unknown codes leave deviceType as the empty string.
            default:
                break;
        }
        return deviceType;
    }

    /**
     * Shares the value 0x01 with DEVICE_GATE_FEIBI, so passing it to getDeviceType(int, int)
     * returns GATEWAY_FEIBI.
     */
    public static final byte DEVICE_BOX_CENTER = 0x01;

}

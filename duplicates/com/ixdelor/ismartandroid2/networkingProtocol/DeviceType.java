/*
 * Maps smart-home device model names to numeric type and version codes, and back again.
 * getDeviceType(String) turns a model name into a type code, and getDeviceVersion turns the same
 * name into a version code. getDeviceType(int, int) takes that type and version pair back to a
 * model name. Many models share one type code and are told apart only by the version, so a name
 * comes back from the round trip only when both forward calls are used together and the reverse
 * switch has a case for that pair. Every member is a static constant or a stateless static method,
 * so there is no shared mutable state and no required call order.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Each lookup is a chain of comparisons or a switch in which the first matching branch decides the
 * result, so the order of branches matters whenever two tests could match the same input.
 */
public class DeviceType {
    //{主设备
    public static final String GATEWAY = "GATEWAY_ALL";    //网关
    /**
     * Category-level names; CURTAIN here has the same text as CURTAIN_FALG below, so no string
     * comparison can tell those two constants apart.
     */
    public static final String LIGHT = "LIGHT";                    //色温灯
    public static final String IR = "IR";                            //红外
    public static final String SWITCH = "SWITCH";                   //墙壁开关（无线）
    public static final String CURTAIN = "CURTAIN";                   //无线窗帘
    public static final String SECURITY = "SECURITY";                //安防
    public static final String ENVIRONMENT = "ENVIRONMENT";

    public static final String PIR = "PIR";                    //移动探测

    //}

    //{网关
    public static final String GATEWAY_FALG = "GATEWAY";
    /**
     * Gateway model names. getDeviceType(String) maps GATEWAY and these variants onto a type code
     * of 0, so only the version byte from getDeviceVersion lets the reverse lookup pick the right
     * name again.
     */
    public static final String GATEWAY_PLUG_FLAG = "GATEWAY_PLUG";
    public static final String GATEWAY_LOCK = "GATEWAY_LOCK";
    //智能盒子
    public static final String GATEWAY_INTEL_BOX = "GATEWAY_INTEL_BOX";
    /**
     * The text puts GATEWAY last, unlike the other gateway names. getDeviceType(String) compares
     * it case-sensitively and maps it to DEVICE_GATE_LOCKBELL, whose value is 0 like
     * DEVICE_GATEWAY.
     */
    public static final String GATEWAY_LOCKBELL = "LOCKBELL_GATEWAY";
    public static final String GATEWAY_ROUTER_BOX = "GATEWAY_ROUTER_BOX";
    public static final String GATEWAY_LINKAGE_BOX = "GATEWAY_LINKAGE_BOX";

    /**
     * Gateway type code 0. DEVICE_GATE_LOCKBELL and DEVICE_GATE_PLUG carry the same value, so
     * every gateway name lands on the one gateway case of the reverse switch.
     */
    public static final byte DEVICE_GATEWAY = 0X00;
    public static final int DEVICE_GATE_LOCKBELL = 0x00;
    public static final byte DEVICE_GATE_PLUG = 0x00;
    /**
     * Gateway version bytes, read by the reverse lookup after masking ver with 0xFF. A version of
     * 0x00, or any value not listed here, falls through to the default name GATEWAY.
     */
    public static final int DEVICE_GATEWAY_VER = 0X00;
    public static final int DEVICE_GATEWAY_PLUG_VER = 0x10;
    public static final int DEVICE_GATEWAY_LOCK_VER = 0x20;
    public static final int DEVICE_GATEWAY_INTELBOX_VER = 0x30;
    /**
     * Cast to byte, but 0x60 is below 0x80, so it stays 96 when widened to int in a switch label
     * and still matches the masked version.
     */
    public static final byte DEVICE_GATEWAY_LOCKBELL_VER = (byte) 0x60;
    public static final int DEVICE_GATEWAY_ROUTER_BOX_VER = 0x40;
    /**
     * 0x90 is above 0x7F. Because the reverse lookup masks ver with 0xFF, a caller that passes the
     * sign-extended byte -112 still gets 0x90 and matches this label.
     */
    public static final int DEVICE_GATEWAY_LINKAGE_BOX_VER = 0x90;



     //}
    //{色温灯
    public static final String YW_LIGHT = "YW_LIGHT";
    /**
     * RGB light name. It is the first branch in getDeviceType(String) and also the fallback name
     * for any unknown version under light type code 0x10.
     */
    public static final String LIGHT_FALG = "RGBLIGHT";
    public static final String YWLIGHT_FALG = "YWLIGHT";
    public static final String YWLIGHTCONTROL_FALG = "YWLIGHTCONTROL";      //基本版4键无线调光器
    public static final String LIGHT_GROUP_RGBLIGHT_FALG = "RGBLIGHT_GROUP"; //rgb灯群组设备
    public static final String LIGHT_GROUP_YWLIGHT_FALG = "YWLIGHT_GROUP";   //yw灯群组设备
    public static final String LIGHT_GROUP_RGBYWLIGHT_FALG = "RT_DIMMER5_GROUP"; //rt_dimmer5群组设备
    //群组设备电器扩展属性
    public static final String CELLING_LAMP = "CELLING_LAMP";  //多头吊牌灯
    public static final String CELLING_LAMP_SINGLE = "SINGLE_CELLING_LAMP";   //单头吊牌灯
    /**
     * The 2.4G dimmer names share the prefix 2.4GDimmer. getDeviceType(String) tests that prefix
     * with a case-sensitive contains, and getDeviceVersion then gives each numbered name its own
     * version from 0x81 to 0x85.
     */
    public static final String LIGHT_CONTROL_2_4g_ONE = "2.4GDimmer1";   //2.4g灯控V1
    public static final String LIGHT_CONTROL_2_4g_TWO = "2.4GDimmer2";   //2.4g灯控V2
    public static final String LIGHT_CONTROL_2_4g_THREE = "2.4GDimmer3";   //2.4g灯控V3
    public static final String LIGHT_CONTROL_2_4g_FOUR = "2.4GDimmer4";   //2.4g灯控V4
    public static final String LIGHT_CONTROL_2_4g_FIVE= "2.4GDimmer5";   //2.4g灯控V5

    /**
     * These four light codes are all 0x10, the same value getDeviceType(String) returns for an
     * unmatched name, so that result alone cannot separate an unknown name from a light. The
     * version byte is what separates the light models.
     */
    public static final byte DEVICE_RGBLIGHT = 0X10;
    public static final byte DEVICE_YWLIGHT = 0X10;
    public static final byte DEVICE_YWLIGHT_CONTROL = 0X10;
    public static final byte DEVICE_2_4g_LIGHT_CONTROL = 0x10;

    /**
     * Two-byte codes, outside the 0x00-0xFF range of the single-byte codes. In the reverse lookup
     * the group code always decodes to RGBLIGHT_GROUP, and the two ceiling lamp codes decode to
     * CELLING_LAMP and SINGLE_CELLING_LAMP whatever the version.
     */
    public static final int DEVICE_LIGHT_GROUP = 0xF720;
    public static final int DEVICE_LIGHTCONTROL_SINGLE = 0xF221;
    public static final int DEVICE_LIGHTCONTROL_MUTI = 0xF222;
    /**
     * Version 0x00 under code 0x10 yields RGBLIGHT, and getDeviceVersion returns this value for
     * RGBLIGHT.
     */
    public static final byte DEVICE_RGBLIGHT_VER = 0x00;

    /**
     * Version 0x10 under code 0x10 yields YWLIGHT. getDeviceType(String) has no branch for
     * YWLIGHT, so that name reaches 0x10 only through the default value.
     */
    public static final byte DEVICE_YWLIGHT_VER = 0X10;
    /**
     * 基本版4键无线调光器
     */
    public static final byte DEVICE_YWLIGHT_CONTROL_VER1 = 0X20;    //老版本没有主动上报型
    /**
     * Both 0x20 and 0x21 decode to YWLIGHTCONTROL in the reverse lookup, while getDeviceVersion
     * always encodes that name as 0x20.
     */
    public static final byte DEVICE_YWLIGHT_CONTROL_VER2 = 0X21;    //可主动上报型

    /**
     * Values 0x81 to 0x85 lie above 0x7F. The light branch of the reverse lookup compares ver
     * without a mask, so these match only when passed as 129 to 133, not as sign-extended bytes
     * such as -127.
     */
    public static final int DEVICE_2_4g_LIGHT_CONTROL_ONE_VER = 0x81;    //2.4g灯控V1
    public static final int DEVICE_2_4g_LIGHT_CONTROL_TWO_VER = 0x82;    //2.4g灯控V2
    public static final int DEVICE_2_4g_LIGHT_CONTROL_THREE_VER = 0x83;    //2.4g灯控V3
    public static final int DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER = 0x84;    //2.4g灯控V4
    public static final int DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER = 0x85;    //2.4g灯控V5


    //{红外
    public static final String IR_BOX = "IR_BOX";
    /**
     * getDeviceVersion gives IRRFMOTE the literal version 0x02. getDeviceType(String) has no
     * branch for it, so it returns the default 0x10.
     */
    public static final String IRRFMOTE_FLAG = "IRRFMOTE";
    public static final String IRMOTE_PLUG_FLAG = "IRMOTE_PLUG";
    public static final String TV_FALG = "TV";
    /**
     * The text KT pairs with DEVICE_AIRCOND in both directions: the name lookup compares it
     * ignoring case, and the reverse lookup returns it for 0xF220 whatever the version.
     */
    public static final String AIR_FALG = "KT";
    public static final String DVD_FALG = "DVD";
    public static final String TVBOX_FALG = "TVBOX";
    public static final String FAN_FALG = "FAN";
    /**
     * getDeviceType(String) compares PJT case-sensitively, unlike most of the IR names around it,
     * so pjt falls through to 0x10.
     */
    public static final String PROJECTOR = "PJT";  //投影仪
    public static final String IPTV = "IPTV"; //IPTV
    public static final String CUSTOM_FALG = "CUSTOM";
    public static final String IRMOTE_FALG = "IRMOTE";  //新全功能红外对应的标识
    public static final String IRMOTE_V2_FLAG = "IRMOTE_V2";

    /**
     * Both IR remote codes are 0x20. In the reverse lookup, version 0x10 selects IRMOTE_V2 and
     * every other version selects IRMOTE.
     */
    public static final byte DEVICE_IRMOTE = 0X20;
    public static final byte DEVICE_IRMOTE_V2 = 0X20;   //新全功能红外
    /**
     * The IR appliance codes keep 0x20 in the low byte and differ in the high byte; for example
     * DEVICE_DVD 0xF320 is DEVICE_TV 0xF120 plus 0x0200. Each of them decodes to exactly one name,
     * and the version is ignored.
     */
    public static final int DEVICE_TV = 0xF120;
    public static final int DEVICE_AIRCOND = 0xF220;
    public static final int DEVICE_DVD = 0xF320;
    public static final int DEVICE_TVBox = 0xF420; //0xF120+0x0300
    public static final int DEVICE_FAN = 0xF520;    //0xF120+0x0400
    public static final int DEVICE_PROJECTOR = 0xF920;
    public static final int DEVICE_IPTV = 0xFA20;
    public static final int DEVICE_CUSTOM = 0xF620; //0xF120+0x0500
    /**
     * IRMOTE has no branch in getDeviceVersion, so it gets that method's default of 0, which
     * equals this constant.
     */
    public static final int DEVICE_IRMOTE_VER = 0x00;
    public static final int DEVICE_IRMOTE_VER2 = 0x10;
    //}
    //{开关（无线）
    //单路无线墙壁开关
    public static final String SWITCH_ONE_FALG = "WallSwitch1";
    //二路无线墙壁开关
    public static final String SWITCH_TWO_FALG = "WallSwitch2";
    //三路无线墙壁开关
    public static final String SWITCH_THREE_FALG = "WallSwitch3";
    //四路无线墙壁开关
    public static final String SWITCH_FOUR_FALG = "WallSwitch4";
    //弱电单路无线墙壁开关
    public static final String SWITCH_ONES_FALG = "WallSwitch1s";
    //弱电二路无线墙壁开关
    public static final String SWITCH_TWOS_FALG = "WallSwitch2s";
    //弱电三路无线墙壁开关
    public static final String SWITCH_THREES_FALG = "WallSwitch3s";
    //弱电四路无线墙壁开关
    public static final String SWITCH_FOURS_FALG = "WallSwitch4s";
    //无线触控开关单路
    public static final String TOUCH_SWITCH_1_FLAT = "TouchSwitch1";
    //无线触控开关二路
    public static final String TOUCH_SWITCH_2_FLAT = "TouchSwitch2";
    //无线触控开关三路
    public static final String TOUCH_SWITCH_3_FLAT = "TouchSwitch3";
    //无线触控开关四路
    public static final String TOUCH_SWITCH_4_FLAT = "TouchSwitch4";
    //无线触控开关五路
    public static final String TOUCH_SWITCH_5_FLAT = "TouchSwitch5";
    //无线触控开关六路
    public static final String TOUCH_SWITCH_6_FLAT = "TouchSwitch6";
    //智能单路无线墙壁开关
    public static final String SMART_SWITCH_ONE_FALG = "SmartWallSwitch1";
    //智能二路无线墙壁开关
    public static final String SMART_SWITCH_TWO_FALG = "SmartWallSwitch2";
    //智能三路无线墙壁开关
    public static final String SMART_SWITCH_THREE_FALG = "SmartWallSwitch3";
    //智能四路无线墙壁开关
    public static final String SMART_SWITCH_FOUR_FALG = "SmartWallSwitch4";
    //智能弱电单路无线墙壁开关
    public static final String SMART_SWITCH_ONES_FALG = "SmartWallSwitch1s";
    //智能弱电二路无线墙壁开关
    public static final String SMART_SWITCH_TWOS_FALG = "SmartWallSwitch2s";
    //智能弱电三路无线墙壁开关
    public static final String SMART_SWITCH_THREES_FALG = "SmartWallSwitch3s";
    //智能弱电四路无线墙壁开关
    public static final String SMART_SWITCH_FOURS_FALG = "SmartWallSwitch4s";
    //智能空调开关
    public static final String SMART_AIR_SWITCH = "SmartAirSwitch";
    //智能液晶面板
    public static final String HTX_RF_FLAG = "SmartHotelSwitch";

    //电源插座
    public static final String OUTLET_FALG = "OUTLET";
    //电源插座(V2)
    public static final String OUTLET_V2_FLAG = "OUTLET_V2";
    //灯头控制器
    public static final String LAMPHOLDER_FALG = "LAMPHOLDER";
    //基本版8键无线调光器
    public static final String LIGHTCONTROL_FALG = "LIGHTCONTROL";
    //电源控制器
    public static final String POWER_CONTROL_1_FLAG = "POWERCONTROL1";
    //电源控制器V2
    public static final String POWER_CONTROL_VER2_FLAG = "POWERCONTROL_V2";

    //单路无线墙壁开关
    public static final byte DEVICE_SWITCH_ONE = (byte) 0X1D;
    //弱电单路无线墙壁开关
    public static final byte DEVICE_SWITCH_ONES = (byte) 0X18;
    //二路无线墙壁开关
    public static final byte DEVICE_SWITCH_TWO = (byte) 0X1E;
    //弱电二路无线墙壁开关
    public static final byte DEVICE_SWITCH_TWOS = (byte) 0X19;
    //三路无线墙壁开关
    public static final byte DEVICE_SWITCH_THREE = (byte) 0X1F;
    //弱电三路无线墙壁开关
    public static final byte DEVICE_SWITCH_THREES = (byte) 0X1A;
    //四路无线墙壁开关
    public static final byte DEVICE_SWITCH_FOUR = (byte) 0X1C;
    //弱电四路无线墙壁开关
    public static final byte DEVICE_SWITCH_FOURS = (byte) 0X1B;
    //触控开关
    public static final byte DEVICE_TOUCHSWITCH = (byte) 0X62;

    //灯头控制器
    public static final byte DEVICE_LAMPHOLDER = (byte) 0X41;
    //电源插座
    public static final byte DEVICE_OUTLET_VER1 = (byte) 0X41;
    /**
     * Outlet V2 shares 0x40 with DEVICE_POWER_CONTROL_VER2. In the reverse lookup, version 0x10
     * gives POWERCONTROL_V2 and every other version gives OUTLET_V2.
     */
    public static final byte DEVICE_OUTLET_VER2 = (byte) 0X40;
    //电源控制器
    public static final byte DEVICE_POWER_CONTROL = (byte) 0X41;

    /**
     * This value is the case label for code 0x40 in the reverse switch; getDeviceType(String)
     * returns it only for POWERCONTROL_V2 and returns DEVICE_OUTLET_VER2 (same value) for
     * OUTLET_V2.
     */
    public static final byte DEVICE_POWER_CONTROL_VER2 = (byte) 0X40;
    //红外品控插座
    public static final byte DEVICE_IRMOTE_PLUG = (byte) 0X45;
    //空调开关
    public static final byte DEVICE_AIR_SWITCH = (byte) 0X15;
    //智能液晶面板
    public static final byte DEVICE_HTX_RF = 0x18;
    //普通开关
    public static final byte DEVICE_SEITCH_VER = 0x00;
    /**
     * Version 0x10 picks the SmartWallSwitch name in each of the eight wall-switch cases. Version
     * 0x00 and other versions pick the plain WallSwitch name, except that 0x30 under code 0x18
     * picks SmartHotelSwitch.
     */
    public static final byte DEVICE_SMART_SWITCH_VER = 0x10;
    //插座版本
    public static final byte DEVICE_OUTLET_VERSION = (byte) 0x00;
    /**
     * Neither outlet version value is a case label; OUTLET and OUTLET_V2 come out of the default
     * branches under codes 0x41 and 0x40, and getDeviceVersion yields 0 for both names.
     */
    public static final byte DEVICE_OUTLET_VERSION2 = (byte) 0x00;

    /**
     * Under code 0x40 this is the only listed version, so it alone turns the result from OUTLET_V2
     * into POWERCONTROL_V2.
     */
    public static final byte DEVICE_POWER_CONTROL_VERSION2 = (byte) 0x10;
    //灯头版本
    public static final byte DEVICE_LAMPHOLDER_VERSION = (byte) 0x10;
    //电源控制器版本
    public static final byte DEVICE_POWER_CONTROL_VERSION = (byte) 0x20;
    //智能空调开关
    public static final byte DEVICE_AIR_SWITCH_VERSION = (byte) 0x00;
    //智能液晶面板
    public static final byte DEVICE_HTX_RF_VERSION = (byte) 0x30;
    //}

    //{窗帘
    public static final String CURTAIN_FALG = "CURTAIN";
    public static final String CURTAIN_ELEC = "CURTAIN_ELEC";
    public static final String CURTAIN_ROLL_SINGLE = "CURTAIN_ROLL_SINGLE";
    public static final String CURTAIN_ROLL_DOUBLE = "CURTAIN_ROLL_DOUBLE";
    public static final String CURTAIN_OPENCLOSE_SINGLE = "CURTAIN_OPENCLOSE_SINGLE";
    public static final String CURTAIN_OPENCLOSE_DOUBLE = "CURTAIN_OPENCLOSE_DOUBLE";
    /**
     * Both window names map to the one code DEVICE_WINDOW_SLIDING_DEV_V1, and getDeviceVersion
     * gives them 0x00 and 0x10 so that the reverse lookup can separate them.
     */
    public static final String TRANS_WINDOW_SLIDING_DEV_V1 = "TransWindowSlidingDev_v1";
    public static final String CHAIN_WINDOW_SLIDING_DEV_V1 = "ChainWindowSlidingDev_v1";
    public static final String OPEN_DOOR_MACHINE = "OpenDoorMachine";
    /**
     * BEDDO maps to DEVICE_SMART_BED in both directions; the name lookup compares it ignoring
     * case.
     */
    public static final String BED_DO = "BEDDO";


    /**
     * CURTAIN_ELEC is compared case-sensitively in getDeviceType(String). Its code 0x42 shares its
     * low byte with the four new curtain codes below.
     */
    public static final byte DEVICE_CURTAIN_ELEC = (byte) 0X42;
    /**
     * The codes ending in 0x10 have no case in the reverse switch, so they decode to an empty
     * string. Only the codes ending in 0x42 decode, and each gives CURTAIN_ELEC.
     */
    public static final int DEVICE_CURTAIN_ROLL_SINGLE_OLD = 0xF410;
    public static final int DEVICE_CURTAIN_ROLL_SINGLE = 0xF442;
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE_OLD = 0xF510;
    public static final int DEVICE_CURTAIN_ROLL_DOUBLE = 0xF542;
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE_OLD = 0xF610;
    public static final int DEVICE_CURTAIN_OPENCLOSE_SINGLE = 0xF642;
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE_OLD = 0xF710;
    public static final int DEVICE_CURTAIN_OPENCLOSE_DOUBLE = 0xF742;
    /**
     * Shared by both window devices. In the reverse lookup, version 0x10 decodes to
     * ChainWindowSlidingDev_v1 and any other version decodes to TransWindowSlidingDev_v1.
     */
    public static final int DEVICE_WINDOW_SLIDING_DEV_V1 = 0x43;
    /**
     * Single-byte codes in the same range as the switch codes. Each decodes to one name, and the
     * version is ignored.
     */
    public static final int DEVICE_OPEN_DOOR_MACHINE = 0x46;
    public static final int DEVICE_SMART_BED = 0x49;


    /**
     * 传动窗V1
     */
    public static final int DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION = 0x00;
    /**
     * 链条开窗器V1
     */
    public static final int DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION = 0x10;
    //}

    //{安防设备
    /**
     * 人体移动检测
     */
    public static final String SECURITY_HUMAN_FLAG = "PIR_SENSOR";
    /**
     * 磁传感器
     */
    public static final String SECURITY_MAGNET_DEVICE_FLAG = "MAGNET";
    /**
     * DOOR maps to 0xF231 and WINDOW to 0xF331. Both share the low byte 0x31 with
     * DEVICE_MAGNET_SENSOR, and getDeviceVersion gives both names 0x00.
     */
    public static final String SECURITY_DOOR_FLAG = "DOOR";
    public static final String SECURITY_WINDOW_FLAG = "WINDOW";
    /**
     * 烟感
     */
    public static final String SECURITY_SMOKE_FLAG = "SMOKE";
    /**
     * 气感
     */
    public static final String SECURITY_GAS_FLAG = "GAS";
    /**
     * 红外感应
     */
    public static final String SECURITY_INFRARED_FLAG = "INFRARED";
    /**
     * 震动传感器
     */
    public static final String SECURITY_SHOCK_FLAG = "SHOCK";
    /**
     * 液位传感器
     */
    public static final String SECURITY_LIQUID_FLAG = "LIQUID";
    /**
     * 雨滴传感器
     */
    public static final String SECURITY_RAIN_FLAG = "RAIN";


    /**
     * SOS报警开关
     */
    public static final String SECURITY_SOS_FLAG = "SOS_BUTTON";

    /**
     * Both name lookups compare these sensor names case-sensitively, so a lower-case form gives
     * 0x10 as the type and 0 as the version.
     */
    public static final String SECURITY_GAS_SENSOR_FLAG = "GAS_SENSOR";

    public static final String SECURITY_SMOKE_SENSOR_FLAG = "SMOKE_SENSOR";

    public static final String SECURITY_WATER_SENSOR_FLAG = "WATER_SENSOR";

    public static final String SECURITY_CO_SENSOR_FLAG = "CO_SENSOR";

    /**
     * Maps to DEVICE_AUDIBLE_AND_VISUAL, 0x90. That value also equals the gateway version
     * DEVICE_GATEWAY_LINKAGE_BOX_VER, but the two are never compared with each other, because one
     * is a type code and the other a version.
     */
    public static final String SECURITY_AUDIBLE_AND_VISUAL_ALARM = "AUDIBLE_AND_VISUAL_ALARM";

    /**
     * The reverse lookup names this code MAGNET. getDeviceType(String) has no branch for MAGNET,
     * so going forward that name lands on the default 0x10.
     */
    public static final byte DEVICE_MAGNET_SENSOR = 0X31;

    //人体移动检测
    public static final byte DEVICE_PIR_SENSOR = 0X33;
    //烟感
    public static final byte DEVICE_SMOKE_SENSOR = 0X35;
    /**
     * Written in decimal while its neighbours are hex. 56 is 0x38, 57 below is 0x39, 54 is 0x36
     * and 55 is 0x37, so the security codes from 0x31 to 0x39 stay distinct case labels.
     */
    public static final byte DEVICE_SOS_BUTTON = 56;    //安防 sos 按钮
    //可燃气
    public static final byte DEVICE_GAS_SENSOR = 57;

    /**
     * CO传感器
     */
    public static final byte DEVICE_CO_SENSOR = 54;

    //水浸传感器
    public static final byte DEVICE_WATER_SENSOR = 55;
    /**
     * 声光报警器
     */
    public static final int DEVICE_AUDIBLE_AND_VISUAL = 0X90;
    /**
     * 安防总设备版本
     */
    public static final int DEVICE_SECURITY = 0xF372;
    /**
     * 磁传感器版本
     */
    public static final int DEVICE_SECURITY_MAGNET_WIN = 0xF331;
    /**
     * The door code sits 0x0100 below the window code; both are distinct case labels in the
     * reverse switch.
     */
    public static final int DEVICE_SECURITY_MAGNET_DOOR = 0xF231;

    //}

    //{环境探测(温度、湿度)
    public static final String ENVSENSER_FALG = "ENVSENSER";

    /**
     * The two environment sensor names get the same type code 0x30 and differ only by version.
     */
    public static final String ENVSENSER_V2_FALG = "ENVSENSER_V2";

    /**
     * Both environment codes are 0x30. In the reverse lookup, version 0x10 decodes to ENVSENSER_V2
     * and any other version decodes to ENVSENSER.
     */
    public static final byte DEVICE_ENVIRONMENT = 0X30;
    public static final byte DEVICE_ENVIRONMENT_V2 = 0X30;

    /**
     * ENVSENSER has no branch in getDeviceVersion, so it gets that method's default of 0, which
     * equals this constant.
     */
    public static final byte DEVICE_ENVIRONMENT_VER = 0X00;
    public static final byte DEVICE_ENVIRONMENT_VER2 = 0X10;

    //}

    //{其他设备

    //摄像头
    public static final String CAMERA_FLAG = "CAMERA";
    //空气净化器
    public static final String ROBOT = "ROBOT";
    //智能锁
    public static final String SMART_LOCK = "SMART_LOCK";
    //智能酒店锁
    public static final String SMART_HOTEL_LOCK = "SMART_HOTEL_LOCK";
    //智能锁（蓝牙）
    public static final String SMART_BLUE_LOCK = "BLUE_LOCK";
    //智能锁（NB）
    public static final String SMART_NB_LOCK = "NB_AGREEMENT_SMART_LOCK";
    //语音遥控器
    public static final String VOICE_BOX = "VOICE_BOX";
    //语音场景开关
    public static final String VOICE_SCENE_BOX = "VoiceScene";
    /**
     * Compared case-sensitively in getDeviceType(String) and mapped to
     * DEVICE_SMART_ROOM_SENSOR_V1; the reverse lookup returns it whatever the version.
     */
    public static final String SMART_ROOM_SENSOR_V1 = "SmartRoomSensor_v1";
    //可视门铃
    public static final String RT_DOORBELL = "DOORBELL";
    //可视门铃
    public static final String CAT_DOORBELL = "CAT_DOORBELL";
    /**
     * MINI_DOORBELL is compared ignoring case and maps to DEVICE_DOORBELL_MINI_V, while
     * CAT_DOORBELL above is compared case-sensitively.
     */
    public static final String MINI_DOORBELL = "MINI_DOORBELL";
    public static final String MUSIC = "MUSIC";
    //智能人脸识别
    public static final String SMART_FACE_DETECT = "SMART_FACE_IDENTIFICATION";


    //摄像头
    public static final int DEVICE_CAMERA = 0xF730;
    //语音遥控中心
    public static final byte DEVICE_VOICE_CONTROL_CENTER = (byte) 0x50;
    //智能锁
    public static final int DEVICE_SMART_LOCK = 0x70;
    //语音场景开关
    public static final int DEVICE_VOICE_SCENE_BOX = 0x63;
    //传感器
    public static final int DEVICE_SMART_ROOM_SENSOR_V1 = 0x64;
    //智能人脸识别
    public static final int DEVICE_SMART_FACE_DETECT = 0xA0;
    //语音控制中心1代
    public static final byte DEVICE_BOX_CENTER = 0x01;
    /**
     * The doorbell codes keep a fixed low byte and vary the high byte. Each decodes to one name
     * regardless of version.
     */
    public static final int DEVICE_DOORBELL_RT_V = 0xF830;
    public static final int DEVICE_DOORBELL_MINI_V = 0xF840;
    public static final int DEVICE_MUSIC = 0xF880;
    public static final int DEVICE_CAT_DOORBELL_RT_V = 0xF930;

    /**
     * Lock versions. Both lookups write these values as the literals 0x00 to 0x30 rather than
     * using these constants, so the constants and the literals have to be kept equal by hand.
     */
    public static final byte DEVICE_LOCK_VER = 0x00;
    public static final byte DEVICE_HOTEL_LOCK_VER = 0x10;
    public static final byte DEVICE_BULE_LOCK_VER = 0x20;
    public static final byte DEVICE_NB_LOCK_VER = 0x30;

    /**
     * Both FEIBI names are compared case-sensitively in getDeviceType(String) but ignoring case in
     * getDeviceVersion, which gives both 0x00.
     */
    public static final String GATEWAY_FEIBI = "GATEWAY_FEIBI";
    public static final String SMART_LOCK_FEIBI = "SMART_LOCK_FEIBI";//智能锁

    /**
     * 0x01 is also the value of DEVICE_BOX_CENTER, and the reverse switch decodes 0x01 to
     * GATEWAY_FEIBI.
     */
    public static final int DEVICE_GATE_FEIBI = 0x01;
    public static final int DEVICE_SMART_LOCK_FEIBI = 0x71;

    /**
     * Equal to the 0x00 that getDeviceVersion writes as a literal for both FEIBI names.
     */
    public static final byte DEVICE_FEIBI_VER = 0x00;

    //}

    /**
     * 通过设备名称获取对应的设备类型
     *
     * @param name 设备名称
     * @return 设备类型，未匹配时为0x10
     */
    public static int getDeviceType(String name) {
        // Starting at the light code means any name that reaches the end unmatched returns 0x10.
        // name must not be null, because the first equalsIgnoreCase is called on it.
        int type = 0x10;
        // Branches are tested from top to bottom and the first match wins. Most use
        // equalsIgnoreCase, but OUTLET_V2, PJT, several curtain names, the security names and
        // SMART_LOCK use equals, so a different letter case for those falls through to 0x10.
        if (name.equalsIgnoreCase(DeviceType.LIGHT_FALG)) {         //RGB灯
            type = DeviceType.DEVICE_RGBLIGHT;
        } else if (name.equalsIgnoreCase(DeviceType.YWLIGHTCONTROL_FALG)) {
            type = DeviceType.DEVICE_YWLIGHT_CONTROL;
        } else if (name.contains("2.4GDimmer")) {
            type = DeviceType.DEVICE_YWLIGHT_CONTROL;
        } else if (name.equalsIgnoreCase(DeviceType.OUTLET_FALG)) {
            type = DeviceType.DEVICE_OUTLET_VER1;
        } else if (name.equalsIgnoreCase(DeviceType.LAMPHOLDER_FALG)) {
            type = DeviceType.DEVICE_LAMPHOLDER;
        } else if (name.equalsIgnoreCase(DeviceType.LIGHTCONTROL_FALG)) {
            // LIGHTCONTROL gets the lamp holder code 0x41. getDeviceVersion has no branch for it
            // and returns 0, which decodes under 0x41 to OUTLET, not back to LIGHTCONTROL.
            type = DeviceType.DEVICE_LAMPHOLDER;
        } else if (name.equals(DeviceType.OUTLET_V2_FLAG)) {          //WIFI插座
            // Case-sensitive, while OUTLET above ignores case, so outlet_v2 in lower case gets
            // 0x10.
            type = DeviceType.DEVICE_OUTLET_VER2;
        } else if (name.equalsIgnoreCase(DeviceType.ENVSENSER_FALG) || name.equalsIgnoreCase(DeviceType.ENVSENSER_V2_FALG)) {     //环境传感器
            // Both sensor names give 0x30, and getDeviceVersion separates them as 0x00 and 0x10.
            type = DeviceType.DEVICE_ENVIRONMENT;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_ONE_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_ONE_FALG)) {             //一路开关面板
            // Plain and smart variants of a switch get the same code. For example WallSwitch1 and
            // SmartWallSwitch1 both give 0x1D and differ only by the version 0x00 or 0x10 from
            // getDeviceVersion.
            type = DeviceType.DEVICE_SWITCH_ONE;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_TWO_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_TWO_FALG)) {             //两路开关面板
            type = DeviceType.DEVICE_SWITCH_TWO;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_THREE_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_THREE_FALG)) {             //三路开关面板
            type = DeviceType.DEVICE_SWITCH_THREE;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_FOUR_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_FOUR_FALG)) {             //四路开关面板
            type = DeviceType.DEVICE_SWITCH_FOUR;
        }else if (name.equalsIgnoreCase(DeviceType.SWITCH_ONES_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_ONES_FALG)) {             //弱电一路开关面板
            type = DeviceType.DEVICE_SWITCH_ONES;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_TWOS_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_TWOS_FALG)) {             //弱电两路开关面板
            type = DeviceType.DEVICE_SWITCH_TWOS;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_THREES_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_THREES_FALG)) {             //弱电三路开关面板
            type = DeviceType.DEVICE_SWITCH_THREES;
        } else if (name.equalsIgnoreCase(DeviceType.SWITCH_FOURS_FALG)
                || name.equalsIgnoreCase(DeviceType.SMART_SWITCH_FOURS_FALG)) {             //弱电四路开关面板
            type = DeviceType.DEVICE_SWITCH_FOURS;
        } else if (name.equalsIgnoreCase(DeviceType.GATEWAY_FALG) || name.equalsIgnoreCase(DeviceType.GATEWAY_PLUG_FLAG)
                || name.equalsIgnoreCase(DeviceType.GATEWAY_LOCK) || name.equalsIgnoreCase(GATEWAY_INTEL_BOX)
                || name.equalsIgnoreCase(GATEWAY_ROUTER_BOX) || name.equalsIgnoreCase(GATEWAY_LINKAGE_BOX)) {
            // All six of these names give 0, and the version byte separates them; GATEWAY_LOCKBELL
            // reaches 0 through its own branch further down.
            type = DeviceType.DEVICE_GATEWAY;
        } else if (name.equalsIgnoreCase(POWER_CONTROL_1_FLAG)) {                  //电源控制器
            type = DeviceType.DEVICE_POWER_CONTROL;
        } else if (name.equalsIgnoreCase(POWER_CONTROL_VER2_FLAG)) {                  //电源控制器
            // POWERCONTROL_V2 gets 0x40 here and version 0x10 from getDeviceVersion, which the
            // reverse lookup decodes back to POWERCONTROL_V2.
            type = DeviceType.DEVICE_POWER_CONTROL_VER2;
        } else if (name.equalsIgnoreCase(DeviceType.TOUCH_SWITCH_1_FLAT)
                || name.equalsIgnoreCase(DeviceType.TOUCH_SWITCH_2_FLAT)
                || name.equalsIgnoreCase(DeviceType.TOUCH_SWITCH_3_FLAT)
                || name.equalsIgnoreCase(DeviceType.TOUCH_SWITCH_4_FLAT)
                || name.equalsIgnoreCase(DeviceType.TOUCH_SWITCH_5_FLAT)
                || name.equalsIgnoreCase(DeviceType.TOUCH_SWITCH_6_FLAT)) {
            // All six touch switch names collapse to 0x62. That code has no case in the reverse
            // switch, which therefore returns an empty string for it.
            type = DeviceType.DEVICE_TOUCHSWITCH;
        } else if (name.equalsIgnoreCase(CAMERA_FLAG)) {                                //摄像头
            type = DeviceType.DEVICE_CAMERA;
        } else if (name.equalsIgnoreCase(TV_FALG)) {
            type = DeviceType.DEVICE_TV;
        } else if (name.equalsIgnoreCase(IPTV)) {
            type = DeviceType.DEVICE_IPTV;
        } else if (name.equalsIgnoreCase(DVD_FALG)) {
            type = DeviceType.DEVICE_DVD;
        } else if (name.equalsIgnoreCase(FAN_FALG)) {
            type = DeviceType.DEVICE_FAN;
        } else if (name.equalsIgnoreCase(TVBOX_FALG)) {
            type = DeviceType.DEVICE_TVBox;
        } else if (name.equalsIgnoreCase(AIR_FALG)) {
            type = DeviceType.DEVICE_AIRCOND;
        } else if (name.equals(PROJECTOR)) {
            type = DeviceType.DEVICE_PROJECTOR;
        } else if (name.equalsIgnoreCase(CUSTOM_FALG)) {
            type = DeviceType.DEVICE_CUSTOM;
        } else if (name.equalsIgnoreCase(IRMOTE_FALG)) {
            type = DeviceType.DEVICE_IRMOTE;
        } else if (name.equalsIgnoreCase(IRMOTE_V2_FLAG)) {
            type = DeviceType.DEVICE_IRMOTE_V2;
        } else if (name.equalsIgnoreCase(IRMOTE_PLUG_FLAG)) {       //品控插座
            type = DeviceType.DEVICE_IRMOTE_PLUG;
        } else if (name.equalsIgnoreCase(CELLING_LAMP)) {
            // Ceiling lamp names take the two-byte codes 0xF222 and 0xF221, which the reverse
            // lookup decodes back whatever the version.
            type = DeviceType.DEVICE_LIGHTCONTROL_MUTI;
        } else if (name.equalsIgnoreCase(CELLING_LAMP_SINGLE)) {
            type = DeviceType.DEVICE_LIGHTCONTROL_SINGLE;
        } else if (name.equalsIgnoreCase(ROBOT)) {                             //空气净化器
            // ROBOT maps to 0x50, and the reverse lookup returns ROBOT for 0x50.
            type = DeviceType.DEVICE_VOICE_CONTROL_CENTER;
        } else if (name.equalsIgnoreCase(CURTAIN_OPENCLOSE_DOUBLE)) {                             //开闭式无线窗帘
            // This is the only curtain name here compared ignoring case; the three after it use
            // equals.
            type = DeviceType.DEVICE_CURTAIN_OPENCLOSE_DOUBLE;
        } else if (name.equals(CURTAIN_OPENCLOSE_SINGLE)) {
            type = DeviceType.DEVICE_CURTAIN_OPENCLOSE_SINGLE;
        } else if (name.equals(CURTAIN_ROLL_DOUBLE)) {
            type = DeviceType.DEVICE_CURTAIN_ROLL_DOUBLE;
        } else if (name.equals(CURTAIN_ROLL_SINGLE)) {
            type = DeviceType.DEVICE_CURTAIN_ROLL_SINGLE;
        } else if (name.equals(SECURITY_DOOR_FLAG)) {                             //安防设备
            // Security names use case-sensitive equals from here down to the alarm branch.
            type = DeviceType.DEVICE_SECURITY_MAGNET_DOOR;
        } else if (name.equals(SECURITY_WINDOW_FLAG)) {
            type = DeviceType.DEVICE_SECURITY_MAGNET_WIN;
        } else if (name.equals(SECURITY_HUMAN_FLAG)) {
            type = DeviceType.DEVICE_PIR_SENSOR;
        } else if (name.equals(SECURITY_SOS_FLAG)) {
            type = DeviceType.DEVICE_SOS_BUTTON;
        } else if (name.equals(SECURITY_CO_SENSOR_FLAG)) {
            type = DeviceType.DEVICE_CO_SENSOR;                   //安防设备（CO气敏）
        } else if (name.equals(SECURITY_GAS_SENSOR_FLAG)) {
            type = DeviceType.DEVICE_GAS_SENSOR;                  //安防设备（可燃气）
        } else if (name.equals(SECURITY_SMOKE_SENSOR_FLAG)) {
            type = DeviceType.DEVICE_SMOKE_SENSOR;            //安防设备（烟感）
        } else if (name.equals(SECURITY_WATER_SENSOR_FLAG)) {
            type = DeviceType.DEVICE_WATER_SENSOR;            //安防设备（水浸传感器）
        } else if (name.equals(DeviceType.SECURITY_AUDIBLE_AND_VISUAL_ALARM)) {
            type = DeviceType.DEVICE_AUDIBLE_AND_VISUAL;//声光报警器
        } else if (name.equals(DeviceType.SMART_LOCK) || name.equalsIgnoreCase(SMART_HOTEL_LOCK)
                || name.equalsIgnoreCase(SMART_BLUE_LOCK) || name.equalsIgnoreCase(SMART_NB_LOCK)) {                                //智能锁
            // The four lock names share 0x70, and only SMART_LOCK is compared case-sensitively.
            // getDeviceVersion supplies 0x00, 0x10, 0x20 or 0x30 to separate them.
            type = DeviceType.DEVICE_SMART_LOCK;
        } else if (name.equals(VOICE_SCENE_BOX)) {                              //语音场景开关
            type = DeviceType.DEVICE_VOICE_SCENE_BOX;
        } else if (name.equals(SMART_ROOM_SENSOR_V1)) {
            type = DeviceType.DEVICE_SMART_ROOM_SENSOR_V1;
        } else if (name.equals(TRANS_WINDOW_SLIDING_DEV_V1) || name.equals(CHAIN_WINDOW_SLIDING_DEV_V1)) {
            // Both window names share one code; the version separates them.
            type = DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1;
        } else if (name.equals(CURTAIN_ELEC)) {
            type = DeviceType.DEVICE_CURTAIN_ELEC;
        } else if (name.equalsIgnoreCase(MINI_DOORBELL)) {
            type = DeviceType.DEVICE_DOORBELL_MINI_V;
        } else if (name.equalsIgnoreCase(OPEN_DOOR_MACHINE)) {
            type = DeviceType.DEVICE_OPEN_DOOR_MACHINE;
        } else if (name.equalsIgnoreCase(RT_DOORBELL)) {
            type = DeviceType.DEVICE_DOORBELL_RT_V;
        } else if (name.equals(CAT_DOORBELL)) {
            type = DeviceType.DEVICE_CAT_DOORBELL_RT_V;
        } else if (name.equals(GATEWAY_FEIBI)) {
            type = DeviceType.DEVICE_GATE_FEIBI;
        } else if (name.equals(SMART_LOCK_FEIBI)) {
            type = DeviceType.DEVICE_SMART_LOCK_FEIBI;
        } else if (name.equals(DeviceType.GATEWAY_LOCKBELL)) {
            // LOCKBELL_GATEWAY gets 0 like the other gateways. It is compared case-sensitively
            // here but ignoring case in getDeviceVersion, which gives it 0x60.
            type = DeviceType.DEVICE_GATE_LOCKBELL;
        } else if (name.equalsIgnoreCase(SMART_AIR_SWITCH)) {
            type = DeviceType.DEVICE_AIR_SWITCH;
        } else if (name.equalsIgnoreCase(HTX_RF_FLAG)) {
            // SmartHotelSwitch gets 0x18, the same code as WallSwitch1s. Only version 0x30 from
            // getDeviceVersion makes the reverse lookup return SmartHotelSwitch instead of a wall
            // switch name.
            type = DeviceType.DEVICE_HTX_RF;
        } else if (name.equalsIgnoreCase(BED_DO)) {
            type = DeviceType.DEVICE_SMART_BED;
        } else if (name.equalsIgnoreCase(SMART_FACE_DETECT)) {
            type = DeviceType.DEVICE_SMART_FACE_DETECT;
        }


        // Either the code of the first matching branch or the initial 0x10.
        return type;
    }

    /**
     * Decodes a type code, and for shared codes a version, back into a model name. Any type code
     * without a case, such as 0x62 or the old curtain codes, leaves the empty string. For example
     * getDeviceType(0x1E, 0x10) returns SmartWallSwitch2.
     */
    public static String getDeviceType(int deviceType, int ver) {
        // An unknown type code returns this empty string, never null.
        String dt = "";
        switch (deviceType) {
            case DEVICE_GATEWAY:
                // Only this inner switch masks ver to its low byte, so a version passed as a
                // sign-extended byte, such as 0x90 arriving as -112, still matches. The other
                // inner switches compare ver exactly as it was passed.
                switch (ver & 0xFF) {
                    case DEVICE_GATEWAY_PLUG_VER:
                        dt = DeviceType.GATEWAY_PLUG_FLAG;
                        break;
                    case DEVICE_GATEWAY_LOCK_VER:
                        dt = DeviceType.GATEWAY_LOCK;
                        break;
                    case DEVICE_GATEWAY_INTELBOX_VER:
                        dt = GATEWAY_INTEL_BOX;
                        break;
                    case DEVICE_GATEWAY_ROUTER_BOX_VER:
                        dt = GATEWAY_ROUTER_BOX;
                        break;
                    case DEVICE_GATEWAY_LOCKBELL_VER:
                        dt = GATEWAY_LOCKBELL;
                        break;
                    case DEVICE_GATEWAY_LINKAGE_BOX_VER:
                        dt = GATEWAY_LINKAGE_BOX;
                        break;
                    default:
                        // Covers version 0x00 and every unlisted version, so an unknown gateway
                        // version still yields a gateway name.
                        dt = DeviceType.GATEWAY_FALG;
                        break;
                }
                break;
            case DEVICE_RGBLIGHT:
                // The light models share 0x10, and an unknown version falls back to RGBLIGHT. For
                // example, type 0x10 with ver 0x83 gives 2.4GDimmer3, and with ver 0x21 gives
                // YWLIGHTCONTROL.
                switch (ver) {
                    case DEVICE_RGBLIGHT_VER:
                        dt = DeviceType.LIGHT_FALG;
                        break;
                    case DEVICE_YWLIGHT_VER:
                        dt = DeviceType.YWLIGHT_FALG;
                        break;
                    case DEVICE_YWLIGHT_CONTROL_VER1:
                    case DEVICE_YWLIGHT_CONTROL_VER2:
                        dt = DeviceType.YWLIGHTCONTROL_FALG;
                        break;
                    case DeviceType.DEVICE_2_4g_LIGHT_CONTROL_ONE_VER:
                        dt = DeviceType.LIGHT_CONTROL_2_4g_ONE;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_TWO_VER:
                        dt = DeviceType.LIGHT_CONTROL_2_4g_TWO;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_THREE_VER:
                        dt = DeviceType.LIGHT_CONTROL_2_4g_THREE;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER:
                        dt = DeviceType.LIGHT_CONTROL_2_4g_FOUR;
                        break;
                    case DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER:
                        dt = DeviceType.LIGHT_CONTROL_2_4g_FIVE;
                        break;
                    default:
                        dt = DeviceType.LIGHT_FALG;
                        break;
                }
                break;
            // One name for code 0x15, with the version ignored.
            case DEVICE_AIR_SWITCH:
                dt = DeviceType.SMART_AIR_SWITCH;
                break;
            case DEVICE_POWER_CONTROL:    //电源控制器V1、灯头、插座
                // Code 0x41 is shared by the lamp holder, power controller V1 and outlet. Version
                // 0x10 gives LAMPHOLDER, 0x20 gives POWERCONTROL1, and anything else gives OUTLET.
                switch (ver) {
                    case DEVICE_LAMPHOLDER_VERSION:
                        dt = DeviceType.LAMPHOLDER_FALG;
                        break;
                    case DEVICE_POWER_CONTROL_VERSION:
                        dt = DeviceType.POWER_CONTROL_1_FLAG;
                        break;
                    default:
                        dt = DeviceType.OUTLET_FALG;
                        break;
                }
                break;
            case DEVICE_POWER_CONTROL_VER2:    //电源控制器V2
                // Only 0x10 is listed, so every other version under 0x40 decodes to OUTLET_V2.
                switch (ver) {
                    case DEVICE_POWER_CONTROL_VERSION2:
                        dt = DeviceType.POWER_CONTROL_VER2_FLAG;
                        break;
                    default:    //插座V2
                        dt = DeviceType.OUTLET_V2_FLAG;
                        break;
                }
                break;
            case DEVICE_IRMOTE:
                // Version 0x10 gives IRMOTE_V2; 0x00 and every other value give IRMOTE.
                switch (ver) {
                    case DEVICE_IRMOTE_VER2:
                        dt = IRMOTE_V2_FLAG;
                        break;
                    default:
                        dt = DeviceType.IRMOTE_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_ONE:
                // The plain-version label shares one body with default, so version 0x00 and any
                // unlisted version give the plain WallSwitch name. Only 0x10 gives the smart one.
                // The same pattern repeats for the next seven switch codes.
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_ONE_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = SMART_SWITCH_ONE_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_TWO:
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_TWO_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = DeviceType.SMART_SWITCH_TWO_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_THREE:
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_THREE_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = DeviceType.SMART_SWITCH_THREE_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_FOUR:
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_FOUR_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = DeviceType.SMART_SWITCH_FOUR_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_ONES:    //弱电单路开关、智能液晶面板
                // Code 0x18 is shared with DEVICE_HTX_RF, so this group has a third label: version
                // 0x30 gives SmartHotelSwitch.
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_ONES_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = SMART_SWITCH_ONES_FALG;
                        break;
                    case DeviceType.DEVICE_HTX_RF_VERSION:
                        dt = HTX_RF_FLAG;
                        break;
                }
                break;
            case DEVICE_SWITCH_TWOS:
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_TWOS_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = DeviceType.SMART_SWITCH_TWOS_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_THREES:
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_THREES_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = DeviceType.SMART_SWITCH_THREES_FALG;
                        break;
                }
                break;
            case DEVICE_SWITCH_FOURS:
                switch (ver) {
                    case DeviceType.DEVICE_SEITCH_VER:
                    default:
                        dt = DeviceType.SWITCH_FOURS_FALG;
                        break;
                    case DeviceType.DEVICE_SMART_SWITCH_VER:
                        dt = DeviceType.SMART_SWITCH_FOURS_FALG;
                        break;
                }
                break;
            case DEVICE_ENVIRONMENT:
                // Version 0x10 gives the V2 sensor name; every other version gives ENVSENSER.
                switch (ver) {
                    case DEVICE_ENVIRONMENT_VER2:
                        dt = ENVSENSER_V2_FALG;
                        break;
                    default:
                        dt = DeviceType.ENVSENSER_FALG;
                        break;
                }
                break;
            // This code always yields the RGB group name; the other two group names never come out
            // of this switch.
            case DeviceType.DEVICE_LIGHT_GROUP:     //rgb灯群组
                dt = LIGHT_GROUP_RGBLIGHT_FALG;
                break;
            case DEVICE_VOICE_SCENE_BOX:
                dt = VOICE_SCENE_BOX;
                break;
            case DEVICE_SMART_ROOM_SENSOR_V1:
                dt = SMART_ROOM_SENSOR_V1;
                break;
            // Code 0x50 decodes to ROBOT, the name that the forward lookup maps onto it.
            case DEVICE_VOICE_CONTROL_CENTER:
                dt = ROBOT;
                break;
            case DEVICE_CAMERA:
                dt = CAMERA_FLAG;
                break;
            case DEVICE_IRMOTE_PLUG:
                dt = IRMOTE_PLUG_FLAG;
                break;
            case DEVICE_SMART_LOCK:
                // Literal versions stand in for the lock version constants. As with the switches,
                // 0x00 shares its body with default, so any unlisted version gives SMART_LOCK.
                switch (ver) {
                    case 0X00:
                    default:
                        dt = SMART_LOCK;
                        break;
                    case 0X10:
                        dt = SMART_HOTEL_LOCK;
                        break;
                    case 0X20:
                        dt = SMART_BLUE_LOCK;
                        break;
                    case 0X30:
                        dt = SMART_NB_LOCK;
                        break;
                }
                break;
            // Code 0x71 decodes to SMART_LOCK_FEIBI whatever the version.
            case DEVICE_SMART_LOCK_FEIBI:
                dt = SMART_LOCK_FEIBI;
                break;
            // Each of the following cases maps one code to one name and ignores the version, so
            // the version matters only in the nested switches.
            case DEVICE_LIGHTCONTROL_MUTI:
                dt = CELLING_LAMP;
                break;
            case DEVICE_LIGHTCONTROL_SINGLE:
                dt = CELLING_LAMP_SINGLE;
                break;
            case DEVICE_TV:
                dt = TV_FALG;
                break;
            case DEVICE_AIRCOND:
                dt = AIR_FALG;
                break;
            case DEVICE_DVD:
                dt = DVD_FALG;
                break;
            case DEVICE_TVBox:
                dt = TVBOX_FALG;
                break;
            case DEVICE_IPTV:
                dt = IPTV;
                break;
            case DEVICE_FAN:
                dt = FAN_FALG;
                break;
            case DEVICE_PROJECTOR:
                dt = PROJECTOR;
                break;
            case DEVICE_CUSTOM:
                dt = CUSTOM_FALG;
                break;
            // Decodes to MAGNET, a name with no branch in getDeviceType(String), so this pair does
            // not survive a round trip through the name.
            case DEVICE_MAGNET_SENSOR:
                dt = SECURITY_MAGNET_DEVICE_FLAG;
                break;
            case DEVICE_PIR_SENSOR:
                dt = SECURITY_HUMAN_FLAG;
                break;
            case DEVICE_SOS_BUTTON:
                dt = SECURITY_SOS_FLAG;
                break;
            case DEVICE_CO_SENSOR:
                dt = SECURITY_CO_SENSOR_FLAG;
                break;
            case DEVICE_GAS_SENSOR:
                dt = SECURITY_GAS_SENSOR_FLAG;
                break;
            case DEVICE_SMOKE_SENSOR:
                dt = SECURITY_SMOKE_SENSOR_FLAG;
                break;
            case DEVICE_WATER_SENSOR:
                dt = SECURITY_WATER_SENSOR_FLAG;
                break;
            case DEVICE_AUDIBLE_AND_VISUAL:
                dt = SECURITY_AUDIBLE_AND_VISUAL_ALARM;
                break;
            // The two-byte door and window codes decode to DOOR and WINDOW; the plain 0x31 code
            // above decodes to MAGNET instead.
            case DeviceType.DEVICE_SECURITY_MAGNET_DOOR:
                dt = DeviceType.SECURITY_DOOR_FLAG;
                break;
            case DeviceType.DEVICE_SECURITY_MAGNET_WIN:
                dt = DeviceType.SECURITY_WINDOW_FLAG;
                break;
            // All four new curtain codes and DEVICE_CURTAIN_ELEC decode to the one name
            // CURTAIN_ELEC. The returned name therefore does not show which of the roll or
            // open-close, single or double names produced the code.
            case DEVICE_CURTAIN_ROLL_SINGLE:
                dt = CURTAIN_ELEC;
                break;
            case DEVICE_CURTAIN_ROLL_DOUBLE:
                dt = CURTAIN_ELEC;
                break;
            case DEVICE_CURTAIN_OPENCLOSE_SINGLE:
                dt = CURTAIN_ELEC;
                break;
            case DEVICE_CURTAIN_OPENCLOSE_DOUBLE:
                dt = CURTAIN_ELEC;
                break;
            case DeviceType.DEVICE_CURTAIN_ELEC:
                dt = CURTAIN_ELEC;
                break;
            case DEVICE_WINDOW_SLIDING_DEV_V1:
                // default has no break, but it is the last label in this switch, so control simply
                // leaves it.
                switch (ver) {
                    case DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION:
                        dt = CHAIN_WINDOW_SLIDING_DEV_V1;
                        break;
                    default:
                        dt = TRANS_WINDOW_SLIDING_DEV_V1;
                }
                break;
            case DeviceType.DEVICE_DOORBELL_MINI_V:
                dt = MINI_DOORBELL;
                break;
            case DeviceType.DEVICE_OPEN_DOOR_MACHINE:
                dt = OPEN_DOOR_MACHINE;
                break;
            case DeviceType.DEVICE_DOORBELL_RT_V:
                dt = RT_DOORBELL;
                break;
            case DeviceType.DEVICE_CAT_DOORBELL_RT_V:
                dt = CAT_DOORBELL;
                break;
            // The case for 0x01, shared with DEVICE_BOX_CENTER, returns the FEIBI gateway name.
            case DeviceType.DEVICE_GATE_FEIBI:
                dt = GATEWAY_FEIBI;
                break;
            case DeviceType.DEVICE_SMART_BED:
                dt = BED_DO;
                break;
            case DeviceType.DEVICE_SMART_FACE_DETECT:
                dt = SMART_FACE_DETECT;
                break;

        }
        // An empty string, not null, when deviceType had no case.
        return dt;
    }


    /**
     * Gives the version byte that goes with the type code from getDeviceType(String) for the same
     * name. Any name with no branch gets 0, which equals the version constant for plain GATEWAY,
     * IRMOTE, ENVSENSER and SMART_LOCK.
     */
    public static int getDeviceVersion(String deviceRcType, int ver) {
        // Returned unchanged when no branch matches.
        int version = 0;
        // The first six checks call equals on the constant, so a null deviceRcType passes them.
        // The curtain check below calls equals on deviceRcType itself, where a null throws
        // NullPointerException.
        if (DeviceType.LIGHT_FALG.equals(deviceRcType)) {         //RGB灯
            version = DeviceType.DEVICE_RGBLIGHT_VER;
        } else if (DeviceType.YWLIGHT_FALG.equals(deviceRcType)) {
            version = DeviceType.DEVICE_YWLIGHT_VER;
        } else if (DeviceType.YWLIGHTCONTROL_FALG.equals(deviceRcType)) {
            version = DeviceType.DEVICE_YWLIGHT_CONTROL_VER1;
        } else if (DeviceType.IRRFMOTE_FLAG.equals(deviceRcType)) {             //2.4G红外控制器
            // The only version written as the literal 0x02; no named constant holds it.
            version = 0x02;
        } else if (DeviceType.POWER_CONTROL_1_FLAG.equals(deviceRcType)) {                  //电源控制器
            version = DeviceType.DEVICE_POWER_CONTROL_VERSION;
        } else if (DeviceType.LAMPHOLDER_FALG.equals(deviceRcType)) {   //灯头控制器
            // The literal 0X10 equals DEVICE_LAMPHOLDER_VERSION, which is what makes the reverse
            // lookup under code 0x41 give LAMPHOLDER.
            version = 0X10;
        } else if (deviceRcType.equals(DeviceType.CURTAIN_OPENCLOSE_DOUBLE) || deviceRcType.equals(DeviceType.CURTAIN_OPENCLOSE_SINGLE)
                || deviceRcType.equals(DeviceType.CURTAIN_ROLL_DOUBLE) || deviceRcType.equals(DeviceType.CURTAIN_ROLL_SINGLE)) {                       //老窗帘
            // The curtain names get 0x00, and the reverse lookup ignores the version for every
            // curtain code.
            version = 0X00;
        } else if (deviceRcType.equals(DeviceType.POWER_CONTROL_VER2_FLAG)) {
            version = DeviceType.DEVICE_POWER_CONTROL_VERSION2;
        } else if (deviceRcType.equals(DeviceType.SECURITY_DOOR_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_WINDOW_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_HUMAN_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_SMOKE_SENSOR_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_SOS_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_GAS_SENSOR_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_WATER_SENSOR_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_SMOKE_SENSOR_FLAG)
                || deviceRcType.equals(DeviceType.SECURITY_MAGNET_DEVICE_FLAG)) {
            // All these security names take 0x00; their codes decode to one name each, so the
            // version has no effect on the reverse lookup.
            version = 0x00;
        } else if (deviceRcType.equals(DeviceType.IRMOTE_V2_FLAG)) {
            version = DeviceType.DEVICE_IRMOTE_VER2;
        } else if (DeviceType.ENVSENSER_V2_FALG.equals(deviceRcType)) {
            version = DeviceType.DEVICE_ENVIRONMENT_VER2;
        } else if (GATEWAY_PLUG_FLAG.equals(deviceRcType)) {
            version = DeviceType.DEVICE_GATEWAY_PLUG_VER;
        } else if (GATEWAY_LOCK.equals(deviceRcType)) {
            // The literal 0x20 equals DEVICE_GATEWAY_LOCK_VER, so getDeviceType(0, 0x20) gives
            // GATEWAY_LOCK.
            version = 0x20;
        } else if (GATEWAY_INTEL_BOX.equals(deviceRcType)) {
            version = DeviceType.DEVICE_GATEWAY_INTELBOX_VER;
        } else if (GATEWAY_ROUTER_BOX.equals(deviceRcType)){
            version = DeviceType.DEVICE_GATEWAY_ROUTER_BOX_VER;
        } else if (GATEWAY_LINKAGE_BOX.equals(deviceRcType)) {
            // Example: GATEWAY_LINKAGE_BOX gives 0x90 here and 0 from getDeviceType(String), and
            // getDeviceType(0, 0x90) masks to 0x90 and returns GATEWAY_LINKAGE_BOX.
            version = DeviceType.DEVICE_GATEWAY_LINKAGE_BOX_VER;
        } else if (DeviceType.OUTLET_V2_FLAG.equals(deviceRcType)) {
            // OUTLET_V2 gets 0, which the reverse lookup under code 0x40 sends to its default,
            // OUTLET_V2.
            version = 0X00;
        } else if (deviceRcType.equals(DeviceType.LIGHT_CONTROL_2_4g_ONE)) {
            // These five versions come back unchanged through the reverse light switch only
            // because they are passed as positive ints.
            version = DeviceType.DEVICE_2_4g_LIGHT_CONTROL_ONE_VER;
        } else if (deviceRcType.equals(DeviceType.LIGHT_CONTROL_2_4g_TWO)) {
            version = DeviceType.DEVICE_2_4g_LIGHT_CONTROL_TWO_VER;
        } else if (deviceRcType.equals(DeviceType.LIGHT_CONTROL_2_4g_THREE)) {
            version = DeviceType.DEVICE_2_4g_LIGHT_CONTROL_THREE_VER;
        } else if (deviceRcType.equals(DeviceType.LIGHT_CONTROL_2_4g_FOUR)) {
            version = DeviceType.DEVICE_2_4g_LIGHT_CONTROL_FOUR_VER;
        } else if (deviceRcType.equals(DeviceType.LIGHT_CONTROL_2_4g_FIVE)) {
            version = DeviceType.DEVICE_2_4g_LIGHT_CONTROL_FIVE_VER;
        } else if (deviceRcType.equals(DeviceType.CHAIN_WINDOW_SLIDING_DEV_V1)) {
            version = DEVICE_WINDOW_SLIDING_DEV_TCHAIN_VERSION;
        } else if (deviceRcType.equals(DeviceType.TRANS_WINDOW_SLIDING_DEV_V1)) {
            version = DEVICE_WINDOW_SLIDING_DEV_TRANS_VERSION;
        } else if (deviceRcType.equalsIgnoreCase(SWITCH_ONE_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_TWO_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_THREE_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_FOUR_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_ONES_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_TWOS_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_THREES_FALG)
                || deviceRcType.equalsIgnoreCase(SWITCH_FOURS_FALG)) {
            // Plain switch names get 0x00 here and smart names get 0x10 in the next branch. These
            // comparisons ignore case, unlike most of the earlier ones in this method.
            version = DEVICE_SEITCH_VER;
        } else if (deviceRcType.equalsIgnoreCase(SMART_SWITCH_ONE_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_TWO_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_THREE_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_FOUR_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_ONES_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_TWOS_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_THREES_FALG)
                || deviceRcType.equalsIgnoreCase(SMART_SWITCH_FOURS_FALG)) {
            // Example: SmartWallSwitch2 gives 0x10 here and 0x1E from getDeviceType(String), and
            // getDeviceType(0x1E, 0x10) returns SmartWallSwitch2 again.
            version = DEVICE_SMART_SWITCH_VER;
        } else if (deviceRcType.equalsIgnoreCase(SMART_LOCK_FEIBI)
                || deviceRcType.equalsIgnoreCase(GATEWAY_FEIBI)) {
            version = 0x00;
        } else if (deviceRcType.equalsIgnoreCase(GATEWAY_LOCKBELL)) {
            // DEVICE_GATEWAY_LOCKBELL_VER is the byte 0x60 widened to 96, which matches the
            // gateway case after masking.
            version = DEVICE_GATEWAY_LOCKBELL_VER;
        } else if (deviceRcType.equalsIgnoreCase(HTX_RF_FLAG)) {
            // 0x30 is the version that turns code 0x18 into SmartHotelSwitch instead of
            // WallSwitch1s.
            version = DEVICE_HTX_RF_VERSION;
        } else if (deviceRcType.equalsIgnoreCase(SMART_HOTEL_LOCK)) {
            // The lock versions are literals equal to DEVICE_HOTEL_LOCK_VER, DEVICE_LOCK_VER,
            // DEVICE_BULE_LOCK_VER and DEVICE_NB_LOCK_VER, matching the literals in the reverse
            // lock switch.
            version = 0X10;
        } else if (deviceRcType.equalsIgnoreCase(SMART_LOCK)) {
            version = 0X00;
        } else if (deviceRcType.equalsIgnoreCase(SMART_BLUE_LOCK)) {
            version = 0X20;
        } else if (deviceRcType.equalsIgnoreCase(SMART_NB_LOCK)) {
            version = 0X30;
        }
        // Either the version of the first matching branch or 0.
        return version;
    }

}

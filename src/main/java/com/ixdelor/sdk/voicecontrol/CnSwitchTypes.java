/*
 * Holds the wall switch, smart wall switch, power-control and other switch type codes that
 * DeviceTypeCnMap pairs with names in which 开关 follows some character other than 总 or 分.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnSwitchTypes extends ArrayList<String> {
    CnSwitchTypes(){
        add("WallSwitch4");
        add("WallSwitch1");
        add("WallSwitch3");
        add("WallSwitch2");
        add("WallSwitch4s");
        add("WallSwitch1s");
        add("WallSwitch3s");
        add("WallSwitch2s");
        add("SmartWallSwitch4");
        add("SmartWallSwitch1");
        add("SmartWallSwitch3");
        add("SmartWallSwitch2");
        add("SmartWallSwitch4s");
        add("SmartWallSwitch1s");
        add("SmartWallSwitch3s");
        add("SmartWallSwitch2s");
        add("POWERCONTROL1");
        add("POWERCONTROL_V2");
        add("IRMOTE_PLUG");
        add("IRMOTE_PLUG");
        add("SmartHotelSwitch");
    }
}

/*
 * Holds the fifteen switch type codes that DeviceTypeEnMap pairs with names containing "switch"
 * but not "main", so main switch names fall to EnMainSwitchTypes.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnSwitchTypes extends ArrayList<String> {
    EnSwitchTypes(){
        add("WallSwitch4");
        add("WallSwitch1");
        add("WallSwitch3");
        add("WallSwitch2");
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
        add("SmartHotelSwitch");
    }
}

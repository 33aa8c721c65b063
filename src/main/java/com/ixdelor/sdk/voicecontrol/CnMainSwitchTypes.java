/*
 * Holds the device type code for names matching the 总闸 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnMainSwitchTypes extends ArrayList<String> {
    CnMainSwitchTypes(){
        add("SmartAirSwitch");
    }
}

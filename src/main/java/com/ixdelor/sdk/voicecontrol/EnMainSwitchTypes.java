/*
 * Holds the device type code for names containing "main switch".
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnMainSwitchTypes extends ArrayList<String> {
    EnMainSwitchTypes(){
        add("SmartAirSwitch");
    }
}

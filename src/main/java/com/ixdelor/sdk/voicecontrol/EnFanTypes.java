/*
 * Holds the device type code for names matching the English "fan" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnFanTypes extends ArrayList<String> {
    EnFanTypes(){
        add("FAN");
    }
}

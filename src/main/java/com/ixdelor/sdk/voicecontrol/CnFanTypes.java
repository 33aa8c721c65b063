/*
 * Holds the device type code for names matching the 风扇 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnFanTypes extends ArrayList<String> {
    CnFanTypes(){
        add("FAN");
    }
}

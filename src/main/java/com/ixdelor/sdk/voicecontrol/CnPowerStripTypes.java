/*
 * Holds the device type code for names matching the 排插 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnPowerStripTypes extends ArrayList<String> {
    CnPowerStripTypes(){
        add("GATEWAY_PLUG");
    }
}

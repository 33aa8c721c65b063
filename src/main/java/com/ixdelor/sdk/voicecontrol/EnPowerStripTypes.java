/*
 * Holds the device type code for the "smart power strip" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnPowerStripTypes extends ArrayList<String> {
    EnPowerStripTypes(){
        add("GATEWAY_PLUG");
    }
}

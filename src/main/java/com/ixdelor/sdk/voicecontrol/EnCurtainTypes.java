/*
 * Holds the device type code for names matching the English "curtain" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnCurtainTypes extends ArrayList<String> {
    EnCurtainTypes(){
        add("CURTAIN_ELEC");
    }
}

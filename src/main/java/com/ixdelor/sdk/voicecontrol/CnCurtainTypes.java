/*
 * Holds the device type code for names matching the [纱布窗]帘 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnCurtainTypes extends ArrayList<String> {
    CnCurtainTypes(){
        add("CURTAIN_ELEC");
    }
}

/*
 * Holds the device type code for names matching the 投影仪 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnProjectorTypes extends ArrayList<String> {
    CnProjectorTypes(){
        add("PJT");
    }
}

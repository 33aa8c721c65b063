/*
 * Holds the device type code for names matching the 智能床 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnBedTypes extends ArrayList<String> {
    CnBedTypes(){
        add("BEDDO");
    }
}

/*
 * Holds the two outlet type codes for names matching the 插座 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnOutletTypes extends ArrayList<String> {
    CnOutletTypes(){
        add("OUTLET");
        add("OUTLET_V2");
    }
}

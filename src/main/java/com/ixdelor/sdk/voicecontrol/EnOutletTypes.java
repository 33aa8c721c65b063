/*
 * Holds the two outlet type codes for the English "socket" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnOutletTypes extends ArrayList<String> {
    EnOutletTypes(){
        add("OUTLET");
        add("OUTLET_V2");
    }
}

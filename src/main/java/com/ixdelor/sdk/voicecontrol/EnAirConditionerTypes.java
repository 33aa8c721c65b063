/*
 * Holds the device type code for names matching the English "air" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnAirConditionerTypes extends ArrayList<String> {
    EnAirConditionerTypes(){
        add("KT");
    }
}

/*
 * Holds the device type code for names matching the 空调 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnAirConditionerTypes extends ArrayList<String> {
    CnAirConditionerTypes(){
        add("KT");
    }
}

/*
 * Holds the device type code for names containing "audible alarm".
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnAlarmTypes extends ArrayList<String> {
    EnAlarmTypes(){
        add("AUDIBLE_AND_VISUAL_ALARM");
    }
}

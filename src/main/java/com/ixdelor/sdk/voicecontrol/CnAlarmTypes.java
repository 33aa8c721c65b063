/*
 * Holds the device type code for names matching the 报警器 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnAlarmTypes extends ArrayList<String> {
    CnAlarmTypes(){
        add("AUDIBLE_AND_VISUAL_ALARM");
    }
}

/*
 * Holds the device type code for names matching the 门 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnDoorTypes extends ArrayList<String> {
    CnDoorTypes(){
        add("OpenDoorMachine");
    }
}

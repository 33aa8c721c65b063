/*
 * Holds the device type code for names containing "door".
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnDoorTypes extends ArrayList<String> {
    EnDoorTypes(){
        add("OpenDoorMachine");
    }
}

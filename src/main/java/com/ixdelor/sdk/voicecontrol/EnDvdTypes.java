/*
 * Holds the device type code for names matching the English "dvd" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnDvdTypes extends ArrayList<String> {
    EnDvdTypes(){
        add("DVD");
    }
}

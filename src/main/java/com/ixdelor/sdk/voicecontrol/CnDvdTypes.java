/*
 * Holds the device type code for names matching the DVD pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnDvdTypes extends ArrayList<String> {
    CnDvdTypes(){
        add("DVD");
    }
}

/*
 * Holds the device type code for the English "projector" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnProjectorTypes extends ArrayList<String> {
    EnProjectorTypes(){
        add("PJT");
    }
}

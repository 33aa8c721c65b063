/*
 * Holds the device type code for the English "box" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnTvBoxTypes extends ArrayList<String> {
    EnTvBoxTypes(){
        add("TVBOX");
    }
}

/*
 * Holds the device type code for names matching the 机顶盒 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnTvBoxTypes extends ArrayList<String> {
    CnTvBoxTypes(){
        add("TVBOX");
    }
}

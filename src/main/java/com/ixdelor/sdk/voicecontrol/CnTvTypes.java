/*
 * Holds the two type codes for names matching the 电视 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnTvTypes extends ArrayList<String> {
    CnTvTypes(){
        add("TV");
        add("IPTV");
    }
}

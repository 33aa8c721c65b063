/*
 * Holds the two type codes for the English "tv" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnTvTypes extends ArrayList<String> {
    EnTvTypes(){
        add("TV");
        add("IPTV");
    }
}

/*
 * Holds the two window type codes for names containing "window".
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnWindowTypes extends ArrayList<String> {
    EnWindowTypes(){
        add("ChainWindowSlidingDev_v1");
        add("TransWindowSlidingDev_v1");
    }
}

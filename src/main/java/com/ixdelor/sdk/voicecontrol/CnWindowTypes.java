/*
 * Holds the two window type codes for names matching the 窗[^帘] pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnWindowTypes extends ArrayList<String> {
    CnWindowTypes(){
        add("ChainWindowSlidingDev_v1");
        add("TransWindowSlidingDev_v1");
    }
}

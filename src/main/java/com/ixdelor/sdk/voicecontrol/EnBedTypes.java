/*
 * Holds the device type code for names containing "smart bed".
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnBedTypes extends ArrayList<String> {
    EnBedTypes(){
        add("BEDDO");
    }
}

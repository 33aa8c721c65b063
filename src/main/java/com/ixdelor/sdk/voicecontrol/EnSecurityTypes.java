/*
 * Holds the device type code for the English "defense" pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnSecurityTypes extends ArrayList<String> {
    EnSecurityTypes(){
        add("SECURITY");
    }
}

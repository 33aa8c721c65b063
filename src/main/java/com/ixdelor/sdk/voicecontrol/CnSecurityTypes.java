/*
 * Holds the device type code for names matching the 防 pattern.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnSecurityTypes extends ArrayList<String> {
    CnSecurityTypes(){
        add("SECURITY");
    }
}

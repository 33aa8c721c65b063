/*
 * Holds the ten light type codes that DeviceTypeCnMap pairs with any name containing 灯, in the
 * order they are added.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnLightTypes extends ArrayList<String> {
    CnLightTypes(){
        add("RGBLIGHT");
        add("YWLIGHT");
        add("YWLIGHTCONTROL");
        add("CELLING_LAMP");
        add("SINGLE_CELLING_LAMP");
        add("LAMPHOLDER");
        add("LIGHTCONTROL");
        add("2.4GDimmer1");
        add("2.4GDimmer2");
        add("2.4GDimmer5");
    }
}

/*
 * Holds the ten light type codes that DeviceTypeEnMap pairs with names having "light" between
 * whitespace and a space or period.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnLightTypes extends ArrayList<String> {
    EnLightTypes(){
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

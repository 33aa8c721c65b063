/*
 * Holds the five lock type codes DeviceTypeEnMap pairs with names containing "lock".
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class EnLockTypes extends ArrayList<String> {
    EnLockTypes(){
        add("GATEWAY_LOCK");
        add("SMART_LOCK");
        add("SMART_HOTEL_LOCK");
        add("BLUE_LOCK");
        add("NB_AGREEMENT_SMART_LOCK");
    }
}

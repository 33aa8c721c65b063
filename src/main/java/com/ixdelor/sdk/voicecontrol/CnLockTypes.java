/*
 * Holds the five lock type codes DeviceTypeCnMap pairs with names containing 锁.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;

class CnLockTypes extends ArrayList<String> {
    CnLockTypes(){
        add("GATEWAY_LOCK");
        add("SMART_LOCK");
        add("SMART_HOTEL_LOCK");
        add("BLUE_LOCK");
        add("NB_AGREEMENT_SMART_LOCK");
    }
}

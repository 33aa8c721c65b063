/*
 * Maps English name patterns to the type code lists they select. The insertion order kept by
 * LinkedHashMap must match the word list in DeviceTypeSetting.typeNames, which pairs keys and
 * words by position.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.List;

class DeviceTypeEnMap extends LinkedHashMap<String,List<String>> {
    DeviceTypeEnMap() {
        // Requires whitespace before the word and a space or period after it. For example, "living
        // room light." matches, while a bare "light" or "lights" does not. Most entries above the
        // switch key follow this form.
        put(".*\\slight[\\s\\.].*", new EnLightTypes());
        put(".*\\ssocket[\\s\\.].*", new EnOutletTypes());
        put(".*\\stv[\\s\\.].*", new EnTvTypes());
        put(".*\\sbox[\\s\\.].*", new EnTvBoxTypes());
        put(".*\\sfan[\\s\\.].*", new EnFanTypes());
        put(".*\\sdvd[\\s\\.].*", new EnDvdTypes());
        put(".*\\sair[\\s\\.].*", new EnAirConditionerTypes());
        // The lookahead rejects any text containing "main", so "main switch" names reach only the
        // main switch key below.
        put("^(?!.*main)^.*(switch).*$", new EnSwitchTypes());
        put(".*\\scurtain[\\s\\.].*", new EnCurtainTypes());
        put(".*\\sdefense[\\s\\.].*", new EnSecurityTypes());
        put(".*\\sprojector[\\s\\.].*", new EnProjectorTypes());
        put(".*\\ssmart\\spower\\sstrip[\\s\\.].*", new EnPowerStripTypes());
        put(".*lock.*",  new EnLockTypes());
        put(".*window.*",  new EnWindowTypes());
        put(".*door.*",  new EnDoorTypes());
        put(".*main switch.*",  new EnMainSwitchTypes());
        put(".*smart bed.*",  new EnBedTypes());
        put(".*audible alarm.*",  new EnAlarmTypes());
    }
}

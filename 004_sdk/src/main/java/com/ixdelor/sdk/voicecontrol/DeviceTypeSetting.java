package com.ixdelor.sdk.voicecontrol;

import java.util.List;
import java.util.Map;

/**
 * Holds one shared pattern-to-type-list map per language, built once when the class loads.
 */
public class DeviceTypeSetting {
    static Map<String, List<String>> DEVICE_TYPE_CN = new DeviceTypeCnMap();
    static Map<String, List<String>> DEVICE_TYPE_EN = new DeviceTypeEnMap();

    /**
     * Callers get the shared maps themselves, so any change they make is seen by every later
     * lookup.
     */
    public static Map<String, List<String>> getDeviceTypes(int lan) {
        switch (lan) {
            // 0 selects the Chinese patterns, anything else the English ones
            case 0:
                return DEVICE_TYPE_CN;
            default:
                return DEVICE_TYPE_EN;
        }
    }
}

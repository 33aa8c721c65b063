package com.ixdelor.sdk.voicecontrol;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one shared pattern-to-type-list map per language, built once when the class loads.
 */
public class DeviceTypeSetting {
    static Map<String, List<String>> DEVICE_TYPE_CN = new DeviceTypeCnMap();
    static Map<String, List<String>> DEVICE_TYPE_EN = new DeviceTypeEnMap();
    // The words each type pattern above stands for, in the same order ("|" between several)
    static Map<String, List<String>> DEVICE_TYPE_NAMES_CN = typeNames(DEVICE_TYPE_CN, "灯", "插座", "电视",
            "机顶盒", "风扇", "DVD", "空调", "开关", "纱帘|布帘|窗帘", "安防", "投影仪", "排插", "锁", "窗户", "门",
            "总闸", "智能床", "报警器");
    static Map<String, List<String>> DEVICE_TYPE_NAMES_EN = typeNames(DEVICE_TYPE_EN, "light", "socket", "tv",
            "box", "fan", "dvd", "air", "switch", "curtain", "defense", "projector", "smart power strip", "lock",
            "window", "door", "main switch", "smart bed", "audible alarm");

    private static Map<String, List<String>> typeNames(Map<String, List<String>> types, String... words) {
        Map<String, List<String>> names = new LinkedHashMap<String, List<String>>();
        int i = 0;
        for (String key : types.keySet()) {
            names.put(key, Arrays.asList(words[i++].split("\\|")));
        }
        return names;
    }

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

    /**
     * The plain names of the device types, by pattern: a device whose name or alias is one of them
     * is matched as that type, not by name.
     */
    public static Map<String, List<String>> getDeviceTypeNames(int lan) {
        return lan == 0 ? DEVICE_TYPE_NAMES_CN : DEVICE_TYPE_NAMES_EN;
    }
}

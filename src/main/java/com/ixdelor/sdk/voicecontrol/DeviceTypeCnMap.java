/*
 * Maps Chinese name patterns to the type code lists they select. LinkedHashMap keeps insertion
 * order, and DeviceTypeSetting.typeNames pairs the i-th key with the i-th word, so reorder both
 * together.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.LinkedHashMap;
import java.util.List;

class DeviceTypeCnMap extends LinkedHashMap<String, List<String>> {
    DeviceTypeCnMap() {
        put(".*灯.*", new CnLightTypes());
        put(".*插座.*", new CnOutletTypes());
        put(".*电视.*", new CnTvTypes());
        put(".*机顶盒.*", new CnTvBoxTypes());
        put(".*风扇.*", new CnFanTypes());
        put(".*DVD.*", new CnDvdTypes());
        put(".*空调.*", new CnAirConditionerTypes());
        // Needs a character before 开关 other than 总 or 分. For example, 客厅开关 matches but 总开关 does
        // not.
        put(".*[^总分]开关.*", new CnSwitchTypes());
        put(".*[纱布窗]帘.*", new CnCurtainTypes());
        put(".*防.*", new CnSecurityTypes());
        put(".*投影仪.*", new CnProjectorTypes());
        put(".*排插.*", new CnPowerStripTypes());
        put(".*锁.*", new CnLockTypes());
        // 窗 must be followed by a character other than 帘, so 窗帘 goes only to curtains.
        put(".*窗[^帘].*", new CnWindowTypes());
        put(".*门.*", new CnDoorTypes());
        put(".*总闸.*", new CnMainSwitchTypes());
        put(".*智能床.*", new CnBedTypes());
        put(".*报警器.*", new CnAlarmTypes());
    }
}

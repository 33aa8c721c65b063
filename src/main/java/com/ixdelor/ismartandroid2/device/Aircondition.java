/*
 * Keeps the last-known state of an infrared-controlled air conditioner and turns each key tag into
 * a full state frame. sendIRKey records the key's group before handing the key to the base class.
 * explainHxwData first runs changeDeviceStatus, which maps the tag onto power, mode, speed, swing,
 * temperature and last-button fields. It then packs those fields, the group and the decoded data
 * into one byte frame that ends in a checksum. The fields persist between calls, so every frame
 * carries the complete current state and not only the value the tag changed.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * @类型 可控硬件
 */
public class Aircondition extends IRemoteBase {
    /**
     * Mode, speed, power and swing fields hold values from AirconditionStatus; they keep their
     * last value until a tag or setter changes them.
     */
    private int airMode;
    private int airWindSpeed;
    private int airPowerStatus;
    private int airWindDirection;
    private int airWindDirectionAutoStatus;
    private int airTemperature;
    /**
     * Category of the button the last tag stood for (power, mode, speed, swing or temperature up
     * or down); it is written into the frame so the receiver knows which change caused it.
     */
    private int airCurrentPressBtnType;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Group of the last key passed to sendIRKey; its two low-order bytes are written into each
     * frame.
     */
    private int groupId;

    public Aircondition(String deviceMac, String gw) {
        super(0xF220, 0, deviceMac, gw);
    }

    @Override
    public int sendIRKey(IRKey irKey) {
        // The group is stored before delegating, so a frame built afterwards by explainHxwData
        // carries this key's group.
        groupId = irKey.getGroup();
        return super.sendIRKey(irKey);
    }

    /**
     * Tags 99 and 100 switch power, 111 to 115 pick a mode, 106 to 109 set swing, 102 to 105 set
     * fan speed, and every other tag is read as a temperature; every tag except 100 also forces
     * power on.
     */
    private void changeDeviceStatus(int tag) {
        switch (tag) {
            case 100://关机
                airPowerStatus = AirconditionStatus.POWER_OFF;
                airCurrentPressBtnType = AirconditionStatus.CLICK_POWER;
                break;
            case 99://开机
                airPowerStatus = AirconditionStatus.POWER_ON;
                airCurrentPressBtnType = AirconditionStatus.CLICK_POWER;
                break;
            case 115://制热
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_WARM;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 114://送风
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_WIND;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 112://制冷
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_COLD;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 113://除湿
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_DEHUMINIFIER;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            case 111://自动
                airPowerStatus = AirconditionStatus.POWER_ON;
                airMode = AirconditionStatus.MODE_AUTO;
                airCurrentPressBtnType = AirconditionStatus.CLICK_MODE;
                break;
            // Tag 109 turns auto swing on and parks the direction at CLOSE (4); explainHxwData
            // later rewrites that 4 to 3 before sending.
            case 109:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_OPEN;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_CLOSE;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION_AUTO;
                break;
            case 108:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_CLOSE;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_UP;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION;
                break;
            case 107:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_CLOSE;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_MID;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION;
                break;
            case 106:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindDirectionAutoStatus = AirconditionStatus.WIND_DIRECTION_AUTO_CLOSE;
                airWindDirection = AirconditionStatus.WIND_DIRECTION_DOWN;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_DIRECTION;
                break;
            case 105:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_HIGH;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 104:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_MID;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 103:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_LOW;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            case 102:
                airPowerStatus = AirconditionStatus.POWER_ON;
                airWindSpeed = AirconditionStatus.WIND_SPEED_AUTO;
                airCurrentPressBtnType = AirconditionStatus.CLICK_WIND_SPEED;
                break;
            default:
                // Tags above 200 carry a cooling temperature (tag minus 200), and tags from 116 to
                // 200 carry a heating temperature (tag minus 100); any other unmatched tag, such
                // as 110, leaves mode and temperature unchanged and is classed as MINUS because
                // the two temperatures are equal.
                airPowerStatus = AirconditionStatus.POWER_ON;
                // This comparison runs before airTemperature is updated, so it compares the
                // temperature decoded from the tag with the old one. Tag 226 with a stored 25 gives PLUS.
                int newTemperature = tag > 200 ? tag - 200 : (tag > 100 + 15 ? tag - 100 : airTemperature);
                airCurrentPressBtnType = newTemperature > airTemperature ? AirconditionStatus.CLICK_TEMPERATURE_PLUS : AirconditionStatus.CLICK_TEMPERATURE_MINUS;
                // Tag 224 gives cooling at 24, and tag 126 gives heating at 26.
                if (tag > 200) {
                    airMode = AirconditionStatus.MODE_COLD;//制冷
                    airTemperature = tag - 200;
                } else if (tag > 100 + 15) {
                    airMode = AirconditionStatus.MODE_WARM;//制热
                    airTemperature = tag - 100;
                }
                break;
        }
    }

    @Override
    protected byte[] explainHxwData(int tag, String data) {
        // The state has to be updated first, because the bytes below are read back through the
        // getters and must reflect this tag.
        changeDeviceStatus(tag);
        byte[] bytes = ConvertUtils.boxAddrStringToByteArray(data);
        byte[] newBytes = new byte[13 + bytes.length];
        int pos = 0;
        newBytes[pos++] = 0x30;
        newBytes[pos++] = 0x01;
        byte[] groupIdBytes = ConvertUtils.intToBytes2(groupId);
        newBytes[pos++] = groupIdBytes[2];
        newBytes[pos++] = groupIdBytes[3];
        newBytes[pos++] = (byte) getAirTemperature();
        newBytes[pos++] = (byte) getAirWindSpeed();
        // A stored direction of 4 (CLOSE) is rewritten to 3 and kept in the field, so the frame
        // never carries 4 and later frames also send 3.
        if (getAirWindDirection() == 4) {
            airWindDirection = 3;
        }
        newBytes[pos++] = (byte) getAirWindDirection();
        newBytes[pos++] = (byte) getAirWindDirectionAutoStatus();
        newBytes[pos++] = (byte) getAirPowerStatus();
        newBytes[pos++] = (byte) getClickBtnType();
        newBytes[pos++] = (byte) getAirMode();
        // The first decoded data byte is sent increased by one; the byte cast wraps 0xFF to 0x00.
        newBytes[pos++] = (byte) (bytes[0] + 1);
        System.arraycopy(bytes, 1, newBytes, pos, bytes.length - 1);
        newBytes[newBytes.length - 2] = (byte) 0xFF;
        // checksum: sum of all preceding bytes
        int check = 0;
        // Signed bytes are summed, so the 0xFF marker adds -1, but the byte cast keeps only the
        // low 8 bits, which equals the unsigned sum modulo 256.
        for (int i = 0; i < newBytes.length - 1; i++) {
            check += newBytes[i];
        }
        newBytes[newBytes.length - 1] = (byte) check;
        return newBytes;
    }

    /**
     * The values are the raw bytes written into the frame; the same numbers repeat across
     * categories (1 is POWER_ON, WIND_SPEED_AUTO and MODE_AUTO), so a value means something only
     * together with the field that holds it.
     */
    public static class AirconditionStatus {
        public static final byte POWER_ON = 1;//开
        public static final byte POWER_OFF = 0;//关
        public static final byte WIND_SPEED_AUTO = 1;//风速 自动
        public static final byte WIND_SPEED_LOW = 2;//低速
        public static final byte WIND_SPEED_MID = 3;//中速
        public static final byte WIND_SPEED_HIGH = 4;//高速
        public static final byte WIND_DIRECTION_DOWN = 0x03;//下吹风
        public static final byte WIND_DIRECTION_MID = 0x02;//中吹风
        public static final byte WIND_DIRECTION_UP = 0x01;//上吹风
        public static final byte WIND_DIRECTION_CLOSE = 0x04;//关吹风
        public static final byte WIND_DIRECTION_AUTO_OPEN = 0x01;//吹风 自动开
        public static final byte WIND_DIRECTION_AUTO_CLOSE = 0x02;//吹风 自动关
        public static final byte MODE_AUTO = 1;//模式 自动
        public static final byte MODE_COLD = 2;//制冷
        public static final byte MODE_DEHUMINIFIER = 3;//除湿
        public static final byte MODE_WIND = 4;//送风
        public static final byte MODE_WARM = 5;//制热
        public static final byte CLICK_POWER = 1;//开关空调
        public static final byte CLICK_MODE = 2;//模式
        public static final byte CLICK_WIND_SPEED = 3;//风速
        public static final byte CLICK_WIND_DIRECTION = 4;//吹风
        public static final byte CLICK_WIND_DIRECTION_AUTO = 5;//吹风 自动
        public static final byte CLICK_TEMPERATURE_PLUS = 6;//温度 升高
        public static final byte CLICK_TEMPERATURE_MINUS = 7;//温度 降低
    }

    public int getAirMode() {
        return airMode;
    }

    public void setAirMode(int airMode) {
        this.airMode = airMode;
    }

    public void setAirWindSpeed(int airWindSpeed) {
        this.airWindSpeed = airWindSpeed;
    }

    public void setAirPowerStatus(int airPowerStatus) {
        this.airPowerStatus = airPowerStatus;
    }

    public void setAirWindDirection(int airWindDirection) {
        this.airWindDirection = airWindDirection;
    }

    public void setAirWindDirectionAutoStatus(int airWindDirectionAutoStatus) {
        this.airWindDirectionAutoStatus = airWindDirectionAutoStatus;
    }

    public void setAirTemperature(int airTemperature) {
        this.airTemperature = airTemperature;
    }

    public int getAirWindSpeed() {
        return airWindSpeed;
    }

    public int getAirPowerStatus() {
        return airPowerStatus;
    }

    public int getAirWindDirection() {
        return airWindDirection;
    }

    public int getAirWindDirectionAutoStatus() {
        return airWindDirectionAutoStatus;
    }

    public int getAirTemperature() {
        return airTemperature;
    }

    public int getClickBtnType() {
        return airCurrentPressBtnType;
    }

    @Override
    public void setTemprature(int temperature) {
        // Uses the same encoding as the temperature tags, but heating is accepted only for 117 to
        // 130, which gives 17 to 30 degrees; a value such as 150 changes nothing, and the button
        // type is never touched here.
        if (temperature > 200) {//制冷
            airTemperature = temperature - 200;
            airMode = Aircondition.AirconditionStatus.MODE_COLD;
            airPowerStatus = Aircondition.AirconditionStatus.POWER_ON;
        } else if (temperature - 100 >= 17 && temperature - 100 <= 30) {//制热
            airTemperature = temperature - 100;
            airMode = Aircondition.AirconditionStatus.MODE_WARM;
            airPowerStatus = Aircondition.AirconditionStatus.POWER_ON;
        }
    }
}

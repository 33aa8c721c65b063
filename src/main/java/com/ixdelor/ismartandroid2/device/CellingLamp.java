/*
 * Drives a ceiling lamp through its gateway. turnOn and turnOff each build an 8-byte frame: two
 * fixed header bytes, a command byte (0x26 for on, 0x22 for off), two zero bytes, the first two
 * bytes decoded from the device address, and an 8-bit sum. sendData sends the frame as command
 * 0xc0 under the inherited seqH. getTargetMac returns the gateway, not the lamp's own address.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * Celling lamp
 */
public class CellingLamp extends SmartDevice<Status> {

    public CellingLamp(String deviceMac, String gw) {
        super(0, 1, deviceMac, gw);
    }

    /**
     * Returns 0 and sends nothing for a null or empty array; otherwise it returns the sequence it
     * used.
     */
    public int sendData(byte[] data) {
        if (data != null && data.length != 0) {
            int seq = netService.getSeq(seqH);
            sendCMD(false, (byte) 0xc0, seq, data, null);
            return seq;
        }
        return 0;
    }

    @Override
    public int turnOn(int ch) {
        byte[] data = new byte[8];
        data[0] = 0x53;
        data[1] = 0x4d;
        data[2] = 0x26;
        data[3] = 0x00;
        data[4] = 0x00;
        // The decoded address must give at least two bytes, because the first two are copied into
        // the frame.
        byte[] addTemp = ConvertUtils.boxAddrStringToByteArray(deviceMac);
        data[5] = Byte.valueOf(addTemp[0]);
        data[6] = Byte.valueOf(addTemp[1]);
        // The checksum is the sum of the seven bytes before it, keeping only the low 8 bits.
        data[7] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6]);
        return sendData(data);
    }

    @Override
    public int turnOff(int ch) {
        byte[] data = new byte[8];
        data[0] = 0x53;
        data[1] = 0x4d;
        data[2] = 0x22;
        data[3] = 0x00;
        data[4] = 0x00;
        byte[] addTemp = ConvertUtils.boxAddrStringToByteArray(deviceMac);
        data[5] = Byte.valueOf(addTemp[0]);
        data[6] = Byte.valueOf(addTemp[1]);
        data[7] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6]);
        return sendData(data);
    }

    @Override
    public void callbackSuccess(Status obj) {
        super.callbackSuccess(obj);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    @Override
    public void callbackFail(Status obj) {
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }

    @Override
    public String getTargetMac() {
        return gw;
    }

}

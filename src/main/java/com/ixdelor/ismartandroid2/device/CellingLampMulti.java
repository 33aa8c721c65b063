/*
 * Drives a ceiling lamp with adjustable colour ratio and brightness through its gateway. Each
 * command is an 8-byte frame: two header bytes, a command byte, two value bytes, two bytes decoded
 * from the device address and an 8-bit sum. Colour frames go through sendData under the inherited
 * seqH. turnOn and turnOff use their own sequence high parts so that setCMD can label their
 * responses function 1 or 2. Commands are addressed to the gateway.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * Celling lamp
 */
public class CellingLampMulti extends SmartDevice<Status> {

    /**
     * Despite their names these hold sequence high parts, not full sequences; each is 0 until its
     * method first runs.
     */
    private int onSeq;
    private int offSeq;

    public CellingLampMulti(String deviceMac, String gw) {
        super(0, 1, deviceMac, gw);
    }

    public int sendData(byte[] data) {
        if (data != null && data.length != 0) {
            int seq = netService.getSeq(seqH);
            sendCMD(false, (byte) 0xc0, seq, data, null);
            return seq;
        }
        return 0;
    }

    /**
     * Both values are cut to their low 8 bits, so a ratio of 300 is sent as 44.
     */
    public int setColor(int ywRatio, int ywBright){
        byte[] data = new byte[8];
        data[0] = 0x53;
        data[1] = 0x50;
        data[2] = 0x21;
        data[3] = (byte) (ywRatio & 0xff);
        data[4] = (byte) (ywBright & 0xff);
        byte[] addTemp = ConvertUtils.boxAddrStringToByteArray(deviceMac);
        data[5] = Byte.valueOf(addTemp[0]);
        data[6] = Byte.valueOf(addTemp[1]);
        data[7] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6]);
        return sendData(data);
    }

    @Override
    public int executeCMD(int cmd,String data){
        // Only command 1 with a value of exactly two comma-separated integers builds a colour
        // frame, so "40,80" sends ratio 40 and brightness 80; a part that is not an integer
        // throws, and every other case goes to SmartDevice.
        if(data != null && data.split(",").length == 2){
            String[] datas = data.split(",");
            switch (cmd){
                case 1:
                    byte[] dataBytes = new byte[8];
                    dataBytes[0] = 0x53;
                    dataBytes[1] = 0x50;
                    dataBytes[2] = 0x21;
                    dataBytes[3] = (byte) (Integer.valueOf(datas[0]) & 0xff);
                    dataBytes[4] = (byte) (Integer.valueOf(datas[1]) & 0xff);
                    byte[] addTemp = ConvertUtils.boxAddrStringToByteArray(deviceMac);
                    dataBytes[5] = Byte.valueOf(addTemp[0]);
                    dataBytes[6] = Byte.valueOf(addTemp[1]);
                    dataBytes[7] = (byte) (dataBytes[0] + dataBytes[1] + dataBytes[2] + dataBytes[3] + dataBytes[4]
                            + dataBytes[5] + dataBytes[6]);
                    return sendData(dataBytes);
            }
        }
        return super.executeCMD(cmd, data);
    }


    @Override
    public int turnOn(int ch) {
        byte[] data = new byte[8];
        data[0] = 0x53;
        data[1] = 0x50;
        data[2] = 0x25;
        data[3] = 0x00;
        data[4] = 0x00;
        byte[] addTemp = ConvertUtils.boxAddrStringToByteArray(deviceMac);
        data[5] = Byte.valueOf(addTemp[0]);
        data[6] = Byte.valueOf(addTemp[1]);
        data[7] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6]);

        // turnOn sends directly rather than through sendData, so it can use onSeq and setCMD can
        // mark the response as function 1.
        if (onSeq == 0) {
            onSeq = netService.getSeqH();
        }
        int seq = netService.getSeq(onSeq);
        sendCMD(false, (byte) 0xc0, seq, data, null);
        return seq;
    }

    @Override
    public int turnOff(int ch) {
        byte[] data = new byte[8];
        data[0] = 0x53;
        data[1] = 0x50;
        data[2] = 0x29;
        data[3] = 0x00;
        data[4] = 0x00;
        byte[] addTemp = ConvertUtils.boxAddrStringToByteArray(deviceMac);
        data[5] = Byte.valueOf(addTemp[0]);
        data[6] = Byte.valueOf(addTemp[1]);
        data[7] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6]);
        // turnOff sends under offSeq for the same reason, so its responses are marked as function
        // 2.
        if (offSeq == 0) {
            offSeq = netService.getSeqH();
        }
        int seq = netService.getSeq(offSeq);
        sendCMD(false, (byte) 0xc0, seq, data, null);
        return seq;
    }

    @Override
    protected void setCMD(Status obj) {
        super.setCMD(obj);
        // The top bits of the sequence tell an on or off response apart from a colour response,
        // which keeps the function set by the superclass.
        int seqH = obj.getSeq() >> 8;
        if (seqH == onSeq) {
            obj.setFunc(1);
        } else if (seqH == offSeq) {
            obj.setFunc(2);
        }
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

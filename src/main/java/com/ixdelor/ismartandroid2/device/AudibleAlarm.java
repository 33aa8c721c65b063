/*
 * Drives an audible alarm. Power commands and callbacks mostly defer to SmartDevice. setAlarmTime
 * sends command 0x03 with the duration as one byte, under a sequence high part that it allocates
 * on first use. setCMD uses that high part to mark matching responses as function 3. Both
 * callbacks pass the status to the listener and record it as a response.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.AudibleAlarmStatus;
import com.ixdelor.ismartandroid2.response.Status;

public class AudibleAlarm extends SmartDevice<AudibleAlarmStatus> {

    /**
     * High part of the sequence numbers used by setAlarmTime; 0 means none has been allocated yet.
     */
    protected int timeSeqH;

    public AudibleAlarm(int devType, int devVer, String deviceMac, String gw) {
        super(devType, devVer, deviceMac, gw);
    }

    @Override
    public int turnOn(int ch) {
        return super.turnOn(ch);
    }

    @Override
    public int turnOff(int ch) {
        return super.turnOff(ch);
    }

    public int setAlarmTime(int minute) {
        if (timeSeqH == 0) {
            timeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(timeSeqH);
        byte[] cmdData = new byte[1];
        // Only the low 8 bits of minute are sent, so 300 goes out as 44.
        cmdData[0] = (byte) minute;
        sendCMD(false, (byte) 0x03, seq, cmdData, null);
        return seq;
    }

    @Override
    protected void setCMD(Status obj) {
        super.setCMD(obj);
        // The top bits of the sequence identify the command that produced this response.
        int seqH = obj.getSeq() >> 8;
        if (seqH == timeSeqH) {
            obj.setFunc(3);
        }
    }

    @Override
    public void callbackSuccess(AudibleAlarmStatus obj) {
        super.callbackSuccess(obj);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
        if (obj != null) {
            // The response is stored under its own sequence with the success flag, so the result
            // can be matched to the call that returned that sequence.
            addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(AudibleAlarmStatus obj) {
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }

    @Override
    public int executeCMD(int cmd, String value) {
        return super.executeCMD(cmd, value);
    }

}

/*
 * Drives a bed device through eight actions: power on and off, up, down, stop, light on and off,
 * and password. Each action has its own sequence high part, allocated the first time the action
 * runs, and sends a fixed command byte. setCMD maps a response's high part back to that command
 * byte, so callbacks can report which action answered. executeCMD maps numeric command codes onto
 * the same methods. The code numbers match the command bytes sent.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.BedDoStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

public class BEDDO extends SmartDevice<BedDoStatus> {

    /**
     * Each field is 0 until its action first runs; after that every send of the action uses the
     * same high part, which is what lets setCMD recognise the responses.
     */
    private int openPowerSeqH;
    private int closePowerSeqH;
    private int actionUpSeqH;
    private int actionDownSeqH;
    private int stopSeqH;
    private int turnOnLightSeqH;
    private int turnOffLightSeqH;
    private int setPwdSeqH;

    public BEDDO(String mac, String gw) {
        super(0x49, 0, mac, gw);
    }

    public BEDDO(int hwt, int swv, String mac, String gw) {
        super(hwt, swv, mac, gw);
    }

    @Override
    public int turnOn(int ch) {
        GLog.i("   子类 turn on    ");
        if (openPowerSeqH == 0) {
            openPowerSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(openPowerSeqH);
        // Power on is sent as command 0x03 with no payload; ch is ignored.
        sendCMD(false, (byte) 0x03, seq, null, null);
        return seq;
    }

    @Override
    public int turnOff(int ch) {
        if (closePowerSeqH == 0) {
            closePowerSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(closePowerSeqH);
        sendCMD(false, (byte) 0x04, seq, null, null);
        return seq;
    }

    public int OpenUp() {
        if (actionUpSeqH == 0) {
            actionUpSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(actionUpSeqH);
        sendCMD(false, (byte) 0x01, seq, null, null);
        return seq;
    }

    public int OpenDown() {
        if (actionDownSeqH == 0) {
            actionDownSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(actionDownSeqH);
        sendCMD(false, (byte) 0x05, seq, null, null);
        return seq;
    }

    public int stop() {
        if (stopSeqH == 0) {
            stopSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(stopSeqH);
        sendCMD(false, (byte) 0x02, seq, null, null);
        return seq;
    }

    public int turnOnLight() {
        if (turnOnLightSeqH == 0) {
            turnOnLightSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(turnOnLightSeqH);
        sendCMD(false, (byte) 0x07, seq, null, null);
        return seq;
    }

    public int turnOffLight() {
        if (turnOffLightSeqH == 0) {
            turnOffLightSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(turnOffLightSeqH);
        sendCMD(false, (byte) 0x08, seq, null, null);
        return seq;
    }

    /**
     * The first four characters must each be a decimal digit: "1234" is sent as bytes 1, 2, 3, 4.
     * A shorter string makes substring throw, a non-digit makes Integer.valueOf throw, and
     * characters after the fourth are ignored.
     */
    public int setPwd(String str) {
        if (setPwdSeqH == 0) {
            setPwdSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(setPwdSeqH);
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) (Integer.valueOf(str.substring(0, 1)) & 0xff);
        cmdData[1] = (byte) (Integer.valueOf(str.substring(1, 2)) & 0xff);
        cmdData[2] = (byte) (Integer.valueOf(str.substring(2, 3)) & 0xff);
        cmdData[3] = (byte) (Integer.valueOf(str.substring(3, 4)) & 0xff);
        sendCMD(false, (byte) 0x09, seq, cmdData, null);
        return seq;
    }

    @Override
    public int executeCMD(int cmd, String value) {
        // Codes 1, 2, 3, 4, 5, 7 and 8 call the action with the same command byte; any other code,
        // including 9 for the password, goes to SmartDevice with its value.
        int ret = 0;
        if (cmd == 2) {
            ret = stop();
        } else if (cmd == 7) {
            ret = turnOnLight();
        } else if (cmd == 8) {
            ret = turnOffLight();
        } else if (cmd == 1) {
            ret = OpenUp();
        } else if (cmd == 5) {
            ret = OpenDown();
        } else if (cmd == 3) {
            ret = turnOn(0);
        } else if (cmd == 4) {
            ret = turnOff(0);
        } else {
            ret = super.executeCMD(cmd, value);
        }
        return ret;
    }

    @Override
    public void callbackSuccess(BedDoStatus obj) {
        // setCMD is called here in place of the superclass callback, so the function code is set
        // before the listener sees obj; since setCMD reads obj's sequence, obj must not be null at
        // this point.
        setCMD(obj);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
        }

    }

    @Override
    public void callbackFail(BedDoStatus obj) {
        setCMD(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }

    @Override
    protected void setCMD(Status obj) {
        super.setCMD(obj);
        // The checks run in order and the first high part that matches sets the function code; if
        // none matches, the code set by the superclass is kept.
        int seqH = obj.getSeq() >> 8;
        if (seqH == openPowerSeqH) {
            obj.setFunc(3);
        } else if (seqH == closePowerSeqH) {
            obj.setFunc(0x04);
        } else if (seqH == actionUpSeqH) {
            obj.setFunc(0x01);
        } else if (seqH == actionDownSeqH) {
            obj.setFunc(0x05);
        } else if (seqH == stopSeqH) {
            obj.setFunc(0x02);
        } else if (seqH == turnOnLightSeqH) {
            obj.setFunc(0x07);
        } else if (seqH == turnOffLightSeqH) {
            obj.setFunc(0x08);
        } else if (seqH == setPwdSeqH) {
            obj.setFunc(0x09);
        }
    }

}

/*
 * Builds and sends command frames for a password-protected lock. The frames use the same layout as
 * the hotel lock: a 0x3a header, big-endian userId at bytes 3 and 4, a count byte at offset 5 and
 * an inverted-sum check byte at the end. turnOn and turnOff need a password stored first through
 * setPassword; without one, or with one over 12 bytes, they send nothing and return 0. Times are
 * sent as binary calendar fields with a two-byte year, and syncTime also sends the epoch seconds.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.response.Status;

import java.util.Calendar;

public class SmartLock extends SmartDevice<SmartLockResponse> {

    /**
     * High sequence part for authorize, fetched from netService on the first call and reused on
     * later calls.
     */
    private int mAuthorizeSeqH;
    /**
     * Raw bytes of the password from setPassword, copied into bytes 10 to 21 of the open and close
     * frames.
     */
    private byte[] mPassword;
    private int userId;

    public SmartLock(String mac, String gw) {
        super(112, 0, mac, gw);
    }

    @Override
    public void callbackFail(SmartLockResponse obj) {
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }

    @Override
    public void callbackSuccess(SmartLockResponse obj) {
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    /**
     * Opening needs a stored password of at most 12 bytes; a 6-byte password fills bytes 10 to 15
     * and leaves 16 to 21 zero. Frame byte 1 is 0x03 while sendCMD is given 0x1, and the seq comes
     * from the inherited seqH.
     */
    @Override
    public int turnOn(int index) {
        if (mPassword == null || mPassword.length > 12) {
            return 0;
        }
        int seq = netService.getSeq(seqH);
        byte[] cmdData = new byte[23];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x03;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x10;
        cmdData[6] = cmdData[7] = cmdData[8] = cmdData[9] = (byte) 0;
        System.arraycopy(mPassword, 0, cmdData, 10, mPassword.length);
        cmdData[22] = getCheckCode(cmdData, 22);
        sendCMD(false, (byte) 0x1, seq, cmdData, null);
        return seq;
    }

    /**
     * Mirrors turnOn, but with frame code 0x02 and the inherited offSeqH; sendCMD is again given
     * 0x1.
     */
    @Override
    public int turnOff(int index) {
        if (mPassword != null && mPassword.length <= 12) {
            int seq = netService.getSeq(offSeqH);
            byte[] cmdData = new byte[23];
            cmdData[0] = (byte) 0x3a;
            cmdData[1] = (byte) 0x02;
            cmdData[2] = (byte) 0;
            cmdData[3] = (byte) (userId >> 8);
            cmdData[4] = (byte) userId;
            cmdData[5] = (byte) 0x10;
            cmdData[6] = cmdData[7] = cmdData[8] = cmdData[9] = (byte) 0;
            System.arraycopy(mPassword, 0, cmdData, 10, mPassword.length);
            cmdData[22] = getCheckCode(cmdData, 22);
            sendCMD(false, (byte) 0x1, seq, cmdData, null);
            return seq;
        } else {
            return 0;
        }
    }

    /**
     * Takes a fresh high sequence part from netService on every call and returns nothing, so the
     * caller never sees the seq. Count 0x0e covers bytes 6 to 19.
     */
    public void fortification() {
        int seq = netService.getSeq(netService.getSeqH());
        byte[] cmdData = new byte[21];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x0c;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x0e;
        cmdData[6] = (byte) 0x05;
        cmdData[7] = (byte) 0;
        cmdData[8] = (byte) 0;
        cmdData[9] = (byte) 0;
        cmdData[10] = (byte) 0;
        cmdData[11] = (byte) 0;
        cmdData[12] = (byte) 0;
        // Local time from Calendar: the year is split into two bytes (2030 becomes 0x07 0xEE), and
        // MONTH is zero-based, hence the +1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        cmdData[13] = (byte) (year >> 8);
        cmdData[14] = (byte) year;
        cmdData[15] = (byte) (calendar.get(Calendar.MONTH) + 1);
        cmdData[16] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        cmdData[17] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        cmdData[18] = (byte) (calendar.get(Calendar.MINUTE));
        cmdData[19] = (byte) (calendar.get(Calendar.SECOND));
        cmdData[20] = getCheckCode(cmdData, 20);
        sendCMD(false, (byte) 0x0c, seq, cmdData, null);
    }

    public int syncTime() {
        byte[] cmdData = new byte[18];
        int seq = netService.getSeq(netService.getSeqH());
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x0b;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x0b;
        // Seconds since the epoch, big-endian in bytes 6 to 9; only the low 32 bits are kept.
        long time = System.currentTimeMillis() / 1000;
        cmdData[6] = (byte) (time >> 24);
        cmdData[7] = (byte) (time >> 16);
        cmdData[8] = (byte) (time >> 8);
        cmdData[9] = (byte) time;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        cmdData[10] = (byte) (year >> 8);
        cmdData[11] = (byte) year;
        cmdData[12] = (byte) (calendar.get(Calendar.MONTH) + 1);
        cmdData[13] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        cmdData[14] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        cmdData[15] = (byte) (calendar.get(Calendar.MINUTE));
        cmdData[16] = (byte) (calendar.get(Calendar.SECOND));
        cmdData[17] = getCheckCode(cmdData, 17);
        // sendCMD is given 0xfb while frame byte 1 is 0x0b.
        sendCMD(false, (byte) 0xfb, seq, cmdData, null);
        return seq;
    }

    /**
     * type serves as both frame byte 1 and the sendCMD code. Only type 0x6 fills bytes 6 to 9 with
     * time, big-endian; other types leave them zero.
     */
    public int authorize(int type, String authpwd, String pwd, int time) {
        byte[] cmdData = new byte[35];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) type;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x1c;
        cmdData[6] = cmdData[7] = cmdData[8] = cmdData[9] = (byte) 0;
        if (type == 0x6) {// 限时
            cmdData[6] = (byte) (time >> 24);
            cmdData[7] = (byte) (time >> 16);
            cmdData[8] = (byte) (time >> 8);
            cmdData[9] = (byte) (time);
        }
        // authpwd bytes start at offset 10 and pwd bytes at offset 22, converted with the platform
        // default charset; bytes not written stay zero.
        byte[] apwd = authpwd.getBytes();
        System.arraycopy(apwd, 0, cmdData, 10, apwd.length);
        byte[] nPwd = pwd.getBytes();
        System.arraycopy(nPwd, 0, cmdData, 22, nPwd.length);
        cmdData[34] = getCheckCode(cmdData, 34);
        if (mAuthorizeSeqH == 0) {
            mAuthorizeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(mAuthorizeSeqH);
        sendCMD(false, (byte) type, seq, cmdData, null);
        return seq;
    }

    @Override
    public int executeCMD(int func, String data) {
        return super.executeCMD(func, null);
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
    }

    /**
     * Uses the seq handed in by SmartDevice instead of drawing its own. It sends count 0x04 with
     * four zero bytes, and sendCMD is given 0xff while frame byte 1 is 0x08.
     */
    @Override
    protected void getStatusMethod(int seq) {
        byte[] cmdData = new byte[11];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x08;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x04;
        cmdData[6] = cmdData[7] = cmdData[8] = cmdData[9] = (byte) 0;
        cmdData[10] = getCheckCode(cmdData, 10);
        sendCMD(false, (byte) 0xff, seq, cmdData, null);
    }

    /**
     * start and count are each sent as 16-bit big-endian values, so start 300 becomes 0x01 0x2C.
     */
    public int getOpenRecords(int start, int count) {
        byte[] cmdData = new byte[11];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x09;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x04;
        cmdData[6] = (byte) (start >> 8);
        cmdData[7] = (byte) start;
        cmdData[8] = (byte) (count >> 8);
        cmdData[9] = (byte) count;
        cmdData[10] = getCheckCode(cmdData, 10);
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x09, seq, cmdData, null);
        return seq;
    }

    /**
     * Converts with the platform default charset, and a null pwd throws NullPointerException. The
     * new bytes are used by the next turnOn or turnOff.
     */
    public void setPassword(String pwd) {
        mPassword = pwd.getBytes();
    }

    /**
     * For the status frame bytes 3A 08 00 00 00 04 00 00 00 00, the sum is 0x46 and the inverted
     * check byte is 0xB9.
     */
    private byte getCheckCode(byte[] data, int len) {
        byte sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i];
        }
        sum = (byte) (~sum & 0xff);

        return sum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Plain holder for one open-record entry; nothing in this class fills it.
     */
    public static class OpenRecord {

        public String date;

        public String time;

        public int openWay1;

        public int openWay2;

        public int user1;

        public int user2;
    }
}

/*
 * Builds and sends fixed-layout command frames for a hotel door lock. Each public command method
 * fills a byte array in the same order: 0x3a, a command code, a zero byte, the high and low bytes
 * of userId, a count byte, the payload, and a trailing check byte from getCheckCode. Each of these
 * methods caches its own high sequence part, fetched once from netService.getSeqH() and then
 * passed to netService.getSeq() on every call. The resulting seq goes to sendCMD together with the
 * same command code and is returned to the caller. Date fields are two-digit BCD bytes produced by
 * paserTimeToBeijing. userId is 0 until setUserId is called, and every frame header carries it.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartHotelLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Responses arrive typed as SmartHotelLockResponse and reach the registered callback through
 * callbackSuccess and callbackFail.
 */
public class SmartHotelLock extends SmartDevice<SmartHotelLockResponse> {

    public static final int USERTYPE_PWD = 0;

    public static final int USERTYPE_CARD = 1;

    /**
     * Permission codes: getUserLimit maps each one to the identical byte written at frame offset
     * 11, and any other value becomes 0x00.
     */
    public static final int PERMISSION_NORMAL = 0x01;// 正常用户
    public static final int PERMISSION_SINGLE = 0x02;// 单次用户
    public static final int PERMISSION_TIME = 0x03;// 限时用户
    public static final int PERMISSION_STRESS = 0x04;// 胁迫用户
    public static final int PERMISSION_MANAGER = 0x08;// 管理员

    /**
     * Sent as the big-endian 16-bit field in frame bytes 3 and 4 of every command, and only the
     * low 16 bits survive the casts: 70000 (0x11170) goes out as 0x11 0x70.
     */
    private int userId;

    /**
     * Cached high sequence parts, one per command. Each stays 0 until the first send of that
     * command fetches a value from netService.getSeqH(); later calls reuse it.
     */
    private int mAddLockUserByPwd;
    private int mAddLockUserByCard;
    private int mDelLockUserByPwd;
    private int mDelLockUserByCard;
    private int mQueryRegisterUserId;
    private int mUpdatePwd;
    private int mQueryUserStorage;
    private int mDelAllUser;
    private int mRemoteUnlockByPwd;
    private int mRemoteSetOpenMode;
    private int mRemoteOpen;
    private int mRemoteClose;
    private int mFactoryReset;

    public SmartHotelLock(String mac, String gw) {
        super(112, 16, mac, gw);
    }

    /**
     * 添加密码用户 (格式: 3A 10 00 userid 10 01 00 pwd limit year month day hour minute year month day hour minute)
     */
    public int AddLockUserByPwd(int userPerssions, String pwd, long startTime, long endTime) {
        // 23 bytes: header and user fields up to offset 11, five start-time bytes, five end-time
        // bytes and the check byte. Byte 5 (0x10 = 16) equals the count of bytes 6 to 21.
        byte[] cmdData = new byte[23];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x10;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x10;
        cmdData[6] = (byte) 0x01;
        cmdData[7] = (byte) 0;
        // pwd must hold at least six hex digits, packed two per byte, so "123456" becomes 0x12
        // 0x34 0x56. A shorter string throws StringIndexOutOfBoundsException and non-hex text
        // throws NumberFormatException, in both cases before anything is sent.
        cmdData[8] = (byte) (Integer.valueOf(pwd.substring(0, 2), 16).intValue());
        cmdData[9] = (byte) (Integer.valueOf(pwd.substring(2, 4), 16).intValue());
        cmdData[10] = (byte) (Integer.valueOf(pwd.substring(4, 6), 16).intValue());
        cmdData[11] = (byte) getUserLimit(userPerssions);

        // Each date field is a two-digit BCD byte, so a month of 12 is written as 0x12 rather than
        // 0x0C, and minute 5 as 0x05.
        cmdData[12] = paserTimeToBeijing(startTime, "yyyy");
        cmdData[13] = paserTimeToBeijing(startTime, "MM");
        cmdData[14] = paserTimeToBeijing(startTime, "dd");
        cmdData[15] = paserTimeToBeijing(startTime, "HH");
        cmdData[16] = paserTimeToBeijing(startTime, "mm");

        cmdData[17] = paserTimeToBeijing(endTime, "yyyy");
        cmdData[18] = paserTimeToBeijing(endTime, "MM");
        cmdData[19] = paserTimeToBeijing(endTime, "dd");
        cmdData[20] = paserTimeToBeijing(endTime, "HH");
        cmdData[21] = paserTimeToBeijing(endTime, "mm");

        // The check byte covers bytes 0 to 21 only, so it must be computed after every other field
        // is filled.
        cmdData[22] = getCheckCode(cmdData, 22);
        // The first add-by-password call fixes this command's high sequence part; every later call
        // passes the same value to getSeq.
        if (mAddLockUserByPwd == 0) {
            mAddLockUserByPwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mAddLockUserByPwd);

        // The command code given to sendCMD matches frame byte 1, and the returned seq is the one
        // sent with this frame.
        sendCMD(false, (byte) 0x10, seq, cmdData, null);

        return seq;
    }

    /**
     * 添加有效期卡用户（格式： 3A 10 00 userid 10 06 cardid(4字节) limit year month day hour minute year month
     * day hour minute）
     */
    public int AddLockUserByCard(String userData, int userPerssions, long startTime, long endTime) {

        // Same 23-byte layout as AddLockUserByPwd, except that byte 6 is 0x06 and bytes 7 to 10
        // hold four card bytes, so there is no zero byte at offset 7.
        byte[] cmdData = new byte[23];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x10;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x10;
        cmdData[6] = (byte) 0x06;
        // userData needs at least eight hex digits, so "0A1B2C3D" becomes 0x0A 0x1B 0x2C 0x3D.
        // Shorter or non-hex input throws before sending.
        cmdData[7] = (byte) (Integer.valueOf(userData.substring(0, 2), 16).intValue());// 卡信息
        cmdData[8] = (byte) (Integer.valueOf(userData.substring(2, 4), 16).intValue());// 卡信息
        cmdData[9] = (byte) (Integer.valueOf(userData.substring(4, 6), 16).intValue());// 卡信息
        cmdData[10] = (byte) (Integer.valueOf(userData.substring(6, 8), 16).intValue());// 卡信息
        cmdData[11] = (byte) getUserLimit(userPerssions);

        cmdData[12] = paserTimeToBeijing(startTime, "yyyy");
        cmdData[13] = paserTimeToBeijing(startTime, "MM");
        cmdData[14] = paserTimeToBeijing(startTime, "dd");
        cmdData[15] = paserTimeToBeijing(startTime, "HH");
        cmdData[16] = paserTimeToBeijing(startTime, "mm");

        cmdData[17] = paserTimeToBeijing(endTime, "yyyy");
        cmdData[18] = paserTimeToBeijing(endTime, "MM");
        cmdData[19] = paserTimeToBeijing(endTime, "dd");
        cmdData[20] = paserTimeToBeijing(endTime, "HH");
        cmdData[21] = paserTimeToBeijing(endTime, "mm");

        cmdData[22] = getCheckCode(cmdData, 22);
        if (mAddLockUserByCard == 0) {
            mAddLockUserByCard = netService.getSeqH();
        }
        int seq = netService.getSeq(mAddLockUserByCard);

        sendCMD(false, (byte) 0x10, seq, cmdData, null);

        return seq;

    }

    /**
     * 删除单个密码
     *
     * @param useId 密码用户ID
     */
    public int delPwdUser(int useId) {
        // The index from the useId parameter goes in bytes 7 and 8, big-endian, while bytes 3 and
        // 4 still carry the userId field. Byte 6 is 0x01 here and 0x06 in delCardUser, the same
        // selector values the two add commands use.
        byte[] cmdData = new byte[10];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x11;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x03;
        cmdData[6] = (byte) 0x01;
        cmdData[7] = (byte) (useId >> 8);
        cmdData[8] = (byte) useId;
        cmdData[9] = getCheckCode(cmdData, 9);
        if (mDelLockUserByPwd == 0) {
            mDelLockUserByPwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelLockUserByPwd);
        sendCMD(false, (byte) 0x11, seq, cmdData, null);
        return seq;
    }

    /**
     * 删除单个卡
     *
     * @param useId 卡用户ID
     */
    public int delCardUser(int useId) {
        byte[] cmdData = new byte[10];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x11;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x03;
        cmdData[6] = (byte) 0x06;
        cmdData[7] = (byte) (useId >> 8);
        cmdData[8] = (byte) useId;
        cmdData[9] = getCheckCode(cmdData, 9);
        if (mDelLockUserByCard == 0) {
            mDelLockUserByCard = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelLockUserByCard);
        sendCMD(false, (byte) 0x11, seq, cmdData, null);
        return seq;
    }

    /**
     * 查询用户ID
     */
    public int queryRegisterUserId() {
        // Header-only frame: count byte 0, with the check byte directly after it. With userId 0
        // the bytes 3A 12 00 00 00 00 sum to 0x4C, so the check byte is 0xB3.
        byte[] cmdData = new byte[7];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x12;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 00;
        cmdData[6] = getCheckCode(cmdData, 6);
        if (mQueryRegisterUserId == 0) {
            mQueryRegisterUserId = netService.getSeqH();
        }
        int seq = netService.getSeq(mQueryRegisterUserId);
        sendCMD(false, (byte) 0x12, seq, cmdData, null);
        return seq;
    }

    /**
     * 更新密码
     *
     * @param useId  密码用户ID
     * @param newPwd 密码用户新密码
     */
    public int updatePwd(int useId, String newPwd) {
        // useId goes in bytes 6 and 7, and the new password in bytes 8 to 10. The password needs
        // six hex digits and raises the same exceptions as in AddLockUserByPwd.
        byte[] cmdData = new byte[12];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x13;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x05;
        cmdData[6] = (byte) (useId >> 8);
        cmdData[7] = (byte) ((int) useId);
        cmdData[8] = (byte) (Integer.valueOf(newPwd.substring(0, 2), 16).intValue());
        cmdData[9] = (byte) (Integer.valueOf(newPwd.substring(2, 4), 16).intValue());
        cmdData[10] = (byte) (Integer.valueOf(newPwd.substring(4, 6), 16).intValue());
        cmdData[11] = getCheckCode(cmdData, 11);

        if (mUpdatePwd == 0) {
            mUpdatePwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mUpdatePwd);
        sendCMD(false, (byte) 0x13, seq, cmdData, null);
        return seq;
    }

    /**
     * 查询用户存储使用情况
     */
    public int queryUserStorage() {
        byte[] cmdData = new byte[7];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x14;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 00;
        cmdData[6] = getCheckCode(cmdData, 6);
        if (mQueryUserStorage == 0) {
            mQueryUserStorage = netService.getSeqH();
        }
        int seq = netService.getSeq(mQueryUserStorage);
        sendCMD(false, (byte) 0x14, seq, cmdData, null);
        return seq;
    }

    /**
     * 删除所有用户
     */
    public int deleteAllUser() {
        // Same header-only layout as queryRegisterUserId with code 0x15; the frame is sent as soon
        // as the method is called.
        byte[] cmdData = new byte[7];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x15;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 00;
        cmdData[6] = getCheckCode(cmdData, 6);
        if (mDelAllUser == 0) {
            mDelAllUser = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelAllUser);
        sendCMD(false, (byte) 0x15, seq, cmdData, null);
        return seq;
    }

    /**
     * index is ignored, and switching on sends the 0x23 open frame built by remoteUnlock.
     */
    @Override
    public int turnOn(int index) {
        return remoteUnlock();
    }

    /**
     * index is ignored, and switching off sends the 0x23 close frame built by remotelock.
     */
    @Override
    public int turnOff(int index) {
        return remotelock();
    }

    /**
     * Status polling sends a queryUserStorage frame. The seq passed in is not used, because that
     * method draws its own seq from the cached storage-query high part.
     */
    @Override
    protected void getStatusMethod(int seq) {
        queryUserStorage();
    }

    /***************************************** 遥控锁控制 ********************************************/

    /**
     * 遥控密码开锁
     *
     * @param pwd 密码
     */
    public int remoteUnlockByPwd(String pwd) {
        // Three password bytes follow count byte 0x03. pwd is parsed as in AddLockUserByPwd, so it
        // needs six hex digits.
        byte[] cmdData = new byte[10];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x21;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x03;
        cmdData[6] = (byte) (Integer.valueOf(pwd.substring(0, 2), 16).intValue());
        cmdData[7] = (byte) (Integer.valueOf(pwd.substring(2, 4), 16).intValue());
        cmdData[8] = (byte) (Integer.valueOf(pwd.substring(4, 6), 16).intValue());
        cmdData[9] = getCheckCode(cmdData, 9);
        if (mRemoteUnlockByPwd == 0) {
            mRemoteUnlockByPwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteUnlockByPwd);
        sendCMD(false, (byte) 0x21, seq, cmdData, null);
        return seq;
    }

    /**
     * 设置锁工作模式
     */
    public int remoteSetOpenMode() {
        byte[] cmdData = new byte[7];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x22;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 00;
        cmdData[6] = getCheckCode(cmdData, 6);
        if (mRemoteSetOpenMode == 0) {
            mRemoteSetOpenMode = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteSetOpenMode);
        sendCMD(false, (byte) 0x22, seq, cmdData, null);
        return seq;
    }

    /**
     * 打开锁
     */
    public int remoteUnlock() {
        // Open and close share code 0x23 and count 0x01 and differ only in the single payload
        // byte: 0x02 here opens, and 0x01 in remotelock closes. Each keeps its own cached high
        // sequence part.
        byte[] cmdData = new byte[8];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x23;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x01;
        cmdData[6] = (byte) 0x2;
        cmdData[7] = getCheckCode(cmdData, 7);
        if (mRemoteOpen == 0) {
            mRemoteOpen = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteOpen);
        sendCMD(false, (byte) 0x23, seq, cmdData, null);
        return seq;
    }

    /**
     * 关锁
     */
    public int remotelock() {
        byte[] cmdData = new byte[8];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x23;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x1;
        cmdData[6] = (byte) 0x1;
        cmdData[7] = getCheckCode(cmdData, 7);
        if (mRemoteClose == 0) {
            mRemoteClose = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteClose);
        sendCMD(false, (byte) 0x23, seq, cmdData, null);
        return seq;
    }

    /**
     * 恢复出厂设置
     */
    public int factoryReset() {
        byte[] cmdData = new byte[7];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x31;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 00;
        cmdData[6] = getCheckCode(cmdData, 6);
        if (mFactoryReset == 0) {
            mFactoryReset = netService.getSeqH();
        }
        int seq = netService.getSeq(mFactoryReset);
        sendCMD(false, (byte) 0x31, seq, cmdData, null);
        return seq;
    }

    /**
     * 设置系统时间
     */
    public int setSystemTime(long time) {
        // Six BCD bytes for year, month, day, hour, minute and second follow count 0x06, so a
        // seconds value of 59 goes out as 0x59.
        byte[] cmdData = new byte[13];
        cmdData[0] = (byte) 0x3a;
        cmdData[1] = (byte) 0x41;
        cmdData[2] = (byte) 0;
        cmdData[3] = (byte) (userId >> 8);
        cmdData[4] = (byte) userId;
        cmdData[5] = (byte) 0x06;
        cmdData[6] = paserTimeToBeijing(time, "yyyy");
        cmdData[7] = paserTimeToBeijing(time, "MM");
        cmdData[8] = paserTimeToBeijing(time, "dd");
        cmdData[9] = paserTimeToBeijing(time, "HH");
        cmdData[10] = paserTimeToBeijing(time, "mm");
        cmdData[11] = paserTimeToBeijing(time, "ss");
        cmdData[12] = getCheckCode(cmdData, 12);
        if (mFactoryReset == 0) {
            mFactoryReset = netService.getSeqH();
        }
        int seq = netService.getSeq(mFactoryReset);
        sendCMD(false, (byte) 0x41, seq, cmdData, null);
        return seq;
    }

    /**
     * The data argument is dropped: only func reaches the SmartDevice implementation, and data is
     * passed as null.
     */
    @Override
    public int executeCMD(int func, String data) {
        return super.executeCMD(func, null);
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
    }

    /**
     * A response is forwarded only when a callback interface is registered; with none, it is
     * discarded without notice.
     */
    @Override
    public void callbackFail(SmartHotelLockResponse obj) {
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }

    @Override
    public void callbackSuccess(SmartHotelLockResponse obj) {
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    /**
     * Adds the first len bytes in a byte, so overflow keeps the sum modulo 256, then inverts every
     * bit; a sum of 0x4C gives 0xB3. Callers pass the index of the check byte as len, so the
     * result covers every byte before it.
     */
    private byte getCheckCode(byte[] data, int len) {
        byte sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i];
        }
        sum = (byte) (~sum & 0xff);

        return sum;
    }

    /**
     * Returns the same numeric value for each known permission and 0x00 for any other input, so 5
     * and 0x10 both yield 0x00.
     */
    public static byte getUserLimit(int userPerssions) {
        switch (userPerssions) {
            case PERMISSION_NORMAL:
                return 0x01;

            case PERMISSION_SINGLE:
                return 0x02;

            case PERMISSION_TIME:
                return 0x03;

            case PERMISSION_STRESS:
                return 0x04;

            case PERMISSION_MANAGER:
                return 0x8;
            default:
                return 0x00;
        }

    }

    /**
     * 按 timeType 格式化时间，并将其十进制数字按十六进制 (BCD) 编码为一个字节
     */
    public byte paserTimeToBeijing(long time, String timeType) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        // No time zone is set on the format, so the fields come from the JVM default time zone.
        format = new SimpleDateFormat(timeType);
        String dateStr = format.format(date);
        // For the year only the last two digits are kept, so 2031 becomes "31"; the other patterns
        // already yield two digits.
        if (timeType.equalsIgnoreCase("yyyy")) {
            dateStr = dateStr.substring(2, 4);
        }

        GLog.i("时间" + dateStr + " timeType:" + timeType);
        // The decimal digits are read as hex, which packs them as BCD: "31" becomes 0x31 (49) and
        // "09" becomes 0x09.
        int TmpToTime16 = Integer.valueOf(dateStr, 16).intValue();
        return (byte) TmpToTime16;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Affects only frames built after this call; no command is sent here.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Plain holder pairing a user index with a user type; nothing in this class fills it.
     */
    public static class RegisterList {

        public int userId;

        public int userType;
    }
}

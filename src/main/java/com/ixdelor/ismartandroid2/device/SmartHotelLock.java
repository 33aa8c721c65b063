/*
 * Builds binary command frames for a networked hotel door lock, sends them, and passes the lock's
 * replies to a registered callback. Each public command method fills a fixed-size byte array with
 * the same layout: a 0x3A header, a command byte, a zero byte, the two-byte userId, a payload
 * length, the payload, and a closing checksum from getCheckCode. It then gets a sequence number
 * from netService using a per-command base cached in one of the m* fields, gives the frame to
 * sendCMD, and returns that number. Times are packed as two-digit BCD bytes by paserTimeToBeijing;
 * passwords and card ids are packed as hex pairs.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartHotelLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmartHotelLock extends SmartDevice<SmartHotelLockResponse> {
    /**
     * Written high byte first into bytes 3 and 4 of every frame. It is 0 until setUserId is
     * called, so set it before building frames.
     */
    private int userId;

    public static final int USERTYPE_PWD = 0;

    public static final int USERTYPE_CARD = 1;

    /**
     * Permission levels that getUserLimit passes through unchanged; any other value is encoded as
     * 0.
     */
    public static final int PERMISSION_NORMAL = 1;
    public static final int PERMISSION_SINGLE = 2;
    public static final int PERMISSION_TIME = 3;
    public static final int PERMISSION_STRESS = 4;
    public static final int PERMISSION_MANAGER = 8;

    /**
     * Sequence bases, one per command. Each is taken from netService.getSeqH() the first time its
     * command is sent. A value of 0 means none has been allocated yet; later calls pass the same
     * base to getSeq.
     */
    private int mDelAllUser;
    private int mQueryUserStorage;
    private int mAddLockUserByPwd;
    private int mAddLockUserByCard;
    private int mDelLockUserByPwd;
    private int mDelLockUserByCard;
    private int mUpdatePwd;
    private int mQueryRegisterUserId;
    private int mFactoryReset;
    private int mRemoteClose;
    private int mRemoteOpen;
    private int mRemoteSetOpenMode;
    private int mRemoteUnlockByPwd;

    public SmartHotelLock(String homeid, String deviceno) {
        super(112, 16, homeid, deviceno);
    }

    /**
     * 添加密码用户
     */
    public int AddLockUserByPwd(int userLimit, String pwd, long starttime, long endtime) {
        // The frame is 23 bytes: 7 header bytes, 16 payload bytes (length 0x10) and the checksum.
        // Bytes 2 and 7 stay zero.
        byte[] data = new byte[23];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x10;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x10;
        // The password methods send 0x01 in this type slot; the card methods send 0x06 in the same
        // slot.
        data[6] = (byte) 0x01;

        //pwd
        data[8] = (byte) Integer.valueOf(pwd.substring(0, 2), 16).intValue();
        // Each pair of characters is read as hex, so "123456" gives 0x12, 0x34, 0x56. A string
        // shorter than six characters throws StringIndexOutOfBoundsException, and a non-hex
        // character throws NumberFormatException.
        data[9] = (byte) Integer.valueOf(pwd.substring(2, 4), 16).intValue();
        data[10] = (byte) Integer.valueOf(pwd.substring(4, 6), 16).intValue();

        //用户权限
        data[11] = getUserLimit(userLimit);
        //有效期开始时间
        data[12] = paserTimeToBeijing(starttime, "yyyy");
        // The start time fills bytes 12 to 16 as BCD year (last two digits), month, day, hour and
        // minute; seconds are not sent. The end time uses the same layout in bytes 17 to 21.
        data[13] = paserTimeToBeijing(starttime, "MM");
        data[14] = paserTimeToBeijing(starttime, "dd");
        data[15] = paserTimeToBeijing(starttime, "HH");
        data[16] = paserTimeToBeijing(starttime, "mm");
        //有效期结束时间
        data[17] = paserTimeToBeijing(endtime, "yyyy");
        data[18] = paserTimeToBeijing(endtime, "MM");
        data[19] = paserTimeToBeijing(endtime, "dd");
        data[20] = paserTimeToBeijing(endtime, "HH");
        data[21] = paserTimeToBeijing(endtime, "mm");

        // The checksum covers bytes 0 to 21, so it must be computed after every other byte is
        // filled in.
        data[22] = getCheckCode(data, 22);
        if (mAddLockUserByPwd == 0) {
            mAddLockUserByPwd = netService.getSeqH();
        }
        // The same id goes to sendCMD and back to the caller.
        int failId = netService.getSeq(mAddLockUserByPwd);
        sendCMD(false, (byte) 0x10, failId, data, null);
        return failId;
    }

    /**
     * 添加卡片用户
     */
    public int AddLockUserByCard(String cardid, int userLimit, long starttime, long endtime) {
        // Uses the same 23-byte layout as AddLockUserByPwd, but with type byte 0x06 and a
        // four-byte card id in bytes 7 to 10.
        byte[] data = new byte[23];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x10;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x10;
        data[6] = (byte) 0x06;

        //cardid
        data[7] = (byte) Integer.valueOf(cardid.substring(0, 2), 16).intValue();
        // cardid needs at least eight hex digits; for example, "0A1B2C3D" gives 0x0A, 0x1B, 0x2C,
        // 0x3D.
        data[8] = (byte) Integer.valueOf(cardid.substring(2, 4), 16).intValue();
        data[9] = (byte) Integer.valueOf(cardid.substring(4, 6), 16).intValue();
        data[10] = (byte) Integer.valueOf(cardid.substring(6, 8), 16).intValue();

        //用户权限
        data[11] = getUserLimit(userLimit);
        //有效期开始时间
        data[12] = paserTimeToBeijing(starttime, "yyyy");
        data[13] = paserTimeToBeijing(starttime, "MM");
        data[14] = paserTimeToBeijing(starttime, "dd");
        data[15] = paserTimeToBeijing(starttime, "HH");
        data[16] = paserTimeToBeijing(starttime, "mm");
        //有效期结束时间
        data[17] = paserTimeToBeijing(endtime, "yyyy");
        data[18] = paserTimeToBeijing(endtime, "MM");
        data[19] = paserTimeToBeijing(endtime, "dd");
        data[20] = paserTimeToBeijing(endtime, "HH");
        data[21] = paserTimeToBeijing(endtime, "mm");

        data[22] = getCheckCode(data, 22);
        if (mAddLockUserByCard == 0) {
            mAddLockUserByCard = netService.getSeqH();
        }
        int failId = netService.getSeq(mAddLockUserByCard);
        sendCMD(false, (byte) 0x10, failId, data, null);
        return failId;
    }

    /**
     * 删除密码用户
     */
    public int delPwdUser(int lockUserId) {
        // The 3-byte payload is the type byte followed by lockUserId, high byte first. For
        // example, 300 (0x012C) gives 0x01, 0x2C. Only the low 16 bits of lockUserId are sent.
        byte[] data = new byte[10];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x11;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x03;
        data[6] = (byte) 0x01;
        //lockuserid
        data[7] = (byte) (lockUserId >> 8);
        data[8] = (byte) lockUserId;

        data[9] = getCheckCode(data, 9);

        if (mDelLockUserByPwd == 0) {
            mDelLockUserByPwd = netService.getSeqH();
        }
        int failId = netService.getSeq(mDelLockUserByPwd);
        sendCMD(false, (byte) 0x11, failId, data, null);
        return failId;
    }

    /**
     * 删除卡片用户
     */
    public int delCardUser(int lockUserId) {
        // Identical to delPwdUser except for type byte 0x06 and its own sequence base.
        byte[] data = new byte[10];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x11;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x03;
        data[6] = (byte) 0x06;
        //lockuserid
        data[7] = (byte) (lockUserId >> 8);
        data[8] = (byte) lockUserId;

        data[9] = getCheckCode(data, 9);

        if (mDelLockUserByCard == 0) {
            mDelLockUserByCard = netService.getSeqH();
        }
        int failId = netService.getSeq(mDelLockUserByCard);
        sendCMD(false, (byte) 0x11, failId, data, null);
        return failId;
    }

    /**
     * 查询已注册用户ID
     */
    public int queryRegisterUserId() {
        // Query frames carry no payload, so the length is 0 and the checksum sits at byte 6.
        byte[] data = new byte[7];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x12;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x00;

        // With userId 0, the bytes sum to 0x3A + 0x12 = 0x4C, so the checksum is ~0x4C & 0xFF =
        // 0xB3.
        data[6] = getCheckCode(data, 6);

        if (mQueryRegisterUserId == 0) {
            mQueryRegisterUserId = netService.getSeqH();
        }
        int failId = netService.getSeq(mQueryRegisterUserId);
        sendCMD(false, (byte) 0x12, failId, data, null);
        return failId;
    }

    /**
     * 修改密码
     */
    public int updatePwd(int lockUserId, String pwd) {
        // Unlike the add and delete frames, this one has no type byte. lockUserId fills bytes 6
        // and 7 and the password fills bytes 8 to 10, giving a length of 5.
        byte[] data = new byte[12];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x13;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x05;
        //lockUserId
        data[6] = (byte) (lockUserId >> 8);
        data[7] = (byte) lockUserId;

        //pwd
        data[8] = (byte) Integer.valueOf(pwd.substring(0, 2), 16).intValue();
        data[9] = (byte) Integer.valueOf(pwd.substring(2, 4), 16).intValue();
        data[10] = (byte) Integer.valueOf(pwd.substring(4, 6), 16).intValue();

        data[11] = getCheckCode(data, 11);
        if (mUpdatePwd == 0) {
            mUpdatePwd = netService.getSeqH();
        }
        int failId = netService.getSeq(mUpdatePwd);
        sendCMD(false, (byte) 0x13, failId, data, null);
        return failId;
    }

    /**
     * 查询用户存储量
     */
    public int queryUserStorage() {
        byte[] data = new byte[7];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x14;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x00;

        data[6] = getCheckCode(data, 6);

        if (mQueryUserStorage == 0) {
            mQueryUserStorage = netService.getSeqH();
        }
        int failId = netService.getSeq(mQueryUserStorage);
        sendCMD(false, (byte) 0x14, failId, data, null);
        return failId;
    }

    /**
     * 删除所有的用户
     */
    public int deleteAllUser() {
        byte[] data = new byte[7];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x15;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x00;

        data[6] = getCheckCode(data, 6);

        if (mDelAllUser == 0) {
            mDelAllUser = netService.getSeqH();
        }
        int failId = netService.getSeq(mDelAllUser);
        sendCMD(false, (byte) 0x15, failId, data, null);
        return failId;
    }

    @Override
    public int turnOn(int index) {
        // index is ignored; turning on always sends remoteUnlock.
        return remoteUnlock();
    }

    @Override
    public int turnOff(int index) {
        // index is ignored; turning off always sends remotelock.
        return remotelock();
    }

    @Override
    protected void getStatusMethod(int ch) {
        // A status poll for any channel sends the user-storage query.
        queryUserStorage();
    }

    /**
     * 远程密码开门
     */
    public int remoteUnlockByPwd(String pwd) {
        // The payload is only the three password bytes, with no lock user id or type byte.
        byte[] data = new byte[10];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x21;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x03;
        //pwd
        data[6] = (byte) Integer.valueOf(pwd.substring(0, 2), 16).intValue();
        data[7] = (byte) Integer.valueOf(pwd.substring(2, 4), 16).intValue();
        data[8] = (byte) Integer.valueOf(pwd.substring(4, 6), 16).intValue();
        data[9] = getCheckCode(data, 9);
        if (mRemoteUnlockByPwd == 0) {
            mRemoteUnlockByPwd = netService.getSeqH();
        }
        int failId = netService.getSeq(mRemoteUnlockByPwd);
        sendCMD(false, (byte) 0x21, failId, data, null);
        return failId;
    }

    /**
     * 远程设置开门方式
     */

    public int remoteSetOpenMode() {
        // No mode value is sent: the payload is empty, as in the query frames.
        byte[] data = new byte[7];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x22;//cmd

        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;

        data[5] = (byte) 0x00;
        data[6] = getCheckCode(data, 6);
        if (mRemoteSetOpenMode == 0) {
            mRemoteSetOpenMode = netService.getSeqH();
        }
        int failId = netService.getSeq(mRemoteSetOpenMode);
        sendCMD(false, (byte) 0x22, failId, data, null);
        return failId;
    }

    /**
     * 远程开门
     */
    public int remoteUnlock() {
        // remoteUnlock and remotelock share command 0x23. They differ only in the single payload
        // byte (0x02 here, 0x01 in remotelock) and in their sequence bases.
        byte[] data = new byte[8];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x23;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x01;
        data[6] = (byte) 0x02;
        data[7] = getCheckCode(data, 7);
        if (mRemoteOpen == 0) {
            mRemoteOpen = netService.getSeqH();
        }
        int failId = netService.getSeq(mRemoteOpen);
        sendCMD(false, (byte) 0x23, failId, data, null);
        return failId;
    }


    /**
     * 远程关门
     */
    public int remotelock() {
        byte[] data = new byte[8];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x23;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x01;
        data[6] = (byte) 0x01;
        data[7] = getCheckCode(data, 7);
        if (mRemoteClose == 0) {
            mRemoteClose = netService.getSeqH();
        }
        int failId = netService.getSeq(mRemoteClose);
        sendCMD(false, (byte) 0x23, failId, data, null);
        return failId;
    }


    /**
     * 恢复出厂设置
     */
    public int factoryReset() {
        // Has an empty payload like the queries; the command byte 0x31 alone selects the action.
        byte[] data = new byte[7];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x31;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x00;

        data[6] = getCheckCode(data, 6);

        if (mFactoryReset == 0) {
            mFactoryReset = netService.getSeqH();
        }
        int failId = netService.getSeq(mFactoryReset);
        sendCMD(false, (byte) 0x31, failId, data, null);
        return failId;
    }

    /**
     * 设置系统时间
     */
    public int setSystemTime(long time) {
        // Six BCD bytes follow the length: two-digit year, month, day, hour, minute and second.
        // For example, a seconds field of 42 becomes byte 0x42, not 0x2A.
        byte[] data = new byte[13];
        data[0] = (byte) 0x3A;
        data[1] = (byte) 0x41;//cmd
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        //length
        data[5] = (byte) 0x06;
        //timebytes
        data[6] = paserTimeToBeijing(time, "yyyy");
        data[7] = paserTimeToBeijing(time, "MM");
        data[8] = paserTimeToBeijing(time, "dd");
        data[9] = paserTimeToBeijing(time, "HH");
        data[10] = paserTimeToBeijing(time, "mm");
        data[11] = paserTimeToBeijing(time, "ss");


        data[12] = getCheckCode(data, 12);

        if (mFactoryReset == 0) {
            mFactoryReset = netService.getSeqH();
        }
        int failId = netService.getSeq(mFactoryReset);
        sendCMD(false, (byte) 0x41, failId, data, null);
        return failId;
    }

    @Override
    public int executeCMD(int cmd, String payload) {
        // The payload argument is dropped; the superclass always receives null.
        return super.executeCMD(cmd, null);
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
    }

    @Override
    public void callbackFail(SmartHotelLockResponse response) {
        // Replies are discarded when no callback is registered.
        if (callbackInterface != null) {
            callbackInterface.onFail(response);
        }
    }

    @Override
    public void callbackSuccess(SmartHotelLockResponse response) {
        if (callbackInterface != null) {
            callbackInterface.onSuccess(response);
        }
    }


    /**
     * Sums bytes 0 to index-1 as signed values and returns the low eight bits of the complement.
     * Signed and unsigned sums share the same low byte, so bytes above 0x7F need no masking.
     */
    private byte getCheckCode(byte[] data, int index) {
        int val = 0;
        for (int i = 0; i < index; i++) {
            val += data[i];
        }
        return (byte) ((~val) & 0xFF);
    }


    /**
     * Formats time with the given pattern in the JVM's default time zone, then parses the decimal
     * digits as hex, which yields packed BCD: minute 45 becomes 0x45. Each pattern must produce at
     * most two digits; "MM", "dd", "HH", "mm" and "ss" are zero-padded to exactly two.
     */
    public byte paserTimeToBeijing(long time, String timeType) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        String st = new SimpleDateFormat(timeType).format(date);
        // A four-digit year would not fit in a byte, so only its last two digits are kept; a year
        // ending in 31 becomes 0x31.
        if (timeType.equalsIgnoreCase("yyyy")) {
            st = st.substring(2, 4);
        }
        GLog.i("时间" + st + " timeType:" + timeType);
        return (byte) Integer.valueOf(st, 16).intValue();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns 1, 2, 3, 4 and 8 unchanged and maps every other level, including 0 and negatives, to
     * 0.
     */
    public static byte getUserLimit(int level) {
        switch (level) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 8:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * A plain holder pairing a registered user id with a user type.
     */
    public static class RegisterList {
        public int userId;
        public int userType;// 用户类型
    }

}

/*
 * Decodes a hotel-lock reply held in the inherited data array. Byte 1 is the command code and is
 * written into func, and byte 2 is the result: 0x01 for success, 0xff for failure. Each known
 * command sets resultBack from that result byte, and any other result byte drops status to 0 from
 * the 3 set up front. Registration also returns the new user id, and the remaining-count query
 * fills four counters. The read-all-users command expands two bitmaps into a list of registered
 * users through getUserId and getBooleanArray.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.SmartHotelLock;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.List;

public class SmartHotelLockResponse extends Status {
    private static final long serialVersionUID = -8483864463842440319L;
    private boolean resultBack;
    private int maxPwdCount;
    private int remainPwdCount;
    private int remainCardCount;
    private int maxCardCount;
    /**
     * User id assigned by a successful registration (command 0x10).
     */
    private int resultAddUserId;


    /**
     * Stays null unless the command is 0x12; for that command it becomes a list, which is empty
     * when the reply is not a success.
     */
    List<SmartHotelLock.RegisterList> mRegisterList;

    public int getResultAddUserId() {
        return resultAddUserId;
    }

    public void setResultAddUserId(int resultAddUserId) {
        this.resultAddUserId = resultAddUserId;
    }

    public int getRemainPwdCount() {
        return remainPwdCount;
    }

    public void setRemainPwdCount(int remainPwdCount) {
        this.remainPwdCount = remainPwdCount;
    }

    public int getMaxPwdCount() {
        return maxPwdCount;
    }

    public void setMaxPwdCount(int maxPwdCount) {
        this.maxPwdCount = maxPwdCount;
    }

    public int getMaxCardCount() {
        return maxCardCount;
    }

    public void setMaxCardCount(int maxCardCount) {
        this.maxCardCount = maxCardCount;
    }

    public int getRemainCardCount() {
        return remainCardCount;
    }

    public void setRemainCardCount(int remainCardCount) {
        this.remainCardCount = remainCardCount;
    }

    public boolean isResultBack() {
        return resultBack;
    }

    public void setResultBack(boolean resultBack) {
        this.resultBack = resultBack;
    }

    public List<SmartHotelLock.RegisterList> getmRegisterList() {
        return mRegisterList;
    }

    public void setmRegisterList(List<SmartHotelLock.RegisterList> mRegisterList) {
        this.mRegisterList = mRegisterList;
    }

    public SmartHotelLockResponse(Packet pkt) {
        super(pkt);
        // Byte 2 is needed below, so fewer than three bytes leave func and status as the
        // superclass set them.
        if (data == null || data.length < 3) {
            return;
        }
        GLog.i("SmartHoteldata"+ConvertUtils.bytetoString(data));
        func = (int) (data[1]);
        byte s = data[2];
        // Default for every reply that gets this far, including unknown commands, which also keep
        // resultBack false.
        status = 3;

        if(func == 0x10){//门锁用户注册
            if(s == 0x01 && data.length >= 8){
                int s1 = data[6] & 0xff;
                int s2 = data[7] & 0xff;
                // Big-endian unsigned id: bytes 0x00, 0x2A give 42.
                setResultAddUserId((s1<<8)+s2);
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x11){//修改注册用户姓名
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x12){//读所有用户信息
            // Created before the result check, so a failed reply still gives callers an empty list
            // rather than null.
            mRegisterList = new ArrayList<>();
            if(s == 0x01 && data.length >= 50){
                // Bytes 9 to 21 form a 104-bit map of type-0 users.
                for (int i = 9; i <= 21; i++){
                    getUserId(0,i,data[i]);
                }
                // Bytes 25 to 49 form a 200-bit map of type-1 users.
                for (int i = 25; i <= 49; i++){
                    getUserId(1,i,data[i]);
                }
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }

        }else if(func == 0x13){//删除用户
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x14){//获取门锁剩余信息
            if(s == 0x01 && data.length >= 14){
                setResultBack(true);
                // Each pair is big-endian with the low byte masked: 0x01, 0x2C give 300. The four
                // counts are max passwords, remaining passwords, max cards and remaining cards.
                int count1 = (data[6]<<8) + (data[7] & 0xff);
                int count2 = (data[8]<<8) + (data[9] & 0xff);
                int count3 = (data[10]<<8) + (data[11] & 0xff);
                int count4 = (data[12]<<8) + (data[13] & 0xff);
                setMaxPwdCount(count1);
                setRemainPwdCount(count2);
                setMaxCardCount(count3);
                setRemainCardCount(count4);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x15){//恢复出厂设置
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x21){//门锁反锁
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x22){//门锁反锁解除
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x23){//获取门锁电量
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x31){//修改用户密码
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }else if(func == 0x41){//上报门锁状态
            if(s == 0x01){
                setResultBack(true);
            }else if(s == (byte)0xff){
                setResultBack(false);
            }else{
                status = 0;
            }
        }



    }

    /**
     * Adds one RegisterList entry for each set bit of the byte at position. Bit k, with k = 0 the
     * least significant, maps to id (position - base) * 8 + k + 1, where base is 9 for type 0 and
     * 25 for type 1. For example, bit 0 of byte 10 gives id 9, and bit 7 of byte 9 gives id 8.
     * Results go only into mRegisterList, and the method returns null.
     */
    private List<Integer> getUserId(int userType, int position,byte data){
        byte[] byteUserId = getBooleanArray(data);
        // Index 7 holds the least significant bit, so walking down from 7 visits bits from low to
        // high, and 7 - i is the bit number.
        for (int i = byteUserId.length - 1; i >= 0; i--) {
            GLog.i("SmartHotelLockActivity->position:"+position+" byte:"+byteUserId[i]);
            if (byteUserId[i] == 0x01) {
                SmartHotelLock.RegisterList rl = new SmartHotelLock.RegisterList();
                if (userType == 0){
                    // position - 6 - 3 equals position - 9, the offset of the first type-0 byte.
                    rl.userId = (position-6-3)*8+(7-i)+1;
                    rl.userType = userType;
                    mRegisterList.add(rl);
                }else {
                    // position - 6 - 19 equals position - 25, the offset of the first type-1 byte.
                    rl.userId = (position-6-19)*8+(7-i)+1;
                    rl.userType = userType;
                    mRegisterList.add(rl);
                }
            }
        }
        return null;
    }

    /**
     * Splits a byte into eight 0/1 values, most significant bit first: 0x05 gives
     * [0,0,0,0,0,1,0,1]. On a negative byte the shift sign-extends, but that does not change the
     * result, because only the low bit is read at each of the eight steps.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte)(b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }
}
